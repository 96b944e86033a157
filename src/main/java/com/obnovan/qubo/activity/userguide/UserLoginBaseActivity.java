/*
 * Shared base for the login screens, which call one of four login requests: third-party platform
 * token (F00.01), device identity in two variants (both F00.40), or phone and password (F00.06).
 * Each request goes through a CommonRequestWrap whose delegate runs the success path: save the
 * returned UserVo, set the push alias and subscription when Global.isMiPushStart is set, sometimes
 * upload location, then open the next screen and finish. Failures in the device flows loop back
 * through startLogin or reLoginImeiWithNewVersion, which schedule delayed retries. Those retries
 * stop while isPause is set, and onResume and onPause keep that flag and the first-retry flag
 * current.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.base.gaode.GaoDeLocationUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.AliasUtils;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.ProjectSettingInfoPreUtl;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;

/**
 * Subclasses pick which login method to call; this class owns the request callbacks and all the
 * navigation that follows a login.
 */
public abstract class UserLoginBaseActivity extends UMActivity {

    /**
     * One intent extra key feeds both enterType and mRegType in onCreate.
     */
    public static final String ENTERTYPE = "ENTERTYPE";
    /**
     * onCreate overwrites this initializer, and a launching intent without ENTERTYPE leaves it at
     * TYPE_NO_BACK (0). loginWithPhone sends its refresh broadcasts only when it equals
     * TYPE_HAS_BACK.
     */
    protected int enterType = 1; //默认是1，有后退
    public static final int TYPE_NO_BACK   = 0 ;
    public static final int TYPE_HAS_BACK  = 1 ;


    /**
     * Read from the "REGTITLETYPE" extra; UserRegistActivity uses it to choose the title image.
     */
    public int mRegTitleType = TYPE_NO_BACK;// 注册标题类型
    public int mRegType = TYPE_NO_BACK;     // 注册页面类型

    /**
     * Read through getUserInfoUtil, which recreates it if it is still null.
     */
    private UserInfoPreUtil userInfoUtil;
    protected ProjectSettingInfoPreUtl projectUtil;

    /**
     * Null unless a subclass assigns it; goMainActivity forwards it to MainActivity under the
     * "msgvo" extra when present.
     */
    PushMessageVo pushMessageVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so subclass code that runs after calling super
        // already sees them. An exception is only printed, and fields not yet assigned keep their
        // initializers.
        try{
            enterType = getIntent().getIntExtra(ENTERTYPE, TYPE_NO_BACK);
            mRegType =  getIntent().getIntExtra(ENTERTYPE, TYPE_NO_BACK);
            mRegTitleType =  getIntent().getIntExtra("REGTITLETYPE", TYPE_NO_BACK);//注册标题类型
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        userInfoUtil = UserInfoPreUtil.getInstance(this);
        projectUtil = ProjectSettingInfoPreUtl.getInstance(this);
    }

    /**
     * Checked by startLogin and reLoginImeiWithNewVersion when they are called; a paused screen
     * schedules no new retry.
     */
    boolean isPause = false;
    @Override
    public void onResume(){
        super.onResume();
        isPause = false;
        // Resetting here makes the first device-login retry after returning to the screen run with
        // no delay.
        isFristLogin = true;
    }

    @Override
    public void onPause(){
        super.onPause();
        isPause = true;
    }

