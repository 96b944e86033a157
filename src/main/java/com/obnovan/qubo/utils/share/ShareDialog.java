/*
 * Bottom-anchored share sheet that sends a link, title, text and image through UMShareUtil to
 * WeChat, WeChat Moments, Sina Weibo, QQ or Qzone. Callers call show with the share data and a
 * shareType, and the values are stored in fields that the click listener reads later. A platform
 * tap dismisses the dialog and fills empty content with SHAREQUBODES. It then rewrites the title
 * by shareType and builds a new UMShareUtil for that platform. The dialog is UMShareUtil's
 * callback and forwards success, failure and cancel to the caller's callback, and activity results
 * must be passed in through initActivityResultSsoHandler.
 */
package com.obnovan.qubo.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareConfig;
import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.OnClickLimitListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog implements UMShareUtil.ShareUtilCallBack {
	
	/**
	 * Values for shareType. The listener adds a title prefix for 1, 2 and 3, Sina also handles 4,
	 * and any other value leaves WeChat and QQ titles unchanged.
	 */
	public static final int SHARE_MAIN_PAGE = 0;
	public static final int SHARE_VIDEO_DIRECT = 1;
	public static final int SHARE_VIDEO_RECORD = 2;
	public static final int SHARE_ACTIVE_PAGE = 3;
	public static final int SHARE_V_UPGRADE = 4;
	private Activity context;
	private View share_weixin;
	private View share_weixin_quan;
	private View share_sina;
	private View share_qq;
	private View share_qzone;
	/**
	 * Holds the util from the latest platform tap and stays null until the first tap.
	 */
	UMShareUtil umShareUtil;
	
	private String contentUrl;
	private String title;
	private String content;
	private String shareImgUrl;
	private UMShareUtil.ShareUtilCallBack callback;
	private VideoVo vo;
	int shareType;
	public static final String SHAREQUBODES = "趣播-玩赚手机直播，视频聊天交友";

	public void setVideoVo(VideoVo vo) {
		this.vo = vo;
	}
	private UpdateWhisper updateWhisper;
	
	private ProgressDialog startShareProgressDialog;

	/**
	 * The callback is used without a null check by the three forwarding methods, so it must be
	 * non-null.
	 */
	public ShareDialog(Activity context,UMShareUtil.ShareUtilCallBack callback) {
		super(context, R.style.MyShareDialog);
		this.context = context;
		this.callback = callback;
	}
	
	public void setUpdateWhisper (UpdateWhisper updateWhisper) {
		this.updateWhisper = updateWhisper;
	}
	
	public interface UpdateWhisper {
		public void OnUpdateWhisperListen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_um_share_window);
		
		share_weixin = this.findViewById(R.id.share_weixin);
		share_weixin_quan = this.findViewById(R.id.share_weixin_quan);
		share_sina = this.findViewById(R.id.share_sina);
		share_qq = this.findViewById(R.id.share_qq);
		share_qzone = this.findViewById(R.id.share_qzone);
		
		View cancelBtn = this.findViewById(R.id.share_cancel_btn);
		ShareButtOnClickLimitListener shareButtOnClickLimitListener = new ShareButtOnClickLimitListener ();
		share_weixin.setOnClickListener(shareButtOnClickLimitListener);
		share_weixin_quan.setOnClickListener(shareButtOnClickLimitListener);
		share_sina.setOnClickListener(shareButtOnClickLimitListener);
		share_qq.setOnClickListener(shareButtOnClickLimitListener);
		share_qzone.setOnClickListener(shareButtOnClickLimitListener);
		
		cancelBtn.setOnClickListener(shareButtOnClickLimitListener);
		// This replaces the listener set on the line above, so the cancel button only dismisses.
		cancelBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dismiss();

			}
		});
		startShareProgressDialog = new ProgressDialog(context);
		startShareProgressDialog.setMessage(context.getResources().getString(R.string.progress_dialog_tip_type15));
	}

	class ShareButtOnClickLimitListener extends OnClickLimitListener {

		@Override
		public void onClickLimit(View v) {
			// The sheet closes before sharing starts, whichever button was tapped.
			ShareDialog.this.dismiss();
			if (StringUtil.isEmpty(content)) 
				content = SHAREQUBODES;
			
			switch (v.getId()) {
			case R.id.share_weixin:
				// 微信朋友
				if (shareType == 1) {
					// The prefixed value overwrites the stored title until show sets it again, so
					// with shareType 2 and title "Cat" the title becomes "速来围观-Cat".
					title = "实况！正在趣播：" + title;
				} else if (shareType == 2) {
					title = "速来围观-" + title;
				} else if (shareType == 3) {
					title = "「趣播-手机直播」"+title;
				} 
				umShareUtil = new UMShareUtil(ShareDialog.this,context,contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
				break;
				
			case R.id.share_weixin_quan:
				// 微信朋友圈
				if (shareType == 1) {
					title = "实况！正在趣播：" + title;
				} else if (shareType == 2) {
					title = "速来围观-" + title;
				} else if (shareType == 3) {
					title = "「趣播-手机直播」"+title;
				} 
				umShareUtil = new UMShareUtil(ShareDialog.this,context,contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.share_sina:
				// 新浪微博
				if (shareType == 1) {
					// Sina puts contentUrl into the title text itself, so with shareType 4, title
					// "New" and url u the result is "New→_→ u".
					title = "#趣播##视频#正在直播：" + title + "。→_→"+contentUrl;
				} else if (shareType == 2) {
					title = "#趣播##视频#速来围观-" + title + "。"+contentUrl;
				} else if (shareType == 3) {
					title = "这个好！//@趣播app :"+title+" 猛戳下载："+contentUrl;
				} else if (shareType == 4) {
					title = title + "→_→ " + contentUrl;
				}else {
					// Covers shareType 0 and any other value not matched above.
					title = "#趣播##视频#" + title + "→_→ " + contentUrl;
				}
				umShareUtil = new UMShareUtil(ShareDialog.this,context,contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
				break;
			case R.id.share_qq:
				// qq好友
				if (shareType == 1) {
					title = "实况！正在趣播：" + title;
				} else if (shareType == 2) {
					title = "速来围观-" + title;
				} else if (shareType == 3) {
					title = "「趣播-手机直播」"+title;
				} 
				umShareUtil = new UMShareUtil(ShareDialog.this,context,contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
				break;
			case R.id.share_qzone:
				// qq空间
				if (shareType == 1) {
					title = "实况！正在趣播：" + title;
				} else if (shareType == 2) {
					title = "速来围观-" + title;
				} else if (shareType == 3) {
					title = "「趣播-手机直播」"+title;
				} 
				umShareUtil = new UMShareUtil(ShareDialog.this,context,contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
				break;
			}
		}
	}

	/**
	 * Call this from the host Activity's onActivityResult so the most recent UMShareUtil receives
	 * the result. It does nothing before the first platform tap.
	 */
	public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
		if (umShareUtil != null) {
			umShareUtil.initActivityResultSsoHandler(requestCode,resultCode,data);
		}
	}

	@Override
	public void shareSuccess() {
		// Each of these three methods passes UMShareUtil's event straight to the caller's
		// callback.
		callback.shareSuccess();
	}

	@Override
	public void shareFailed() {
		callback.shareFailed();
	}

	@Override
	public void shareCancel() {
		callback.shareCancel();
	}

	@Override
	public void shareStart() {
		// Only closes the progress dialog when it is showing and never opens it.
		if(startShareProgressDialog!=null && startShareProgressDialog.isShowing()){
			startShareProgressDialog.dismiss();
		}
	}
	
	public void show(String contentUrl, String title, String content,String shareImgUrl, int shareType) {
		// The first show runs onCreate and binds the views, and the fields set below are read only
		// when a button is tapped.
		super.show();
		this.shareType = shareType;
		this.contentUrl = contentUrl;
		this.title = title;
		this.content = content;
		
		if (shareImgUrl != null)
			this.shareImgUrl = shareImgUrl.replace("0_0", "200_200");
		WindowManager windowManager = context.getWindowManager();
		Display d = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window spans the full display width and sits at the bottom, and clearing
		// FLAG_DIM_BEHIND keeps the content behind it undimmed.
		lp.width = d.getWidth(); // 设置宽度
		lp.gravity = Gravity.BOTTOM;
		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		getWindow().setAttributes(lp);
		
		getWindow().setWindowAnimations(R.style.botton_in_out);
	}
	private boolean isWXAppInstalledAndSupported(Context mContext) {
		// Builds a WeChat API object with the configured app id. It reports true only if WeChat is
		// installed and supports the API, and otherwise shows a toast.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, UMShareConfig.wxAppID);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			Toast.makeText(mContext, "您未安装微信或版本不支持", Toast.LENGTH_SHORT).show();
		}
		return sIsWXAppInstalledAndSupported;
	}
}
