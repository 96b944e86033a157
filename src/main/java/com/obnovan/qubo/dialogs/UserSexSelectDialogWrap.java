/*
 * Shows a bottom popup with man, woman and cancel options for setting the user's sex. Picking a
 * sex closes the popup and passes the matching localized label string to the
 * UserSexSelectDialogWrapDelegate, while cancel only closes it. The wrapper registers itself as
 * the popup's dismiss listener and forwards each dismissal, whatever caused it, to an optional
 * OnBottomPopupWindowDismiss.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.popupwindow.BottomPopupWindow;
import com.obnovan.qubo.R;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 点击底部弹出窗口进入的性别设置
 * 
 * 
 */
public class UserSexSelectDialogWrap implements PopupWindow.OnDismissListener{

	/**
	 * 男
	 */
	private TextView manSexSet;
	/**
	 * 女
	 */
	private TextView femaleSexSet;
	/**
	 * 取消
	 */
	private TextView cancel;
	/** 委托 */
	private UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate;
	/** 对话框 */
	private BottomPopupWindow dialog;
	/** 界面 */
	private Activity context;
	private OnBottomPopupWindowDismiss dismiss;
	
	public UserSexSelectDialogWrap(Activity context,
			UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate) {
		this.context = context;
		this.userSexSelectDialogWrapDelegate = userSexSelectDialogWrapDelegate;
	}

	/**
	 * 展示选择
	 */
	public void showSelectDialog()
	{
		// Each call inflates new views and creates a new BottomPopupWindow, replacing the
		// reference to any earlier one.
		View view = View.inflate(context, R.layout.dialog_choose_sex, null);
		manSexSet = (TextView) view.findViewById(R.id.user_set_sex_man);
		femaleSexSet = (TextView) view.findViewById(R.id.user_set_sex_female);
		cancel = (TextView) view.findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		manSexSet.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				// The delegate receives display text from a string resource, not a code, so its
				// value follows the current locale.
				UserSexSelectDialogWrap.this.userSexSelectDialogWrapDelegate
						.showUserSexSelect(context.getString(R.string.user_sex_man_tip));
			}
		});

		femaleSexSet.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				UserSexSelectDialogWrap.this.userSexSelectDialogWrapDelegate
						.showUserSexSelect(context.getString(R.string.user_sex_woman_tip));
			}
		});

		dialog = new BottomPopupWindow(context, view);
		dialog.setAnimationStyle(R.style.bottomPopupAnimation);
		dialog.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// The listener is set after showing and covers each later dismissal, including those made
		// through dialogDismiss.
		dialog.setOnDismissListener(this);
		dialog.update();

	}
	public void setOnBottomPopupWindowDismiss(OnBottomPopupWindowDismiss dismiss) {
		this.dismiss = dismiss;
	}
	/**
	 * 对话框消失
	 */
	private void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public interface UserSexSelectDialogWrapDelegate {
		void showUserSexSelect(final String sex);
	}

	@Override
	public void onDismiss() {
		// With no listener registered, dismissals are simply not reported.
		if (dismiss!=null) {
			dismiss.onDismiss();
		}
	}
	public interface OnBottomPopupWindowDismiss {
		void onDismiss();
	}
}
