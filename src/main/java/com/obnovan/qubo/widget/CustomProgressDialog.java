/*
 * Replaces ProgressDialog's own layout with a view tree built in onCreate: a centered vertical
 * panel holding a spinner above a message text. The message lives in mMessage and is copied to
 * mMessageView by updateMessage, so setMessage works both before the dialog is first created, when
 * the view does not exist yet, and afterwards. A width above 0 fixes the window width; 0 leaves
 * the width to the content.
 */
package com.obnovan.qubo.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.DensityUtil;

/**
 * Compact loading dialog: a spinner over the message on a dark rounded panel.
 */
public class CustomProgressDialog extends ProgressDialog {

    private TextView mMessageView;
    private CharSequence mMessage;
    private int mWidth;

    /**
     * R.style.DialogStyle supplies the window theme; a width of 0 or less skips the setLayout call
     * in onCreate.
     */
    public CustomProgressDialog(Context context, int width) {
        super(context, R.style.DialogStyle);
        mWidth = width;
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context, 0);
    }

    /**
     * @param width dialog width in px
     */
    public static CustomProgressDialog createDialog(Context context, int width) {
        return new CustomProgressDialog(context, width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AlertDialog layout of ProgressDialog is not used.
        Context context = getContext();
        int padding = DensityUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black with alpha 0xCC, which is 204 of 255, or about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackgroundDrawable(bg);
        root.setMinimumWidth(DensityUtil.dip2px(context, 120));

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(0xFFFFFFFF);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtil.dip2px(context, 10);
        root.addView(mMessageView, textParams);
        setContentView(root);
        // Needed here because setMessage may have run before onCreate, when mMessageView was still
        // null and the text was only stored.
        updateMessage();

        getWindow().setGravity(Gravity.CENTER);
        if (mWidth > 0) {
            getWindow().setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // super.setMessage is not called, since ProgressDialog's own message view is not part of
        // this layout.
        mMessage = message;
        updateMessage();
    }

    private void updateMessage() {
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            // A null or empty message hides the text view entirely, so the panel shrinks to the
            // spinner instead of keeping a blank line and its 10dp top margin.
            mMessageView.setVisibility(mMessage == null || mMessage.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
