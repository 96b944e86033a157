/*
 * Defines the string keys the rest of the program uses to name stored values: chat server host,
 * domain and port, the access id and token, profile and rank data, unread counts, last-seen times
 * and one-time notice flags. The class has no logic. Callers read its static fields and pass the
 * strings wherever a key is expected. Each of the sixty-four values is distinct, so no two
 * constants address the same entry, and any key added here must keep that property.
 */
package com.obnovan.qubo.utils.sharepreferences;

/**
 * Only the string value identifies an entry, not the field name, and the two do not always match:
 * XMPP_CHAT_POTR holds "xmpp_chat_port", NEWS_LASTTIME holds "new_last_time" and USER_CHAR_FRAME
 * holds "user_chat_frame". Changing a value means lookups no longer reach data keyed by the old
 * string. Values compare case-sensitively, and UN_READ_MESSAGE is the only upper-case one. The
 * final fields set from literals are compile-time constants, so Java copies them into the classes
 * that use them, and those classes must be recompiled after an edit. IS_NEED_LOAD_96,
 * IS_NEED_SHOW_GET_QUDIAN_RED_POINT and IS_SHOW_FRIST_PAY_ADV are not final, so their values are
 * read from the field at run time and can be reassigned.
 */
public class PreferenceCode {

    /**
     * 当前标签id / 名称
     * */
    public static final String CUR_LABLEID  = "cur_lableid";
    /**
     * The doc comment above covers this key and CUR_LABLEID together, but they are separate
     * strings. Each is read or written on its own, and nothing in this class keeps the stored name
     * in step with the stored id. Code that changes one and not the other leaves the pair holding
     * values for different labels.
     */
    public static final String CUR_LABLENAME  = "cur_lablename";

    /**
     * 聊天服务器地址
     * */
    public static final String XMPP_CHAT_HOST  = "xmpp_chat_host";

    /**
     * 聊天域
     * */
    public static final String XMPP_CHAT_DOMAIN  = "xmpp_chat_domain";

    /**
     * 端口
     * */
    public static final String XMPP_CHAT_POTR  = "xmpp_chat_port";

    /**
     * 用户ACCESSID
     * */
    public static final String USER_ACCESS_ID = "user_access_id";

    /**
     * 用户TOKEN
     * */
    public static final String USER_ACCESS_TOKEN = "user_access_token";

    /**
     * 是否是新用户
     * */
    public static final String USER_ISNEW = "user_isnew";

    /**
     * 用户头像
     * */
    public static final String USER_HEAD_PICTURE = "user_head_picture";

    /**
     * 用户图像地址
     * */
    public static final String USER_PHOTO_URL = "user_photo_url";

    /**
     * 用户主页图像
     * */
    public static final String USER_PAGE_PHOTO_URL= "user_page_photo_url";

    /**
     * 发布时间
     */
    public static  final String LAST_POST_TIME = "last_post_time";

    /**
     * 未读消息数量
     */
    public static final String UN_READ_MESSAGE = "UN_READ_MESSAGE";

    /**
     * 最后一次读取消息的时间
     */
    public static final String MESSAGE_LASTTIME = "message_last_time";

    /**
     * 最后一次读取动态的时间
     */
    public static final String NEWS_LASTTIME = "new_last_time";

    /**
     *  未读聊天消息数
     */
    public static final String CHAT_UNDEAD_COUNTS = "chat_unred_counts";

    /**
     *  是否需要重新连接网络
     */
    public static final String NEED_REPING_NETWORK = "need_reping_network";

    /**
     *  最近一次活跃时间
     */
    public static final String ACTIVE_TIME  = "active_time";

    /**
     *  用户等级
     */
    public static final String USER_LEVEL  = "user_level";

    /**
     *  抽奖机会数
     */
    public static final String USER_LOTTERYNUMS  = "user_lotterynums";

    /**
     *  发布时选择分享
     */
    public static final String PUBLISHER_START_SELECT_SHARE  = "publisher_start_select_share";

    /**
     *  发布的id
     */
    public static final String TEMP_SHOW_ID_SHARE  = "temp_show_id_share";

    /**
     *  摸星星提示
     */
    public static final String PUBLISHER_STAR_NOTICE = "publish_star_notice";

    /**
     *  助力对方提示
     */
    public static final String PUBLISHER_ADDLUCK_NOTICE = "publish_addluck_notice";

    /**
     *  发布时一次性提醒
     */
    public static final String PUBLISHER_ONETIME_WARM = "publish_one_time_warm";

    /**
     *  趣点提示
     */
    public static final String PUBLISHER_ONETIME_SHOW_QUDIAN = "publish_one_time_show_qudian";

