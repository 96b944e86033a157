/*
 * Checks the server for a newer app version and drives one dialog through the prompt, download and
 * install steps. checkSoftUpdate stores the context, main-thread handler and caller flag, builds
 * the dialog with initDialog, then posts request F00.31. The reply delegate compares the server
 * version with the installed one and, when the server's is newer, shows either the upgrade prompt
 * or, if a package of that version is already on disk, the install prompt. Confirm starts an
 * MtDownloader on a background thread, and cancel sets its stopping flag. The dialog views are
 * fields shared by these steps, and callbacks change them only through the handler.
 */
package com.obnovan.qubo.utils.softupdate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.vo.SoftVo;
import com.obnovan.qubo.vo.SoftVoBody;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.widget.SoftUpdateView;
import com.obnovan.utils.OnClickLimitListener;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

public class SoftCheckUpdateUtil {
	/**
	 * True when the user started the check; only then are the checking dialog and the "latest
	 * version" or failure toasts shown.
	 */
	private boolean isOnclick;
	/**
	 * Lets only the first confirm tap on this instance start a download.
	 */
	boolean isFirst = true;
	private Context ctx;
	/**
	 * Server version info, set in requestSuccess and read by the download thread for downurl.
	 */
	private SoftVo versionCheckVo;
	private Dialog alertAppUpdateDialog;
	private SoftUpdateView softUpdateProcessBar;
	private Button confirmBtn;
	private Button cancelBtn;
	private ProgressDialog checkUpdateDialog;
	private TextView updatTittle;
	private TextView updatMessage;
	/**
	 * Assigned on the download thread; cancel sets its stopping flag only once it is non-null.
	 */
	private MtDownloader loader;
	private ProjectSettingInfoPreUtl userInfoUtil;
	private Handler handler;
	/**
	 * Reference width; the dialog window is 90% of it.
	 */
	private int width;

	/**
	 * @param ctx
	 * @param handler
	 *            主线程handler
	 * @param isOnclick
	 *            是否点击调用 点击为true默认为false
	 * @param width
	 *            对话框参考宽度，为0时使用450
	 */
	public void checkSoftUpdate(Context ctx, Handler handler, boolean isOnclick,int width) {
		userInfoUtil = ProjectSettingInfoPreUtl.getInstance(ctx);
		this.width = width;
		this.handler = handler;
		this.ctx = ctx;
		this.isOnclick = isOnclick;
		// An automatic check runs silently, without the checking dialog.
		if (isOnclick) {
			showCheckUpdateDialog(ctx);
		}
		// Must run before the request, because the reply callbacks write into the views that
		// initDialog creates.
		initDialog();
		requestSoftCheckUpdate();
	}

	// 弹出进度对话框
	public void showCheckUpdateDialog(Context ctx) {
		checkUpdateDialog = RequestProgressDialogWrap.createProgressDialog(
				ctx, R.string.soft_check_update_util_checking_tip, false);
		// The user can close the checking dialog with back, but not by touching outside it.
		checkUpdateDialog.setCancelable(true);
		checkUpdateDialog.setCanceledOnTouchOutside(false);
		RequestProgressDialogWrap.showProgressDialog(checkUpdateDialog);
	}

