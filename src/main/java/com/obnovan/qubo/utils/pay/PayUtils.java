/*
 * Shows payment-outcome dialogs and sends the user on to follow-up screens. showRestartPays,
 * showPayResultBySends and showPayResults each build a two-button dialog through CustomDialog, and
 * their buttons dismiss the caller's pay dialog when one is passed. showTipsPaySuccess shows a
 * DialogPayRequest, then after two seconds dismisses it and may open a screen chosen by type. A
 * static UpdateCard listener is kept for other code to set and read, and nothing in this class
 * calls it.
 */
package com.obnovan.qubo.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.qudian.EaringActivity;
import com.obnovan.qubo.activity.qudian.IncomeActivity;
import com.obnovan.qubo.activity.userHomePage.UserContactUsActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayRequest;

public class PayUtils {
	protected static final String TAG = "PayState";
	/**
	 * Callback pair that is registered through setUpdateCard and read back through getUpdateCard.
	 */
	public interface UpdateCard{
		void updateCard();
		void updateOtherUI();
	}
	
	//添加更新卡片UI
	private static UpdateCard updateCard;
	
	/**
	 * Only the cancel button dismisses dialogPay, and only when it is not null. The retry button
	 * writes a log line and leaves dialogPay open.
	 */
	public static void showRestartPays(Context context,final DialogPayBase dialogPay) {
		CustomDialog.showAlignCenterDoubleDialog(context,
				"购买失败", "抱歉，支付失败，请重试", "重新购买", "取消",
				new CustomDialog.CustomDialogDouble() {
					@Override
					public void rightButtonClicked() {
						LogApp.e(TAG, "重试");
					}

					@Override
					public void leftButtonClicked() {
						if (dialogPay != null) {
							dialogPay.dialogDismiss();
						}
						LogApp.e(TAG, "取消");
					}
				});
	}
	
	/**
	 * 购买发送，支付
	 * 
	 * @param context
	 * @param dialogPayBase
	 * @param payType 0-道具支付； 1-特权支付； 2-套装道具支付；3-余额支付；4-提现申请
	 */
	public static void showPayResultBySends(final Context context,final DialogPayBase dialogPayBase,final int payType) {
		// Both buttons dismiss dialogPayBase if it was given and then start an activity from
		// context. The right button opens UserContactUsActivity and the left one opens
		// EaringActivity.
		CustomDialog.showAlignCenterDoubleDialog(context,
				"暂未收到支付结果", "请稍后刷新购买状态，或联系官方客服QQ：12345678", "联系官方", "趣点账单",
				new CustomDialog.CustomDialogDouble() {
					@Override
					public void rightButtonClicked() {
						if (dialogPayBase != null) {
							dialogPayBase.dialogDismiss();
						}
						Intent it = new Intent(context,UserContactUsActivity.class);//联系官方
						context.startActivity(it);
					}

					@Override
					public void leftButtonClicked() {
						if (dialogPayBase != null) {
							dialogPayBase.dialogDismiss();
						}
						Intent it = new Intent(context,EaringActivity.class);//趣点账单
						context.startActivity(it);
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param dialogPayBase
	 * @param payType 0-道具支付； 1-特权支付； 2-套装道具支付；3-余额支付； 4-提现申请
	 */
	public static void showPayResults(final Context context,final DialogPayBase dialogPayBase,final int payType) {
		CustomDialog.showAlignCenterDoubleDialog(context,
				"暂未收到支付结果", "请稍后刷新购买状态，或联系官方客服QQ：12345678", "更多联系方式", "查看购买结果",
				new CustomDialog.CustomDialogDouble() {
					@Override
					public void rightButtonClicked() {
						LogApp.e(TAG, "更多联系方式");
						if (dialogPayBase != null) {
							dialogPayBase.dialogDismiss();
						}
						Intent it = new Intent(context,UserContactUsActivity.class);//联系官方
						context.startActivity(it);
					}

					@Override
					public void leftButtonClicked() {
						if (dialogPayBase != null) {
							dialogPayBase.dialogDismiss();
						}
						// The screen opened is chosen by payType: 1 opens MemberCenterActiviy, 0
						// opens UserPropertyActivity and 4 opens IncomeActivity. For payType 2 or
						// 3, the pay dialog is dismissed and no screen opens.
						LogApp.e(TAG, "查看购买结果");
						if (payType == 1) {// 购买特权
							Intent it = new Intent(context,MemberCenterActiviy.class);
							context.startActivity(it);
						} else if (payType == 0) {//购买虚拟道具
							Intent it = new Intent(context,UserPropertyActivity.class);
							context.startActivity(it);
						} else if (payType == 4) {//提现申请
							Intent it = new Intent(context,IncomeActivity.class);
							context.startActivity(it);
						}
					}
				});
	}
	
	/**
	 * 显示支付成功提示框，两秒后消失，且跳转到购买的任务列表界面
	 * @param context
	 * @param type 0-特权支付； 1-道具支付；2-赠送道具3-余额支付
	 */
	public static void showTipsPaySuccess(final Activity context,final int type){
		// The type is handed to DialogPayRequest.showDialog unchanged, so what the tip dialog
		// shows depends on that class.
		final DialogPayRequest payRequest = new DialogPayRequest(context);
		payRequest.showDialog(null, type);
		
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // must be called on a thread that has one, normally the main thread. The delayed task then
        // runs on that same thread.
        Handler handler=new Handler();
        
        Runnable task=new Runnable(){
            public void run() {
            	if(payRequest != null){
            		payRequest.dialogDismiss();
            	}

				// Type 0 opens MemberCenterActiviy and type 1 opens UserPropertyActivity. Any
				// other value, such as the 2 passed by CustomDialogSend after a gift, only
				// dismisses the tip.
				switch (type) {
					case 0:
						{
							Intent itMember = new Intent(context,MemberCenterActiviy.class);
							context.startActivity(itMember);
							break;
						}
						
					case 1:
						{
							Intent itProp = new Intent(context,UserPropertyActivity.class);//跳转到道具列表界面
							context.startActivity(itProp);
							break;
						}
						
					default:
						break;
				}
            }
        };
        
        // The dismissal and jump run 2000 ms after the tip appears. Neither handler nor task is
        // kept, so this method gives no way to cancel them.
        handler.postDelayed(task,2000);
	}

	public static UpdateCard getUpdateCard() {
		return updateCard;
	}

	/**
	 * Replaces the single static listener. Passing null clears it, and getUpdateCard then returns
	 * null.
	 */
	public static void setUpdateCard(UpdateCard updateCard) {
		PayUtils.updateCard = updateCard;
	}
	
}
