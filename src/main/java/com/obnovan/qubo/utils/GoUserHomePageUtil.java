/*
 * Opens a user's profile screen, choosing among four activities by whether the user is starred or
 * VIP and whether the id is the signed-in user's own. The three object overloads pull the id, star
 * and vip flags and delegate to the string version. That version uses the stored user's values
 * when no id is given, puts the id in the "userId" extra and launches the page.
 */
package com.obnovan.qubo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.activity.userHomePage.RedsPageActivity;
import com.obnovan.qubo.activity.userHomePage.SelfNormalMainActivity;
import com.obnovan.qubo.activity.userHomePage.SelfRedsMainActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

public class GoUserHomePageUtil {
	
	
	public static void goUserHomePage(Context context,UserVo entity){
		goUserHomePage(context, entity.getUserid(), entity.getStar(), entity.getVip());
	}
	
	public static void goUserHomePage(Context context,VideoCommentVo entity){
		goUserHomePage(context, entity.getUserid(), entity.getStar(), entity.getVip());
	}
	
	
	public static void goUserHomePage(Context context,VideoVo videoVo){
		goUserHomePage(context, videoVo.getUserid(), videoVo.getStar(), videoVo.getVip());
	}
	
	public static void goUserHomePage(Context context,String otherUserId, String star, String vip){
		Context mContext = context;
		Intent userDetailIntent = new Intent();
		String userId = otherUserId;
		// An empty id means the signed-in user, so the star and vip arguments are replaced by the
		// stored ones as well.
		if (TextUtils.isEmpty(userId)) {
			userId=UserInfoPreUtil.getInstance(mContext)
					.getSpUserId();
			star=UserInfoPreUtil.getInstance(mContext)
					.getSpUserStar();
			vip=UserInfoPreUtil.getInstance(mContext)
					.getSpUserVip();
		}
		userDetailIntent.putExtra("userId",userId);
		// Either flag equal to "1" selects the starred pages; any other value, null included,
		// selects the normal ones.
		if ("1".equals(star)||"1".equals(vip)) {
			// Matching the stored user id selects the self page; any other id opens the page for
			// another user.
			if (userId.equals(UserInfoPreUtil.getInstance(mContext)
					.getSpUserId())) {
				userDetailIntent.setClass(mContext, SelfRedsMainActivity.class);
			}else{
				userDetailIntent.setClass(mContext, RedsPageActivity.class);
			}
		}else{
			if (userId.equals(UserInfoPreUtil.getInstance(mContext)
					.getSpUserId())) {
				userDetailIntent.setClass(mContext, SelfNormalMainActivity.class);
			}else{
				userDetailIntent.setClass(mContext, OtherUserProfileActivity.class);
			}
		}
		// Activities start the page for a result with request code
		// OtherUserProfileActivity.UPDATE_FOLLOWSTATE; any other Context starts it in a new task.
		if (mContext instanceof Activity) {
			((Activity)mContext).startActivityForResult(userDetailIntent, OtherUserProfileActivity.UPDATE_FOLLOWSTATE);
		}else{
			userDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(userDetailIntent);
		}
	}
	

}
