/*
 * Shows the red package rules as a non-cancelable dialog whose dismiss listener comes from the
 * caller. Three rule lines are built from string resources, and each has an inline icon made by
 * covering a placeholder word with a CustomImageSpan. Two of the lines then have more text
 * appended after the icon. The dialog closes through taps on the root area or the close icon,
 * while taps on the center panel are consumed.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.CustomImageSpan;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 红包规则
 * 
 *
 */
public class DialogRedPackageRules {

	private AlertDialog dialog;
	private Activity context;

	public DialogRedPackageRules(Activity context) {
		this.context = context;
	}

	public void showDialog(DialogInterface.OnDismissListener diss) {
		dialog = generateLoginDialog();
		// Attached before show() so that the listener fires whichever dismiss path is taken.
		dialog.setOnDismissListener(diss);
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
		// Back presses and outside touches are ignored; the root and close-icon listeners below
		// are the only ways out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		// Uses a different window animation style from the other red package dialogs.
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}

	private void setDialogContentView() {

		View view = View.inflate(context, R.layout.dialog_red_package_rules, null);
		view.findViewById(R.id.all).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		view.findViewById(R.id.dilaog_rlues_close).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		// The empty listener consumes taps on the center panel so that reading the rules does not
		// close the dialog through the root view.
		view.findViewById(R.id.center).setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View v) {
			}
			
		});
		
		TextView dialog_rules_1 = (TextView) view.findViewById(R.id.dialog_rules_1);
		String dialog_rules_1_1 = context.getResources().getString(R.string.dialog_rules_1_1);
		String dialog_rules_1_2 = context.getResources().getString(R.string.dialog_rules_1_2);
        CustomImageSpan imgSpan_1 = new CustomImageSpan(context, R.drawable.dialog_redbag_no);    //自定义的ImageSpan
        // The placeholder text only reserves characters for the image span; example: a
        // 20-character rule gives a span over indices 20 to 25, which is drawn as the icon.
        SpannableString spanString_1 = new SpannableString(dialog_rules_1_1+"icon1");
        // With exclusive-exclusive flags, text inserted at either edge of the span is not drawn
        // into it, so the text appended next stays plain.
        spanString_1.setSpan(imgSpan_1, dialog_rules_1_1.length(),dialog_rules_1_1.length()+"icon1".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_rules_1.setText(spanString_1);
        // append places the rest of the rule after the icon on the same TextView.
        dialog_rules_1.append(dialog_rules_1_2);
        
        TextView dialog_rules_2 = (TextView) view.findViewById(R.id.dialog_rules_2);
		String dialog_rules_2_str = context.getResources().getString(R.string.dialog_rules_2);
        CustomImageSpan imgSpan_2 = new CustomImageSpan(context, R.drawable.dialog_redbag_rules_no1);    //自定义的ImageSpan 
        // Rule 2 has no trailing text, so its icon ends the line.
        SpannableString spanString_2 = new SpannableString(dialog_rules_2_str+"icon2");
        spanString_2.setSpan(imgSpan_2, dialog_rules_2_str.length(),dialog_rules_2_str.length()+"icon2".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_rules_2.setText(spanString_2);
        
        TextView dialog_rules_3 = (TextView) view.findViewById(R.id.dialog_rules_3);
		String dialog_rules_3_1 = context.getResources().getString(R.string.dialog_rules_3_1);
		String dialog_rules_3_2 = context.getResources().getString(R.string.dialog_rules_3_2);
        CustomImageSpan imgSpan_3 = new CustomImageSpan(context, R.drawable.dialog_redbag_rules_v4);    //自定义的ImageSpan
        // The placeholder word is reused; only its length matters, because the span start and end
        // are computed from it.
        SpannableString spanString_3 = new SpannableString(dialog_rules_3_1+"icon1");
        spanString_3.setSpan(imgSpan_3, dialog_rules_3_1.length(),dialog_rules_3_1.length()+"icon1".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_rules_3.setText(spanString_3);
        dialog_rules_3.append(dialog_rules_3_2);
		// Set after show(), as in the other dialogs, so the custom view replaces the layout
		// AlertDialog installs.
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
