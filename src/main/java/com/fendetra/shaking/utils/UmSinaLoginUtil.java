/*
 * Performs a Sina Weibo login through the Umeng social SDK and hands the resulting uid and access
 * token to a SinaLoginCallBack. The constructor sets up a dedicated controller with a Sina SSO
 * handler and callback URL and starts authorization at once, so creating the object begins the
 * login. On completion the token is taken from the returned bundle, and a separate profile request
 * is also started whose data is not passed on. SSO results must be forwarded from the host
 * activity through initActivityResultSsoHandler or onActivityResult, which do the same thing.
 */
package com.fendetra.shaking.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class UmSinaLoginUtil {
    private Context context;
    private SinaLoginCallBack callback;
    private UMSocialService mController;

    public interface SinaLoginCallBack {
        public void loginSinaSucess(String uid, String token);
    }

    public UmSinaLoginUtil(Context context, SinaLoginCallBack callback) {
        this.context = context;

        // Uses its own descriptor, separate from the one the share helper uses, and registers only
        // Sina here.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // 新浪sso
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSinaCallbackUrl(UMShareConfig.sinaCallBackUrl);

        // Creating the object starts the login, so no separate call to SinaLogin is needed.
        SinaLogin(); // 进行授权
        this.callback = callback;
    }

    /**
     * 新浪授权登录
     */
    public void SinaLogin() {
        mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                if (value != null) {
                    // The profile request starts for any non-null bundle, before the token and uid
                    // are checked.
                    getSinaData(mController, platform);
                    String access_token = value.getString("access_token");
                    String access_key = value.getString("access_key");
                    String token = "";
                    String uid = value.getString("uid");
                    // access_token is checked after access_key and overwrites it, so it wins when
                    // both are set. Example: key "k" and token "t" give "t"; only key "k" gives
                    // "k"; neither gives "" and the failure toast.
                    if (!TextUtils.isEmpty(access_key)) {
                        token = access_key;
                    }
                    if (!TextUtils.isEmpty(access_token)) {
                        token = access_token;
                    }
                    // A non-empty token and a non-empty uid are both required before the callback
                    // runs.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                        Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                        callback.loginSinaSucess(uid, token);
                    } else {
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获得新浪的授权信息
     * @param mController
     * @param share_media
     */
    private void getSinaData(UMSocialService mController, SHARE_MEDIA share_media) {
        mController.getPlatformInfo(context, share_media, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only the failure branch has a visible effect here.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        // A null value is written as "null"; the text built here is discarded.
                        sb.append(key + "=" + String.valueOf(info.get(key)) + "\r\n");
                    }

                } else {
                    Toast.makeText(context, "获取授权信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 需要在 onActivityResult 里调用：
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        // Routes the activity result to the SSO handler registered for this request code, if any.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /** 使用SSO授权必须添加如下代码 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does the same lookup and forwarding as initActivityResultSsoHandler.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
