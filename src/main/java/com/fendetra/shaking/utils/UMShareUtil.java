/*
 * Shares a fixed title, text, target link and image to one chosen platform through the Umeng
 * social SDK, and reports the outcome to a ShareUtilCallBack and through optional toasts. The
 * constructor builds the controller with QQ, Qzone, WeChat circle and Sina handlers already
 * registered, and stores the share data. startShare then wraps that data in the content type for
 * the chosen platform, sets it on the controller and posts the share. Results arrive
 * asynchronously in the SnsPostListener, and SSO results must be passed in through
 * initActivityResultSsoHandler from the host activity's onActivityResult.
 */
package com.fendetra.shaking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMShareUtil {
    private Context context;
    private String contentUrl;
    private String title;
    private String content;
    private String shareImgUrl;
    private UMSocialService mController;
    private ShareUtilCallBack shareUtilCallBack;
    /**
     * Controls only this class's own toasts, because the SDK's toasts are turned off in the
     * constructor; the callback runs whether or not toasts are shown.
     */
    private boolean isShowToast = true;

    public UMShareUtil(ShareUtilCallBack shareUtilCallBack, Context context, String contentUrl, String title,
            String content, String shareImgUrl) {
        this.shareUtilCallBack = shareUtilCallBack;
        this.context = context;
        // Requires an Activity context, since initUMController casts it to Activity when it
        // creates the QQ handlers.
        mController = initUMController(context); // 初始化控制器
        mController.getConfig().closeToast();// 关闭他的toast提示
        this.contentUrl = contentUrl;
        this.title = title;
        this.content = content;
        this.shareImgUrl = shareImgUrl;
    }

    /**
     * @Description : 分享dialog item click事件
     * @param mShareMedia
     */
    public void shareDialogClick(SHARE_MEDIA mShareMedia) {
        startShare(mShareMedia);
    }

    public interface ShareUtilCallBack {
        public void shareStart();

        public void shareSuccess();

        public void shareCancel();

        public void shareFailed();
    }

    /**
     * @Description :开始分享
     * @param mShareMedia
     */
    public void startShare(SHARE_MEDIA mShareMedia) {
        // Wraps the stored image URL and delegates, so every platform gets the same image.
        UMImage uImg = new UMImage(context, shareImgUrl);
        startShare(mShareMedia, uImg);
    }

    /**
     * 执行分享界面
     */
    public void startShare(final SHARE_MEDIA mShareMedia, UMImage uImg) {
        // Each of the four named platforms gets its own content type carrying the text, title,
        // target URL and image. Any other platform, such as Sina, gets only the title as text plus
        // the image, with no link.
        if (mShareMedia == SHARE_MEDIA.QQ) {
            QQShareContent qqShareContent = new QQShareContent(uImg);
            qqShareContent.setShareContent(content);
            qqShareContent.setTitle(title);
            qqShareContent.setTargetUrl(contentUrl);
            mController.setShareMedia(qqShareContent);
        } else if (mShareMedia == SHARE_MEDIA.QZONE) {
            QZoneShareContent qzShareContent = new QZoneShareContent(uImg);
            qzShareContent.setShareContent(content);
            qzShareContent.setTitle(title);
            qzShareContent.setTargetUrl(contentUrl);
            mController.setShareMedia(qzShareContent);
        } else if (mShareMedia == SHARE_MEDIA.WEIXIN) {
            // 微信好友
            UMWXHandler wxHandler = new UMWXHandler(context, UMShareConfig.wxAppID);
            wxHandler.showCompressToast(false);
            wxHandler.addToSocialSDK();
            WeiXinShareContent weixinContent = new WeiXinShareContent(uImg);
            weixinContent.setShareContent(content);
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(contentUrl);
            mController.setShareMedia(weixinContent);
        } else if (mShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // 微信朋友圈
            CircleShareContent circleMedia = new CircleShareContent(uImg);
            circleMedia.setShareContent(content);
            circleMedia.setTitle(title);
            circleMedia.setTargetUrl(contentUrl);
            mController.setShareMedia(circleMedia);
        }  else {
            // 执行图片分享
            mController.setShareContent(title);
            mController.setShareMedia(uImg);
        }

        SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareStart();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Stays empty unless a known error code supplies a description, so the failure
                // toast may end with only the bracketed code.
                String showText = "";
                System.out.println("platform = " + platform.name() + ";eCode = " +  eCode);
                // Outcome by code: 200 is success, 40000 is cancel and anything else is failure.
                // Example: eCode -101 shows "分享失败[-101] 没有授权", while eCode 500 shows "分享失败[500] ".
                if (eCode == 200) {
                    showText = "分享成功";
                    if (isShowToast()) {
                        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
                    }
                    if (shareUtilCallBack != null) {
                        shareUtilCallBack.shareSuccess();
                    }
                } else if (eCode == 40000) {
                    showText = "分享取消";
                    if (isShowToast()) {
                        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
                    }
                    if (shareUtilCallBack != null) {
                        shareUtilCallBack.shareCancel();
                    }
                } else {
                    if (eCode == -101) {
                        showText = "没有授权";
                    }
                    // On failure the callback runs before the toast, while the success and cancel
                    // branches show the toast first.
                    if (shareUtilCallBack != null) {
                        shareUtilCallBack.shareFailed();
                    }
                    if (isShowToast()) {
                        Toast.makeText(context, "分享失败[" + eCode + "] " + showText, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // 执行分享功能
        mController.postShare(context, mShareMedia, shareListener);
    }

    /**
     * @Description : 初始化控制器
     * @param context1
     * @return
     */
    public static UMSocialService initUMController(Context context1) {
        // Each call asks the factory for the service under the fixed descriptor "com.umeng.share",
        // and the handlers below are registered again on every call.
        UMSocialService mController = null;
        if (mController == null) {
            mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        }

        // 添加QQ到分享平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context1, UMShareConfig.qqAppID, UMShareConfig.qqAppKey);
        // Both QQ handlers cast context1 to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间到分享平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context1, UMShareConfig.qqAppID, UMShareConfig.qqAppKey);
        qZoneSsoHandler.addToSocialSDK();

        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context1, UMShareConfig.wxAppID);
        wxCircleHandler.showCompressToast(false);
        // setToCircle marks this handler as the WeChat circle target; sharing to WeChat friends
        // registers its own handler in startShare.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 新浪sso
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSinaCallbackUrl(UMShareConfig.sinaCallBackUrl);
        return mController;
    }

    // 需要在 onActivityResult 里调用：
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        // Looks up the handler registered for this request code and passes the activity result on;
        // request codes with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }
}
