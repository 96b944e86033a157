/*
 * Fetches a rules record from the server and hands it to a listener. getInfo sends a request with
 * code "F00.60" only when a login token is stored. The inner delegate casts the result body to
 * NewsRulesBody and calls success only when both the body and the listener are non-null. The
 * listener is read when the response arrives, so it can be set after getInfo but must be set
 * before then.
 */
package com.obnovan.qubo.utils;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.news_rules_vo.NewsRulesBody;
import com.obnovan.qubo.vo.news_rules_vo.NewsRulesVo;

public class NewsRulesInfoGetWarp {

	private NewsRulesInterface mNewsRulesInterface;
	
	public NewsRulesInterface getNewsRulesInterface() {
		return mNewsRulesInterface;
	}

	public void setmNewsRulesInterface(NewsRulesInterface mNewsRulesInterface) {
		this.mNewsRulesInterface = mNewsRulesInterface;
	}

	/**
	 * Receives the parsed rules; it is never called with null.
	 */
	public interface NewsRulesInterface {
		public void success(NewsRulesVo vo);
	}
	
	
	public void getInfo(Context mContext) {
		String token = UserInfoPreUtil.getInstance(mContext).getSpUserToken();
		if (!StringUtil.isEmpty(token)) {
			CommonRequestWrap commonRequestWrap = new CommonRequestWrap(mContext,
					"F00.60", null, new SoftUpdateRequestWrapDelegateImpl());
			commonRequestWrap.postCommonRequest();
		}
	}

	private class SoftUpdateRequestWrapDelegateImpl extends
			CommonRequestWrapDelegateAbstractImpl {

		@Override
		public void requestSuccess(CommonResultBody body) {
			// The cast assumes the "F00.60" request yields a NewsRulesBody; any other body type
			// would throw ClassCastException.
			NewsRulesBody softVerBody = (NewsRulesBody) body;
			NewsRulesVo softTemp = softVerBody.getBody();
			if (softTemp != null && mNewsRulesInterface!=null) {
				mNewsRulesInterface.success(softTemp);
			}

		}
	}
}
