/*
 * Sends one JSON POST to the data endpoint and routes its outcome to a delegate supplied by the
 * caller. A header map is built from the request type, device details and user details, merged
 * with the body map into an entity, and posted through RequestClient. The text reply is parsed
 * into a CommonResultBody, and its header result chooses between the success and result-failure
 * callbacks. An optional progress dialog is made in the constructor and handed to the delegate to
 * show at start and dismiss later. Every callback except stopping the timer is skipped once the
 * context is a finishing Activity.
 */
package com.obnovan.qubo.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.utils.StopWatch;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.utils.DeviceInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class CommonRequestWrap {
	private Context cxt;
	private  String requestType; // 请求类型
	private HashMap<String, String> bodyMap;
	private CommonRequestWrapDelegate commonRequestWrapDelegate;

	/**
	 * Stays null unless the stringId constructor is used; the abstract delegate's show and dismiss
	 * helpers return early on a null dialog.
	 */
	private ProgressDialog progressDialog;
	
	

	public CommonRequestWrap(Context cxt,  String requestType,
			HashMap<String, String> bodyMap,
			CommonRequestWrapDelegate commonRequestWrapDelegate) {
		super();
		this.cxt = cxt;
		this.requestType = requestType;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}
	
	public CommonRequestWrap(Context cxt,  String requestType,
			HashMap<String, String> bodyMap, int stringId,
			CommonRequestWrapDelegate commonRequestWrapDelegate) {
		super();
		this.cxt = cxt;
		this.requestType = requestType;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
		this.progressDialog = RequestProgressDialogWrap.createProgressDialog(cxt, stringId, false);
	}

	/**
	 * Sets only the delegate, so context, request type and body map all stay null.
	 */
	public CommonRequestWrap(
			CommonRequestWrapDelegate commonRequestWrapDelegate) {
		super();
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	/**
	 * The entity is built before anything else, and a null entity ends the call with no delegate
	 * callback at all.
	 */
	public void postCommonRequest() {
		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(
				generateHeaderMap(), bodyMap);
		if (stringEntity == null) {
			return;
		}
		StopWatch watch = new StopWatch(); 
		watch.start(); 
		// The request type with every dot removed, e.g. "F00.06" becomes "F0006", used as the
		// analytics event id; it is final so the handler below can capture it.
		final String fuid;
		if(requestType != null){
			fuid = requestType.replaceAll("\\.", "");
		}else{
			fuid = null;
		}
		RequestClient.post(cxt, stringEntity, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// A finishing Activity means the screen is going away, so the delegate is not told
				// to show a dialog on it.
				if ((cxt instanceof Activity)
						&& ((Activity) cxt).isFinishing()) {
					return;
				}				commonRequestWrapDelegate.requestStart(progressDialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if ((cxt instanceof Activity)
						&& ((Activity) cxt).isFinishing()) {
					return;
				}
				commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
				commonRequestWrapDelegate.requestServerFailure(cxt);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if ((cxt instanceof Activity)
						&& ((Activity) cxt).isFinishing()) {
					return;
				}
				
				if (BuildConfig.LOGDEBUG) {
					System.out.println("\r\n\r\n CommonRequestWrap : "
							+ responseString);
				}
				commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
				
				// Parsing receives the request type, so the same reply text can be read
				// differently for different requests.
				CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
				
				if(resultBody != null){
					ResultHeaderVo resultVo = resultBody.getHeader();
					if(resultVo != null){
						String result = resultVo.getResult();
						// Only the string "1" counts as success; any other value, including null,
						// goes to the result-failure callback together with the header.
						if("1".equals(result)){
							commonRequestWrapDelegate.requestSuccess(resultBody);
						}else{
							commonRequestWrapDelegate.requestServerResponseResultFailure(cxt, resultVo, resultBody);
						}
						return;
					}
				}
				// Reached when parsing gives no body or a body with no header, and it is handled
				// the same way as a transport failure.
				commonRequestWrapDelegate.requestServerFailure(cxt);
				
			}

			@Override
			public void onFinish() {
				// Elapsed time runs from just before the post to finish, but the event is recorded
				// only when the context is not a finishing Activity.
				watch.stop();
				if ((cxt instanceof Activity)
						&& ((Activity) cxt).isFinishing()) {
					return;
				}
				
				try{
				    // The elapsed milliseconds are cast to int as the event value; any exception
				    // from the analytics call is printed so requestFinish still runs.
				    MobclickAgent.onEventValue(cxt,fuid, null, (int) watch.getTime());   
				}catch(Exception e){
					e.printStackTrace();
				}
				// Dismissed again so the dialog closes on every path; an already hidden dialog is
				// ignored by RequestProgressDialogWrap.
				commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
				commonRequestWrapDelegate.requestFinish();
			}
		}
		);

	}

	/**
	 * 生成请求headers
	 */
	private HashMap<String, String> generateHeaderMap() {
		// These keys become the JSON header: reqtype, src, mac and version are always put, even
		// when null, while token and imei are added only when non-empty.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", requestType);
		headerMap.put("src", ChannelCode.getChannelCode(cxt));
		headerMap.put("mac", DeviceInfoUtil.getLocalMacAddress(cxt));
		String token = UserInfoPreUtil.getInstance(cxt).getSpUserToken();
		//有token且请求类型不是F00.06时才加token
		if(!StringUtil.isEmpty(token) && !"F00.06".equals(requestType)){
			headerMap.put("token", token);
		}
		headerMap.put("version", StringUtil.getVersionName(cxt));
		String imei = DeviceInfoUtil.getIMEI(cxt);
		if(!StringUtil.isEmpty(imei)){
			headerMap.put("imei", imei);
		}
		return headerMap;
	}

	/**
	 * Callbacks arrive as requestStart, then one of the success or failure methods (each preceded
	 * by DismissProgressDialog), then DismissProgressDialog and requestFinish.
	 */
	public interface CommonRequestWrapDelegate {
		void requestStart(ProgressDialog progressDialog);

		void requestSuccess(CommonResultBody resultBody);
		
		void requestServerFailure(Context cxt);
		
		void requestServerResponseResultFailure(
					Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody);

		void requestFinish();
		
		void DismissProgressDialog(ProgressDialog progressDialog);
	}

}
