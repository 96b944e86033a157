/*
 * Shows a pop-up with one or two reward panels built from a list of MineQudianVo items, and
 * reports through DialogDismisListen how it closed. A tap on either panel reports 1. A tap
 * elsewhere on the base root view, or the 3000 ms timer running out, reports 0. The timer is
 * posted in initEvent and cancelled by a panel tap or by release, which the base class runs on
 * every dismissal.
 */
package com.obnovan.qubo.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.mine_qudian.MineQudianVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;

public class DialogShowQudian extends DialogLayerBase {
	private ArrayList<MineQudianVo> listvo;
	private LinearLayout ll_dialog_qudian30;
	private LinearLayout ll_dialog_qudian1;
	private TextView tv_add100;
	private TextView tv_has;
	/**
	 * Created once per instance, on the thread that first shows the dialog, and reused for later
	 * shows.
	 */
	private Handler autoDismissHandler;
	private Runnable autoDismissRunnable;
	
	public DialogShowQudian(Activity context, ArrayList<MineQudianVo> listvo) {
		super(context);
		this.listvo = listvo;
	}
	public DialogShowQudian(Activity context) {
		super(context);
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_show_qudian2;

	}



	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		dialog.setCanceledOnTouchOutside(true);
		tv_add100 = (TextView) mDialogView.findViewById(R.id.tv_add100);
		tv_has = (TextView) mDialogView.findViewById(R.id.tv_has);
		ll_dialog_qudian1 = (LinearLayout) mDialogView.findViewById(R.id.ll_dialog_qudian1);
		ll_dialog_qudian30 = (LinearLayout) mDialogView.findViewById(R.id.ll_dialog_qudian30);
		
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// A null list leaves the layout as inflated, and an empty list hides both panels.
		if (listvo != null) {
			if (listvo.size() < 1) {
				mDialogView.findViewById(R.id.ll_dialog_qudian1).setVisibility(View.GONE);
				mDialogView.findViewById(R.id.ll_dialog_qudian30).setVisibility(View.GONE);
			}else{
				MineQudianVo vo = listvo.get(0);
				// With a single item only the first panel stays, centred and with its right margin
				// removed.
				if (listvo.size() < 2 ) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_dialog_qudian1.getLayoutParams();
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.rightMargin = 0;
					ll_dialog_qudian1.setGravity(Gravity.CENTER);
					ll_dialog_qudian1.setLayoutParams(layoutParams);

					mDialogView.findViewById(R.id.ll_dialog_qudian30).setVisibility(View.GONE);
				}else{
					MineQudianVo qudianVo = listvo.get(1);
					// The second panel is kept only when the second item has nums "0" and frist
					// "1", and it is then given new text, colours, an icon and a background. Any
					// other pair falls back to the single-panel layout.
					if ("0".equals(qudianVo.getNums())) {
						if ("1".equals(qudianVo.getFrist())) {
							tv_has.setText("已获得");
							tv_has.setTextColor(0xffff2b1e);
							tv_add100.setTextColor(0xffff2b1e);
							Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_dialog_add100);
							// setCompoundDrawables draws nothing without bounds, so the drawable's
							// own minimum size is used as its bounds.
							leftDrawable.setBounds( 0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
							// The icon goes in the right-hand slot, after the text, whatever the
							// variable name says.
							tv_add100.setCompoundDrawables( null, null, leftDrawable, null );
							ll_dialog_qudian30.setBackgroundResource(R.drawable.ic_dialog_show_bg1);
						}else{
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_dialog_qudian1.getLayoutParams();
							layoutParams.gravity = Gravity.CENTER;
							ll_dialog_qudian1.setGravity(Gravity.CENTER);
							layoutParams.rightMargin = 0;
							ll_dialog_qudian1.setLayoutParams(layoutParams);
							mDialogView.findViewById(R.id.ll_dialog_qudian30).setVisibility(View.GONE);
						}
					}else{
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_dialog_qudian1.getLayoutParams();
						layoutParams.gravity = Gravity.CENTER;
						layoutParams.rightMargin = 0;
						ll_dialog_qudian1.setGravity(Gravity.CENTER);
						ll_dialog_qudian1.setLayoutParams(layoutParams);
						mDialogView.findViewById(R.id.ll_dialog_qudian30).setVisibility(View.GONE);
					}
				}
			}
		}
	}



	@Override
	protected void initEvent() {
		// Both panels report 1 to the listener, while the timeout reports 0.
		ll_dialog_qudian1.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				cancelAutoDismiss();
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(1);
				}
			}
		});
		
		ll_dialog_qudian30.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				cancelAutoDismiss();
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(1);
				}
			}
		});


		// Auto-closes after 3000 ms; if the user already closed it, nothing is reported.
		if (autoDismissHandler == null) {
			autoDismissHandler = new Handler();
		}
		// Removes any timer left from an earlier showDialog on this instance before a new one is
		// posted.
		cancelAutoDismiss();
		autoDismissRunnable = new Runnable() {

			@Override
			public void run() {
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(0);
				}

			}


		};
		autoDismissHandler.postDelayed(autoDismissRunnable, 3000);

	}

	/**
	 * Does nothing until initEvent has created both the handler and the runnable.
	 */
	private void cancelAutoDismiss() {
		if (autoDismissHandler != null && autoDismissRunnable != null) {
			autoDismissHandler.removeCallbacks(autoDismissRunnable);
		}
	}



	@Override
	protected int getAnimationStyle() {
		return R.style.botton_in_out;
	}

	@Override
	protected float getTransparency() {
		return .3f;
	}

	/**
	 * Unlike the base layout, this sets no gravity and shifts the window by lp.y, a quarter of the
	 * display height (480 px on a 1920 px display). getTransparency returns 0.3, so dimAmount is
	 * 0.3, and an outside tap closes the dialog.
	 */
	@Override
	protected void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.y = display.getHeight() / 4;
		if(getTransparency() == 0.0f){
			lp.dimAmount = transparency;
		}else{
			lp.dimAmount = getTransparency();
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setAttributes(lp);
		if(getAnimationStyle() == 0){
			dialog.getWindow().setWindowAnimations(animationStyle);
		}else{
			dialog.getWindow().setWindowAnimations(getAnimationStyle());
		}

	}

	@Override
	public void release() {
		// Cancelling here stops a pending timer from reporting 0 after a close by the back key or
		// an outside tap.
		cancelAutoDismiss();
		clearView(ll_dialog_qudian1);
		clearView(ll_dialog_qudian30);
		clearView(mDialogView);
	}

	/**
	 * Codes sent in these dialogs are 1 for a panel or check tap, and 0 for a root tap, the timer
	 * or the upgrade close icon.
	 */
	public interface DialogDismisListen {
		public void DialogDismised(int i);
	}

}
