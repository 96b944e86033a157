/*
 * Maps each server request kind to a short type code, "F00." followed by a number, with one public
 * static final String per interface and no methods or state. Numbers below 10 are zero-padded to
 * two digits (F00.01), and those above 99 use three (F00.100). The numbers run from 01 to 112 but
 * skip 09, 27 to 29, 76, 94 and 95, and no two constants share a code, so a new code cannot be
 * found by counting constants. Because the values are text, "F00.100" sorts before "F00.11", so
 * only equality is a meaningful test between codes.
 */
package com.obnovan.qubo.global;

/**
 * MYQ_SERVER_REDS_VIDEO_lIST_TYPE (F00.49) and MYQ_SERVER_REDS_VIDEO_LIST_TYPE (F00.55) differ
 * only in the case of one letter but carry different codes. Other names mix a lowercase l in
 * "_lIST_TYPE" with the uppercase form, and use both RED_ and REDS_ prefixes. F00.42 and F00.49
 * carry the same descriptive comment. When choosing a constant, check its code value rather than
 * relying on a name that merely looks alike.
 */
public class InterfaceUrlDefine {
	/**
	 * 
	 * 第三方平台
	 * 
	 */
	public final static String MYQ_SERVER_THRID_PLATFORM_TYPE = "F00.01";
	/**
	 * 
	 * 上传定位
	 * 
	 */
	public final static String MYQ_SERVER_UPLOADLOCATION_TYPE = "F00.02";
	/**
	 * 
	 * 获取绑定手机验证码
	 * 
	 */
	public final static String MYQ_SERVER_GETBIND_CODE_TYPE = "F00.03";
	/**
	 * 
	 * 绑定手机号接口
	 * 
	 */
	public final static String MYQ_SERVER_BIND_PHONE_TYPE = "F00.04";
	/**
	 * 优你推荐关注接口
	 */
	public final static String MYQ_SERVER_SUGGEST_FOLLOW_TYPE = "F00.05";
	/**
	 * QUBO登录接口
	 */
	public final static String MYQ_SERVER_LOGIN_TYPE = "F00.06";
	/**
	 * 忘记密码
	 */
	public final static String MYQ_SERVER_FORGETPASSWORD_TYPE = "F00.07";
	/**
	 * 找回密码
	 */
	public final static String MYQ_SERVER_FINDPASSWORD_TYPE = "F00.08";
	/**
	 * 获取视频直播列表
	 */
	public final static String MYQ_SERVER_VIDEO_DIRECT_lIST_TYPE = "F00.10";
	/**
	 * 获取个人信息
	 */
	public final static String MYQ_SERVER_FRIENDINFO_TYPE = "F00.11";
	/**
	 * 获取好友发表的视频
	 */
	public final static String MYQ_SERVER_FRIENDVIEWOLIST_TYPE = "F00.12";
	/**
	 * 修改关注状态
	 */
	public final static String MYQ_SERVER_CHANGEATTENTION_TYPE = "F00.13";
	/**
	 * 进入退出视频
	 */
	public final static String MYQ_SERVER_VIDEO_ENTER_QUIT = "F00.14";
	/**
	 * 视频操作
	 */
	public static final String MYQ_SERVER_VIDEO_OPERATION = "F00.15";
	/**
	 * 关闭视频
	 */
	public final static String MYQ_SERVER_VIDEO_CLOSE_TYPE = "F00.16";
	/**
	 * 获取评论状态
	 */
	public final static String MYQ_SERVER_COMMINT_STATE_TYPE = "F00.17";
	/**
	 * 获取视频评论列表
	 */
	public final static String MYQ_SERVER_VIDEO_COMMENT_LIST_TYPE = "F00.18";
	/**
	 * 获取视频直播观看者列表
	 */
	public final static String MYQ_SERVER_VIDEO_WATCHER_LIST_TYPE = "F00.19";
	/**
	 * 搜索图片文字
	 */
	public final static String MYQ_SERVER_SEARCHPICTUREWORD_TYPE = "F00.20";
	/**
	 * 用户设置屏蔽视频
	 */
	public final static String MYQ_SERVER_STAR_PUBLISHER_TYPE = "F00.21";
	/**
	 * 
	 * 修改登录密码
	 */
	public final static String MYQ_SERVER_MODIFYPASSWORD_TYPE = "F00.22";
	/**
	 * 
	 * 保存通知推送设置
	 * 
	 */
	public final static String MYQ_SERVER_SAVENOTIFISETTING_TYPE = "F00.23";
	/**
	 * 
	 * 获取推送通知设置
	 */
	public final static String MYQ_SERVER_GETNOTIFISETTING_TYPE = "F00.24";

