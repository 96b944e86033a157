/*
 * Shows the empty red package state, whose dismiss listener is passed in by the caller. Back
 * presses and touches outside the window are ignored. Inside the layout, though, taps on the root
 * area, the close icon or the crying image all close the dialog and fire the listener.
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
import com.obnovan.utils.OnClickLimitListener;

/**
 * 夺宝箱哭泣状态
 *
 */
public class DialogRedPackageNo {

	private AlertDialog dialog;
	private Activity context;

	public DialogRedPackageNo(Activity context) {
		this.context = context;
	}

	public void showDialog(OnDismissListener mOndisk) {
		dialog = generateLoginDialog();
		// Attached before show() so that every dismissal path reaches the caller's listener.
		dialog.setOnDismissListener(mOndisk);
		dialog.show();
		setDialoglayout();
		setDialogContentView();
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
		// Only window-level cancel is blocked; taps on the full-width root view still close the
		// dialog through the listener below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.zoom_center_in_out);
	}

	private void setDialogContentView() {

		View view = View.inflate(context, R.layout.dialog_red_package_no,null);

		view.findViewById(R.id.all).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		// Consumes taps on the center panel so that only taps around it reach the root's dismiss
		// handler.
		view.findViewById(R.id.center).setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View v) {
			}
			
		});
		
		View red_package_colose = view.findViewById(R.id.red_package_colose);

		red_package_colose.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		// The crying image also closes the dialog, giving a second tap target besides the close
		// icon.
		view.findViewById(R.id.no_package_cry).setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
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
