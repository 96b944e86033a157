/*
 * Shows a bottom-anchored, full-width prompt telling the user that saving records is limited to
 * members or verified users. It offers three actions: cancel, open an upgrade-rules web page, or
 * open the member center. showDialog builds a fresh AlertDialog each time, shows it, then applies
 * window attributes and swaps in the custom layout. The content is set after show() because the
 * stock AlertDialog installs its own layout when it is first shown. Every button closes the dialog
 * first, and dialogDismiss drops the reference so isShowing reports false afterwards.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.global.Global;
import com.obnovan.utils.OnClickLimitListener;

public class DialogStorageSpecifier {

	/** 提示对话框 */
	private AlertDialog dialog;

	/**
	 * Page URL from the latest showDialog call; when it is empty, the rules button falls back to
	 * Global.ruleurl.
	 */
	private String mRuleUrl;

	/** 界面 */
	private Activity context;

	public DialogStorageSpecifier(Activity context) {
		this.context = context;
	}

	public void showDialog(String ruleUrl) {
		this.mRuleUrl = ruleUrl;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView("提示：仅趣播会员、或加V用户拥有存储记录特权");
	}

	/**
	 * 生成一个对话框
	 */
	private AlertDialog generateLoginDialog() {
		Builder builder = new Builder(context);
		return builder.create();
	}

	/**
	 * 设置Dialog的显示属性
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		// The width spans the whole display. flags is assigned rather than combined, so any flags
		// the window already had are cleared and only dimming remains.
		lp.width = display.getWidth(); // 设置宽度
		lp.flags = LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		// Tapping outside closes the dialog, but that path skips dialogDismiss, so the dialog
		// reference is kept.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
	}

	/**
	 * 设置对话框的显示内容
	 * 
	 */
	private void setDialogContentView(String str) {
		View view = View.inflate(context, R.layout.dialog_storage_specifier,
				null);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText(str);

		TextView tv_v = (TextView) view.findViewById(R.id.tv_v);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_openvip = (TextView) view.findViewById(R.id.tv_vip);
		tv_cancel.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});

		tv_v.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				// The rules page opens only when Global.ruleurl is non-empty, even if mRuleUrl is
				// set. For example, with mRuleUrl empty and Global.ruleurl set it loads
				// Global.ruleurl, and with both set it loads mRuleUrl.
				if (!TextUtils.isEmpty(Global.ruleurl)) {
					Intent it = new Intent(context, QaWebViewActivity.class);
					if(!TextUtils.isEmpty(mRuleUrl)){
						it.putExtra(QaWebViewActivity.ACTIVE_URL, mRuleUrl);
					}else{
						it.putExtra(QaWebViewActivity.ACTIVE_URL, Global.ruleurl);
					}
					it.putExtra("title", "升级规则");
					context.startActivity(it);
				}
			}
		});
		tv_openvip.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				Intent it = new Intent(context, MemberCenterActiviy.class);
				context.startActivity(it);
			}
		});

		// The custom view replaces the AlertDialog's default layout, which exists only because
		// show() already ran.
		dialog.getWindow().setContentView(view);
	}

	/**
	 * 对话框消失
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Cleared so isShowing returns false and a second call does nothing.
			dialog = null;
		}
	}

	/**
	 * @return 对话框是否正在显示
	 */
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
}
