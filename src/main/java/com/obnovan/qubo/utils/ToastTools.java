/*
 * Shows the given message as a short toast from the given context.
 */
package com.obnovan.qubo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
