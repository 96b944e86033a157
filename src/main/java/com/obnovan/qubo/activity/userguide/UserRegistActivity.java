/*
 * Registration screen built on UserRegistBaseActivity, which receives the layout, swipe flag,
 * empty title and the register (F00.04) and code (F00.03) interface codes from the overrides here.
 * onCreate chooses the title image from mRegTitleType and wires taps to the invite-ID input
 * screen, the user agreement and closing. A global layout listener compares the root view's height
 * with the visible window frame to hide header views while the soft keyboard is up and show them
 * again when it closes. The invite ID comes back through onActivityResult into the inherited
 * invitecode field and is shown by updateInviteCode.
 */
package com.obnovan.qubo.activity.userguide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.UserAgreementActivity;
import com.obnovan.utils.OnClickLimitListener;

public class UserRegistActivity extends UserRegistBaseActivity {

    private View mRootView;//根布局
    private View tv_go_login;//去登陆
    private ImageView login_title;//注册标题
    private ImageView guide_qubo_logo;//趣播logo
    private View guide_qubo_msg;//趣播提示

    //邀请码响应码
    final int INPUT_INVTERID_BACK=100;
    //输入邀请码
    private TextView user_input_invite_id;
    //用户协议文字
    private View user_protocol_text_guide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不启用友盟统计
        setOpenUm(false);
        // The base onCreate reads the intent extras, so mRegTitleType is meaningful only after
        // this call.
        super.onCreate(savedInstanceState);

        // 初始化
        mRootView = findViewById(R.id.root_view);
        guide_qubo_msg = findViewById(R.id.guide_qubo_msg);
        login_title = (ImageView) findViewById(R.id.login_title);
        // 0 selects one title image and 1 the other; any other value leaves the layout's own
        // image.
        if(mRegTitleType == 0){
            login_title.setImageResource(R.drawable.register_title_save);
        }else if(mRegTitleType == 1){
            login_title.setImageResource(R.drawable.register_title_video);
        }
        guide_qubo_logo = (ImageView) findViewById(R.id.guide_qubo_logo);
        guide_qubo_logo.setImageResource(R.drawable.guide_qubo_logo);


        //点击输入邀请码
        user_input_invite_id = (TextView)findViewById(R.id.user_input_invite_id);
        user_input_invite_id.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                startActivityForResult(new Intent(UserRegistActivity .this, UserInputInviterIDActivity.class),INPUT_INVTERID_BACK);
            }
        });
        //设置键盘监听
        checkKeyboardHeight();


        //点击中间的用户协议文字
        user_protocol_text_guide = findViewById(R.id.user_protocol_text_guide);
        user_protocol_text_guide.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Disabled to stop repeated taps from opening several agreement screens; onResume
                // enables it again.
                user_protocol_text_guide.setClickable(false);
                user_protocol_text_guide.setEnabled(false);
                startActivity(new Intent(UserRegistActivity.this,UserAgreementActivity.class));
            }
        });

        //去登陆
        tv_go_login = findViewById(R.id.tv_go_login);
        tv_go_login.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Closes registration and returns to whichever screen opened it.
                finish();
            }
        });

    }



    @Override
    protected int getLayoutId() {
           return R.layout.act_user_regist_layout;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "";
    }


    //F00.04 注册
    @Override
    public String getRequestInterfaceUrl() {
        // Interface code the base activity uses for the registration request.
        return "F00.04";
    }

    @Override
    public String getRequestCodeIinterfaceUrl() {
        // Interface code the base activity uses to request the verification code.
        return "F00.03";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the agreement link that was disabled when the agreement screen opened; the null
        // check covers a call before onCreate has found it.
        if(user_protocol_text_guide != null){
            user_protocol_text_guide.setClickable(true);
            user_protocol_text_guide.setEnabled(true);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(login_title != null){
            login_title.destroyDrawingCache();
            login_title = null;
        }
        if(guide_qubo_logo != null){
            guide_qubo_logo.destroyDrawingCache();
            guide_qubo_logo = null;
        }
        if(mRootView != null){
            mRootView = null;
        }
        if(tv_go_login != null){
            tv_go_login = null;
        }
        if(guide_qubo_msg != null){
            guide_qubo_msg = null;
        }

        if(user_input_invite_id != null){
            user_input_invite_id = null;
        }
    }





    /**
     * Keyboard height from the previous layout pass; a drop of more than 50 px counts as the
     * keyboard closing.
     */
    int previousHeightDiffrence = 0;
    // 整个屏幕高度-布局可视区域 = 键盘高度
    public void checkKeyboardHeight() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                mRootView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = mRootView.getRootView().getHeight();
                //此处就是用来求得软键盘的高度的
                int heightDifference = screenHeight - r.bottom;

                //软键盘关闭
                if (previousHeightDiffrence - heightDifference > 50) {
                    HidenMoveView();
                }

                // Stored before the threshold check so that the next pass compares against this
                // pass's height, including heights of 100 or less.
                previousHeightDiffrence = heightDifference;
                if (heightDifference > 100) {
                    changeKeyboardHeight(heightDifference);
                }

            }
        });
    }

    private  void changeKeyboardHeight(int height) {
        if (height > 100) {
            //键盘弹出时隐藏
            if(tv_go_login != null){
                tv_go_login.setVisibility(View.GONE);
            }
            if(guide_qubo_msg != null){
                guide_qubo_msg.setVisibility(View.GONE);
            }
            if(login_title != null){
                login_title.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Shows the header views again after the keyboard closes; it undoes changeKeyboardHeight.
     */
    private void HidenMoveView(){

        if(tv_go_login != null){
            tv_go_login.setVisibility(View.VISIBLE);
        }
        if(guide_qubo_msg != null){
            guide_qubo_msg.setVisibility(View.VISIBLE);
        }
        if(login_title != null){
            login_title.setVisibility(View.VISIBLE);
        }
    }



    private void updateInviteCode(){
        if(user_input_invite_id != null){
            // A non-empty invite code is shown after the "邀请人ID:" prefix; an empty one brings back
            // the prompt text.
            if(!StringUtil.isEmpty(invitecode)){
                user_input_invite_id.setText("邀请人ID:" + invitecode);
            }else{
                user_input_invite_id.setText(R.string.activity_user_regist_user_protocol_tip4);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == INPUT_INVTERID_BACK && resultCode == RESULT_OK){
            try{
                // A missing data intent or extras throws, which is caught. updateInviteCode still
                // runs, showing whatever invitecode already held.
                invitecode = data.getExtras().getString("userid");
            }catch (Exception e){
                e.printStackTrace();
            }
            updateInviteCode();
        }
    }


}
