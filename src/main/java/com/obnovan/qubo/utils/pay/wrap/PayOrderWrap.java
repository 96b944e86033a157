/*
 * Requests a payment order from the server, shows a pay-progress dialog while it runs, and passes
 * the returned PayVo together with the caller's pay type to a RequestPayOrderInterface. The pay
 * type rides inside each request's delegate instance, so overlapping requests keep their own value
 * while sharing the one dialog field.
 */
package com.obnovan.qubo.utils.pay.wrap;

import android.app.Activity;
import android.content.Context;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayRequest;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;

import java.util.HashMap;

/**
 * 请求订单
 */
public class PayOrderWrap {

    private RequestPayOrderInterface mRequestPayOrderInterface;
    private DialogPayRequest payRequest;

    public RequestPayOrderInterface getRequestPayOrderInterface() {
        return mRequestPayOrderInterface;
    }

    public void setRequestPayOrderInterface(RequestPayOrderInterface mRequestPayOrderInterface) {
        this.mRequestPayOrderInterface = mRequestPayOrderInterface;
    }

    /**
     * Every outcome dismisses the dialog; only a non-null PayVo or a result failure outside the
     * excluded IDs reaches the listener.
     */
    private class RequestPayOrderRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {
        private int mPayType;

        public RequestPayOrderRequestWrapDelegateImpl(int payType) {
            mPayType = payType;
        }

        /**
         * A network-level failure only dismisses the dialog; the listener receives no callback for
         * it.
         */
        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            // A PayBody is assumed here; a null payload is ignored rather than reported as a
            // failure.
            PayVo payVo = ((PayBody) resultBody).getBody();
            if (payVo != null && mRequestPayOrderInterface != null) {
                mRequestPayOrderInterface.requestSuccess(payVo, mPayType);
            }
        }

        @Override
        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
                                                       CommonResultBody resultBody) {
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            // Result IDs "-18" and "-199" are handled only by super; for all others the listener's
            // requestFailure gets the raw header and body.
            if (!("-18".equals(resultvo.getResultID()) || "-199".equals(resultvo.getResultID()))) {
                if (mRequestPayOrderInterface != null) {
                    mRequestPayOrderInterface.requestFailure(cxt, resultvo, resultBody);
                }
            }
        }
    }

    public void requestPayOrder(Context context, HashMap<String, String> bodyMap, int payType) {
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.75", bodyMap
                , new RequestPayOrderRequestWrapDelegateImpl(payType));
        // Because the field is not reset, only the first call on an instance shows the dialog;
        // context must be an Activity for that cast.
        if (payRequest == null) {
            payRequest = new DialogPayRequest((Activity) context);
            payRequest.showDialog(null, -1);
        }
        commonRequestWrap.postCommonRequest();
    }

    public interface RequestPayOrderInterface {
        public void requestSuccess(PayVo payVo, int payType);

        public void requestFailure(Context context, ResultHeaderVo resultvo, CommonResultBody resultBody);
    }


}