	/**
	 * 
	 * 关注人发布的视频列表
	 * 
	 */
	public final static String MYQ_SERVER_ATTENTION_PUBLISHLIST_TYPE = "F00.25";
	/**
	 * 
	 * 我的粉丝
	 */
	public final static String MYQ_SERVER_MYFANS_TYPE = "F00.26";
	/**
	 * 
	 * XMPP请求
	 */
	public final static String MYQ_SERVER_XMPP_REQUEST_TYPE = "F00.30";
	/*
	 * 平台版本升级
	 */
	public static final String MYQ_SERVER_SOFT_CHECK_UPDATE = "F00.31";
	/**
	 * 
	 * 视频举报
	 */
	public final static String MYQ_SERVER_REPORT_TYPE = "F00.32";
	/**
	 * 
	 * 发布界面下一步
	 */
	public final static String MYQ_SERVER_PUBLISH_PREVIEW = "F00.33";

	/**
	 * 
	 * 获取发布匹配库
	 */
	public final static String MYQ_SERVER_PREVIEW_LIST = "F00.34";
	/**
	 * 
	 * 保存视频信息
	 * 
	 */
	public final static String MYQ_SERVER_SAVE_BROADCASE_TYPE = "F00.35";
	/**
	 * 
	 * 腾讯优图，vector图库验证
	 * 
	 */
	public final static String MYQ_SERVER_VERIFICATION_AUTHORITY_TYPE = "F00.36";
	/**
	 * 
	 * 绑卡三方账号
	 * 
	 */
	public final static String MYQ_SERVER_BIND_THRID_ACCOUNT_TYPE = "F00.37";
	/**
	 * 
	 * 修改用户信息
	 * 
	 */
	public final static String MYQ_SERVER_MODIFY_USER_IFNO_TYPE = "F00.38";
	/**
	 * 
	 * 获取专人ID
	 * 
	 */
	public final static String MYQ_SERVER_RAND_NICK_TYPE = "F00.39";
	/**
	 * 
	 * 获取手机mac和vim的登录鉴定
	 * 
	 */
	public final static String MYQ_SERVER_LOGIN_IMEI_MAC_TYPE = "F00.40";

	/**
	 * 
	 * 获取登录验证码
	 * 
	 */
	public final static String MYQ_SERVER_LOGIN_PHONE_CODE_TYPE = "F00.41";

	/**
	 * 
	 * 热点视频列表
	 * 
	 */
	public final static String MYQ_SERVER_HOT_VIDEO_lIST_TYPE = "F00.42";

	/**
	 * 
	 * 视频分类列表
	 * 
	 */
	public final static String MYQ_SERVER_VIDEO_CLASSIFY_lIST_TYPE = "F00.43";

	/**
	 * 
	 * 分类子类别列表
	 * 
	 */
	public final static String MYQ_SERVER_CLASSIFY_SUBTYPE_lIST_TYPE = "F00.44";

	/**
	 * 
	 * 获取所有红人发布视频列表
	 * 
	 */
	public final static String MYQ_SERVER_RED_PUBLISHER_lIST_TYPE = "F00.45";

	/**
	 * 
	 * 获取所有直播视频列表
	 * 
	 */
	public final static String MYQ_SERVER_ALL_DIRECT_lIST_TYPE = "F00.46";
	/**
	 * 
	 * 指定红人发表的视频列表
	 * 
	 */
	public final static String MYQ_SERVER_NTOICE_REDS_lIST_TYPE = "F00.47";
	/**
	 * 
	 * 获取红人的推荐视频列表
	 * 
	 */
	public final static String MYQ_SERVER_REDS_AND_RECOMMOND_VIDEO_lIST_TYPE = "F00.48";

	/**
	 * 
	 * 热点视频列表
	 * 
	 */
	public final static String MYQ_SERVER_REDS_VIDEO_lIST_TYPE = "F00.49";
	/**
	 * 
	 * 时间段内所有红人视频
	 * 
	 */
	public final static String MYQ_SERVER_REDS_VIDEO_ADDTIME_lIST_TYPE = "F00.50";
	/**
	 * 
	 * 删除视频
	 * 
	 */
	public final static String MYQ_SERVER_DELECT_VIDEO_TYPE = "F00.51";
	/**
	 * 
	 * 所有红人当天发布视频
	 * 
	 */
	public final static String MYQ_SERVER_ALL_REDS_PUBLISH_TYPE = "F00.52";

