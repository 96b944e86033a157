/*
 * Holds string identifiers and numeric settings that other classes share by reference: action and
 * key strings, main-tab tags, jump targets and shake notification type codes. It also holds a few
 * mutable static flags. The final constants are compile-time values, so Java inlines them, and
 * changing one means rebuilding every class that reads it. The non-final fields are process-wide
 * state that starts at the value declared here (false, 1 or empty) and keeps whatever a caller
 * last assigned.
 */
package com.obnovan.qubo.global;

public class Global {

	/**
	 * This value uses a dotted form, while several later action strings just repeat their own
	 * constant name; senders and receivers stay in step only by both using the constant rather
	 * than retyping either form.
	 */
	public static final String MESSAGE_ARRIVED = "yoyo.msg.arrived";
	
	public static final String UPDATE_MESSAGE_ACTION = "UPDATE_MESSAGE_ACTION";
	
	public static final String UPDATE_SELF_HOME_ACTION = "UPDATE_SELF_HOME_ACTION";
	
	public static final String UPDATE_HIRANK_ACTION = "UPDATE_HIRANK_ACTION";
	
	public static final String UPDATE_MESSAGE_CENTER_RED_POINT = "UPDATE_MESSAGE_CENTER_RED_POINT";
	
	public static final String UPDATE_NEWS_NOTICE_POINT = "obnovan.msg.news.notice";
	
	/**
	 * The value spells "mint", not "mine", so a hand-typed "update_mine_notice" would never equal
	 * this key.
	 */
	public static final String UPDATE_MINE_NOTICE = "update_mint_notice";

	/**
	 * 消息界消息来时
	 */
	public static final String MESSAGER_VO = "msgvo";
	/**
	 * 消息类
	 */
	public static final String VIDEO_MSG = "video_msg";
	public static final String MY_PERSONAL_BIND_QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Starts at 1, the same value as SHAKE_APP_STATE_IN_APP below; the two constants that follow
	 * give the values 0 and 1 this field is compared against.
	 */
	public static int SHAKE_APP_CURRENT_STATE = 1;// 摇一摇功能当前应用程序显示状态值
	public static final int SHAKE_APP_STATE_ON_CHATTING = 0;// 聊天界面状态常量值
	public static final int SHAKE_APP_STATE_IN_APP = 1;// 应用程序内状态常量值
	public static final int PAGE_SIZE = 10;// 每页加载信息个数
	public static final String BASE_ADMIN_NO = "10000";// 客服首次添加标志
	/**
	 * UPDATE_QUDIAN_CENTER and UPDATE_MEMBER_CENTER hold the identical string, so anything
	 * matching on one also matches the other.
	 */
	public static final String UPDATE_QUDIAN_CENTER = "UPDATE_MEMBER_CENTER";
	public static final String UPDATE_MEMBER_CENTER = "UPDATE_MEMBER_CENTER";
	public static final String UPDATE_USER_PHOTO = "UPDATE_USER_PHOTO";
	/**
	 * Holds the same "10000" as BASE_ADMIN_NO, so the two compare equal as strings.
	 */
	public static final String DATA_BASE_DEFAULT_TEL_NO = "10000";// 通过10000对客服消息通知
	public static final String WHISPER_REFRESH_ACTION = "Qubo.refresh.whisper";
	
	/** 是否正在接收，没有接收或者 已经接收完了 */
	public static boolean isMiPushStart = false;
	public static boolean isShowHi = false;
	public static boolean isShowMedalRank = false;
	public static boolean isNeedLoad83 = false;
	public final static String MY_FOCUSED_STATE = "my_focused_state";
	public static boolean isShowQuStar = false;
	/* display height */
	public static final int SCREEN_HEIGHT = 800;

	/* display width */
	public static final int SCREEN_WIDTH = 480;

	/* tab主界面 关注按钮 */
	public static final String TAB_WHISPER = "whisper";

	/* tab主界面 发现 */
	public static final String TAB_YO = "yo";

	/* tab主界面 加号 */
	public static final String TAB_PLUS = "plus";

	/* tab主界面 消息 */
	public static final String TAB_THEME = "theme";

	/* tab主界面 我自己 */
	public static final String TAB_MYSELF = "myself";

	public static final String TO_SUGGEST_FOLLOW = "suggest_follow";// 跳转到推荐关注列表界面标示符

	public static final String TO_OTHER_USER_PROFILE = "user_home_page";// 跳转到指定用户主页

	public static final String TO_HOME_PAGE = "app_home_page";// 跳转到Qubo主页

	/**
	 * The shake notification types are strings, so they must be compared with equals rather than
	 * ordered; compared as text, "10" sorts before "6" and "7".
	 */
	public static final String SHAKE_NOTIFICATION_TYPE_FRIEND_MESSAGES = "1";// 摇一摇
																				// 更新
																				// 消息数量
																				// 类型

	public static final String SHAKE_NOTIFICATION_TYPE_FRIEND_COMMENTED = "6";// 摇一摇
																				// 视屏
																				// 被评论
																				// 类型

	public static final String SHAKE_NOTIFICATION_TYPE_FRIEND_LIKEED = "7";// 摇一摇
																			// 视屏
																			// 被点赞
																			// 类型

	public static final String SHAKE_NOTIFICATION_TYPE_FRIEND_COMMENTED_REPLY = "9";// 摇一摇
																					// 视屏
																					// 被回复
																					// 类型

	public static final String SHAKE_NOTIFICATION_TYPE_FRIEND_SHARED = "10";// 摇一摇
																			// 视屏
																			// 被分享
																			// 类型
	/**
	 * 是否要显示视频
	 */
	public static boolean isshowVideo = false;
	/**
	 * 是否需要定位
	 */
	public static boolean isSetGpsBack = false;

	/**
	 * 规则
	 */
	public static String ruleurl = "";
}
