/*
 * Bottom-sheet dialog for picking one of three gift items to send to another user. One shared
 * instance keeps the target UserVo and a PropVo whose item id is set by the three option rows.
 * showDialog builds and shows the dialog when UserInfoPreUtil.isBindMobile returns true, and
 * otherwise opens UserLoginActivity. The send button closes this dialog and hands the UserVo and
 * PropVo to a DialogPayProp. Its success callback shows the timed success tip and broadcasts a
 * main-screen update.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

/**
 * @desc 道具发送界面 - 转交给DialogPayProp处理
 */
public class CustomDialogSend {
	private final static String TAG = "CustomDialogPay";
	/**
	 * Static, so dialogDismiss and isShowing act on the dialog shown last. It is set to null only
	 * when it is dismissed while showing.
	 */
	private static AlertDialog dialog;
	private Context context;
	private View dialogView = null;
	private ImageView mIvClose;
	private DialogPayBase base;
	private TextView tv_prop_send_name;
	private RelativeLayout rl_prop_send_1,rl_prop_send_2,rl_prop_send_3;
	private Button btn_prop_send;
	
	//赠送给好友的用户
	private UserVo mUserVo;
	
	/**
	 * Created once in the constructor and reused for every show. initSendPropEvent resets its item
	 * id each time the view is built.
	 */
	private PropVo voSend ;
	private UserInfoPreUtil mUserInfoPreUtil;
	//单例模式
	private static CustomDialogSend singleInstance = new CustomDialogSend();
	private CustomDialogSend(){
		voSend = new PropVo();
	}
	
	/**
	 * Returns this so calls can be chained. It must be called before showDialog, because
	 * getNickName reads mUserVo while the view is being built.
	 */
	public CustomDialogSend setUserVo(UserVo vo) {
		mUserVo = vo;
		return this;
	}
	
	public static CustomDialogSend getInstance(){
		if (singleInstance == null) {  
            synchronized (CustomDialogSend.class) {  
                if (singleInstance == null) {  
                	singleInstance = new CustomDialogSend();  
                }  
            }  
        }  
        return singleInstance; 
	}
	
	public static boolean isNullDialog(){
		return singleInstance == null ? true : false;
	}
	
	/**
	 * The context must be an Activity, since setDialoglayout casts it. A dialog still on screen is
	 * closed first. show() comes before the window setup so that the custom view set afterwards
	 * replaces the layout AlertDialog installs when first shown.
	 */
	public void showDialog(DialogInterface.OnDismissListener ondi,Context context) {
		if (UserInfoPreUtil.isBindMobile(context)) {
			LogApp.i(TAG,"务必传入一些必要参数！！！");
			dialogDismiss();
			this.context = context;
			dialog = generateLoginDialog();
			dialog.show();
			dialog.setOnDismissListener(ondi);
			setDialoglayout();
			setDialogContentView();
		} else {
			// When isBindMobile is false, no dialog is built and the static dialog is left as it
			// was.
			Intent intent = new Intent(context, UserLoginActivity.class);
			intent.putExtra("REGTITLETYPE", 0);
			intent.putExtra("ENTERTYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			context.startActivity(intent);
		}
	}
	
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	private void setDialoglayout() {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog fills the screen width. The assignment overwrites any existing window flags,
		// leaving only FLAG_DIM_BEHIND, and 0.8f dims the content behind heavily.
		lp.width = display.getWidth();
		lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount=0.8f;
		// Outside taps do not close the sheet, so only the close icon or the send button dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}
	
	private void setDialogContentView() {
		dialogView = View.inflate(context, R.layout.dialog_base_pay_send_prop, null);
		initView();
		initEvent();
		dialog.getWindow().setContentView(dialogView);
	}
	
	private void initView(){
		mIvClose = (ImageView) dialogView.findViewById(R.id.close);
		tv_prop_send_name = (TextView) dialogView.findViewById(R.id.tv_prop_send_name);
		rl_prop_send_1 = (RelativeLayout) dialogView.findViewById(R.id.rl_prop_send_1);
		// Row 1 starts marked through its pressed state, which matches the default item id "4".
		// The backgrounds change only after a row is tapped.
		rl_prop_send_1.setPressed(true);//默认选中状态
		rl_prop_send_2 = (RelativeLayout) dialogView.findViewById(R.id.rl_prop_send_2);
		rl_prop_send_3 = (RelativeLayout) dialogView.findViewById(R.id.rl_prop_send_3);
		btn_prop_send = (Button) dialogView.findViewById(R.id.btn_prop_send);
		
		getNickName(tv_prop_send_name);
		
		//初始化道具发送事件
		initSendPropEvent();
	}
	
	private void initSendPropEvent(){
		// Reset on every build, so a choice made in an earlier showing does not carry over.
		voSend.setItemid("4");//默认道具发送id
		rl_prop_send_1.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				voSend.setItemid("4");//道具发送id
				// The tapped row gets the selected drawable and the other two get the plain one.
				// Tapping row 2, for example, sets id "5" and gives rows 1 and 3 the plain
				// background.
				rl_prop_send_1.setBackgroundResource(R.drawable.shape_r0_stfa9812_sffffff);
				rl_prop_send_2.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
				rl_prop_send_3.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
			}
		});
		rl_prop_send_2.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				voSend.setItemid("5");//道具发送id
				rl_prop_send_2.setBackgroundResource(R.drawable.shape_r0_stfa9812_sffffff);
				rl_prop_send_1.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
				rl_prop_send_3.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
			}
		});
		rl_prop_send_3.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				voSend.setItemid("6");//道具发送id
				rl_prop_send_3.setBackgroundResource(R.drawable.shape_r0_stfa9812_sffffff);
				rl_prop_send_2.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
				rl_prop_send_1.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
			}
		});
		btn_prop_send.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// This sheet closes, and its static dialog becomes null, before the payment dialog
				// opens.
				dialogDismiss();
				
				// base is a field so the anonymous callback can reach the DialogPayProp created
				// here. succeed dismisses it, and payResult passes it to showPayResultBySends so
				// that either button there dismisses it.
				base = new DialogPayProp(mUserVo,voSend, context, new PaystateInterfaceImpl(){
					@Override
					public void succeed(PayVo vo) {
						base.dialogDismiss();
						// Type 2 makes showTipsPaySuccess show the tip and, after two seconds,
						// only dismiss it without opening another screen.
						PayUtils.showTipsPaySuccess((Activity)context, 2);
						BroadCastUtil.sendBroadCastForUpdateMain(context);
					}
					@Override
					public void payResult() {
						PayUtils.showPayResultBySends(context,base,0);
					}
				});
				base.showDialog();
			}
		});
		
	}
	
	private void initEvent(){
		mIvClose.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
	}
	
	public void dialogDismiss(){
		// A dialog that exists but is not showing is neither dismissed nor cleared.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public boolean isShowing(){
		return dialog == null ? false : dialog.isShowing();
	}
	
	private void getNickName(TextView v) {
		if (mUserVo != null) {
			// The prop_send resource is formatted with the nickname as its one argument and then
			// parsed as HTML. When mUserVo is null, the text view keeps its layout default.
			String nick = String.format(context.getString(R.string.prop_send),mUserVo.getNickname());
			v.setText(Html.fromHtml(nick));
		}
	}
	
}
