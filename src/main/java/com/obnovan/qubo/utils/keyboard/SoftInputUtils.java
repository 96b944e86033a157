package com.obnovan.qubo.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {


	/**
	 * 显示键盘
	 * 
	 * @param ctx
	 * @param etx
	 */
	public static void openInput(Context ctx, EditText etx) {
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(ctx.INPUT_METHOD_SERVICE);
		if (imm.isActive() && etx == null) {
			// With no view to show against, toggleSoftInput is used; it flips visibility.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if(etx != null) {
			etx.setFocusable(true);
			etx.setFocusableInTouchMode(true);
			etx.requestFocus();
			imm.showSoftInput(etx, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	/**
	 * 强制显示键盘
	 *
	 * @param ctx
	 * @param etx
	 */
	public static void openInputForced(Context ctx, EditText etx) {
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(ctx.INPUT_METHOD_SERVICE);
		// Unlike openInput, etx is not given focus here first.
		imm.showSoftInput(etx, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 关闭键盘
	 * 
	 * @param ctx
	 * @param v
	 */
	public static void closeInput(Context ctx, View v) {
		// A null view is ignored. The keyboard is hidden using that view's window token.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(ctx.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
