package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.content.Context;

import com.obnovan.qubo.activity.video.dialog.DialogVideoPersonInfoWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import java.util.HashMap;

/**
 * Loads a user's details in a live room (F00.11) and shows them in the viewer card
 * (DialogVideoPersonInfoWrap). Only one card is open at a time.
 */
public class LoadUserInfoWrap {
	private static LoadUserInfoWrap instance;
	private Context mContext;
	private DialogVideoPersonInfoWrap mPersonInfoDialog;

	/**
	 * A new screen gets a new wrap, so a card never outlives the room it was opened in.
	 */
	public static LoadUserInfoWrap getInstance(Context context) {
		if (instance == null || instance.mContext != context) {
			instance = new LoadUserInfoWrap();
			instance.mContext = context;
		}
		return instance;
	}

	/**
	 * @param state LiveConstants.STATE_PUSH lets the broadcaster mute the user from the card
	 * @param callback the room; when it also implements FocusPersonCallBack it is told about
	 *            follows and partner taps from the card
	 */
	public void loadUserDetailInfo(String userid, final VideoVo videoVo, final int state,
			final UpdateUserInfoInterface callback) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userid);
		if (videoVo != null) {
			bodyMap.put("showid", videoVo.getId());
		}
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(mContext, "F00.11", bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						UserVo userVo = ((UserBody) resultBody).getBody();
						if (userVo == null || ((Activity) mContext).isFinishing()) {
							return;
						}
						if (mPersonInfoDialog != null) {
							mPersonInfoDialog.dialogDismiss();
						}
						DialogVideoPersonInfoWrap.FocusPersonCallBack focusCallBack = null;
						if (callback instanceof DialogVideoPersonInfoWrap.FocusPersonCallBack) {
							focusCallBack = (DialogVideoPersonInfoWrap.FocusPersonCallBack) callback;
						}
						mPersonInfoDialog = new DialogVideoPersonInfoWrap((Activity) mContext, videoVo,
								focusCallBack);
						mPersonInfoDialog.showDialog(userVo, state == LiveConstants.STATE_PUSH, null);
					}
				});
		commonRequestWrap.postCommonRequest();
	}
}
