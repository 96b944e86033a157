/*
 * Shows a web page in a JavaScript-enabled WebView, using the address passed in the intent extra
 * keyed by ACTIVE_URL. If that extra is missing or empty, a toast appears and the screen closes
 * three seconds later. The page can close the screen through a script bridge. Three fixed
 * addresses are intercepted: each closes the screen, and two of them first open publishing or the
 * account screen. A progress dialog runs from each load until onPageFinished, and pause and resume
 * are passed on to the WebView.
 */
package com.obnovan.qubo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParserBase;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.socialsdk.activity.UMActivity;

public class ActiveWebViewActivity extends UMActivity {
	/**
	 * Intent extra key under which callers must put the page address.
	 */
	public static String ACTIVE_URL = "active_url";
	String turnUrl;
	protected ProgressDialog progressDialog;

	private WebView videowebview;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将此activity添加到activity管理器中
		QuboApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_active_webview, true);
		try {
			turnUrl = getIntent().getStringExtra(ACTIVE_URL);
		} catch (Exception e) {
		}
		if (StringUtil.isEmpty(turnUrl)) {
			Toast.makeText(ActiveWebViewActivity.this, "数据出错了，请重试", 0).show();
			// The 3000 ms delay keeps the screen up long enough for the toast to be read before
			// finish().
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 3000);
		} else {
			// Only this branch creates videowebview, so the lifecycle methods must allow it to be
			// null.
			initwidget();
		}
	}

	/**
	 * The dialog is created lazily and reused while it exists; hideProgressDialog drops it, so the
	 * next call builds a fresh one.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					this, msg, true);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停网页中正在播放的视频
		if (videowebview != null) {
			videowebview.onPause();
		}
		// 调用onPause方法阻止webview在后台播放。
		try {
			videowebview.getClass().getMethod("onPause")
					.invoke(videowebview, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 继续播放网页中的视频
		if (videowebview != null) {
			videowebview.onResume();
		}
		// 恢复webview的播放。
		try {
			videowebview.getClass().getMethod("onResume")
					.invoke(videowebview, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁Webview
		if (videowebview != null) {
			videowebview.destroy();
			// Clearing the field makes any later lifecycle call skip the WebView.
			videowebview = null;
		}
		if (turnUrl != null) {
			turnUrl = null;
		}
	}

	private void initwidget() {
		videowebview = (WebView) findViewById(R.id.video_webview);

		WebSettings ws = videowebview.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		// Methods marked @JavascriptInterface become callable from page script through the object
		// registered as "JsInterface" below.
		class JsInterface {
			
			@JavascriptInterface
			public void ClosePage() {
				finish();
			}
			
			
			@JavascriptInterface
			public void ClosePageAndLoginOut() {
				CustomDialog.showAlignCenterSingleDialog(ActiveWebViewActivity.this,
						"您的帐号已在其他设备登录，请重新登录", "确定",
						new CustomDialog.CustomDialogSingle() {

							@Override
							public void confirm() {
								InterfaceResultParserBase
										.BackToLoginSelect(ActiveWebViewActivity.this);
							}
						});
			}
		}

		videowebview.addJavascriptInterface(new JsInterface(), "JsInterface");

		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);

		videowebview.loadUrl(turnUrl);
		// The dialog stays up until onPageFinished hides it.
		showProgressDialog(R.string.progress_dialog_tip_type3);

		videowebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("http://www.app.example/".equals(url)) {
					finish();
				} else if ("http://www.app.example/liveshow".equals(url)) {
					PublicUtils.startPublishLogic(
							ActiveWebViewActivity.this,
							UserInfoPreUtil
									.getInstance(ActiveWebViewActivity.this));
					finish();
				} else if ("http://www.app.example/myaccount".equals(url)) {// 返回我的帐户
					Intent it = new Intent(ActiveWebViewActivity.this,
							MineQudianActivity.class);
					startActivity(it);
					finish();
				} else {
					// For example, a link to any other address stays inside this same WebView.
					view.loadUrl(url);
					showProgressDialog(R.string.progress_dialog_tip_type3);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgressDialog();
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen instead of going back in page history; loading a blank
		// page first stops the current content.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (videowebview != null) {
				videowebview.loadUrl("about:blank");
			}
			finish();
			LogApp.i("testwebview", "===>>>2");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogApp.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}
	}
}