    /**
     * 第三方平台授权登录
     * 接口F00.01
     * */
    protected void loginWithPlatformInfo(String platform,String uid,String access_token,String reflashToken){
        // Request body for F00.01: platform token, refresh token, platform name and the platform
        // user id.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("token", access_token);
        bodymap.put("refresh_token", reflashToken);
        bodymap.put("app", platform);
        bodymap.put("uid", uid);
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(UserLoginBaseActivity.this,"F00.01",bodymap, R.string.progress_dialog_tip_type8,new CommonRequestWrapDelegateAbstractImpl(){

            @Override
            public void requestStart(ProgressDialog progressDialog) {
                super.requestStart(progressDialog);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The body is cast to UserBody. Login counts as successful only when a non-empty
                // token came back.
                UserVo userVo = ((UserBody)resultBody).getBody();
                if(userVo!=null&&!StringUtil.isEmpty(userVo.getToken())){
                    //保存用户信息
                    UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                    //上传位置信息
                    GaoDeLocationUtil gaoDeLocationUtil = new GaoDeLocationUtil(UserLoginBaseActivity.this);
                    // Location is requested and uploaded only after the user info has been saved.
                    gaoDeLocationUtil.requestLocationAndIsUpload(true);
                    if (Global.isMiPushStart){
                        // Alias and subscription are registered only when the push client was
                        // started; both happen after the login info is saved.
                        MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                        MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                    }
                    goMainActivity();
                }else{
                    // On a missing user or token the screen stays open with a failure toast;
                    // nothing is retried.
                    Toast.makeText(UserLoginBaseActivity.this,R.string.activity_user_login_failure_tip,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // For result IDs "-18" and "-199" the default failure handling is skipped
                // entirely, so no message is shown and no retry is made.
                if(!"-18".equals(resultvo.getResultID())&&!"-199".equals(resultvo.getResultID())){
                    super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                }
            }
        });
        commonRequestWrap.postCommonRequest();
    }


    /**
     * 根据imei号和mac码登陆
     * 接口F00.40
     * */
    protected void loginWithImeiAndMac(){
        // Device-identity login sends no body map. Its failures feed the delayed retry loop in
        // startLogin.
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,"F00.40",null,R.string.progress_dialog_tip_type6,new CommonRequestWrapDelegateAbstractImpl(){

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                UserVo userVo = ((UserBody)resultBody).getBody();
                if(userVo!=null){
                    // Login flag "1": the info is saved, then UserLoginActivity opens with
                    // TYPE_NO_BACK instead of the main screen. Any other value requires a token.
                    if ("1".equals(userVo.getLogin())){
                        //保存用户信息
                        UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                        if (Global.isMiPushStart){
                            MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                            MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(ENTERTYPE,  TYPE_NO_BACK);
                        intent.setClass(UserLoginBaseActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        if(!StringUtil.isEmpty(userVo.getToken())){
                            //保存用户信息
                            UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                            if (Global.isMiPushStart){
                                MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                                MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                            }
                            //上传位置信息
                            GaoDeLocationUtil gaoDeLocationUtil = new GaoDeLocationUtil(UserLoginBaseActivity.this);
                            gaoDeLocationUtil.requestLocationAndIsUpload(true);
                            //用户是不是新用户
                            if("1".equals(getUserInfoUtil().getSpUserIsNew())||StringUtil.isEmpty(getUserInfoUtil().getSpUserSex())){
                                goSelectLoginActivity();
                            }else{
                                goMainActivity();
                            }
                        }else{
                            Toast.makeText(UserLoginBaseActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                            // No token came back, so startLogin retries. Because isFristLogin was
                            // already cleared, the retry waits 5000 ms.
                            startLogin();
                        }
                    }
                }else{
                    Toast.makeText(UserLoginBaseActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                    startLogin();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                Toast.makeText(UserLoginBaseActivity.this,R.string.network_failure,Toast.LENGTH_SHORT).show();
                // Network failure also re-enters the retry loop.
                startLogin();
            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // Ignored result IDs end the device flow here: there is no retry, and the screen
                // stays as it is.
                if(!"-18".equals(resultvo.getResultID())&&!"-199".equals(resultvo.getResultID())){
                    super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                    startLogin();
                }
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
     * 根据imei号和mac码登陆 - 新版本
     * 接口F00.40
     * */
    protected void loginWithImeiAndMacWithNewVersion(){
        // Uses the same F00.40 call as loginWithImeiAndMac, but it does not check the token or
        // upload location. It routes to the welcome or anchor-video screens and retries through
        // reLoginImeiWithNewVersion.
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,"F00.40",null,R.string.progress_dialog_tip_type6,new CommonRequestWrapDelegateAbstractImpl(){

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                UserVo userVo = ((UserBody)resultBody).getBody();
                if(userVo!=null){
                    // Login flag "1" always leads to the welcome screen after the info is saved.
                    if ("1".equals(userVo.getLogin())){

                        //保存用户信息
                        UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                        if (Global.isMiPushStart){
                            MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                            MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                        }
                        startActivity(new Intent(UserLoginBaseActivity.this,UserWelcomeAppActivity.class));
                        finish();

                    }else{

                        //保存用户信息
                        UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                        if (Global.isMiPushStart){
                            MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                            MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                        }
                        //用户是不是新用户
                        if("1".equals(getUserInfoUtil().getSpUserIsNew())){
                            startActivity(new Intent(UserLoginBaseActivity.this,UserAnchorVideoActivity.class));
                            finish();
                        }else{
                            startActivity(new Intent(UserLoginBaseActivity.this,UserWelcomeAppActivity.class));
                            finish();
                        }

                    }
                }else{
                    Toast.makeText(UserLoginBaseActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                    // A null user schedules another attempt in 5 s rather than ending the flow.
                    reLoginImeiWithNewVersion();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                Toast.makeText(UserLoginBaseActivity.this,R.string.network_failure,Toast.LENGTH_SHORT).show();
                reLoginImeiWithNewVersion();
            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // Only result IDs other than "-18" and "-199" show the default failure and retry;
                // those two end the flow silently.
                if(!"-18".equals(resultvo.getResultID())&&!"-199".equals(resultvo.getResultID())){
                    super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                    reLoginImeiWithNewVersion();
                }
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
     * Shared by generatePhoneLoginParams and the success callback, which both read the phone
     * number and password from it.
     */
    private PhoneLoginParamsWrap phoneLoginParamsWrap = null;//手机登陆参数封装
    /**
     * 根据手机号登陆
     * 接口F00.06
     * */
    protected void loginWithPhone(PhoneLoginParamsWrap phoneLogin){
        // Must be assigned before the next statement, because generatePhoneLoginParams reads it
        // while building the request body.
        this.phoneLoginParamsWrap = phoneLogin;
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,"F00.06",generatePhoneLoginParams(),R.string.progress_dialog_tip_type8,new CommonRequestWrapDelegateAbstractImpl(){

            @Override
            public void requestStart(ProgressDialog progressDialog) {
                super.requestStart(progressDialog);
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                UserVo userVo = ((UserBody)resultBody).getBody();
                // A missing user or token returns silently: no toast, no navigation, no
                // preferences written.
                if(userVo==null||StringUtil.isEmpty(userVo.getToken())){
                    return;
                }
                //标识这个用户是手机登陆的
                getUserInfoUtil().setSpUserDeviceMobile("1");
                getUserInfoUtil().setSpUserLoginMobile(phoneLoginParamsWrap.getPhoneNum());
                getUserInfoUtil().setSpUserLoginPwd(phoneLoginParamsWrap.getPassword());
                // The medal rank is overwritten only when the response carries a non-empty
                // costlevel; otherwise the saved value stays.
                if(!StringUtil.isEmpty(userVo.getCostlevel())){//保存勋章等级
                    getUserInfoUtil().setSpMedalRank(userVo.getCostlevel());
                }
                //保存用户信息
                UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(),UserLoginBaseActivity.this);
                if (Global.isMiPushStart){
                    MiPushClient.setAlias(UserLoginBaseActivity.this, AliasUtils.getAlias(UserLoginBaseActivity.this), null);
                    MiPushClient.subscribe(UserLoginBaseActivity.this,AliasUtils.getSubscribe(),null);
                }
                //上传位置信息
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        GaoDeLocationUtil gaoDeLocationUtil = new GaoDeLocationUtil(UserLoginBaseActivity.this);
                        gaoDeLocationUtil.requestLocationAndIsUpload(true);
                    }
                });

                // Only a screen opened with a back option asks the main and profile screens to
                // refresh.
                if(enterType ==  TYPE_HAS_BACK){
                    //刷新MainActivity和个人信息界面
                    BroadCastUtil.sendBroadCastForUpdateMain(UserLoginBaseActivity.this);
                    BroadCastUtil.sendBroadCastForUpdateSelfUI(UserLoginBaseActivity.this);
                }
                goMainActivity();

            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                if(!"-18".equals(resultvo.getResultID())&&!"-199".equals(resultvo.getResultID())){
                    super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
        commonRequestWrap.postCommonRequest();
    }

    /**
     * Body for F00.06: device MAC and IMEI plus the phone number and password. It needs
     * phoneLoginParamsWrap to be set first.
     */
    private HashMap<String, String> generatePhoneLoginParams() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mac", DeviceInfoUtil.getLocalMacAddress(this));
        bodyMap.put("imei", DeviceInfoUtil.getIMEI(this));
        bodyMap.put("mobile", phoneLoginParamsWrap.getPhoneNum());
        bodyMap.put("passwd", phoneLoginParamsWrap.getPassword());
        return bodyMap;
    }


    /************************************************************************************************/

    /**
     * 进入主页
     * */
    protected void goMainActivity(){
        // Every successful path that reaches the main screen ends here and finishes this activity.
        Intent intent = new Intent();
        //有推送消息时一并传给主页
        if(pushMessageVo!=null){
            intent.putExtra("msgvo", pushMessageVo);
        }
        intent.setClass(UserLoginBaseActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the login-type selection screen and finishes, so back does not return here.
     */
    protected void goSelectLoginActivity(){
        Intent intent = new Intent();
        intent.setClass(UserLoginBaseActivity.this, UserSelectLoginTypeActivity.class);
        startActivity(intent);
        finish();
    }

    /************************************************************************************************/
    boolean isFristLogin = true;
    /**
     * 第一次立即登陆
     * 不是第一次的话，5秒后再登陆
     * */
    protected void startLogin(){
        // While paused nothing is scheduled, so the retry chain stops until startLogin is called
        // again.
        if(!isPause){
            // Example: the first call after onResume runs at 0 ms and clears the flag; every later
            // call waits 5000 ms.
            int delaytime = 0;
            if(isFristLogin){
                delaytime = 0;
                isFristLogin = false;
            }else{
                delaytime = 5000;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //没有token时用设备登陆，否则进入主页
                    if(StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())){
                        loginWithImeiAndMac();
                    }else{
                        goMainActivity();
                    }

                }
            },delaytime);
        }
    }

    /**
     * 使用新接口重新登陆
     * */
    protected void reLoginImeiWithNewVersion(){
        // A fixed 5000 ms delay with no first-call shortcut; paused screens schedule nothing.
        if(!isPause) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginWithImeiAndMacWithNewVersion();
                }
            },5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lazy access for callbacks that may run before onCreate has assigned the field.
     */
    public UserInfoPreUtil getUserInfoUtil(){
        if(userInfoUtil ==null){
            userInfoUtil = UserInfoPreUtil.getInstance(this);
        }
        return userInfoUtil;
    }

}
