/*
 * Contract for a touch-gesture detector that takes motion events, reports whether it is scaling,
 * and forwards gestures to one listener.
 */
package com.obnovan.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
