/*
 * Posts a balance-payment request built from the caller's body map, optionally covering it with a
 * pay-progress dialog, and reports the outcome through a registered PayByBalanceInterface. A
 * private delegate receives the request callbacks and dismisses the shared dialog field. On
 * success it writes the returned account to user preferences and recomputes Global.isShowMedalRank
 * before calling succeed. The listener must be set before the response arrives, because each
 * callback reads the field at that moment.
 */
package com.obnovan.qubo.utils.pay.wrap;

import android.app.Activity;
import android.content.Context;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayRequest;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;

import java.util.HashMap;

/**
 * 余额支付的时候调用
 */
public class PayByBalanceWrap {
    /**
     * Read by the delegate when the response arrives; when null, results are dropped and the
     * preference and medal updates are skipped as well.
     */
    private PayByBalanceInterface mPayByBalanceInterface;
    private DialogPayRequest payRequest;

    public PayByBalanceInterface getPayByBalanceInterface() {
        return mPayByBalanceInterface;
    }

    public void setPayByBalanceInterface(PayByBalanceInterface payByBalanceInterface) {
        mPayByBalanceInterface = payByBalanceInterface;
    }

    public void payByBalance(Context context, HashMap<String, String> bodyMap, boolean isShowPayRequestDialog) {
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.78", bodyMap
                , new FocusPayBalanceWrapDelegateImpl(context));
        // The dialog is created only while the field is still null, and the field is not cleared
        // after dismissal, so later calls on the same instance post without a dialog. When a
        // dialog is created, context must be an Activity or the cast throws.
        if (payRequest == null && isShowPayRequestDialog) {
            payRequest = new DialogPayRequest((Activity) context);
            payRequest.showDialog(null, -1);
        }
        commonRequestWrap.postCommonRequest();
    }
    public void payByBalance(Context context, HashMap<String, String> bodyMap) {
        payByBalance(context,bodyMap,true);
    }

    private class FocusPayBalanceWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {
        private Context context;

        public FocusPayBalanceWrapDelegateImpl(Context context) {
            this.context = context;
        }

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            if (mPayByBalanceInterface != null) {
                mPayByBalanceInterface.failure();
            }
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            // Assumes the framework hands this delegate a PayBody; any other CommonResultBody
            // throws ClassCastException. A null payload is reported as failure.
            PayVo payVo = ((PayBody) resultBody).getBody();
            if (payVo != null) {
                if (mPayByBalanceInterface != null) {
                    UserInfoPreUtil infoPreUtil = UserInfoPreUtil.getInstance(context);
                    infoPreUtil.setSpBalance(payVo.getAccount());
                    Global.isShowMedalRank = PublicUtils.isShowMedalRankDialog(payVo, infoPreUtil);
                    mPayByBalanceInterface.succeed(payVo);
                }
            } else {
                if (mPayByBalanceInterface != null) {
                    mPayByBalanceInterface.failure();
                }
            }

        }

        @Override
        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
                                                       CommonResultBody resultBody) {
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            // Result IDs "-18" and "-199" skip the failure callback, so for them the listener gets
            // neither succeed nor failure; super still handles the response first.
            if (!("-18".equals(resultvo.getResultID()) || "-199".equals(resultvo.getResultID()))) {
                if (mPayByBalanceInterface != null) {
                    mPayByBalanceInterface.failure();
                }
            }
        }
    }

    public interface PayByBalanceInterface {
        public void succeed(PayVo payVo);

        public void failure();
    }
}
