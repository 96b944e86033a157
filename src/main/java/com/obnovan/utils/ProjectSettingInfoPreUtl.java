/*
 * Persists project settings in one SharedPreferences file and offers a typed getter and setter for
 * each PreferenceCode key. getInstance builds one shared instance on its first call, and the
 * constructor stores the SharedPreferences handle in a static field. Writes go through the
 * inherited addInt, addBoolean and addString helpers, and reads go through inherited default-value
 * getters; these reach the file through getSp. Callers should obtain the instance via getInstance
 * before using any accessor.
 */
package com.obnovan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储与项目设置相关的属性值，直接采用Preference持久化
 */
public class ProjectSettingInfoPreUtl extends PrefUtilBase {

	private static final String DEFAULT_PREF_NAME = "Qubo_project_setting_pref";
	private static SharedPreferences sp;
	private static ProjectSettingInfoPreUtl instance;

	/**
	 * Each construction overwrites the static sp, so building an object directly also moves the
	 * shared instance's reads and writes to the new file.
	 */
	public ProjectSettingInfoPreUtl(Context ctx, String prefName, int mode) {
		sp = ctx.getSharedPreferences(prefName, mode);
	}

	/**
	 * Only the first call's context, file name and mode take effect; later calls return the same
	 * instance and ignore their arguments. For example, getInstance(ctx, "other") after
	 * getInstance(ctx) still uses the default file.
	 */
	public static ProjectSettingInfoPreUtl getInstance(Context ctx, String prefName, int mode) {
		if (instance == null) {
			instance = new ProjectSettingInfoPreUtl(ctx, prefName, mode);
		}
		return instance;
	}

	public static ProjectSettingInfoPreUtl getInstance(Context ctx, String prefName) {
		return getInstance(ctx, prefName, Context.MODE_PRIVATE);
	}

	/**
	 * Falls through to the default file name, opened in private mode.
	 */
	public static ProjectSettingInfoPreUtl getInstance(Context ctx) {
		return getInstance(ctx, DEFAULT_PREF_NAME);
	}

	/**
	 * 获取到用户的配置文件
	 */
	@Override
	public SharedPreferences getSp() {
		return sp;
	}

	public int getSpNoNotificationBeginTime() {
		return getIntWithDefaultValue24(PreferenceCode.CHAT_NO_NOTIFICATION_BEGIN_TIME);
	}

	public void setSpNoNotificationBeginTime(int begin24Time) {
		addInt(PreferenceCode.CHAT_NO_NOTIFICATION_BEGIN_TIME, begin24Time);
	}

	public void setSpNoNotificationEndTime(int end24Time) {
		addInt(PreferenceCode.CHAT_NO_NOTIFICATION_END_TIME, end24Time);
	}

	public int getSpNoNotificationEndTime() {
		return getIntWithDefaultValue8(PreferenceCode.CHAT_NO_NOTIFICATION_END_TIME);
	}

	public void setSpChatNotificationOpen(boolean isOpen) {
		addBoolean(PreferenceCode.CHAT_NOTIFICATION_OPEN, isOpen);
	}

	public boolean isSpChatNotificationOpen() {
		return getBooleanWithDefaultValueTrue(PreferenceCode.CHAT_NOTIFICATION_OPEN);
	}

	public void setSpDeviceIMEI(String imeiInfo) {
		addString(PreferenceCode.DEVICE_INFO_IMEI, imeiInfo);
	}

	public String getSpDeviceIMEI() {
		return getStringWithDefaultValueQuote(PreferenceCode.DEVICE_INFO_IMEI);
	}

	public void setSpDeviceMAC(String macInfo) {
		addString(PreferenceCode.DEVICE_INFO_MAC, macInfo);
	}

	public String getSpDeviceMAC() {
		return getStringWithDefaultValueQuote(PreferenceCode.DEVICE_INFO_MAC);
	}

	public void setSpCurrentVersionName(String currentVersion) {
		addString(PreferenceCode.CURRENT_VERSION_NAME, currentVersion);
	}

	public String getSpCurrentVersionName() {
		return getStringWithDefaultValueQuote(PreferenceCode.CURRENT_VERSION_NAME);
	}
	
	public void setNeedSoftUpdateCheck(boolean isCheck){
		addBoolean(PreferenceCode.USER_SOFT_CHECK_UPDAT,isCheck);
	}
	//判断用户是否需要检查版本更新
	public boolean isNeedSoftUpdateCheck(){
		
		return getBooleanWithDefaultValueTrue(PreferenceCode.USER_SOFT_CHECK_UPDAT);
	}
	//设置更新的说明信息
	public void setNewVersionNotice(String notice){
			addString(PreferenceCode.NEW_VERSION_NOTICE,notice);
	}
	//获取更新的说明信息
		public String  getNewVersionNotice(){
			// Reads through the base helper named for a 0 default, unlike the device and version
			// strings above, which use the quote-default helper.
			return getStringWithDefaultValue0(PreferenceCode.NEW_VERSION_NOTICE);
		}
		public void setCupNewNotice(String notice){
			addString(PreferenceCode.CUP_NEW_NOTICE,notice);
		}
		public String  getCupNewNotice(){
			return getStringWithDefaultValue0(PreferenceCode.CUP_NEW_NOTICE);
		}
	
}
