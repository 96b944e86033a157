/*
 * Runs a phone sign-up or third-party account binding screen: the user enters a phone number,
 * password and SMS code, asks for a code, then submits. The two server endpoints come from the
 * subclass through getRequestCodeIinterfaceUrl and getRequestInterfaceUrl. Both requests are
 * posted through CommonRequestWrap, and enterType sets their "type" field. isGetCodeSuccess links
 * the code request's callbacks to the 60-second resend countdown, which runs on its own thread and
 * updates the button through the main-thread handler. A successful sign-up stores the login
 * details, requests a location upload, calls the application's exit() and then opens MainActivity.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.base.gaode.GaoDeLocationUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.UserMobileUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * Abstract because each subclass supplies the two endpoint URLs. All request and validation logic
 * stays here.
 */
public abstract class UserRegistBaseActivity extends TopBarBaseActivity {


	//登录和绑定标志
    public static final String REGENTERTYPE = "ENTERTYPE";
    public static final String REGTITLETYPE = "REGTITLETYPE";
    public static final int REG_TITLE_TYPE_SAFE = 0;
    public static final int REG_TITLE_TYPE_VIDEO = 1;

    /**
     * In both request bodies TYPE_BIND sends type "4". Any other value, including an unknown one,
     * falls to the default branch and sends "1".
     */
    protected int enterType = 0; // 0用户注册  1第3方绑定用户
    public int mRegTitleType = 0;
    public final static int TYPE_REGIST = 0; // 0用户注册
    public final static int TYPE_BIND = 1; // 1第3方绑定用户

    private EditText phoneInputEditText;
    private EditText pwdInputEditText;
    private EditText codeInputEditText;

    private View submitRegistInfoBtn;
    private Button getRegistCodeBtn;

    private UserInfoPreUtil userInfoUtil;

    /**
     * Created when the activity is built, normally on the main thread, so Runnables posted from
     * waitResendThread touch the button on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取进入类型和标题类型
        try {
            // getIntExtra returns the given default when the extra is absent, so a plain launch
            // means registration with the safe title type.
            enterType = getIntent().getIntExtra(REGENTERTYPE, TYPE_REGIST);
            mRegTitleType = getIntent().getIntExtra(REGTITLETYPE, REG_TITLE_TYPE_SAFE);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Must be assigned before initView, which reads the saved registration phone from it.
        userInfoUtil = UserInfoPreUtil.getInstance(this);

        // 初始化视图
        initView();
    }

    /**
     * Reset to false on every code-button click and set true only in requestSuccess. requestFinish
     * checks it: if false, the request failed and the button is re-enabled at once; if true, the
     * countdown thread re-enables the button later.
     */
    private boolean isGetCodeSuccess = false;

    protected void initView() {
        phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);

        // Pre-fills the phone that saveTemp stored when the user last left with the back button.
        if(!StringUtil.isEmpty(userInfoUtil.getRegPhoneNumber())){
            phoneInputEditText.setText(userInfoUtil.getRegPhoneNumber());
        }

        phoneInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // 判断输入内容是否包含表情符号
                // 若包含,将表情符号去掉,将过滤后的字符串设置回输入框
                if (StringUtil.isContainEmoji(UserRegistBaseActivity.this, phoneInputEditText
                        .getText().toString())) {
                    // Writes back the text with emoji removed. setText puts the cursor at the
                    // start, so the next statement moves it to the end.
                    phoneInputEditText.setText(StringUtil
                            .replaceEmoji(phoneInputEditText.getText()
                                    .toString()));
                    phoneInputEditText.setSelection(phoneInputEditText
                            .getText().toString().length()); // 光标移动最后面
                }
            }
        });

        pwdInputEditText = (EditText) findViewById(R.id.login_pwd_input_edit_text);
        codeInputEditText = (EditText) findViewById(R.id.regist_code_input_edit_text);
        getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
        getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // 获取验证码
                isGetCodeSuccess = false;
                // isGetCodeSuccess is cleared first, so a result left over from an earlier request
                // can't stop the button being re-enabled after this one fails.
                getPwdOperationCode();
            }
        });

        submitRegistInfoBtn = findViewById(R.id.submit_regist_info_btn);
        submitRegistInfoBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Registration is sent only when every field passes validation. Otherwise
                // checkInfoIsCompleted has already shown a toast.
                if (checkInfoIsCompleted()) {
                    // 提交注册信息
                    regist();
                }
            }
        });


        // back comes from TopBarBaseActivity. The typed phone is saved before the activity
        // finishes, so the next visit starts with it filled in.
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                    saveTemp();
                    finish();
            }
        });

    }
    /**
     * 检验手机号、密码、验证码是否填写
     *
     * @return
     */
    private boolean checkInfoIsCompleted() {
        // Checks stop at the first failure, and each failure shows its own toast. Example: a valid
        // phone with password "12345" fails the length check (5 < 6), so the code field is never
        // checked.
        boolean isComplete = false;
        if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            Toast.makeText(this, R.string.activity_user_regist_invalid_telno,
                    Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(getUserLoginPwd())) {
            Toast.makeText(this, R.string.activity_user_login_invalid_pwd,
                    Toast.LENGTH_SHORT).show();
        } else if (getUserLoginPwd().trim().length() < 6) {
            Toast.makeText(this, R.string.activity_user_login_invalid_pwd_length,
                    Toast.LENGTH_SHORT).show();
        }else if (StringUtil.isEmpty(getUserRegistCode())) {
            Toast.makeText(this, R.string.activity_user_regist_invalid_code,
                    Toast.LENGTH_SHORT).show();
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * 获取输入的手机号
     *
     * @return
     */
    private String getUserLoginPhone() {
        // Input is trimmed, so spaces around the phone, password or code are never validated or
        // sent.
        return phoneInputEditText.getText().toString().trim();
    }

    /**
     * 获取输入的密码
     *
     * @return
     */
    private String getUserLoginPwd() {
        return pwdInputEditText.getText().toString().trim();
    }

    /**
     * 获取输入的验证码
     *
     * @return
     */
    private String getUserRegistCode() {
        return codeInputEditText.getText().toString().trim();
    }

    /**
     * 激活获取注册验证码按钮
     */
    private void enableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(true);
    }

    /**
     * 禁用获取注册验证码按钮
     */
    private void disableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(false);
    }

    /**
     * 获取注册验证码
     */
    private void getPwdOperationCode() {
        // An invalid phone only shows a toast. No request is made, and the button stays enabled.
        if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            Toast.makeText(this, R.string.activity_user_regist_invalid_telno,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before posting so repeated taps can't send several SMS requests.
            // requestFinish turns it back on after a failure, and the countdown does so after a
            // success.
            disableGetRegistCodeBtn();
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("mobile", this.getUserLoginPhone());

            switch (enterType) {
                case TYPE_BIND:
                {
                    bodyMap.put("type", "4");
                }
                break;
                default: {
                    bodyMap.put("type", "1");
                }
                break;
            }
            // Posts mobile and type to the subclass's code URL, with progress_dialog_tip_type6 as
            // the progress message.
            CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,
                    getRequestCodeIinterfaceUrl(), bodyMap,
                    R.string.progress_dialog_tip_type6,
                    new CommonRequestWrapDelegateAbstractImpl() {
                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            isGetCodeSuccess = true;

                            Toast.makeText(UserRegistBaseActivity.this, R.string.activity_user_regist_get_regist_code_tip, Toast.LENGTH_LONG).show();
                            // After a successful send a new countdown thread starts, and it owns
                            // the button until it reaches zero.
                            new waitResendThread().start();
                        }

                        @Override
                        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                        }

                        @Override
                        public void requestServerFailure(Context cxt) {
                            super.requestServerFailure(cxt);
                        }

                        @Override
                        public void requestStart(ProgressDialog progressDialog) {
                            super.requestStart(progressDialog);
                        }

                        @Override
                        public void requestFinish() {
                            // If requestSuccess never ran, the flag is still false, so the button
                            // becomes usable again right away.
                            if(!isGetCodeSuccess) {
                                enableGetRegistCodeBtn();
                            }
                            super.requestFinish();
                        }
                    });
            commonRequestWrap.postCommonRequest();
        }
    }

    protected void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    public abstract String getRequestCodeIinterfaceUrl();//获取验证码的地址

    public abstract String getRequestInterfaceUrl();//注册地址

    /**
     * Sent as "invitecode" with every registration. When not empty, success shows the invite
     * reward toast instead of the random-nickname toast.
     */
    public String invitecode = "";
    /**
     * 用户注册
     */
    private void regist() {
        // Registration uses progress text type1, and binding keeps type7.
        int stringid = R.string.progress_dialog_tip_type7;
        if(enterType == TYPE_REGIST){
            stringid = R.string.progress_dialog_tip_type1;
        }
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", this.getUserLoginPhone());
        bodyMap.put("passwd", this.getUserLoginPwd());
        bodyMap.put("code", this.getUserRegistCode());
        bodyMap.put("invitecode", invitecode);

        switch (enterType) {
            case TYPE_BIND:
            {
                bodyMap.put("type", "4");
            }
            break;
            default: {
                bodyMap.put("type", "1");
            }
            break;
        }
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,
                getRequestInterfaceUrl(), bodyMap,
                stringid,
                new CommonRequestWrapDelegateAbstractImpl() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // The result body is cast to UserBody. Success counts only when a user
                        // with a non-empty token comes back; otherwise the login-failure toast is
                        // shown.
                        UserVo userVo = ((UserBody) resultBody).getBody();
                        if (userVo != null && !StringUtil.isEmpty(userVo.getToken())) {

                            // Stores the phone both as the temporary registration number and as
                            // the login mobile, together with the password, before
                            // saveUserLoginInfo records the returned user.
                            userInfoUtil.setSpUserDeviceMobile("1");
                            userInfoUtil.setRegPhoneNumber(getUserLoginPhone());
                            userInfoUtil.setSpUserLoginMobile(getUserLoginPhone());
                            userInfoUtil.setSpUserLoginPwd(getUserLoginPwd());

                            UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, userInfoUtil, UserRegistBaseActivity.this);

                            // Requests a location fix with the upload flag set to true, now that
                            // the user has a token.
                            new GaoDeLocationUtil(UserRegistBaseActivity.this).requestLocationAndIsUpload(true);

                            if(!StringUtil.isEmpty(invitecode)){
                                Toast.makeText(UserRegistBaseActivity.this, "来自邀请注册成功，已奖励双方趣点！", Toast.LENGTH_SHORT).show();
                            }

                            // Only plain registration without an invite code gets the
                            // random-nickname notice. Binding shows no extra toast.
                            switch (enterType) {
                                case TYPE_REGIST:
                                    //提示已分配随机昵称
                                    if(StringUtil.isEmpty(invitecode)){
                                        Toast.makeText(UserRegistBaseActivity.this, "已分配随机昵称，登录后可修改", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }

                            // exit() is called before MainActivity is started, so the main screen
                            // is launched as the last step.
                            QuboApplication.getInstance().exit();
                            goMainActivity();
                        } else {
                            Toast.makeText(UserRegistBaseActivity.this, R.string.activity_user_login_failure_tip, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                        super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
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
     * 设置获取验证码按钮启用或者禁用
     *
     * @param ifEnabled
     * @param waitResendTime
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        // Callers run on waitResendThread, so the button change is posted to the main-thread
        // handler instead of done directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRegistCodeBtn.setEnabled(ifEnabled);
                if (ifEnabled) {
                    getRegistCodeBtn.setText("重新发送");
                } else {
                    // Example: waitResendTime 42 gives the label "(42) 重新发送" with the button
                    // disabled.
                    getRegistCodeBtn.setText("(" + waitResendTime + ") 重新发送");
                }
            }
        });
    }

    /**
     * 验证码发送成功进入倒计时
     */
    private class waitResendThread extends Thread {

        /**
         * Countdown length in seconds. Each thread starts at 60, because a new instance is made
         * for every successful send.
         */
        private int waitResendTime = 60;

        @Override
        public void run() {
            if (getRegistCodeBtn != null) {
                // Trace: the button shows 60, sleeps a second, shows 59, and so on down to 1. The
                // count then reaches 0, the loop ends, and the button is enabled with "重新发送" about
                // 60 seconds after the send.
                while (waitResendTime > 0) {
                    try {
                        if (waitResendTime > 0) {
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        Thread.sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                    }
                }
                setSendSmsBtnState(true, waitResendTime);
            }
        }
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
     * Keeps only the trimmed phone number. The password and code are not stored here.
     */
    private void saveTemp(){
        userInfoUtil.setRegPhoneNumber(getUserLoginPhone());
    }

    /**
     * Clears the stored registration phone, so initView's prefill check finds it empty.
     */
    private void clearTemp(){
        userInfoUtil.setRegPhoneNumber("");
    }
}
