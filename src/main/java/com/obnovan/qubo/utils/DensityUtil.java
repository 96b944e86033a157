/*
 * Converts between dp and pixels with the display density, rounding to the nearest int.
 */
package com.obnovan.qubo.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
    	// Density 2 is used if reading the metrics throws; at density 3, 10.2dp gives
    	// (int)(30.6+0.5) = 31.
    	float density = 2f;
    	try {
    		density = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {	
		}
        return (int) (dpValue * density + 0.5f);
    }
    public static int px2dip(Context context, float pxValue) {
    	float scale = 2f;
    	try {
    		scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {	
		}
        return (int) (pxValue / scale + 0.5f);
    }
}
