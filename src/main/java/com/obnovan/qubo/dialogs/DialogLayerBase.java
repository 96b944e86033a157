/*
 * Serves as the shared base for one-shot dialogs. showDialog builds and shows a fresh AlertDialog,
 * sizes and styles its window, and inflates the subclass layout as the window content. It then
 * runs the subclass hooks initView, initData and initEvent in that order. The hooks read the
 * dialog and mDialogView fields, so they only work after showDialog has set both. Any dismissal
 * runs release, and a tap on the root view reports 0 through mDialogDismisListen.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.obnovan.qubo.R;
import com.obnovan.utils.OnClickLimitListener;

public abstract class DialogLayerBase {
	private static final int DEFAULT_ANIMATIONSTYLE = R.style.AnimationPreview;
	private static final float DEFAULT_TRANSPARENCY = 0.8f;
	protected AlertDialog dialog;
	protected Activity context;
	protected int animationStyle = DEFAULT_ANIMATIONSTYLE;
	protected float transparency = DEFAULT_TRANSPARENCY;
	protected View mDialogView;
	/**
	 * Shared with subclasses in this package, which report their own codes through it; it may be
	 * null, so each call checks it first.
	 */
	DialogShowQudian.DialogDismisListen mDialogDismisListen;
	
	public DialogLayerBase(Activity context) {
		this.context = context;
	}
	
	
	public void setAnimationStyle(int animationStyle){
		this.animationStyle = animationStyle;
	}
	
	public void setTransparency(float transparency){
		this.transparency = transparency;
	}

	/**
	 * 展示dialog
	 */
	public void showDialog(DialogShowQudian.DialogDismisListen mddl) {
		mDialogDismisListen = mddl;
		dialog = generateLoginDialog();
		dialog.show();
		// Registered after show, so a close by any route (a button, the back key or dialogDismiss)
		// runs the subclass release.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				release();
			}
		});
		// 设置布局相关参数
		setDialoglayout();
		mDialogView = LayoutInflater.from(context).inflate(getDialogContentView(), null);
		mDialogView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(0);
				}
			}
		});
		// Must come before the hooks, because initView looks up its widgets in mDialogView.
		dialog.getWindow().setContentView(mDialogView);
		initView();
		initData();
		initEvent();
	}
	
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}
	
	/**
	 * 设置Dialog布局
	 */
	protected void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// A zero from the subclass means no override, so the field is used instead (0.8 unless
		// setTransparency changed it); any other value wins. The animation below follows the same
		// rule.
		if(getTransparency() == 0.0f){
			lp.dimAmount = transparency;
		}else{
			lp.dimAmount = getTransparency();
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		if(getAnimationStyle() == 0){
			dialog.getWindow().setWindowAnimations(animationStyle);
		}else{
			dialog.getWindow().setWindowAnimations(getAnimationStyle());
		}
	}

	public void clearView(View view) {
	}

	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// The reference is cleared only when the dialog was showing, so isShowing then returns
			// false without touching the old dialog.
			dialog = null;
		}
	}

	protected abstract int getDialogContentView();
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void initEvent();
	protected abstract int getAnimationStyle();
	protected abstract float getTransparency();
	public abstract void release();

	
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
	
	public interface ICallBack {
		public void onCallBack();
		public void onSucceed();
		public void onFailured();
		public void onFinish();
	}
	
}
