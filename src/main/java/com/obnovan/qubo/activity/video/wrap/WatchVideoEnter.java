/*
 * Handles a tap on a video entry: it blocks repeat taps, shows a progress dialog, checks the
 * network, and asks for confirmation when not on Wi-Fi. It then posts request "F00.14" with join
 * set to "1" and, on success, stores chat and account values in preferences before opening the
 * live or recorded watch screen. The isClickToWatchRecord flag and progressDialog are shared by
 * every path, and most exits reset both. Two optional delegates let the host close its own page or
 * remove a rejected item from its list.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.WatchRecordVideoViewActivity;
import com.obnovan.qubo.activity.video.WatchVideoActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.line.BestLine;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.DeviceInfoUtil;

import java.util.HashMap;

/**
 * 点击直播进入时，连点保护和进入流程
 */
public class WatchVideoEnter {
	
	/**
	 * Request code given to startActivityForResult for both watch screens, so the host activity's
	 * onActivityResult sees this value.
	 */
	public static final int FOR_UPLOAD_NUMBERS = 1;
	
	/**
	 * Entry lock: set to false when an attempt starts and back to true on the exits below, on
	 * resume(), or by the delayed reset in VideoEnter.
	 */
	boolean isClickToWatchRecord = true;
	
	private Activity activity;
	
	/**
	 * The activity is the context for every dialog, toast, system service lookup and activity
	 * launch in this class.
	 */
	public WatchVideoEnter(Activity activity){
		this.activity = activity;
	}
	
	protected ProgressDialog progressDialog;
	
