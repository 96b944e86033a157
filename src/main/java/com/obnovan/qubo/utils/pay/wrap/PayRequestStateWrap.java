/*
 * Polls the server for a payment order's state and reports it through a PayStateInterface,
 * retrying once after a delay while the order is not yet open. payRequestState posts the query,
 * and the delegate reads openservice from the reply. With "1" it stores the account and medal
 * flag, then calls succeed. A "0" or a result failure outside the excluded IDs goes to
 * reQueryState. Any other value calls failure and shows the restart-pay prompt. The static retry
 * counter is shared by every instance, so concurrent polls draw on the same retry budget.
 */
package com.obnovan.qubo.utils.pay.wrap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayRequest;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;

import java.util.HashMap;

/**
 * 用于支付的时候请求订单状态
 */
public class PayRequestStateWrap {
    private static final String TAG = "PayRequestStateWrap";
    private PayStateInterface payStateInterface;
    /**
     * Kept so that a delayed retry and the restart-pay prompt reuse the dialog passed to the last
     * payRequestState call.
     */
    private DialogPayBase mDialogPayBase;

    public PayStateInterface getPayStateInterface() {
        return payStateInterface;
    }

    public void setPayStateInterface(PayStateInterface payStateInterface) {
        this.payStateInterface = payStateInterface;
    }

    // 重连次数
    public static int queryNumber = 0;

    /**
     * @param orderid 订单id
     */
    public void payRequestState(final Context context, final String orderid, DialogPayBase dialogPayBase) {
        mDialogPayBase = dialogPayBase;
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("orderid", orderid);
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.77", bodyMap
                , R.string.progress_dialog_tip_type1, new FocusPayStateRequestWrapDelegateImpl(context, orderid));
        commonRequestWrap.postCommonRequest();
    }

    private void reQueryState(final Context context, final String orderid) {
        LogApp.e(TAG, "重连次数 ： "+queryNumber);
        // A new progress dialog is shown on each entry, and context must be an Activity for the
        // cast. The dialog is dismissed either when the delay ends or at once in the final branch.
        final DialogPayRequest payRequest = new DialogPayRequest((Activity) context);
        payRequest.showDialog(null, -1);
        // Worked trace: with queryNumber at 0, a first "0" reply schedules a re-query in 5 s and
        // raises the counter to 1. If that reply is again "0", the else branch dismisses the
        // dialog, calls payResult and resets the counter to 0, so each order gets at most one
        // retry.
        if (queryNumber < 1) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 5秒后
                    queryNumber++;
                    if (payRequest != null) {
                        payRequest.dialogDismiss();
                    }
                    payRequestState(context, orderid, mDialogPayBase);
                }
            };
            handler.postDelayed(runnable, 5*1000);
        } else {
            if (payRequest != null) {
                payRequest.dialogDismiss();
            }
            if (payStateInterface != null) {
                payStateInterface.payResult();
            }
            queryNumber = 0;
        }
    }

    private class FocusPayStateRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {
        private Context context;
        private String orderid;

        public FocusPayStateRequestWrapDelegateImpl(Context context, String orderid) {
            this.context = context;
            this.orderid = orderid;
        }

        @Override
        public void requestServerFailure(final Context cxt) {
            // Network-level failures do nothing beyond super: no retry and no listener callback.
            super.requestServerFailure(cxt);

        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            PayVo payVo = ((PayBody) resultBody).getBody();
            if (payVo != null) {
                // Without a listener the reply is ignored entirely, including the retry for state
                // "0".
                if (payStateInterface != null) {
                    if ("1".equals(payVo.getOpenservice())) {
                        // Falls back to the application context when none was given, since the
                        // preference helper needs one.
                        if (context == null) {
                            context = QuboApplication.getInstance();
                        }
                        UserInfoPreUtil infoPreUtil = UserInfoPreUtil.getInstance(context);
                        infoPreUtil.setSpBalance(payVo.getAccount());
                        Global.isShowMedalRank = PublicUtils.isShowMedalRankDialog(payVo, infoPreUtil);
                        queryNumber = 0;
                        payStateInterface.succeed(payVo);
                    } else if ("0".equals(payVo.getOpenservice())) {
                        reQueryState(context, orderid);
                    } else {
                        payStateInterface.failure();
                        PayUtils.showRestartPays(context, mDialogPayBase);
                    }
                }
            }
        }

        @Override
        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
                                                       CommonResultBody resultBody) {
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            if (!("-18".equals(resultvo.getResultID()) || "-199".equals(resultvo.getResultID()))) {
                reQueryState(context, orderid);
            }
        }
    }

    public interface PayStateInterface {
        public void succeed(PayVo payVo);

        public void failure();

        public void payResult();
    }


}
