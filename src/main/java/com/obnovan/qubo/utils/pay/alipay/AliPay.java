/*
 * Runs Alipay SDK calls on worker threads and brings their results back through a Handler. pay
 * passes the order's getSign() string to PayTask and posts the raw result with the PayVo attached.
 * handleMessage parses that result with PayResult and calls succeed, cancel or failure on the
 * static PayResultComfirmWrap.mByThirdPartyInterface, or shows a toast while confirmation is
 * pending. check asks whether an Alipay account exists in the same way and toasts the boolean it
 * gets back.
 */
package com.obnovan.qubo.utils.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.wrap.PayResultComfirmWrap;
import com.obnovan.qubo.vo.pay_vo.PayVo;

public class AliPay {

	/** 支付宝-公钥 */
	public static final String RSA_PUBLIC = "";

	protected static final String TAG = "AliPay";

	/**
	 * These two message codes let the one handler tell pay results apart from account-check
	 * results.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * PayTask is built with this Activity, and the toasts are shown on it.
	 */
	private Activity mContext;

	public AliPay(Activity context) {
		mContext = context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs AliPay. AliPay
	 * must therefore be created on the main thread for the callbacks and toasts to run there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					LogApp.v(TAG, "resultInfo : "+resultInfo);
					LogApp.v(TAG, "resultStatus : "+resultStatus);
					// Each listener call is skipped when no listener is registered. "6001" leads
					// to cancel(), and any other status that is not "9000" or "8000", null
					// included, leads to failure().
					if (TextUtils.equals(resultStatus, "9000")) {
						// 请求是否支付成功
						if (PayResultComfirmWrap.mByThirdPartyInterface != null) {
							Bundle bundle = msg.getData();
							// The PayVo is read back from the "payvo" extra that pay() put on this
							// message.
							PayVo payVo = (PayVo) bundle.getSerializable("payvo");
							PayResultComfirmWrap.mByThirdPartyInterface.succeed(payVo);
						}
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							// Only a toast is shown for this status; no listener method is called.
							ToastTools.showToast(mContext, "支付结果确认中");

						} else {
							// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
							if (TextUtils.equals(resultStatus, "6001")) {
								if (PayResultComfirmWrap.mByThirdPartyInterface != null) {
									PayResultComfirmWrap.mByThirdPartyInterface.cancel();
								}
							} else {
								if (PayResultComfirmWrap.mByThirdPartyInterface != null) {
									PayResultComfirmWrap.mByThirdPartyInterface.failure();
								}
							}
						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					// msg.obj is the Boolean from check(), so the toast ends in true or false.
					Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		};
	};

	public void pay(final PayVo payVo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow returns, which is why it runs on this
				// new thread and not the UI thread.
				PayTask alipay = new PayTask(mContext);
				String result = alipay.pay(payVo.getSign());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				Bundle bundle = new Bundle();
				bundle.putSerializable("payvo", payVo);
				msg.setData(bundle);
				// Posting to mHandler moves the result from the worker thread back to the
				// handler's thread.
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(mContext);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
}
