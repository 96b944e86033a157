/*
 * Shows an unopened red package that can only be left by tapping it to open. The tap opens a
 * DialogRedPackageDetail with the same QuitLiveVo and dismiss listener and then closes this
 * dialog. The listener is never attached here, so it runs only when the detail dialog closes, not
 * when this one does.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface.OnDismissListener;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.video.quit_vo.QuitLiveVo;
import com.obnovan.utils.OnClickLimitListener;

public class DialogRedPackageHas {

	private AlertDialog dialog;
	private Activity context;

	public DialogRedPackageHas(Activity context) {
		this.context = context;
	}

	public void showDialog(final QuitLiveVo quitVo, final OnDismissListener diss) {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView(quitVo,diss);
	}

	private AlertDialog generateLoginDialog() {
		Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	private void setDialoglayout() {
		// 获取Dialog的window对象，修改其属性
		WindowManager windowManager = context.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度为屏幕宽度
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		// Back presses and outside touches are disabled, so the open button is the only way out of
		// this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.zoom_center_in_out);
	}

	private void setDialogContentView(final QuitLiveVo quitVo, final OnDismissListener diss) {

		View view = View.inflate(context, R.layout.dialog_red_package_has, null);
		final View open_red_package = view.findViewById(R.id.open_red_package);
		
		open_red_package.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The button is disabled right away so that repeated taps cannot stack several
				// detail dialogs.
				open_red_package.setClickable(false);
				open_red_package.setEnabled(false);
				// The detail dialog is shown before this one is dismissed, so a dialog stays on
				// screen through the switch.
				DialogRedPackageDetail mDialogRedPackageDetail = new DialogRedPackageDetail(context);
				mDialogRedPackageDetail.showDialog(quitVo,diss);
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);
	}

	/**
	 * 解除dialog
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

	}

	/**
	 * dialog 是否加载
	 * 
	 * @return true:加载；false：不加载；
	 */
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

}