	/**
	 * Builds the update dialog from dialog_download at 90% of width; for example, a width of 0
	 * becomes 450, giving a window 405 px wide. The progress bar stays hidden until an upgrade is
	 * confirmed.
	 */
	private void initDialog() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(ctx).inflate(
				R.layout.dialog_download, null);
		alertAppUpdateDialog = new Dialog(ctx, R.style.Theme_update_Dialog);
		alertAppUpdateDialog.getWindow().setGravity(Gravity.CENTER);
		alertAppUpdateDialog.getWindow().setContentView(view);
		if(width == 0){
			width = 450;
		}
		alertAppUpdateDialog.getWindow().setLayout((int)(width*0.9),
				WindowManager.LayoutParams.WRAP_CONTENT);
		cancelBtn = (Button) view.findViewById(R.id.app_update_cancel);
		confirmBtn = (Button) view.findViewById(R.id.app_update_confirm);
		confirmBtn.setText("升级");
		updatTittle = (TextView) view
				.findViewById(R.id.app_update_dialog_tittle);
		updatMessage = (TextView) view
				.findViewById(R.id.app_update_dialog_message);
		softUpdateProcessBar = (SoftUpdateView) view
				.findViewById(R.id.progressBarUpdate);
		softUpdateProcessBar.setVisibility(View.GONE);
		confirmBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				updateConfigBtn();
			}
		});
		cancelBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Closes the dialog and, if a download was started, asks it to stop through its
				// stopping flag.
				alertAppUpdateDialog.cancel();
				if (loader != null) {
					loader.stopping = true;
				}
			}
		});
	}

	/**
	 * 版本升级请求 F00.31
	 */
	private void requestSoftCheckUpdate() {
		// Sends request code F00.31 with no parameters; the reply goes to
		// SoftUpdateRequestWrapDelegateImpl.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(ctx,
				"F00.31", null, new SoftUpdateRequestWrapDelegateImpl());
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * 展示升级dialog
	 */
	private void showUpdateDialog(Context ctx, final SoftVo softVo) {
		// Runs on the handler's thread, because views may only be changed there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				updatTittle.setText(R.string.activity_soft_update_tittle_warning);
				updatMessage.setText(softVo.content);
				softUpdateProcessBar.setVisibility(View.GONE);
				confirmBtn
						.setText(R.string.activity_soft_update_dialog_confirm_tip);
				cancelBtn.setText(R.string.cancel);
				// A forced upgrade ("1") hides cancel and turns off back-dismissal.
				if ("1".equals(softVo.getForcedupgrade())) {
					cancelBtn.setVisibility(View.GONE);
					alertAppUpdateDialog.setCancelable(false);
				}
				alertAppUpdateDialog.show();
			}
		});
	}

	/**
	 * 升級按鈕點擊 執行下載
	 */
	private void updateConfigBtn() {
		// The progress bar is shown only when version info was received.
		if (versionCheckVo != null) {
			softUpdateProcessBar.setVisibility(View.VISIBLE);
		}
		updatMessage.setText("提示： 升级过程中请勿关闭应用！");
		// isFirst is never set back to true in this class, so later taps only refresh the message.
		if (isFirst) {
			isFirst = false;
			// 创建路径和文件
			FileUtil.setMkdir(ctx);
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				// The download runs on its own thread, passing the server URL, 3, the setMkdir
				// path, the handler and the dialog to MtDownloader.
				new Thread() {
					public void run() {
						loader = new MtDownloader(versionCheckVo.downurl, 3,
								FileUtil.setMkdir(ctx), handler, ctx,
								alertAppUpdateDialog);
						// Cleared before doDownload so the new loader starts in the running state.
						loader.stopping = false;
						loader.doDownload();

					}
				}.start();
			} else {
				// Without mounted external storage no download starts, and isFirst stays false.
				Toast.makeText(ctx, "sd卡不存在！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Shows the dialog relabelled for install and hands confirmBtn to FileUtil.installFuction,
	 * posted through the handler like showUpdateDialog.
	 */
	private void showInstallDialog(Context ctx) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				alertAppUpdateDialog.show();
				confirmBtn.setText("安装");
				FileUtil.installFuction(ctx.getApplicationContext(),
						confirmBtn);
			}
		});
	}

	/**
	 * Handles the F00.31 reply by choosing between the upgrade prompt, the install prompt and the
	 * "latest version" toast.
	 */
	private class SoftUpdateRequestWrapDelegateImpl extends
			CommonRequestWrapDelegateAbstractImpl {

		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			versionCheckVo = ((SoftVoBody) resultBody).getBody();
			if (versionCheckVo != null) {
				String versionName = StringUtil.getVersionName(ctx);
				String serverVsionCode = versionCheckVo.versionCode;
				if (!StringUtil.isEmpty(serverVsionCode)) {
					// Compares numeric segments; for example, server "1.10" against installed
					// "1.9" gives 1, so an update is offered.
					int compare = compareVersion(serverVsionCode, versionName);
					if (compare > 0) {
						// 需要升级
						boolean fileOk = checkLocalFil(ctx, serverVsionCode);
						if (fileOk) {
							showUpdateDialog(ctx, versionCheckVo);
						} else {
							showInstallDialog(ctx);
						}
						// Returning here skips the "latest version" toast.
						return;
					}
				}
			}
			// Reached when the body is null, the server version is empty, or the server version is
			// not newer.
			if (isOnclick) {
				Toast.makeText(ctx, "已是最新版本", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void requestServerResponseResultFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			// The server's result message is shown only for a user-started check.
			if (isOnclick) {
				Toast.makeText(ctx, resultvo.getResult(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void requestServerFailure(Context cxt) {
			// The default failure handling runs only for a user-started check.
			if (isOnclick) {
				super.requestServerFailure(cxt);
			}
		}

		@Override
		public void requestFinish() {
			// The checking dialog is dismissed only when a version body arrived; otherwise it
			// stays until the user closes it with back.
			if (versionCheckVo != null) {
				RequestProgressDialogWrap
						.dismissProgressDialog(checkUpdateDialog);
				}
		}

	}

	/**
	 * 判斷本地是否已有服務器版本的安裝包
	 * 
	 * @param ctx
	 * @param serverVsionCode
	 *            服務器版本號
	 * @return 本地沒有同版本安裝包時返回true
	 */
	public boolean checkLocalFil(Context ctx, String serverVsionCode) {
		// The return value of setMkdir is used as the path of the downloaded package.
		String fileName = FileUtil.setMkdir(ctx);
		boolean bol = true;
		// Only an .apk path is inspected; for any other path the result stays true, meaning a
		// download is needed.
		if (fileName.toLowerCase().endsWith(".apk")) {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(fileName,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String versionName = packageInfo.versionName;
				// Plain string comparison, not compareVersion: only an exact match returns false.
				// For example, server "2.1" against local "2.1" gives false, while "2.1" against
				// "2.0" stays true.
				int compare = serverVsionCode.compareTo(versionName);
				if (compare <= 0) {
					if (compare == 0) {
						bol = false;
					}
				}
			}
		}
		return bol;
	}

	/**
	 * Compares dot-separated versions segment by segment and pads the shorter one with "0", so
	 * "1.2" equals "1.2.0". Numeric segments compare by value. If either segment is not numeric,
	 * the two compare as strings. A positive result means a is newer.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			try {
				// Compares by value, so "10" against "9" gives 1 where string order would put "10"
				// first.
				long d = Long.parseLong(p) - Long.parseLong(q);
				if (d != 0) {
					return d > 0 ? 1 : -1;
				}
			} catch (NumberFormatException e) {
				// Non-numeric segments such as "1a" fall back to String.compareTo, so the result
				// can be any positive or negative int, not only ±1.
				int c = p.compareTo(q);
				if (c != 0) {
					return c;
				}
			}
		}
		return 0;
	}

	/**
	 * Null until checkSoftUpdate has built the dialog.
	 */
	public SoftUpdateView getProcess() {
		return softUpdateProcessBar;
	}

	/**
	 * Null until checkSoftUpdate has built the dialog.
	 */
	public Button getconfirmBtn() {
		return confirmBtn;
	}
}
