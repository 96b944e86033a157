/*
 * Holds the fixed values used to sign in with Sina Weibo: the app key, the authorization callback
 * page, the requested scope and an app id.
 */
package com.obnovan.qubo.utils.sinalogin;

public interface Constants {
	/**
	 * 新浪微博应用的 APP_KEY
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * 新浪微博授权回调页，没有定义将无法使用 SDK 认证登录。
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * OAuth2.0 授权机制中 authorize 接口的 Scope 参数，多个权限用逗号分隔。
	 */
	public static final String SCOPE = "all";

	// 新浪微博授权信息字段
	public static final String sinaAppId = "YOUR_SINA_APP_ID";
}
