/*
 * Posts a live show's state to the server as request F00.81 with the fields id, push and time,
 * through a lazily created singleton. The callbacks are empty, so results and failures are
 * ignored.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;

import java.util.HashMap;

/**
 * 向服务端提交视频状态.
 */
public class CommintVideoState {
	private static CommintVideoState instance;
	static Context  mContext;
	/**
	 * Each call replaces the shared static context, so the next request uses the context from the
	 * latest call.
	 */
	public static CommintVideoState getInstance(Context mcContext){
		if(instance == null){
			instance = new CommintVideoState();
		}
		mContext = mcContext;
		return instance;
	}
	
	/**
	 * 
	 * @param showid 直播秀id
	 * @param type 状态类型
	 * @param time 时间
	 */
	public void CommitState(String showid, String type, String time){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", showid);
		bodyMap.put("push", type);
		bodyMap.put("time", time);
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
				mContext,
				"F00.81",
				bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestStart(ProgressDialog progressDialog) {

					}

					@Override
					public void requestFinish() {

					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
					}

					@Override
					public void requestServerResponseResultFailure(
							Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {

					}
					@Override
					public void requestServerFailure(Context cxt) {

					}
				});
		commonRequestWrap.postCommonRequest();
	}
}
