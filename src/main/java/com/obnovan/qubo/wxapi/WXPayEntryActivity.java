/*
 * An activity the WeChat SDK launches with a pay result. onCreate passes the launching intent to
 * the WeChat API with this activity as the handler and finishes at once. onResp maps the result to
 * the callback held in the static PayResultComfirmWrap.mByThirdPartyInterface.
 */
package com.obnovan.qubo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obnovan.qubo.utils.pay.weixinpay.Constants;
import com.obnovan.qubo.utils.pay.weixinpay.WeixinPay;
import com.obnovan.qubo.utils.pay.wrap.PayResultComfirmWrap;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands its pay answer to this activity; it passes the answer on to the pay dialog that is open.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
		// The activity shows no UI of its own.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses other than payments, and results that arrive with no callback set, are
		// dropped.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || PayResultComfirmWrap.mByThirdPartyInterface == null) {
			return;
		}
		// 0 calls succeed with the order held in WeixinPay.mPayVo, -2 calls cancel, and any other
		// code calls failure.
		if (resp.errCode == 0) {
			PayResultComfirmWrap.mByThirdPartyInterface.succeed(WeixinPay.mPayVo);
		} else if (resp.errCode == -2) {
			PayResultComfirmWrap.mByThirdPartyInterface.cancel();
		} else {
			PayResultComfirmWrap.mByThirdPartyInterface.failure();
		}
	}
}
