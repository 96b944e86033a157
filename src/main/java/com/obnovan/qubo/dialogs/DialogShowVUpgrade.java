/*
 * Shows a centred level-up pop-up with the user's V level and share title, taken from a UserVo.
 * The check button dismisses, reports 1 to the listener and then calls the OnClickInterface. The
 * close icon only dismisses and reports nothing. Sizing, dim and animation match
 * DialogShowUpgrade. A null UserVo leaves the inflated texts unchanged.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

public class DialogShowVUpgrade extends DialogLayerBase {
	private UserVo mUserVo;
	private View ll_dialog_upgrade_root;
	private ImageView iv_upgrade_close;
	private ImageView iv_dialog_upgrade_star;
	private LinearLayout ll_upgrade_check;
	private OnClickInterface clickInterface;
    private TextView iv_dialog_upgrade_v;
    private TextView tv_dialog_upgrade_send;
    private TextView tv_dialog_updrade_nums;
	/**
	 * Both userVo and clickInterface may be null; each use checks them first.
	 */
	public DialogShowVUpgrade(Activity context, UserVo userVo,OnClickInterface clickInterface) {
		super(context);
		this.mUserVo = userVo;
		this.clickInterface = clickInterface;
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_show_upgradev;
	}

	@Override
	protected void initView() {
		ll_dialog_upgrade_root = mDialogView.findViewById(R.id.ll_dialog_upgrade_root);
		iv_dialog_upgrade_star = (ImageView) mDialogView.findViewById(R.id.iv_dialog_upgrade_star);

		iv_upgrade_close = (ImageView) mDialogView.findViewById(R.id.iv_upgrade_close);
		ll_upgrade_check = (LinearLayout) mDialogView.findViewById(R.id.ll_upgrade_check);

		iv_dialog_upgrade_v = (TextView)mDialogView.findViewById(R.id.iv_dialog_upgrade_v);
		tv_dialog_upgrade_send = (TextView)mDialogView.findViewById(R.id.tv_dialog_upgrade_send);
		tv_dialog_updrade_nums = (TextView)mDialogView.findViewById(R.id.tv_dialog_updrade_nums);
		iv_dialog_upgrade_star.setImageResource(R.drawable.ic_dialog_upgrade_star);

	}

	@Override
	protected void initData() {
		if(mUserVo != null){
			// Both level views get the same text, so a level of 5 shows "V5" twice.
			iv_dialog_upgrade_v.setText("V"+mUserVo.getLevel());
			tv_dialog_updrade_nums.setText("V"+mUserVo.getLevel());
			tv_dialog_upgrade_send.setText(mUserVo.getSharetitle());
		}
	}

	@Override
	protected void initEvent() {
		// Takes taps on the panel so they don't reach the base root listener, which would dismiss
		// and report 0.
		ll_dialog_upgrade_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		iv_upgrade_close.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Unlike the check button, this reports no code, though release still runs through
				// the base dismiss listener.
				dialogDismiss();
			}
		});
		ll_upgrade_check.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				if (mDialogDismisListen != null) {
					// The listener is told before the click interface, and both run after the
					// window has closed.
					mDialogDismisListen.DialogDismised(1);
				}
				if(clickInterface != null){
					clickInterface.onClick();
				}
			}
		});

	}



	@Override
	protected void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Subtracts the font_size_25 dimension once per side, so 1080 px minus 2 × 40 px gives
		// 1000 px.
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

	@Override
	protected float getTransparency() {
		// Returning 0 defers to the base transparency field, which defaults to 0.8.
		return 0;
	}

	@Override
	public void release() {
		// Drops the star view reference; initView finds it again if showDialog is called again.
		clearView(mDialogView);
		if(iv_dialog_upgrade_star != null){
			iv_dialog_upgrade_star = null;
		}
	}

	public interface OnClickInterface{
		void onClick();
	}

}
