/*
 * Runs a QQ login through the Umeng social SDK in two chained asynchronous steps: qqLogin asks for
 * OAuth authorization, and only when the returned bundle has a non-empty uid does getQQData fetch
 * the profile. The profile becomes a uid, token, photo, name and gender code that are handed to
 * the QQLoginCallBack. One progress dialog field is shared by both steps and is shown and hidden
 * around each one. The host activity must forward its onActivityResult data to
 * initActivityResultSsoHandler so the SDK's SSO handler can finish the authorization.
 */
package com.fendetra.shaking.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class QQLoginUtil {
    private Context context;
    private UMSocialService mController;
    private QQLoginCallBack callback;

    public interface QQLoginCallBack {
        /**
         * Gender arrives already mapped to "1" for female and "2" for anything else, not as the
         * raw platform text.
         */
        public void loginWithQQInfo(String uid, String token, String photo, String name, String gender);
    }

    public QQLoginUtil(Context context, QQLoginCallBack callback) {
        this.context = context;
        // The controller comes from UMShareUtil.initUMController, which casts the context to
        // Activity, so the context passed here must be an Activity.
        mController = UMShareUtil.initUMController(context);
        this.callback = callback;
    }

    // 开始QQ授权
    public void qqLogin() {
        showProgressDialog("qq授权中");
        mController.doOauthVerify(context, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The dialog is closed before branching so neither outcome leaves it on screen;
                // getQQData opens its own dialog in its onStart.
                hideProgressDialog();
                // A bundle without a uid counts as a failure, so the profile request runs only
                // after an authorization that produced a uid.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                    getQQData(mController, SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 获得QQ的信息
     * @param mController
     * @param share_media
     */
    private void getQQData(UMSocialService mController, SHARE_MEDIA share_media) {
        mController.getPlatformInfo(context, share_media, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                showProgressDialog("qq数据初始化中");

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                hideProgressDialog();
                // Only status 200 with a map counts as success; any other status shows the failure
                // toast and the callback is not called.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        // A key that maps to null is written as "null".
                        sb.append(key + "=" + String.valueOf(info.get(key)) + "\r\n");
                    }
                    // The five keys are read with toString, so each must be present with a
                    // non-null value before the callback can run.
                    String qqUid = info.get("openid").toString();
                    String qqToken = info.get("access_token").toString();
                    String qqGender = info.get("gender").toString();
                    String qqName = info.get("screen_name").toString();
                    String qqPhotoUrl = info.get("profile_image_url").toString();
                    // Example: gender "女" gives "1"; "男", an empty string or any other text gives
                    // "2".
                    String qqSex = "2";
                    if ("女".equals(qqGender)) {
                        qqSex = "1";
                    }
                    callback.loginWithQQInfo(qqUid, qqToken, qqPhotoUrl, qqName, qqSex);
                } else {
                    Toast.makeText(context, "获取授权信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    protected ProgressDialog progressDialog;

    //请求数据
    protected void showProgressDialog(String msg) {
        // The message is set only when a dialog is created. Because hideProgressDialog clears the
        // field, each show after a hide builds a new dialog with the new message, while a second
        // show without a hide keeps the first message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            // Not cancelable, so the user cannot back out while the SDK request runs; only
            // hideProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    //请求结束
    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog create a fresh dialog.
            progressDialog = null;
        }
    }

    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        // The request code selects which registered SSO handler, if any, owns the result; codes
        // with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
