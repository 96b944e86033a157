/*
 * Creates, shows and dismisses request progress dialogs and guards against windows that no longer
 * exist. Every create overload leads to the width-based factory. Both show and dismiss walk the
 * dialog's context back to its Activity and do nothing if none is found or the Activity is
 * finishing.
 */
package com.obnovan.qubo.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.obnovan.qubo.widget.CustomProgressDialog;

public class RequestProgressDialogWrap {

	public static ProgressDialog createProgressDialog(Context cxt, int width,
			String message, boolean cancelable) {
		if (cxt == null) {
			return null;
		}
		
		ProgressDialog progressDialog;
		// A width of 0 selects CustomProgressDialog's default size; any other value is passed on
		// as the width.
		if(width == 0){
			progressDialog = CustomProgressDialog.createDialog(cxt);
		}else{
			progressDialog = CustomProgressDialog.createDialog(cxt, width);
		}

		if (progressDialog == null) {
			return null;
		}
		progressDialog.setMessage(message);
		// One flag controls both back-key cancel and touch-outside cancel.
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		return progressDialog;
	}

	public static ProgressDialog createProgressDialog(Context cxt,
			int stringId, boolean cancelable) {
		if (cxt == null) {
			return null;
		}
		// The string resource is resolved here, so a bad stringId fails at creation and not when
		// the dialog is shown.
		return createProgressDialog(cxt, 0, cxt.getString(stringId), cancelable);
	}

	public static ProgressDialog createProgressDialog(Context cxt,
			String message, boolean cancelable) {
		return createProgressDialog(cxt, 0, message, cancelable);
	}

	public static void dismissProgressDialog(ProgressDialog progressDialog) {
		// A dialog that is null or not showing needs no dismiss call.
		if (progressDialog == null || !progressDialog.isShowing()) {
			return;
		}
		Activity activity = findActivity(progressDialog.getContext());
		if(activity != null){
			if(activity.isFinishing()){
				return;
			}
		}else{
			return;
		}
		// Dismiss is attempted only when a window exists, and any exception it throws is printed,
		// not passed on.
		if(progressDialog.getWindow() != null){
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void showProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog == null || progressDialog.isShowing()) {
			return;
		}
		//界面正在关闭或window为null时不显示
		try{
			Activity activity = findActivity(progressDialog.getContext());
			if(activity != null){
				if(activity.isFinishing()){
					return;
				}
			}else{
				return;
			}
			if(progressDialog.getWindow() == null){
				return;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		
		// Exceptions from show are swallowed, so a request callback does not crash when the window
		// goes away between the checks and the call.
		try{
			progressDialog.show();
		}catch(Exception ex){
		}
	}

	/**
	 * Unwraps ContextWrapper layers until an Activity is found; a context that is not a wrapper,
	 * or null, gives null.
	 */
	private static Activity findActivity(Context c) {
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				return (Activity) c;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}
}
