/*
 * Reports to the server, with one "F00.14" request, that the user is entering or quitting a live
 * stream or video, or asks whether the user may enter. Each call builds a body map from the id,
 * the join code and the current network type. It wraps the listener given to the constructor in a
 * forwarding delegate and posts the request through CommonRequestWrap. The context and listener
 * are fixed at construction and shared by every call, and a null listener simply drops every
 * callback.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.utils.DeviceInfoUtil;

import java.util.HashMap;

public class WatchVideoEnterQuit {
	private Context context;
	private CommonRequestWrapDelegateAbstractImpl requestListening;
	
//	进入/退出直播或视频时
//
//	参数名称	类型	描述
//	id	String	直播/视频id
//	join	String	操作：0（退出），1（进入），2（检测用户是否可进入直播间）
	
	public static final String TYPE_QUIT="0";
	public static final String TYPE_ENTER="1";
	public static final String TYPE_DETECTION="2";
	
	public WatchVideoEnterQuit (Context context,CommonRequestWrapDelegateAbstractImpl requestListening){
		this.context=context;
		this.requestListening=requestListening;
	}
	
	/**
	 * Passes -1 as the time, so the body never carries a "time" field on this path.
	 */
	public void enterWatchVideo(String id,String type,int noticeid){
		enterWatchVideo(id, type, noticeid, Long.valueOf(-1));
	}
	
	public void enterWatchVideo(String id,String type,int noticeid,Long time){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", id);
		// The time is sent only for a quit that has a positive time: for example 120 with
		// TYPE_QUIT adds "time"="120", while the same 120 with TYPE_ENTER, or -1 with TYPE_QUIT,
		// adds nothing.
		if(time>0&&type.equals(TYPE_QUIT)){
//			退出时传时间
			bodyMap.put("time", ""+time);
		}
		bodyMap.put("join", type);
		// The network type from DeviceInfoUtil is turned into a string by concatenation, because
		// the body map holds only strings.
		bodyMap.put("network", DeviceInfoUtil.getNetType(context)+"");
		// Each callback is forwarded only when requestListening is non-null, so callers may pass
		// null and still post the request.
		CommonRequestWrapDelegateAbstractImpl requestDelegate=new CommonRequestWrapDelegateAbstractImpl(){
			
			@Override
			public void DismissProgressDialog(
					ProgressDialog progressDialog) {
				if (requestListening != null) {
					requestListening.DismissProgressDialog(progressDialog);
				}
			}
			
			@Override
			public void requestFinish() {
				if (requestListening != null) {
					requestListening.requestFinish();
				}
			}
			
			@Override
			public void requestStart(
					ProgressDialog progressDialog) {
				if (requestListening != null) {
					requestListening.requestStart(progressDialog);
				}
			}
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				if (requestListening != null) {
					requestListening.requestSuccess(resultBody);
				}
			}
			
			@Override
			public void requestServerFailure(Context cxt) {
				if (requestListening != null) {
					requestListening.requestServerFailure(cxt);
				}
			}
			
			@Override
			public void requestServerResponseResultFailure(Context cxt,
					ResultHeaderVo resultvo,CommonResultBody resultBody) {
				if (requestListening != null) {
					requestListening.requestServerResponseResultFailure(cxt, resultvo,resultBody);
				}
			}
		}	;	
		CommonRequestWrap commonRequestWrap = null;
		// A noticeid of zero or below selects the constructor without it; a positive noticeid is
		// handed to CommonRequestWrap as an extra argument.
		if(noticeid<=0){
			commonRequestWrap = new CommonRequestWrap(context,
					"F00.14", bodyMap, requestDelegate);
		}else{
			commonRequestWrap=new CommonRequestWrap(context, "F00.14", bodyMap, noticeid, requestDelegate);
		}
		commonRequestWrap.postCommonRequest();
	}
	
	
	
}
