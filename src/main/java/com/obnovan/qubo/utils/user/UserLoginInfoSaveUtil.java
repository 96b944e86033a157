/*
 * Copies a logged-in user's profile into UserInfoPreUtil storage and clears it on logout.
 * saveUserLoginInfo ignores a null user and falls back to the shared instance when no storage util
 * is passed. It writes most fields only when they are non-empty, so values stored from an earlier
 * login stay, while star, vip and isnew reset to "0". clearUserLoginInfo removes the push alias
 * for the stored user id before wiping the stored user info.
 */
package com.obnovan.qubo.utils.user;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.testin.agent.TestinAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

public class UserLoginInfoSaveUtil {

	public static void saveUserLoginInfo(UserVo userVo,
			UserInfoPreUtil userInfoUtil, Context cxt) {
		if (userVo != null) {
			// Lets callers pass null and still write to the instance for cxt.
			if (userInfoUtil == null) {
				userInfoUtil = UserInfoPreUtil.getInstance(cxt);
			}

			// 2 user手机设备号
			if (!StringUtil.isEmpty(userVo.getLogin())) {
				userInfoUtil.setSpUserDeviceMobile(userVo.getLogin());
			}

			// 2 user绑定手机号
			if (!StringUtil.isEmpty(userVo.getMobile())) {
				userInfoUtil.setSpUserBindMobile(userVo.getMobile());
			}

			// 1 token
			if (!StringUtil.isEmpty(userVo.getToken())) {
				userInfoUtil.setSpUserToken(userVo.getToken());
			}
			// 2 user id
			if (!StringUtil.isEmpty(userVo.getUserid())) {
				// Any exception from TestinAgent.setUserInfo is swallowed, so the user id is still
				// saved.
				try{
					TestinAgent.setUserInfo(userVo.getUserid());
				}catch(Exception e){
					
				}
				userInfoUtil.setSpUserId(userVo.getUserid());
				
			}

			// 2 user星号
			if (!StringUtil.isEmpty(userVo.getStar())) {
				userInfoUtil.setSpUserStar(userVo.getStar());
			}else
			{
				// An empty star is stored as "0" instead of keeping the old value.
				userInfoUtil.setSpUserStar("0");
			}

			// 2 vip等级
			if (!StringUtil.isEmpty(userVo.getVip())) {
				userInfoUtil.setSpUserVip(userVo.getVip());
			}else{
				// An empty vip is stored as "0" instead of keeping the old value.
				userInfoUtil.setSpUserVip("0");
			}
			// 3 user头像原生
			if (!StringUtil.isEmpty(userVo.getPhoto())) {
				userInfoUtil.setSpUserPhotoUrl(userVo.getPhoto());
			}

			// 3 user首页头像原生
			if (!StringUtil.isEmpty(userVo.getPagephoto())) {
				userInfoUtil.setSpUserPagePhotoUrl(userVo.getPagephoto());
			}
			// 3 user名称
			if (!StringUtil.isEmpty(userVo.getNickname())) {
				userInfoUtil.setSpUserName(userVo.getNickname());
			}
			// 3 user等级
			if (!StringUtil.isEmpty(userVo.getLevel())) {
				userInfoUtil.setSpUserLevel(userVo.getLevel());
			}
			// 3 user官员等级
			if (!StringUtil.isEmpty(userVo.getOfficiallevel())) {
				userInfoUtil.setSpUserOfficeLevel(userVo.getOfficiallevel());
			}
			// user是否新人
			if (!StringUtil.isEmpty(userVo.getIsnew())) {
				userInfoUtil.setSpUserIsNew(userVo.getIsnew());
			}else{
				// An empty isnew is stored as "0" instead of keeping the old value.
				userInfoUtil.setSpUserIsNew("0");
			}
			// user性别
			if (!StringUtil.isEmpty(userVo.getSex())) {
				userInfoUtil.setSpUserSex(userVo.getSex());
			}
			// user手机号
			if (!StringUtil.isEmpty(userVo.getMobile())) {
				userInfoUtil.setSpUserBindMobile(userVo.getMobile());
			}
			// user个性签名
			if (!StringUtil.isEmpty(userVo.getRemark())) {
				userInfoUtil.setSpUserSignature(userVo.getRemark());
			}
			// 加V原因
			if (!StringUtil.isEmpty(userVo.getReason())) {
				userInfoUtil.setSpUserSinaReason(userVo.getReason());
			}

			// Head picture and chat frame are written without the empty check, so an empty value
			// replaces the stored one.
			userInfoUtil.setSpHeadPicture(userVo.getHeadpicture());
			userInfoUtil.setSpChatFrame(userVo.getChatframe());
			if (!StringUtil.isEmpty(userVo.getDetective())) {
				userInfoUtil.setSpDetective(userVo.getDetective());
			}
			// 人气度称号vip名
			if (!StringUtil.isEmpty(userVo.getViplevelname())) {
				userInfoUtil.setSpVipLevelName(userVo.getViplevelname());
			}
			// 银币
			if (!StringUtil.isEmpty(userVo.getAccount())) {
				userInfoUtil.setSpBalance(userVo.getAccount());
			}

			// 福利vip值
			if (!StringUtil.isEmpty(userVo.getSpecial())) {
				userInfoUtil.setSpUserSPECIAL(userVo.getSpecial());
			}
			// 金币
			if (!StringUtil.isEmpty(userVo.getGold())) {
				userInfoUtil.setSpUserGOLD(userVo.getGold());
			}
		}
	}

	public static void clearUserLoginInfo(UserInfoPreUtil userInfoUtil,
			Context cxt) {
		// The id is read before clearSpUserInfo wipes it, because unsetAlias needs it; an empty id
		// skips unsetAlias.
		String userId = userInfoUtil.getSpUserId();
		if(!StringUtil.isEmpty(userId)){
			MiPushClient.unsetAlias(cxt, userId, null);
		}
		userInfoUtil.clearSpUserInfo();
	}
}
