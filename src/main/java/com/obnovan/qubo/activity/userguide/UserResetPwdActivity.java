/*
 * Resets a forgotten password using the mobile number, a new password and an SMS code. Tapping the
 * code button checks the number and requests a code; a successful request starts a 60-second
 * background countdown that redraws the button once per second through the main-thread handler.
 * Submit sends the reset request only after checkInfoIsCompleted passes. On a non-null reply body
 * the new credentials are saved to preferences. The screen then closes. isGetCodeSuccess is shared
 * between the code request callbacks and decides whether the code button comes back at once or
 * waits for the countdown.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.UserMobileUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.register_vo.RegistResultBody;
import com.obnovan.qubo.vo.register_vo.RegistResultVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 类描述：<用户重置密码 >
 */
public class UserResetPwdActivity extends TopBarBaseActivity {

    
	protected ImageButton back;
	protected TextView next, title;
	/**
	 * Created when the activity object is built, so its runnables run on the main thread; the
	 * countdown thread posts all button updates through it.
	 */
	private Handler handler = new Handler();
	
	private EditText phoneInputEditText, pwdInputEditText, codeInputEditText;
	

	private UserInfoPreUtil userInfoUtil;
	private Button getRegistCodeBtn;
	/**
	 * Set false when a code request starts and true on success; requestFinish re-enables the code
	 * button only while it is still false.
	 */
	private boolean isGetCodeSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		setOpenUm(false);
		NoTopBar();
		super.onCreate(savedInstanceState);
		
		// Both setup calls look up views, so they run after super.onCreate, which uses the layout
		// this class supplies through getLayoutId.
		initTopBar();
		userInfoUtil = UserInfoPreUtil.getInstance(UserResetPwdActivity.this);	
		