	/**
	 * An existing dialog is reused, so a second call with a different msg resource keeps the first
	 * dialog and its text.
	 */
	protected void showProgressDialog(int msg){
		if(progressDialog == null){
		progressDialog = RequestProgressDialogWrap.createProgressDialog(activity, msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	/**
	 * Clearing the field makes the next showProgressDialog build a new dialog with its own
	 * message; a repeat call passes null to dismissProgressDialog.
	 */
	protected void hideProgressDialog(){
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}
	
	//必须删除数据的情况下回调
	public interface DeleteDelegate{
		/**
		 * Called only from the confirm button of the "-36" dialogs in the VideoVo request path,
		 * with the item the caller passed in.
		 */
		public void videoDeleted(VideoVo vo);
	}
	
	/**
	 * Overwritten by every enterVideo call, so it belongs to the latest attempt only.
	 */
	DeleteDelegate deleteDelegate;

	//恢复可点击状态并关闭进度框
	public void resume(){
		// Lets the host unlock entry and close the dialog from outside, for example after a path
		// that leaves the lock set; it does not cancel a request already posted.
		isClickToWatchRecord = true;
		hideProgressDialog();
	}


	//结束当前页面
	public interface FinishCurVideoDelegate {
		/**
		 * When set, it is called after most failures and after a successful launch; when null, the
		 * code shows toasts that suggest refreshing the list instead.
		 */
		public void finishCurVideo();
	}

	/**
	 * Only the three-argument overload sets this, and nothing clears it, so later two-argument
	 * calls on the same instance still use it.
	 */
	FinishCurVideoDelegate mFinishCurVideoPageDelegate;

	public void enterVideo(VideoVo vo,DeleteDelegate deleteDelegate,FinishCurVideoDelegate mEnterNewVideoFinishCur){
		// Stored before delegating so the branches in enterVideo(VideoVo, ...) can already see it.
		this.mFinishCurVideoPageDelegate = mEnterNewVideoFinishCur;
		enterVideo(vo, deleteDelegate);
	}

	
	//通知服务，但包内不删除
	public void enterVideo(String shoid,DeleteDelegate deleteDelegate){
		this.deleteDelegate = deleteDelegate;
		// Taps rejected by ToolUtils.isRunMultiInTime(1.0) are dropped without feedback; the flag
		// check below also blocks taps while a request is pending.
		if(!ToolUtils.isRunMultiInTime(1.0)){
			if(isClickToWatchRecord){
				// The lock is taken before anything asynchronous starts, so a second tap cannot
				// start a second request.
				isClickToWatchRecord = false;
				showProgressDialog(R.string.watting_enter);
				clickVideoEnter(shoid);
			}
		}
	}
	
	//删除不符合的数据
	public void enterVideo(VideoVo vo,DeleteDelegate deleteDelegate){
		this.deleteDelegate = deleteDelegate;
		// Same two-step guard as the id overload; this overload also checks the list item before
		// any request.
		if(!ToolUtils.isRunMultiInTime(1.0)){
			if(isClickToWatchRecord){
				isClickToWatchRecord = false;
				showProgressDialog(R.string.watting_enter);
				if(vo!=null){
					// Types "0" and "3" are refused locally without a request. Any other value,
					// including null, goes on to clickVideoEnter; for example "1" proceeds to the
					// network check.
					if("0".equals(vo.getVideotype())){
						isClickToWatchRecord = true;
						hideProgressDialog();
						Toast.makeText(activity,"暂停中，请选择其他观看", Toast.LENGTH_SHORT).show();
						if (mFinishCurVideoPageDelegate!=null){
							mFinishCurVideoPageDelegate.finishCurVideo();
						}
					}else if("3".equals(vo.getVideotype())){
						isClickToWatchRecord = true;
						hideProgressDialog();
						Toast.makeText(activity,"视频已经过期,小主请移步", Toast.LENGTH_SHORT).show();
						if (mFinishCurVideoPageDelegate!=null){
							mFinishCurVideoPageDelegate.finishCurVideo();
						}
					}else{
						clickVideoEnter(vo);
					}
				}else{
					// A null item unlocks at once. The toast text depends on whether a finish
					// delegate exists: close this page, or pull to refresh the list.
					isClickToWatchRecord = true;
					hideProgressDialog();
					if (mFinishCurVideoPageDelegate!=null){
						Toast.makeText(activity,"数据失效，选择其他视频观看", Toast.LENGTH_SHORT).show();
						mFinishCurVideoPageDelegate.finishCurVideo();
					}else{
						Toast.makeText(activity,"数据失效，请下拉刷新列表", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	private void clickVideoEnter(VideoVo vo){
		// Connectivity is checked in two stages: first any network, then Wi-Fi in particular, to
		// decide whether to warn about data use.
		if (DeviceInfoUtil.isNetworkAvailable(activity)) {
			ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// On a non-Wi-Fi connection the user must choose: the right button continues with the
			// request, and the left one unlocks and closes the page.
			if (!wifiInfo.isConnected()) {
				// When the activity is finishing, no dialog appears and the lock and progress
				// dialog stay as they are until resume() is called.
				if(!activity.isFinishing()){
					CustomDialog.showAlignCenterDoubleDialog(activity, activity.getResources().getString(R.string.direct_broadcast_wift_warmming),
							 "任性就要看！", "不看",
							 new CustomDialog.CustomDialogDouble(){
		
								@Override
								public void rightButtonClicked() {
									enterRequest(vo);
								}
		
								@Override
								public void leftButtonClicked() {
									hideProgressDialog();
									isClickToWatchRecord = true;
									if (mFinishCurVideoPageDelegate!=null){
										mFinishCurVideoPageDelegate.finishCurVideo();
									}
								}
						
					});
				}
			}else{
				enterRequest(vo);
			}
		} else {
			// Without any network: unlock, show the connection error and close the page if a
			// delegate is set.
			isClickToWatchRecord = true;
			hideProgressDialog();
			Toast.makeText(activity, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}
	
	/**
	 * Same flow as the VideoVo overload but starting from a bare id, so no local type check
	 * happens before the request.
	 */
	private void clickVideoEnter(String showid){
		if (DeviceInfoUtil.isNetworkAvailable(activity)) {
			ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!wifiInfo.isConnected()) {
				if(!activity.isFinishing()){
					CustomDialog.showAlignCenterDoubleDialog(activity, activity.getResources().getString(R.string.direct_broadcast_wift_warmming),
							 "任性就要看！", "不看",
							 new CustomDialog.CustomDialogDouble(){
		
								@Override
								public void rightButtonClicked() {
									enterRequest(showid);
								}
		
								@Override
								public void leftButtonClicked() {
									hideProgressDialog();
									isClickToWatchRecord = true;
									if (mFinishCurVideoPageDelegate!=null){
										mFinishCurVideoPageDelegate.finishCurVideo();
									}
								}
						
					});
				}
			}else{
				enterRequest(showid);
			}
		} else {
			isClickToWatchRecord = true;
			hideProgressDialog();
			Toast.makeText(activity, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}
	
	private void enterRequest(String showid){
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		// The id is sent as given; join "1" and the network type, turned into a string, go with
		// it.
		bodyMap.put("id", showid);
		bodyMap.put("join", "1");
		bodyMap.put("network", ""+DeviceInfoUtil.getNetType(activity));
		CommonRequestWrapDelegateAbstractImpl commonrequestwarpdelegateimpl = new CommonRequestWrapDelegateAbstractImpl(){

			@Override
			public void requestServerFailure(Context cxt) {
				// The wrapper's default failure handling runs first; then the lock is released and
				// the page is closed.
				super.requestServerFailure(cxt);
				isClickToWatchRecord = true;
				hideProgressDialog();
				if (mFinishCurVideoPageDelegate!=null){
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				// Resets the lock and dialog here as well as in the specific callbacks, so they
				// end unlocked whichever of those also ran.
				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// Unlocks before handing the result header to the wrapper's default failure
				// handling.
				isClickToWatchRecord = true;
				hideProgressDialog();
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			}

			@Override
			public void requestSuccess(
					CommonResultBody resultBody) {
				// The cast assumes the wrapper delivers a VideoBody for "F00.14"; a null body does
				// nothing in this method.
				VideoBody videobody = (VideoBody)resultBody;
				VideoVo videovo = videobody.getBody();
				if(videovo != null){
					// The server's current type is checked again, because it can differ from what
					// the list showed: "0" means paused and "3" means ended. Both unlock without
					// launching.
					if("0".equals(videovo.getVideotype())){
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate!=null){
							Toast.makeText(activity,"直播暂停中，请选择其他视频观看", Toast.LENGTH_SHORT).show();
							mFinishCurVideoPageDelegate.finishCurVideo();
						}else{
							Toast.makeText(activity,"直播暂停中，下拉即可刷新直播列表", Toast.LENGTH_SHORT).show();
						}
					}else if("3".equals(videovo.getVideotype())){
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate!=null){
							Toast.makeText(activity,"直播已结束，请选择其他视频观看", Toast.LENGTH_SHORT).show();
							mFinishCurVideoPageDelegate.finishCurVideo();
						}else{
							Toast.makeText(activity,"直播已结束，下拉即可刷新直播列表", Toast.LENGTH_SHORT).show();
						}
					}else{
						// The response id is replaced with the requested id so the watch screen
						// gets the one the user chose.
						videovo.setId(showid);
						// BestLine turns the response's ctype and url into the stream address that
						// replaces the url.
						String url = BestLine.getInstance(activity).getBestWatchUrl(videovo.getCtype(), videovo.getUrl());
						videovo.setUrl(url);
						UserInfoPreUtil userinfopreutil = UserInfoPreUtil.getInstance(activity);
						// Lottery count, XMPP host and port, domain and chat frame are always
						// stored; special, gold and account are stored only when non-empty, so an
						// empty value keeps the one stored before.
						userinfopreutil.setSpLotterynums(videovo.getLotterynums());
						userinfopreutil.setSpXmppHost(videovo.getHost());
						userinfopreutil.setSpXmppPort(videovo.getPort());
						userinfopreutil.setSpDomain(videovo.getDomain());
						userinfopreutil.setSpChatFrame(videovo.getChatframe());
						if(!StringUtil.isEmpty(videovo.getSpecial())){
							userinfopreutil.setSpUserSPECIAL(videovo.getSpecial());
						}
						if(!StringUtil.isEmpty(videovo.getGold())){
							userinfopreutil.setSpUserGOLD(videovo.getGold());
						}
						if(!StringUtil.isEmpty(videovo.getAccount())){
							userinfopreutil.setSpBalance(videovo.getAccount());
						}
						// Only launches while the activity is alive; otherwise it just releases
						// the lock.
						if(!activity.isFinishing()){
							VideoEnter(videovo);
						}else{
							isClickToWatchRecord = true;
							hideProgressDialog();
						}
					}

				}
			}
			
		};
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(activity,"F00.14",bodyMap,commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();
	}
	
	private void enterRequest(final VideoVo vo){
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		// Concatenation turns a null id into the text "null" rather than failing.
		bodyMap.put("id", ""+vo.getId());
		bodyMap.put("join", "1");
		bodyMap.put("network", ""+DeviceInfoUtil.getNetType(activity));
		CommonRequestWrapDelegateAbstractImpl commonrequestwarpdelegateimpl = new CommonRequestWrapDelegateAbstractImpl(){

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				isClickToWatchRecord = true;
				hideProgressDialog();
				if (mFinishCurVideoPageDelegate!=null){
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// Unlocks first, so a result dialog never leaves the entry locked.
				isClickToWatchRecord = true;
				hideProgressDialog();
				//服务端返回-36时提示并回调删除
				if("-36".equals(resultvo.getResultID())){
					if("0".equals(vo.getVideotype())){
						//暂停
						if(!activity.isFinishing()){
							CustomDialog.showAlignCenterSingleDialog(activity, "该直播暂停中\n请选择其他直播", "我知道了", new CustomDialog.CustomDialogSingle() {
								
								@Override
								public void confirm() {
									if(deleteDelegate!=null)
										deleteDelegate.videoDeleted(vo);
								}
							});
						}
					}else if("1".equals(vo.getVideotype())){
						//删除
						if(!activity.isFinishing()){
							CustomDialog.showAlignCenterSingleDialog(activity, "该直播已经被删除\n请选择其他直播", "我知道了", new CustomDialog.CustomDialogSingle() {
								
								@Override
								public void confirm() {
									if(deleteDelegate!=null)
										deleteDelegate.videoDeleted(vo);
								}
							});
						}
					}else{
						//删除
						if(!activity.isFinishing()){
							CustomDialog.showAlignCenterSingleDialog(activity, "该视频已经被删除\n请选择其他视频", "我知道了", new CustomDialog.CustomDialogSingle() {
								
								@Override
								public void confirm() {
									if(deleteDelegate!=null)
										deleteDelegate.videoDeleted(vo);
								}
							});
						}
					}
					
				}else{
					super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
				}
			}

			@Override
			public void requestSuccess(
					CommonResultBody resultBody) {
				VideoBody videobody = (VideoBody)resultBody;
				VideoVo videovo = videobody.getBody();
				if(videovo != null){
					if ("0".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate!=null){
							Toast.makeText(activity,"直播暂停中，请选择其他视频观看", Toast.LENGTH_SHORT).show();
							mFinishCurVideoPageDelegate.finishCurVideo();
						}else{
							Toast.makeText(activity,"直播暂停中，下拉即可刷新直播列表", Toast.LENGTH_SHORT).show();
						}
					}else if("3".equals(videovo.getVideotype())){
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate!=null){
							Toast.makeText(activity,"直播已结束，请选择其他视频观看", Toast.LENGTH_SHORT).show();
							mFinishCurVideoPageDelegate.finishCurVideo();
						}else{
							Toast.makeText(activity,"直播已结束，下拉即可刷新直播列表", Toast.LENGTH_SHORT).show();
						}
					}else{
						// Display and host fields from the list item are copied onto the response
						// object, so the watch screen gets both the server's stream data and the
						// list's profile data.
						videovo.setId(vo.getId());
						videovo.setUserid(vo.getUserid());
						videovo.setNickname(vo.getNickname());
						videovo.setTitle(vo.getTitle());
						videovo.setPicurl(vo.getUrl());
						videovo.setHostvip(vo.getVip());
						videovo.setPhoto(vo.getPhoto());
						videovo.setCity1(vo.getCity1());
						videovo.setCity2(vo.getCity2());
						videovo.setLevel(vo.getLevel());
						videovo.setSex(vo.getSex());
						videovo.setBegintime(vo.getBegintime());
						videovo.setRemark(vo.getRemark());
						videovo.setReason(vo.getReason());
						videovo.setStar(vo.getStar());
						String url = BestLine.getInstance(activity).getBestWatchUrl(videovo.getCtype(), videovo.getUrl());
						videovo.setUrl(url);
						UserInfoPreUtil userinfopreutil = UserInfoPreUtil.getInstance(activity);
						userinfopreutil.setSpLotterynums(videovo.getLotterynums());
						userinfopreutil.setSpXmppHost(videovo.getHost());
						userinfopreutil.setSpXmppPort(videovo.getPort());
						userinfopreutil.setSpDomain(videovo.getDomain());
						userinfopreutil.setSpChatFrame(videovo.getChatframe());
						if(!StringUtil.isEmpty(videovo.getSpecial())){
							userinfopreutil.setSpUserSPECIAL(videovo.getSpecial());
						}
						if(!StringUtil.isEmpty(videovo.getGold())){
							userinfopreutil.setSpUserGOLD(videovo.getGold());
						}
						if(!StringUtil.isEmpty(videovo.getAccount())){
							userinfopreutil.setSpBalance(videovo.getAccount());
						}
						if(!activity.isFinishing()){
							VideoEnter(videovo);
						}else{
							isClickToWatchRecord = true;
							hideProgressDialog();
						}
					}

				}
			}
			
		};
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(activity,"F00.14",bodyMap,commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();
	}
	
	
	/**
	 * Routes by type: "1" opens WatchVideoActivity and "2" opens WatchRecordVideoViewActivity; "0"
	 * and any other value only show a toast. Each branch calls the finish delegate if one is set.
	 */
	private void VideoEnter(VideoVo videovo){
		Intent intent = new Intent();
		intent.putExtra("VideoVo", videovo);
		if("0".equals(videovo.getVideotype())){
			//暂停
			Toast.makeText(activity,"视频暂停中，请选择其他观看！", Toast.LENGTH_SHORT).show();
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}else if("1".equals(videovo.getVideotype())){
			intent.setClass(activity, WatchVideoActivity.class);
			// The finish delegate is called after the launch, so the new screen is already
			// requested when the host page closes.
			activity.startActivityForResult(intent,FOR_UPLOAD_NUMBERS);
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}else if("2".equals(videovo.getVideotype())){
			intent.setClass(activity, WatchRecordVideoViewActivity.class);
			activity.startActivityForResult(intent,FOR_UPLOAD_NUMBERS);
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}else{
			Toast.makeText(activity,"视频已经过期,小主请移步", Toast.LENGTH_SHORT).show();
			if (mFinishCurVideoPageDelegate!=null){
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
		//延迟1秒恢复可点击状态
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isClickToWatchRecord = true;
				hideProgressDialog();
			}
		}, 1000);
	}
	
}
