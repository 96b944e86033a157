/*
 * Holds the app IDs, keys and Sina callback URL that the share and login helpers read when they
 * register the WeChat, QQ, Qzone and Sina handlers.
 */
package com.fendetra.shaking.utils;

public class UMShareConfig {
    // 微信
    public static String wxAppID = "YOUR_WX_APP_ID";
    public static String wxAppSecret = "YOUR_WX_APP_SECRET";
    // QQ
    public static String  qqAppID = "YOUR_QQ_APP_ID";
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    // 新浪
    public static String sinaAppKey = "YOUR_SINA_APP_KEY";
    public static String sinaAppId = "YOUR_SINA_APP_ID";
    public static String sinaCallBackUrl = "https://api.weibo.com/oauth2/default.html";
}