    /**
     *  用户菜单位置
     */
    public static final String MENU_USER_POSITION  = "menu_user_position";

    /**
     * 是否有新的趣点
     */
    public  static  final String  IS_HAS_NEW_QUDIAN= "is_has_new_qudian";

    /**
     * 是否展示趣点弹窗
     */
    public  static  final String  IS_NEED_SHOW_QU_DIALOG= "is_need_show_qu_dialog";

    /**
     * 是否需要更新详情数据
     */
    public static final String IS_NEED_LOAD_DESP_DATA = "is_need_load_desp_data";

    /**
     * 上次领取体验卡时间
     */
    public static final String LAST_GETEXPERIENCE_CARD_TIME = "last_getexperience_card_time";
    /**
     * 是否需要加载96页面
     */
    public static String IS_NEED_LOAD_96 = "is_need_load_96";

    /**
     * 刷新动态列表
     */
    public static final String REFLASH_NEWS_LIST ="relfash_news_liset";

    /**
     *  展示领取趣点红点
     */
    public static String IS_NEED_SHOW_GET_QUDIAN_RED_POINT = "is_need_show_get_qudian_red_point";

    /**
     *  展示红点
     */
    public  static final String IS_NEED_READ_POINT = "is_need_red_point";

    /**
     * 需要更新主页的用户id
     */
    public static final String IS_NEED_UPDATE_HOMEPAGE_USERID = "is_need_update_homepage_userid";

    /**
     * 首充广告是否展示
     */
    public static String  IS_SHOW_FRIST_PAY_ADV= "is_show_frist_pay_adv";

    /**
     * 登录手机号
     */
    public  static  final  String USER_LOGIN_MOBILE = "user_login_mobile";

    /**
     * 绑定用户的手机号
     */
    public  static  final  String USER_BIND_MOBILE = "user_bind_mobile";

    /**
     * 设备手机号
     */
    public  static  final  String USER_DEVICE_MOBILE = "user_device_mobile";

    /**
     * 用户侦探
     */
    public  static  final  String USER_DETECTIVE = "user_detective";

    /**
     * 用户城市1
     */
    public  static  final  String USER_CITY1 = "user_city_1";

    /**
     * 用户城市2
     */
    public  static  final  String USER_CITY2 = "user_city_2";

    /**
     * 登录密码
     */
    public  static  final  String USER_LOGIN_PASSWORD = "user_login_pwd";

    /**
     * 最近一次查看收益的时间
     */
    public static final String WATCH_EARING_LAST_TIME ="watch_earing_last_time";

    /**
     * 最近一次查看充值的时间
     */
    public static final String WATCH_DEPOSIT_LAST_TIME ="watch_deposit_last_time";

    /**
     * 分享注册提示
     */
    public static final String SHARE_NOTICE_REGISTER ="share_notice_register";

    /**
     * 注册的手机号
     */
    public static  final  String REG_PHONENUMBER = "reg_phonenumber";

    /**
     * 赚趣点提示
     */
    public static final String  MAKE_QUDIAN_NOTICE = "make_qudian_notice";

    /**
     * 原因
     */
    public static final String  SINA_REASON = "sina_reason";

    /**
     * 用户签名
     */
    public static final String  USER_SIGNATURE = "user_signature";

    /**
     * 用户性别
     */
    public static final String  USER_SEX = "user_sex";

    /**
     * 用户名称
     */
    public static final String USER_NICKNAME = "user_nickname";

    /**
     * 是否加入特殊名单
     */
    public static final String  USER_SPECIAL = "user_special";

    /***
     * 用户VIP等级
     */
    public static final String USER_VIP_LEVEL_NAME = "user_vip_level_name";

    /**
     * 当前V等级
     */
    public static final String  CURRENT_V_RANK = "current_v_rank";

    /**
     * 当前徽章等级
     */
    public static final String  CURRENT_MEDAL_RANK = "current_medal_rank";

    /**
     * 用户职务等级
     */
    public static final String  USER_OFFICE_LEVEL = "user_office_level";

    /**
     * 用户星数
     */
    public static final String USER_STARNUMS = "user_star_nums";

    /**
     * 用户金币
     */
    public static final String USER_GOLD = "user_gold";

    /**
     * 用户余额
     */
    public static final String USER_BALANCE = "user_balance";

    /**
     * 用户星级VIP
     */
    public static final String USER_STAR_VIP = "user_star_vip";

    /**
     * 用户星级状态
     */
    public static final String USER_STAR_STATE = "user_star_state";

    /**
     * 用户聊天框
     */
    public static final String USER_CHAR_FRAME = "user_chat_frame";

}
