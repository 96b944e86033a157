/*
 * Handles one incoming push message. It vibrates if the message asks for it, then routes by the
 * app state from AppStateUtils.isBackground. A state of 0 launches the start activity with the
 * message attached; 1 (foreground) and 2 (background) go to push, which acts only on type 5 and
 * type 13. Type 5 opens a profile page, in the foreground only; type 13 raises the stored unread
 * chat count and broadcasts so the message center can update. getInstance creates one shared
 * instance, whose first context is kept for the vibrator and the broadcasts.
 */
package com.obnovan.qubo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.activity.userHomePage.RedsPageActivity;
import com.obnovan.qubo.activity.userHomePage.SelfNormalMainActivity;
import com.obnovan.qubo.activity.userHomePage.SelfRedsMainActivity;
import com.obnovan.qubo.activity.userguide.UserStartAppActivity;
import com.obnovan.qubo.utils.AppStateUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

public class MessageEventHandle {
	private static MessageEventHandle messageEventHandle;
	private Vibrator vibrator;
	private Context context;
	private ProjectSettingInfoPreUtl proInfoUtil;
	//通知震动间隔
	private long[] patterns;
	public MessageEventHandle(Context cxt){
		this.context=cxt;
		initPushMessageHandle();
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static MessageEventHandle getInstance(Context cxt){
		if(messageEventHandle==null){
			messageEventHandle=new MessageEventHandle(cxt);
		}
		return messageEventHandle;
	}
	
	private void initPushMessageHandle(){
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// For vibrate(long[], int), the first value is a delay and the rest alternate on and off:
		// wait 200 ms, buzz 50, pause 100, buzz 200.
		patterns=new long[]{200, 50, 100, 200};
		proInfoUtil=ProjectSettingInfoPreUtl.getInstance(context);		
	}

	public void pushMessage(final Context context,final PushMessageVo pushMessageVo) {
		if (pushMessageVo != null) {
			String shake = pushMessageVo.getShark();
			// Only the exact string "1" vibrates; null or any other value skips it, since equals
			// is called on the literal.
			if("1".equals(shake)){
				if(vibrator!=null&&patterns!=null){
					// A repeat index of -1 plays the pattern once.
					vibrator.vibrate(patterns, -1);
				}
			}
			int type = pushMessageVo.getType();
			// A state value other than 0, 1 or 2 leads to no action beyond the vibration.
			if(AppStateUtils.isBackground(context)==0){//应用关闭
				if(BuildConfig.LOGDEBUG){
					System.out.println("应用外的推送");
				}
				Intent mStartAppIntent=new Intent(context,UserStartAppActivity.class);
				// NEW_TASK is needed because the context passed in need not be an activity.
				mStartAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mStartAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mStartAppIntent.putExtra("msgvo", pushMessageVo);
				context.startActivity(mStartAppIntent);
			}else if(AppStateUtils.isBackground(context)==1){//应用在前台
				push(context, pushMessageVo, type, 1);
			}else if(AppStateUtils.isBackground(context)==2){//应用在后台
				push(context, pushMessageVo, type, 2);
			}
		}
	}
	/**
	 * 应用内的推送行为
	 * @param context context
	 * @param pushMessageVo pushmsgvo
	 * @param type 推送类型
	 * @param appCase 推送情况 1应用在前台  2应用在后台
	 */
	private void push(Context context,PushMessageVo pushMessageVo,int type,int appCase){
		System.out.println("应用内的推送");
		switch(type){
		case 5:
			// In the background case, type 5 does nothing.
			if(appCase==1){
				String userId=pushMessageVo.getUserid();
				String vip=pushMessageVo.getVip();
				String statr=pushMessageVo.getStar();
				// Each branch below calls setClass, so this intent never actually opens
				// UserStartAppActivity; only the userId extra carries through.
				Intent mIntent=new Intent(context,UserStartAppActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("userId", userId);
				//userId不为空则判断跳转到自己的首页还是他人的个人页面
				if("1".equals(statr)||"1".equals(vip)){
					// The message's userId must be non-null here, since equals is called on it; it
					// is compared with the stored id of the signed-in user.
					if(userId.equals(UserInfoPreUtil.getInstance(context).getSpUserId())){
						mIntent.setClass(context, SelfRedsMainActivity.class);
					}else{
						mIntent.setClass(context, RedsPageActivity.class);
					}
				}else{
					if(userId.equals(UserInfoPreUtil.getInstance(context).getSpUserId())){
						mIntent.setClass(context, SelfNormalMainActivity.class);
					}else{
						mIntent.setClass(context, OtherUserProfileActivity.class);
					}
				}
				context.startActivity(mIntent);
			}
			break;
		case 13:
			UserInfoPreUtil userUtil=UserInfoPreUtil.getInstance(context);
			// A read, add one, write cycle: a stored 3 becomes 4, and a missing key counts from 0,
			// giving 1.
			int chatcounts=userUtil.getInt("chat_unred_counts", 0);
			chatcounts=chatcounts+1;
			userUtil.addInt("chat_unred_counts", chatcounts);
			// Sent after the new count is stored, so receivers that read it see the updated value.
			sendBroadCastForUpdateMsg();
			break;
		}
	}
	/**
	 * 发送跟新消息中心的广播
	 */
	private void sendBroadCastForUpdateMsg(){
		// The intent names only an action, and it is sent with the field context kept from the
		// first getInstance call, not with the context passed to pushMessage.
		Intent serviceIntent=new Intent();
		serviceIntent.setAction("UPDATE_MESSAGE_CENTER_RED_POINT");
		context.sendBroadcast(serviceIntent);
	}
	

}