		initView();
	}
	
	private void initTopBar(){
        back = (ImageButton) findViewById(R.id.btn_back);
        next = (TextView)findViewById(R.id.btn_next);
        next.setText("");
        
        title = (TextView)findViewById(R.id.title);
        title.setText(getViewTitle());
        
        back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		
		title.setText(getViewTitle());
    }
	
	protected void initView(){
		phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);		
		// Prefills the number last saved by a successful login or reset, so the user usually only
		// types the code and new password.
		if(!StringUtil.isEmpty(userInfoUtil.getSpUserLoginMobile())){
			phoneInputEditText.setText(userInfoUtil.getSpUserLoginMobile());
		}
		
		phoneInputEditText.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emoji are stripped as they are typed. Calling setText fires afterTextChanged
				// again; that nested call only changes the text if isContainEmoji still reports
				// one.
				if(StringUtil.isContainEmoji(UserResetPwdActivity.this, phoneInputEditText.getText().toString())){
				    phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
					// setText puts the cursor back at the start, so it is moved to the end of the
					// cleaned text.
					phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
				}
			}
		});
		pwdInputEditText = (EditText) findViewById(R.id.login_pwd_input_edit_text);
		codeInputEditText = (EditText) findViewById(R.id.regist_code_input_edit_text);
		
		
		getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
		        getPwdOperationCode();
			}});
		
		
		findViewById(R.id.submit_reset).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Stops at the first failed check and shows a toast for it; no request is sent in
				// that case.
				if(checkInfoIsCompleted()){
					resetPassword();
				}
				
			}
		});
		
		
	}

	  // 校验信息是否输入完整
    private boolean checkInfoIsCompleted() {
        if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            Toast.makeText(UserResetPwdActivity.this, R.string.activity_user_regist_invalid_telno, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        // The password is already trimmed by getUserLoginPwd, so spaces don't count toward the
        // 6-character minimum: "  abc12  " becomes "abc12", length 5, and is rejected.
        if (StringUtil.isEmpty(getUserLoginPwd()) || getUserLoginPwd().trim().length() < 6) {
            Toast.makeText(UserResetPwdActivity.this, R.string.activity_user_login_invalid_pwd, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        // Only checks that the code is non-empty; whether it is correct is left to the server.
        if (StringUtil.isEmpty(getUserRegistCode())) {
            Toast.makeText(UserResetPwdActivity.this, R.string.activity_user_regist_invalid_code, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_reset_pwd_layout;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.activity_user_reset_pwd_view_title);
	}

	/**
	 * Interface identifiers passed to CommonRequestWrap: the first for the reset itself, the
	 * second for sending the SMS code.
	 */
	public String getRequestInterfaceUrl() {
		return "F00.08";
	}

	public String getRequestCodeIinterfaceUrl() {
		return "F00.07";
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Sends the trimmed mobile, password and code under the keys the server expects. The progress
	 * text comes from progress_dialog_tip_type1.
	 */
	private void resetPassword(){
	    HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", getUserLoginPhone());
        bodyMap.put("passwd", getUserLoginPwd());
        bodyMap.put("code",getUserRegistCode());
        
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
                UserResetPwdActivity.this, getRequestInterfaceUrl(), bodyMap,
                R.string.progress_dialog_tip_type1,
                new CommonRequestWrapDelegateAbstractImpl() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        RegistResultVo registVo = ((RegistResultBody) resultBody)
                                .getBody();

                        // Credentials are stored only when the reply carries a body. Later logins
                        // then use the new password.
                        if (registVo != null) {
                            userInfoUtil.setSpUserLoginMobile(getUserLoginPhone());
                            userInfoUtil.setSpUserLoginPwd(getUserLoginPwd());
                            Toast.makeText(UserResetPwdActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                        }
                        // Closes the screen on any successful response, even when the body is null
                        // and nothing was saved.
                        finish();
                        
                    }

                    @Override
                    public void requestServerResponseResultFailure(Context cxt,
                            ResultHeaderVo resultvo, CommonResultBody resultBody) {
                        super.requestServerResponseResultFailure(cxt, resultvo,
                                resultBody);

                    }

                    @Override
                    public void requestStart(ProgressDialog progressDialog) {
                        super.requestStart(progressDialog);
                    }

                    @Override
                    public void requestFinish() {
                        
                        super.requestFinish();
                    }
                });
        commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * All three getters trim, so leading or trailing spaces never reach validation or the request.
	 */
	private String getUserLoginPhone() {
        return phoneInputEditText.getText().toString().trim();
    }
	
	private String getUserLoginPwd() {
        return pwdInputEditText.getText().toString().trim();
    }
	
	private String getUserRegistCode() {
        return codeInputEditText.getText().toString().trim();
    }
	
	/**
	 * Clearing the flag here keeps it in step with the enabled button for the next request.
	 */
	private void enableGetRegistCodeBtn() {
        isGetCodeSuccess = false;
        getRegistCodeBtn.setEnabled(true);
    }

    private void disableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(false);
    }
    
    
    /**
     * Called from the countdown thread, so the view changes are posted to the main-thread handler.
     * For example, a waitResendTime of 60 with ifEnabled false shows "(60) 重新发送" on a disabled
     * button.
     */
    private void setSendSmsBtnState(final boolean ifEnabled,final int waitResendTime) {
        if(handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    
                    // After onDestroy nulls the button, posted updates from a still-running
                    // countdown do nothing.
                    if(getRegistCodeBtn!=null){
                        getRegistCodeBtn.setEnabled(ifEnabled);
                        if (ifEnabled) {
                            getRegistCodeBtn.setText("重新发送");    
                        } else {
                            getRegistCodeBtn.setText("(" + waitResendTime + ") 重新发送");
                        }
                    }
                    
                }
            });
        }
        
    }
    
	
	private void getPwdOperationCode(){
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            Toast.makeText(getApplicationContext(), R.string.activity_user_regist_invalid_telno, Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before the request goes out so repeated taps can't send a second SMS
            // request while the first is pending.
            disableGetRegistCodeBtn();
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("mobile", getUserLoginPhone());
            CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
                    UserResetPwdActivity.this, getRequestCodeIinterfaceUrl(), bodyMap,
                    R.string.progress_dialog_tip_type6,
                    new CommonRequestWrapDelegateAbstractImpl() {
                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            isGetCodeSuccess = true;
                            // The countdown thread now owns re-enabling the button, which happens
                            // about 60 seconds later.
                            new waitResendThread().start();
                            Toast.makeText(UserResetPwdActivity.this, R.string.activity_user_regist_get_regist_code_tip, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void requestServerResponseResultFailure(Context cxt,
                                ResultHeaderVo resultvo, CommonResultBody resultBody) {
                            super.requestServerResponseResultFailure(cxt, resultvo,
                                    resultBody);

                        }

                        @Override
                        public void requestServerFailure(Context cxt) {
                            super.requestServerFailure(cxt);
                        }

                        @Override
                        public void requestStart(ProgressDialog progressDialog) {
                            super.requestStart(progressDialog);
                            isGetCodeSuccess = false;

                        }

                        @Override
                        public void requestFinish() {
                            
                            // On a failed request the flag is still false, so the user can retry
                            // at once instead of waiting for a countdown.
                            if (!isGetCodeSuccess) {
                                enableGetRegistCodeBtn();
                            }
                            
                            super.requestFinish();
                        }
                    });
            commonRequestWrap.postCommonRequest();
            
            
        }
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(back != null)
			back = null;
		
		if(next != null)
			next = null;
		
		if(title != null)
			title = null;
		
		if(phoneInputEditText != null)
			phoneInputEditText = null;
		
		if(pwdInputEditText != null)
			pwdInputEditText = null;
		
		if(codeInputEditText != null)
			codeInputEditText = null;
		
		if(getRegistCodeBtn != null)
			getRegistCodeBtn = null;
 	}
	
	/**
	 * Counts from 60 to 0, one-second sleep per step, disabling the button with the remaining
	 * seconds each time. It re-enables the button once the count reaches 0. The button check
	 * happens only once, before the loop starts.
	 */
	private class waitResendThread extends Thread {

        private int waitResendTime = 60;

        @Override
        public void run() {                       
            if(getRegistCodeBtn!=null){
                while (waitResendTime > 0) {
                    try {
                        if(waitResendTime>0){
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        // Runs off the main thread, so sleeping here does not block the UI.
                        sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                    }
                }
                // Final state after the loop: button enabled with the plain resend label.
                setSendSmsBtnState(true, waitResendTime);
            }
                   
        }
    }
}
