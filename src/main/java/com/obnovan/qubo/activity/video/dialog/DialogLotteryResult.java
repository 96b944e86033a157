/*
 * Shows the outcome of a prize draw as a full-width dimmed dialog, chosen by an integer result
 * from 0 to 9. showDialog creates and shows the dialog, then styles its window, then inflates the
 * custom layout and fills it for that result. The result picks the prize label, the message texts,
 * the title image and whether a button to view the prize is shown. The same result also picks
 * which screen that button opens. The one AlertDialog held in the field is the state shared with
 * dialogDismiss and isShowing.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.qudian.EaringActivity;
import com.obnovan.qubo.activity.userlist.UserExperienceCardActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;
import com.obnovan.utils.OnClickLimitListener;

public class DialogLotteryResult {
	
	/**
	 * Prize labels indexed directly by result, so positions 0 to 9 must match the result codes
	 * used in both switches below; index 5 is never read because case 5 shows no label.
	 */
	private static final String[] lottoryText = {"“签名照”","“点赞成金”","“签名T恤”","“+666趣点”","“签名抱枕”","“么么哒”","“+2趣点”","“潮人表情”","“趣播会员”体验卡","“10元Q币”"};
	private AlertDialog dialog;
	private Activity context;

	public DialogLotteryResult(Activity context) {
		this.context = context;
	}

	/**
	 * Content is replaced only after show(), because AlertDialog installs its own layout when
	 * first shown and would otherwise cover the custom view.
	 */
	public void showDialog(final int result) {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView(result);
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
		// The window is stretched to the full screen width taken from the activity's default
		// display.
		lp.width = display.getWidth(); // 设置宽度为屏幕宽度
		// Plain assignment, so any flags already on the window's attributes are replaced and only
		// the dim flag remains.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.zoom_center_in_out);
	}

	private void setDialogContentView(final int result) {
		View view = View.inflate(context, R.layout.dialog_lottery_result, null);
		view.findViewById(R.id.all).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		// The empty listener makes the center panel clickable, so taps inside it are consumed
		// there and do not reach the root's dismiss listener.
		view.findViewById(R.id.center).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		TextView lottering_result_no = (TextView) view.findViewById(R.id.lottering_result_no);
		TextView lottering_result = (TextView) view.findViewById(R.id.lottering_result);
		TextView lottoring_result_contact = (TextView) view.findViewById(R.id.lottoring_result_contact);
		
		TextView lottoring_go_check = (TextView) view.findViewById(R.id.lottoring_go_check);
		ImageView lottery_result_title = (ImageView) view.findViewById(R.id.lottery_result_title);
		ImageView lottery_close = (ImageView) view.findViewById(R.id.lottery_close);
		lottery_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		
		// The dialog is closed before the next screen starts; the switch covers only the results
		// for which the button is made visible below.
		lottoring_go_check.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				Intent itprop;
				switch (result) {
				case 1:
				case 7:
					itprop = new Intent(context,UserPropertyActivity.class);
					context.startActivity(itprop);
					break;
				case 3:
				case 6:
					Intent itqudian = new Intent(context,EaringActivity.class);
					context.startActivity(itqudian);
					break;
				case 8:
					Intent ituserExp = new Intent(context,UserExperienceCardActivity.class);
					context.startActivity(ituserExp);
					break;
				default:
					break;
				}
			}
		});
		
		// Example: result 3 shows lottoryText[3], the points-related contact text and the view
		// button, which then opens EaringActivity.
		switch (result) {
		case 0:
		case 2:
		case 4:
		case 9:
			lottering_result.setVisibility(View.VISIBLE);
			lottering_result.setText(lottoryText[result]);
			lottering_result_no.setText(R.string.lottory_congratulation);
			lottoring_result_contact.setText(R.string.lottory_contact);
			lottoring_go_check.setVisibility(View.GONE);
			lottery_result_title.setImageResource(R.drawable.lottery_result_title);
			break;
		case 1:
		case 7:
			lottering_result.setVisibility(View.VISIBLE);
			lottering_result.setText(lottoryText[result]);
			lottering_result_no.setText(R.string.lottory_congratulation);
			lottoring_result_contact.setText(R.string.lottory_no_result_prop);
			lottoring_go_check.setVisibility(View.VISIBLE);
			lottery_result_title.setImageResource(R.drawable.lottery_result_title);
			break;
		case 3:
		case 6:
			lottering_result.setVisibility(View.VISIBLE);
			lottering_result.setText(lottoryText[result]);
			lottering_result_no.setText(R.string.lottory_congratulation);
			lottoring_result_contact.setText(R.string.lottory_no_result_qub);
			lottoring_go_check.setVisibility(View.VISIBLE);
			lottery_result_title.setImageResource(R.drawable.lottery_result_title);
			break;
		// For the no-prize result the label is hidden, a different title image is used and the
		// dialog closes itself after 3000 ms.
		case 5:
			lottering_result.setVisibility(View.GONE);
			lottering_result_no.setText(R.string.lottory_no_result);
			lottoring_result_contact.setText(R.string.lottory_no_result_des);
			lottoring_go_check.setVisibility(View.GONE);
			lottery_result_title.setImageResource(R.drawable.lottery_result_no);
			// The Handler is bound to the calling thread's looper; if the user has already closed
			// the dialog, dialogDismiss finds the field null and does nothing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dialogDismiss();
				}
			}, 3000);
			break;
		case 8:
			lottering_result.setVisibility(View.VISIBLE);
			lottering_result.setText(lottoryText[result]);
			lottering_result_no.setText(R.string.lottory_congratulation);
			lottoring_result_contact.setText(R.string.lottory_no_result_vip);
			lottoring_go_check.setVisibility(View.VISIBLE);
			lottery_result_title.setImageResource(R.drawable.lottery_result_title);
			break;

		// Any value outside 0 to 9 leaves the inflated layout with its default texts and never
		// indexes the array.
		default:
			break;
		}
		
		dialog.getWindow().setContentView(view);
	}

	/**
	 * 解除dialog
	 */
	public void dialogDismiss() {
		// The field is cleared after dismissing, so isShowing then reports false and repeated
		// calls have no effect.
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

}
