/*
 * Defines the string keys under which settings are saved in shared preferences: the quiet-hours
 * start and end, the notification switch, device identifiers, the version name and version-update
 * flags. ProjectSettingInfoPreUtl reads and writes each value through these keys, so changing a
 * key's text orphans values already saved under the old one.
 */
package com.obnovan.utils;

/**
 * 工程里所用到的持久化的地方
 */
public class PreferenceCode {
	// 夜间免打扰开启时间
	public static final String CHAT_NO_NOTIFICATION_BEGIN_TIME = "chat_no_notification_begin_time";
	// 夜间免打扰结束时间
	public static final String CHAT_NO_NOTIFICATION_END_TIME = "chat_no_notification_end_time";
	// 免打扰总开关
	public static final String CHAT_NOTIFICATION_OPEN = "chat_notification_open";
	// 当前设备的 IMEI号信息
	public static final String DEVICE_INFO_IMEI = "device_info_imei";
	// 当前设备的 MAC信息
	public static final String DEVICE_INFO_MAC = "device_info_mac";
	// 当前用户的软件版本号信息
	public static final String CURRENT_VERSION_NAME = "current_version_name";
	// new版本提示
	public static final String NEW_VERSION_NOTICE = "new_version_notice";
	
	/**
	 * Key for the notice string written by setCupNewNotice and read by getCupNewNotice.
	 */
	public static final String CUP_NEW_NOTICE = "cup_new_notice";
	// 用户软件版本属性
	public static final String USER_SOFT_CHECK_UPDAT = "user_soft_check_update";// true启动更新检查；FALSE不启动更新检查
}
