/*
 * Popup window that spans the full width and wraps its content's height, meant to be shown at the
 * bottom. It is focusable and closes on an outside touch. showAtLocation dims the host activity's
 * window and dismiss restores full opacity, so the two must stay paired.
 */
package com.obnovan.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 底部弹出窗口：整宽、可点外部关闭，显示时把界面调暗
 */
public class BottomPopupWindow extends PopupWindow {

	/** 显示时界面的透明度 */
	private static final float DIM_ALPHA = 0.6f;

	private Activity activity;

	public BottomPopupWindow(Activity activity, View contentView) {
		// The true argument makes the popup focusable, so it takes key input and back presses.
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// A transparent background is set so outside touches can dismiss the popup without drawing
		// any visible frame.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setWindowAlpha(DIM_ALPHA);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setWindowAlpha(1f);
	}

	/**
	 * Changes the alpha of the activity's whole window, not just a scrim behind the popup.
	 */
	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
