/*
 * Collects a 支付宝 (Alipay) name, account and amount, sends an SMS verification code to the
 * logged-in user's bound mobile, and submits a withdrawal request. The get-code button runs
 * checkPwdCodeCompleted, and getPwdOperationCode then posts request "F00.03". On success, a
 * waitResendThread counts 60 seconds down on the button through setSendSmsBtnState and the
 * Handler. The submit button runs checkInfoIsCompleted, which also requires the code, and postEmb
 * then posts "F00.71". On success it flags unread points, broadcasts "UPDATE_MEMBER_CENTER" and
 * closes. The amount is capped at 1000 while typing, and both checks require at least 200.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.UserMobileUtil;
import com.obnovan.qubo.utils.keyboard.SoftInputUtils;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

public class EmbodyActivtity extends TopBarBaseActivity {
 
	private EditText tv_alipy_name;  //支付宝姓名
	private EditText tv_alipy_num;   //支付宝账号
	private EditText tv_em_money;   //提现的金额
	private EditText codeInputEditText; // 验证码
	private TextView getCodeBtn; // 获取验证码按钮
	/**
	 * Read from saved login data in onCreate before initView displays it. It is both the SMS
	 * target and the "mobile" field of the withdrawal request.
	 */
	private String phoneNum; // 绑定的手机号码
	private TextView tv_user_name;
	private ImageViewSimpleDrawee user_photo;
	/**
	 * Set in the code request's requestSuccess, then read and reset in its requestFinish, so it
	 * only covers one request at a time.
	 */
	private boolean isGetCodeSuccess = false;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it from
	 * the countdown thread update views on that thread.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		phoneNum = getUserInfoUtil().getSpUserLoginMobile();
		initView();
		QuboApplication.getInstance().addActivity(this);
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	protected void initView(){
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		// A VIP flag of "1" colours the name red (0xffff0000); any other value gives black.
		if("1".equals(getUserInfoUtil().getSpUserVip())){
			tv_user_name.setTextColor(0xffff0000);
		}else{
			tv_user_name.setTextColor(0xff000000);
		}
		tv_user_name.setText(getUserInfoUtil().getSpUserName());
		user_photo = (ImageViewSimpleDrawee)findViewById(R.id.user_photo);
		user_photo.setImageURI(getUserInfoUtil().getSpUserPhotoUrl(), 300);
		codeInputEditText = (EditText) findViewById(R.id.tv_em_code);
		StringUtil.CheckEmoji(codeInputEditText, this);
		getCodeBtn = (TextView) findViewById(R.id.em_get_code);
		TextView tv_user_phone_num = (TextView)findViewById(R.id.tv_user_phone_num);
		tv_user_phone_num.setText(phoneNum);
		getCodeBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if(checkPwdCodeCompleted()){
					getPwdOperationCode();
				}
			}
		});
        tv_alipy_num = (EditText)findViewById(R.id.tv_alipy_num);
        StringUtil.CheckEmoji(tv_alipy_num, this);
        tv_alipy_name = (EditText)findViewById(R.id.tv_alipy_name);
        StringUtil.CheckEmoji(tv_alipy_name, this);
        tv_em_money = (EditText)findViewById(R.id.tv_em_money);
        // Keeps the amount field free of emoji and no larger than 1000.
        tv_em_money.addTextChangedListener(new TextWatcher(){
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count,
        			int after) {
        	}
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before,
        			int count) {
        		
        	}
        	@Override
        	public void afterTextChanged(Editable s) {
        		// Setting the cleaned text re-enters this callback with the new content. The
        		// string captured in this pass still holds the emoji, so its parse fails and gives
        		// 0, which leaves capping to the nested call.
        		String emBodyMoneyStr = tv_em_money.getText().toString();
        		if(StringUtil.isContainEmoji(EmbodyActivtity.this,emBodyMoneyStr)){
        			tv_em_money.setText(StringUtil.replaceEmoji(emBodyMoneyStr));
        			tv_em_money.setSelection(tv_em_money.getText().toString().length());
        		}
        		
        		// Empty or non-numeric text stays at 0 and is left unchanged in the field.
        		int intMoney = 0;
        		try {
        			intMoney = Integer.parseInt(emBodyMoneyStr);
				} catch (Exception e) {
					// not a number, treated as 0
				}
        		// For example, "1500" parses to 1500 and is replaced by "1000" with a toast. The
        		// re-entered callback then sees 1000, which is not above the cap, so the recursion
        		// stops.
        		if(intMoney > 1000){
        			tv_em_money.setText("1000");
        			tv_em_money.setSelection(tv_em_money.getText().toString().length());
        			Toast.makeText(EmbodyActivtity.this, "单次提现最大金额1000元", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
        // title is a view from the base activity; here it gets "提现申请" from getViewTitle.
        title.setText(getViewTitle());
        TextView tv_post_emb = (TextView)findViewById(R.id.tv_post_emb);
        tv_post_emb.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// Submission is guarded only by checkInfoIsCompleted. The code field must be
				// non-empty but is not compared to anything locally, so its validity is left to
				// the server response.
				if(checkInfoIsCompleted()){
					postEmb();
				}
			}
        	
        });
	}
	
	protected void postEmb(){
		// Builds the body from the current text of each field. mobile is the stored login number,
		// not anything typed.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile",phoneNum);
		bodyMap.put("code",codeInputEditText.getText().toString());
		bodyMap.put("money",tv_em_money.getText().toString());
		bodyMap.put("payaccountname",tv_alipy_name.getText().toString());
		bodyMap.put("payaccount",tv_alipy_num.getText().toString());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.71", bodyMap,R.string.progress_dialog_tip_type2, new CommonRequestWrapDelegateAbstractImpl() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				Toast.makeText(EmbodyActivtity.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
				resultBody.getHeader();
				// After success, sets the read-point flag to "1" and broadcasts before finishing,
				// so any registered receivers can refresh.
				getUserInfoUtil().setIsNeedReadPoint("1");
				sendBroadCastForUpdateMsg();
				finish();
			}
			@Override
			public void requestServerResponseResultFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
			}
		});
		
		commonRequestWrap.postCommonRequest();
	}
	
	private void disableGetRegistCodeBtn() {
		getCodeBtn.setEnabled(false);
	}
	
	/**
	 * 获取提现时的验证码
	 */
	protected void getPwdOperationCode() {
		// Disabled before posting so repeated taps cannot start overlapping code requests. Failed
		// requests re-enable it in requestFinish.
		disableGetRegistCodeBtn();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile",phoneNum);
		bodyMap.put("type","8");
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.03", bodyMap,R.string.progress_dialog_tip_type6, new CommonRequestWrapDelegateAbstractImpl() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Marks success so that requestFinish leaves the button disabled for the
				// countdown.
				isGetCodeSuccess = true;
				Toast.makeText(EmbodyActivtity.this, R.string.activity_user_regist_get_regist_code_tip, Toast.LENGTH_LONG).show();
				if(codeInputEditText != null){
					codeInputEditText.requestFocus();
					SoftInputUtils.openInputForced(EmbodyActivtity.this, codeInputEditText);	
				}
				// Each successful request starts a new 60-second countdown thread.
				new waitResendThread().start();
			}
			@Override
			public void requestServerResponseResultFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			}
			
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
			}
			
			@Override
			public void requestFinish() {
				// After a failure the flag is still false, so the button is re-enabled at once.
				// The flag is then cleared for the next request.
				if (!isGetCodeSuccess) {
					enableGetRegistCodeBtn();
				}
				isGetCodeSuccess = false;
				super.requestFinish();
			}
		});
		
		commonRequestWrap.postCommonRequest();
	}
	
	private void enableGetRegistCodeBtn() {
		getCodeBtn.setEnabled(true);
	}
	
	/**
	 * Runs on the countdown thread, so it posts the change to the Handler instead of touching the
	 * view directly. The runnable checks getCodeBtn again because onDestroy may have cleared it by
	 * then.
	 */
	private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime){
		if(handler!=null)
			handler.post(new Runnable(){
				@Override
				public void run() {
					if (getCodeBtn!=null) {
						getCodeBtn.setEnabled(ifEnabled);
						if(ifEnabled){
							getCodeBtn.setText("重新发送");
							getCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_emb_get_code_agin));
						}else{
							// For example, with 42 seconds left the label reads "(42) 重新发送".
							getCodeBtn.setText("("+waitResendTime+")"+" 重新发送");
							getCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_emb_get_code));
						}
					}
				}
			});
	}
	
	/**
	 * Ticks once per second: it shows the remaining seconds, sleeps, then decrements. Starting at
	 * 60, the label goes from 60 down to 1, and the loop ends when the count reaches 0.
	 */
	private class waitResendThread extends Thread{
		private int waitResendTime = 60;
		@Override
		public void run() {
			if (getCodeBtn!=null) {
				while(waitResendTime > 0){
					try {
						if(waitResendTime > 0)
							setSendSmsBtnState(false, waitResendTime);
						sleep(1000);
						waitResendTime--;
					} catch (InterruptedException e) {
						e.printStackTrace();
						setSendSmsBtnState(true, waitResendTime);
					}
				}
				// Once the count reaches 0, the button is enabled again and labelled for
				// resending.
				setSendSmsBtnState(true, waitResendTime);
			}
		}
	}
	/**
	 * 判断是否输入完整的验证码信息
	 */
	private boolean checkPwdCodeCompleted() {
		// Checks run in order and stop at the first failure with a toast: valid mobile, account,
		// name, non-empty amount, then amount at least 200. The code itself is not required yet,
		// because this check guards the request that fetches it.
		if (!UserMobileUtil.isValidMobile(phoneNum)) {
			Toast.makeText(this, R.string.activity_user_regist_invalid_telno, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isEmpty(getUserCountNum())){
			Toast.makeText(this, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isEmpty(getUserName())){
			Toast.makeText(this, "支付宝姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
	    if(StringUtil.isEmpty(getAccoutMoney())){
	    	Toast.makeText(this, "提现的金额不能为空", Toast.LENGTH_SHORT).show();
			return false;
	    }
	    // For example, "150" fails here and "200" passes. The upper bound of 1000 is enforced by
	    // the text watcher instead.
	    if(!StringUtil.isEmpty(getAccoutMoney()) && StringUtil.string2int(getAccoutMoney()) < 200){
	    	Toast.makeText(this, "提现的金额不能少于200", Toast.LENGTH_SHORT).show();
			return false;
	    }
		return true;

	}
	
	private boolean checkInfoIsCompleted(){
		// Runs the same checks in the same order as checkPwdCodeCompleted, then requires a
		// non-empty verification code. The toast therefore names the first field that fails.
		if (!UserMobileUtil.isValidMobile(phoneNum)) {
			Toast.makeText(this, R.string.activity_user_regist_invalid_telno, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isEmpty(getUserCountNum())){
			Toast.makeText(this, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isEmpty(getUserName())){
			Toast.makeText(this, "支付宝姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
	    if(StringUtil.isEmpty(getAccoutMoney())){
	    	Toast.makeText(this, "提现的金额不能为空", Toast.LENGTH_SHORT).show();
			return false;
	    }
	    if(!StringUtil.isEmpty(getAccoutMoney()) && StringUtil.string2int(getAccoutMoney()) < 200){
	    	Toast.makeText(this, "提现的金额不能少于200", Toast.LENGTH_SHORT).show();
			return false;
	    }
		if (StringUtil.isEmpty(getUserCode())) {
			Toast.makeText(getApplicationContext(), R.string.activity_user_regist_invalid_code, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private String getAccoutMoney(){
		// The getters trim their text, so a field holding only spaces counts as empty in both
		// checks.
		return tv_em_money.getText().toString().trim();
	}
	
	private String getUserName(){
		return tv_alipy_name.getText().toString().trim();
	}
	
	private String getUserCountNum(){
		return tv_alipy_num.getText().toString().trim();
	}
	
	private String getUserCode() {
		return codeInputEditText.getText().toString().trim();
	}

	@Override
	protected String getViewTitle() {
		return "提现申请";
	}


	@Override
	protected int getLayoutId() {
		return R.layout.act_embody_page;
	}
	
	private void sendBroadCastForUpdateMsg(){
		// Sends a broadcast with action "UPDATE_MEMBER_CENTER" and no extras.
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("UPDATE_MEMBER_CENTER");
		sendBroadcast(serviceIntent); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the button lets a countdown that is still running after destruction skip the
		// view, since every posted runnable checks it for null first.
		if(getCodeBtn != null){
			getCodeBtn = null;
		}
	}
	
}
