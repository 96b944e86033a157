/*
 * Shows the breakdown of a red package from a QuitLiveVo: the total, the score and the multiplier,
 * each with a default when the field is empty. The caller's dismiss listener is attached to this
 * dialog, so it runs whenever the detail closes. Tapping the close icon or the area around the
 * center panel closes it, and so do back and touches outside, since the dialog is cancelable.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface.OnDismissListener;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.video.quit_vo.QuitLiveVo;
import com.obnovan.utils.OnClickLimitListener;

public class DialogRedPackageDetail {

	private AlertDialog dialog;
	private Activity context;

	public DialogRedPackageDetail(Activity context) {
		this.context = context;
	}

	public void showDialog(QuitLiveVo quitVo,OnDismissListener diss) {
		dialog = generateLoginDialog();
		dialog.show();
		// The listener is set after show(), which still catches every later dismissal, including
		// one through dialogDismiss.
		dialog.setOnDismissListener(diss);
		setDialoglayout();
		setDialogContentView(quitVo);
	}

	private AlertDialog generateLoginDialog() {
		Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	private void setDialoglayout() {
		// 获取Dialog的window对象，修改其属性
		WindowManager windowManager = context.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度为屏幕宽度
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.zoom_center_in_out);
	}

	private void setDialogContentView(QuitLiveVo quitVo) {

		View view = View.inflate(context, R.layout.dialog_red_package_detail,null);

		view.findViewById(R.id.all).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		// The no-op listener consumes taps on the center panel so they do not fall through to the
		// root's dismiss handler.
		view.findViewById(R.id.center).setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View v) {
			}
			
		});
		TextView red_pack_money_number = (TextView) view.findViewById(R.id.red_pack_money_number);
		// Example: a total of "120" is shown as "120趣点"; when StringUtil reports it empty the text
		// falls back to "0趣点".
		if (!StringUtil.isEmpty(quitVo.getTotal())) {
			red_pack_money_number.setText(quitVo.getTotal()+"趣点");
		}else {
			red_pack_money_number.setText("0趣点");
		}
		
		TextView red_package_moneys = (TextView) view.findViewById(R.id.red_package_moneys);
		if (!StringUtil.isEmpty(quitVo.getScore())) {
			red_package_moneys.setText(quitVo.getScore()+"趣点");
		}else {
			red_package_moneys.setText("0趣点");
		}
		TextView red_package_multiple = (TextView) view.findViewById(R.id.red_package_multiple);
		if (!StringUtil.isEmpty(quitVo.getRate())) {
			// The rate is shown with an "x" prefix, for example "2.5" becomes "x2.5", and an empty
			// rate shows the neutral "x1.0".
			red_package_multiple.setText("x"+quitVo.getRate());
		}else {
			red_package_multiple.setText("x1.0");
		}
		
		view.findViewById(R.id.red_package_colose).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		
		dialog.getWindow().setContentView(view);
	}

	/**
	 * 解除dialog
	 */
	public void dialogDismiss() {
		// Clearing the field after dismissing makes a second call, such as a close tap racing a
		// back press, do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

	}

	/**
	 * dialog 是否加载
	 * 
	 * @return true:加载；false：不加载；
	 */
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
	public interface VideoFiniedInterface {

		public void ClickFinishMore();
	}
}
