/*
 * Adds nothing to LinearLayoutManager; its one constructor keeps the default vertical orientation
 * until a caller changes it.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for the lists' horizontal rows; the orientation is set by the caller.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
