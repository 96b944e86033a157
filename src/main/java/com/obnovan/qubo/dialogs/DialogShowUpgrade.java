/*
 * Shows a centred badge-upgrade pop-up whose image comes from ConfigConstants.mInsigniaid, chosen
 * by the medal rank stored in user preferences. The close icon reports 0 and the check button
 * reports 1, through the listener passed to showDialog. Width and dim follow the base pattern,
 * with a side margin added and the base transparency field used.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.OnClickLimitListener;

public class DialogShowUpgrade extends DialogLayerBase {
	private ImageView iv_dialog_upgrade_img;
	private ImageView iv_dialog_upgrade_star;
	private View ll_dialog_upgrade_root;
	private ImageView iv_upgrade_close;
	private LinearLayout ll_upgrade_check;
	
	public DialogShowUpgrade(Activity context) {
		super(context);
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_show_upgrade2;

	}



	@Override
	protected void initView() {
		ll_dialog_upgrade_root = mDialogView.findViewById(R.id.ll_dialog_upgrade_root);
		iv_dialog_upgrade_img = (ImageView) mDialogView.findViewById(R.id.iv_dialog_upgrade_img);
		iv_dialog_upgrade_star = (ImageView) mDialogView.findViewById(R.id.iv_dialog_upgrade_star);
		
		iv_upgrade_close = (ImageView) mDialogView.findViewById(R.id.iv_upgrade_close);
		ll_upgrade_check = (LinearLayout) mDialogView.findViewById(R.id.ll_upgrade_check);
		// Falls back to 1 when the stored rank is not a number. parseInt also throws
		// NumberFormatException on null, so a missing value falls back to 1 too.
		int rank = 1;
        try {
        	rank = Integer.parseInt(UserInfoPreUtil.getInstance(context).getSpMedalRank());
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
		// Rank is 1-based: rank 3 uses mInsigniaid[2]. The check rejects ranks below 1 and ranks
		// past the array length, which would index out of range.
		if(rank>=1&&rank<=ConfigConstants.mInsigniaid.length){
			iv_dialog_upgrade_img.setImageResource(ConfigConstants.mInsigniaid[rank - 1]);
		}
		iv_dialog_upgrade_star.setImageResource(R.drawable.ic_dialog_upgrade_star);
	}

	@Override
	protected void initData() {


	}



	@Override
	protected void initEvent() {
		// The empty handler makes the panel take the taps itself, so they don't reach the base
		// root listener, which would dismiss and report 0.
		ll_dialog_upgrade_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		iv_upgrade_close.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(0);
				}
			}
		});
		ll_upgrade_check.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				if (mDialogDismisListen != null) {
					mDialogDismisListen.DialogDismised(1); 
				}
			}
		});

	}



	@Override
	protected void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Leaves a margin of the font_size_25 dimension on each side: on a 1080 px display with a
		// 40 px dimension, the width is 1000 px.
		lp.width = display.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.font_size_25) * 2;
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if(getTransparency() == 0.0f){
			lp.dimAmount = transparency;
		}else{
			lp.dimAmount = getTransparency();
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		if(getAnimationStyle() == 0){
			dialog.getWindow().setWindowAnimations(animationStyle);
		}else{
			dialog.getWindow().setWindowAnimations(getAnimationStyle());
		}
	}

	@Override
	protected int getAnimationStyle() {
		return R.style.botton_in_out;
	}

	/**
	 * Returning 0 makes setDialoglayout use the base field, which is 0.8 unless setTransparency
	 * was called.
	 */
	@Override
	protected float getTransparency() {
		return 0;
	}

	/**
	 * Runs on every dismissal and drops the image view references; initView finds them again on
	 * the next showDialog.
	 */
	@Override
	public void release() {
		clearView(mDialogView);
		if (iv_dialog_upgrade_img != null) {
			iv_dialog_upgrade_img = null;
		}
		if(iv_dialog_upgrade_star != null){
			iv_dialog_upgrade_star = null;
		}
	}

}