	/**
	 * 
	 * 热点个人排名
	 * 
	 */
	public final static String MYQ_SERVER_PERSON_RANKING_TYPE = "F00.53";
	/**
	 * 
	 * 所有活动列表
	 * 
	 */
	public final static String MYQ_SERVER_ALL_ACTIVE_LIST_TYPE = "F00.54";
	/**
	 * 
	 * 红人视频列表
	 * 
	 */
	public final static String MYQ_SERVER_REDS_VIDEO_LIST_TYPE = "F00.55";
	/**
	 * 
	 * 新视频界面红人列表
	 * 
	 */
	public final static String MYQ_SERVER_NEWS_VIDEO_LIST_TYPE = "F00.56";
	/**
	 * 
	 * 活动参赛者列表
	 * 
	 */
	public final static String MYQ_SERVER_ACTIVE_ACTOR_LIST_TYPE = "F00.57";
	/**
	 * 
	 * 活动参赛视频
	 * 
	 */
	public final static String MYQ_SERVER_ACTIVE_VIDEO_LIST_TYPE = "F00.58";

	/**
	 * 
	 * 搜索热词列表
	 * 
	 */
	public final static String MYQ_SERVER_SEARCH_HOT_WORDS_LIST_TYPE = "F00.59";

	/**
	 * 
	 * 新手福利规则
	 * 
	 */
	public final static String MYQ_SERVER_NEWS_RULES_TYPE = "F00.60";

	/**
	 * 
	 * 新手福利当前进行中的比赛列表
	 * 
	 */
	public final static String MYQ_SERVER_NEWS_ACTIVE_LIST_TYPE = "F00.61";

	/**
	 * 
	 * 新手福利比赛详情
	 * 
	 */
	public final static String MYQ_SERVER_ACTIVE_DETAIL_INFO_TYPE = "F00.62";

	/**
	 * 
	 * 趣闻列表
	 * 
	 */
	public final static String MYQ_SERVER_QUWEN_LIST_INFO_TYPE = "F00.63";
	/**
	 * 
	 * 趣闻详情
	 * 
	 */
	public final static String MYQ_SERVER_QUWEN_DETAIL_NUMBERS_INFO_TYPE = "F00.64";
	/**
	 * 
	 * 趣闻对应排行限时榜
	 * 
	 */
	public final static String MYQ_SERVER_REDS_RANK_LIST_TYPE = "F00.65";
	/**
	 * 
	 * 红人排行所有榜
	 * 
	 */
	public final static String MYQ_SERVER_REDS_RANK_ALL_LIST_TYPE = "F00.66";
	/**
	 * 
	 * hi聊列表
	 * 
	 */
	public final static String MYQ_SERVER_RANK_HI_LIST_TYPE = "F00.67";
	/**
	 * 
	 * 获取徽章
	 * 
	 */
	public final static String MYQ_SERVER_GET_CARD = "F00.68";
	/**
	 * 
	 * vip礼包列表
	 * 
	 */
	public final static String MYQ_SERVER_RANK_VIP_TYPE = "F00.69";
	/**
	 * 
	 * 状态特权列表
	 * 
	 */
	public final static String MYQ_SERVER_STATE_PROPERTY_LIST_TYPE = "F00.70";
	/**
	 * 
	 * 申请提现
	 * 
	 */
	public final static String MYQ_SERVER_APPLY_CASH_TYPE = "F00.71";
	/**
	 * 
	 * 消息中心列表
	 * 
	 */
	public final static String MYQ_SERVER_MESSAGE_CENTER_LIST_TYPE = "F00.72";
	/**
	 * 
	 * 体验券
	 * 
	 */
	public final static String MYQ_SERVER_EXPERIENCE_LIST_TYPE = "F00.73";
	/**
	 * 
	 * 花用记录
	 * 
	 */
	public final static String MYQ_SERVER_MEMBER_RECODER = "F00.74";
	/**
	 * 
	 * 生成订单
	 * 
	 */
	public final static String MYQ_SERVER_MESSAGE_PAY_ORDER_TYPE = "F00.75";
	/**
	 * 
	 * 订单状态
	 * 
	 */
	public final static String MYQ_SERVER_MESSAGE_PAY_STATE_TYPE = "F00.77";
	/**
	 * 
	 * 支付余额
	 * 
	 */
	public final static String MYQ_SERVER_MESSAGE_PAY_YUE_TYPE = "F00.78";
	/**
	 * 
	 * 推荐榜
	 * 
	 */
	public final static String MYQ_SERVER_RECOMMOND_REDS = "F00.79";
	/**
	 * 
	 * 推荐视频列表
	 * 
	 */
	public final static String MYQ_SERVER_RECOMMOND_VIDEO_LIST_TYPE = "F00.80";
	/**
	 * 
	 * 评论视频
	 * 
	 */
	public final static String MYQ_SERVER_COMMENT_VIDEO_STATE_TYPE = "F00.81";
	/**
	 * 
	 * 点赞视频
	 * 
	 */
	public final static String MYQ_SERVER_ATTENTION_VIDEO_STATE_TYPE = "F00.82";
	/**
	 * 
	 * 获取优点专属
	 * 
	 */
	public final static String MYQ_SERVER_GET_QUDIAN_TYPE = "F00.83";
	/**
	 * 
	 * 会话未读数量统计
	 * 
	 */
	public final static String MYQ_SERVER_MESSAGE_UNDREAD_TYPE = "F00.84";
	/**
	 * 
	 * 会员中心提取保存
	 * 
	 */
	public final static String MYQ_SERVER_MEMBER_CENTER_TYPE = "F00.85";
	/**
	 * 
	 * 保存赠送好友歌曲
	 * 
	 */
	public final static String MYQ_SERVER_USER_OR_ZENGSONG_CARD_TYPE = "F00.86";
	/**
	 * 
	 * 直播记录
	 * 
	 */
	public final static String MYQ_SERVER_USER_ERAING_RECODER = "F00.87";
	/**
	 * 
	 * 保存消费记录
	 * 
	 */
	public final static String MYQ_SERVER_USER_PAY_RECODER = "F00.88";
	/**
	 * 
	 * 保存充值记录
	 * 
	 */
	public final static String MYQ_SERVER_USER_DEPOSIT_RECODER = "F00.89";
	/**
	 * 
	 * 头像气泡框信息
	 * 
	 */
	public final static String MYQ_SERVER_SAVE_HEAD_CHAT_FRAME_RECODER = "F00.90";
	/**
	 * 
	 * 我的专属
	 * 
	 */
	public final static String MYQ_SERVER_MINE_QUDIAN_TYPE = "F00.91";
	/**
	 * 
	 * 活动所有者数量
	 * 
	 */
	public final static String MYQ_SERVER_ACTIVIE_COUNT = "F00.92";
	/**
	 * 
	 * cdn服务器地址
	 * 
	 */
	public final static String MYQ_SERVER_CDN_LIST = "F00.93";

