/*
 * Shows a dialog with two wheels of hours, 1:00 through 24:00, for picking the start and end of a
 * message-reminder period, and reports the choice to a SelectMsgNotificationListen. The first
 * showDialog builds the dialog, sets window attributes, which also computes the wheel text size,
 * and then fills in the content. Later calls reuse the same dialog and ignore their arguments, so
 * the wheels keep their last positions. Hours pass in and out as 1-based values, while the wheels
 * use 0-based indices.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.obnovan.ToolUtils;
import com.obnovan.pickWheelview.PickArrayWheelAdapter;
import com.obnovan.pickWheelview.PickWheelView;
import com.obnovan.qubo.R;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 选择 消息提醒 时间段
 * 
 * 
 */
public class SelectMsgNotificationTimeDialogWrap {
	/** 对话框 */
	private AlertDialog dialog;
	/** 界面 */
	private Activity context;
	/** 回调 */
	SelectMsgNotificationListen ageSelectCallback;
	PickWheelView whileviewL;
	PickWheelView whileviewR;
	Button button_cancal;
	Button button_sure;
	
	/**
	 * Wheel font size stays 0 until setDialoglayout computes it. setDialogContentView reads it, so
	 * the layout step must run first.
	 */
	int textSize = 0;
	public SelectMsgNotificationTimeDialogWrap(Activity context,
			SelectMsgNotificationListen spdd) {
		this.context = context;
		this.ageSelectCallback = spdd;
	}

	public void showDialog(String leftV, String rightV) {
		// Reuse path: dismissing only hides the dialog, so its views and listeners still exist and
		// leftV and rightV are not applied again.
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			dialog = generateLoginDialog();
			dialog.show();
			setDialoglayout();
			setDialogContentView(leftV,rightV);
		}
	}

	/**
	 * 生成一个对话框
	 */
	private AlertDialog generateLoginDialog() {
		Builder builder = new Builder(context);
		return builder.create();
	}

	/**
	 * 设置Dialog的显示属性
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		lp.flags = LayoutParams.FLAG_DIM_BEHIND; // 背景变暗
		lp.dimAmount = 0.8f;
		dialog.setCanceledOnTouchOutside(false);// 点击空白处不消失
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
		textSize = ToolUtils.adjustFontSize(dialog.getWindow().getWindowManager());
	}
	
	/**
	 * 设置Dialog的内容
	 * 
	 */
	private void setDialogContentView(String leftV, String rightV) {
		View view = View.inflate(context, R.layout.dialog_time_select, null);
		
		// Index i holds hour i+1, so index 0 is "1:00" and index 23 is "24:00".
		String[] pickString = new String[24];
		for(int i = 0; i < pickString.length; i++){
			pickString[i] = (i+1)+":00";
		}
		
		whileviewL = (PickWheelView) view.findViewById(R.id.whileviewL);
		whileviewL.setAdapter(new PickArrayWheelAdapter<String>(pickString));
		whileviewL.setCyclic(false);
		// leftV must be an integer string. "8" selects index 7, shown as "8:00", and a non-numeric
		// value makes parseInt throw.
		whileviewL.setCurrentItem(Integer.parseInt(leftV)-1);//初始时显示的数据
		whileviewL.TEXT_SIZE = textSize;
		
		whileviewR = (PickWheelView) view.findViewById(R.id.whileviewR);
		whileviewR.setAdapter(new PickArrayWheelAdapter<String>(pickString));
		whileviewR.setCyclic(false);
		whileviewR.setCurrentItem(Integer.parseInt(rightV)-1);//初始时显示的数据
		whileviewR.TEXT_SIZE = textSize;
		
		button_cancal = (Button) view.findViewById(R.id.button_cancal);
		button_cancal.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (ageSelectCallback != null) {
					// The listener is told about the cancel before the dialog closes.
					ageSelectCallback.MsgNotificationCancel();
				}
				dialogDismiss();
			}
		});
		
		button_sure = (Button) view.findViewById(R.id.button_sure);
		button_sure.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (ageSelectCallback != null) {
					// Indices are turned back into hours; for example, a right wheel on "22:00"
					// (index 21) reports 22. The listener runs before the dialog closes.
					ageSelectCallback.MsgNotificationSelectSure(whileviewL.getCurrentItem()+1, whileviewR.getCurrentItem()+1);
				}
				dialogDismiss();
			}
		});

		dialog.getWindow().setContentView(view);
	}

	/**
	 * 对话框消失
	 */
	private void dialogDismiss() {
		// dialog is kept rather than cleared, which is what lets showDialog reuse it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface SelectMsgNotificationListen {
		public void MsgNotificationCancel();
		public void MsgNotificationSelectSure(final int left, final int right);
	}
}
