/*
 * Shows a modal status dialog for a payment in progress or for a success, with the message picked
 * by a type constant. showDialog creates a new AlertDialog, shows it, then sets its window layout
 * and replaces its content. The AlertDialog is static, so every instance shares one dialog and
 * dialogDismiss or isShowing acts on the dialog shown most recently.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.qubo.R;

/**
 * 购买访问网络或跳转时的提示框
 */
public class DialogPayRequest {

	public static final int TYPE_REQUEST = -1;//某项操作请求中
	public static final int TYPE_JUMP_MEMBER = 0;//跳转开通会员界面
	public static final int TYPE_JUMP_PROP = 1;//跳转道具箱界面
	public static final int TYPE_SEND_PROP = 2;// 赠送道具
	
	
	private int mType = TYPE_REQUEST;

	private static AlertDialog dialog;

	private Activity context;

	public DialogPayRequest(Activity context) {
		this.context = context;
	}
	
	/**
	 * @param type 0:开通会员跳传；1：道具类跳转，默认是请求时
	 */
	public void showDialog(DialogInterface.OnDismissListener ondi,int type) {
		this.mType = type;
		// A new dialog replaces the shared reference each time, so an earlier dialog that is still
		// showing is no longer reachable through it.
		dialog = generateLoginDialog();
		dialog.show();
		dialog.setOnDismissListener(ondi);
		setDialoglayout();
		// AlertDialog builds its own content during show(), so the custom view is set afterwards
		// to replace it.
		setDialogContentView();
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	private void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The window spans the full display width. The flags are replaced with only
		// FLAG_DIM_BEHIND, with the background dimmed at 0.8.
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		// Neither the back key nor an outside tap closes the dialog, so it stays until
		// dialogDismiss is called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.AnimationPreview);
	}

	private void setDialogContentView() {
		View view = View.inflate(context, R.layout.dialog_pay_state, null);
		TextView tv_pay_state = (TextView) view
				.findViewById(R.id.tv_pay_state);
		// Type -1 shows the request message, 1 the prop box, 0 the member centre and 2 the gift
		// message. Any other value keeps the layout's own text.
		if(mType == TYPE_REQUEST){
			tv_pay_state.setText("支付请求中，请勿关闭…");
		}else if(mType == 1){
			tv_pay_state.setText("支付成功，将跳转至道具箱…");
		}else if(mType == TYPE_JUMP_MEMBER){
			tv_pay_state.setText("支付成功，将跳转至会员中心…");
		}else if(mType == TYPE_SEND_PROP){
			tv_pay_state.setText("赠送成功，你最给力！");
		}
		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss() {
		try {
			// Dismisses only a showing dialog and clears the shared reference. Exceptions are
			// printed, not thrown.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowing() {
		// Returns false when no dialog exists, whether none was shown or it was dismissed through
		// dialogDismiss.
		return dialog == null ? false : dialog.isShowing();
	}
}