	/**
	 * 
	 * 获取小红点的软件
	 * 
	 */
	public final static String MYQ_SERVER_GET_MINE_NOTICE_POINT = "F00.96";
	/**
	 * 
	 * 新版点击推荐列表
	 * 
	 */
	public final static String MYQ_SERVER_NEW_RECOMMOND_VIDEO_LIST_TYPE = "F00.97";

	/**
	 * 
	 * 发布活动界面
	 * 
	 */
	public final static String MYQ_SERVER_POST_ACTIVE_TYPE = "F00.98";

	/**
	 * 
	 * 趣星排行榜
	 * 
	 */
	public final static String MYQ_SERVER_QU_STAR_RANK_TYPE = "F00.99";
	/**
	 * 
	 * 摇奖
	 * 
	 */
	public final static String MYQ_SERVER_LOTTORY_TYPE = "F00.100";
	/**
	 * 
	 * 赠送列表
	 * 
	 */
	public final static String MYQ_SERVER_SEND_STAR_LIST_TYPE = "F00.101";
	/**
	 * 
	 * 记录中心
	 * 
	 */
	public final static String MYQ_SERVER_WELFARE_RECODER_TYPE = "F00.102";
	/**
	 * 
	 * 兑换实物
	 * 
	 */
	public final static String MYQ_SERVER_POST_EXCHAGE_TYPE = "F00.103";
	/**
	 * 
	 * 明星直播记录
	 * 
	 */
	public final static String MYQ_SERVER_USER_LIVE_RECORDING_TYPE = "F00.104";
	/**
	 * 
	 * 获取体验券
	 * 
	 */
	public final static String MYQ_SERVER_USER_EXPERIENCE_CARD_TYPE = "F00.105";
	/**
	 * 
	 * 提取趣星兑换趣点接口
	 * 
	 */
	public final static String MYQ_SERVER_STAR_EXCHAGE_QUDIAN_TYPE = "F00.106";

	/**
	 * 
	 * 首页获取横向滚动banner
	 * 
	 */
	public final static String MYQ_SERVER_GET_BANNER_LIST_TYPE = "F00.107";

	/**
	 * 
	 * 启动程序图片
	 * 
	 */
	public final static String MYQ_SERVER_GET_APP_START_PIC_TYPE = "F00.108";

	/**
	 * 
	 * 首页左滚动TOP10普通人满趣周星人
	 * 
	 */
	public final static String MYQ_SERVER_POPU_RANK_TYPE = "F00.109";
	/**
	 * 
	 * 首页同城热点视频
	 * 
	 */
	public final static String MYQ_SERVER_SAME_CITY_VIDEO_TYPE = "F00.110";
	/**
	 * 
	 * 同城达人
	 * 
	 */
	public final static String MYQ_SERVER_SAME_CITY_PERSON_TYPE = "F00.111";
	/**
	 * 
	 * 是否充值过
	 * 
	 */
	public final static String MYQ_SERVER_CHECK_IS_PAY_TYPE = "F00.112";
}
