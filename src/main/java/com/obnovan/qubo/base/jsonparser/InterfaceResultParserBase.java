/*
 * Turns a parsed server response header into display form and, when the server reports that the
 * login is no longer valid, asks the user to log in again. processResult keeps the raw code in
 * resultID, replaces result with a message from ResultCodeUtil, and passes the two re-login codes
 * to DialogLogic. DialogLogic decides whether a dialog may appear, showDialog builds it, and its
 * button calls BackToLoginSelect. The static lastContext and dialog fields are shared by every
 * caller in the process.
 */
package com.obnovan.qubo.base.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userguide.UserStartAppActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class InterfaceResultParserBase {

	/**
	 * Set to the context of every DialogLogic call that doesn't throw, even when no dialog was
	 * shown, so a second re-login code arriving for the same Activity shows nothing.
	 */
	static Context lastContext = null;
	/**
	 * The single re-login dialog for the whole process; a new dialog replaces it, and the old one
	 * is dismissed first if it is still showing.
	 */
	static Dialog dialog;
	protected static ResultHeaderVo processResult(Context context,
			ResultHeaderVo vo) {

		if (vo != null) {
			// Must run before the next step: getCommonResult reads getResult, so the raw code has
			// to be saved before result is overwritten with text.
			vo.setResultID(vo.getResult());
		}

		if (vo != null)
			vo.setResult(ResultCodeUtil.getInstance().getCommonResult(vo));

		// The check reads resultID because result now holds the message text; only -18 and -199
		// lead here, and -12 does not.
		if (vo != null
				&& (ResultCodeUtil.REQUEST_TOKEN_OUTTIME.equals(vo
						.getResultID()) || ResultCodeUtil.REQUEST_NOT_LOGIN
						.equals(vo.getResultID()))) {
			DialogLogic(context, vo);
		}
		return vo;
	}

	private static void DialogLogic(Context context, ResultHeaderVo vo) {
		try {
			// 同一个页面只弹一次重新登录的对话框
			if (context != null
					&& (lastContext == null || !context.equals(lastContext))
					&& context instanceof Activity
					&& !((Activity) context).isFinishing()) {

				// The dialog's context is a wrapper, so getBaseContext is used to reach the owning
				// Activity, and dismiss is skipped once that Activity is finishing.
				if (dialog != null) {
					if (dialog.isShowing()) {
						Context mcontext = ((ContextWrapper) dialog
								.getContext()).getBaseContext();
						if (mcontext instanceof Activity) {
							if (!((Activity) mcontext).isFinishing())
								dialog.dismiss();
						} else
							dialog.dismiss();
					}
					dialog = null;
				}
				showDialog(context, vo.getResult());
			}
			lastContext = context;
		} catch (Exception e) {
			// On any exception, such as a context that is not a ContextWrapper, the message is
			// shown as a short toast instead.
			Toast.makeText(context, vo.getResult(), Toast.LENGTH_SHORT).show();
		}

	}

	private static void showDialog(final Context context, String toast) {

		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom, null);
		dialog.setContentView(view);

		TextView dialogtitle = ((TextView) view.findViewById(R.id.title));
		dialogtitle.setVisibility(View.GONE);

		TextView toastView = ((TextView) view.findViewById(R.id.toast));
		toastView.setText(toast);
		toastView.setGravity(Gravity.CENTER);

		TextView single_button = ((TextView) view
				.findViewById(R.id.single_button));
		single_button.setText("确定");
		single_button.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				// The Activity may have finished while the dialog was open; only a live one is
				// sent to the start screen.
				if (!((Activity) context).isFinishing()) {

					BackToLoginSelect(context);
				}
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});

		view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		view.findViewById(R.id.left_button).setVisibility(View.GONE);
		view.findViewById(R.id.right_button).setVisibility(View.GONE);

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Integer math rounds down before scaling: 1080 gives 108 * 8 = 864 px, and so does
			// 1085.
			lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
		} else
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		mWindow.setAttributes(lp);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();

	}

	/**
	 * The context must be an Activity, because it is cast and finished. Stored login info is
	 * cleared before the start screen launches, so the new screen finds no saved login.
	 */
	public static void BackToLoginSelect(Context context) {
		UserInfoPreUtil useInfoUtil = UserInfoPreUtil.getInstance(context);
		UserLoginInfoSaveUtil.clearUserLoginInfo(useInfoUtil, context);
		Intent intent = new Intent();
		intent.setClass(context, UserStartAppActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();

	}

}
