/*
 * Edits the user's signature, starting from the value held in preferences. Whitespace and emoji
 * are stripped as the user types, and a counter shows how many of the 40 characters remain. Both
 * the hardware back key and the top-bar back button compare the trimmed text with the stored value
 * and ask whether to save when they differ. Saving posts the text as "remark" with request code
 * "F00.38". Only when that request succeeds is the local preference updated and the activity
 * finished with RESULT_OK.
 */
package com.obnovan.qubo.activity.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

public class EditSignatureActivity extends TopBarBaseActivity {

    protected TextView singature_numbs;
    protected EditText userSignature;

    /**
     * Trimmed text is used both for the unsaved-change check and for the request body, so the two
     * always agree.
     */
    public String getUserSignature() {
        return userSignature.getText().toString().trim();
    }

    /**
     * initTopBar and initView run after super.onCreate because they use views from the layout
     * returned by getLayoutId and the back and next buttons.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        initTopBar();
        initView();

    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.activity_signature_tittle_tx);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_singature;
    }


    @Override
    protected boolean getSwipeAble() {
        return true;
    }


    /**
     * Example: stored "hi" and current "hi" finish at once with RESULT_OK. Stored "hi" and current
     * "hey" show the dialog: the right button saves, and the left button discards the edit but
     * still returns RESULT_OK.
     */
    private void onBackLogic(){
        if (!getUserSignature().equals(getUserInfoUtil().getSpUserSignature())) {
            // Skips the dialog when the activity is already finishing. In that case the method
            // returns without calling finish.
            if (!isFinishing())
                CustomDialog.showAlignCenterDoubleDialog(this,
                        getResources().getString(R.string.is_save), getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no),
                        new CustomDialog.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                submitUserInfo();
                            }
                            @Override
                            public void leftButtonClicked() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
        }else{
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onBackPressed() {
        // onBackLogic() finishes the activity itself, after the save prompt when the text changed.
        onBackLogic();
    }


    /**
     * Replaces the back listener so the top-bar back goes through the same save prompt as the
     * hardware key. The next button is made visible to act as an explicit save.
     */
    private void initTopBar() {
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                onBackLogic();

            }
        });
        next.setVisibility(View.VISIBLE);
        next.setImageResource(R.drawable.top_bar_common_next);
        next.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                submitUserInfo();
            }
        });
    }


    //提交用户资料信息
    protected void submitUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("remark", getUserSignature());
        // The progress tip is shown while the request runs. Results arrive in
        // SubmitUserInfoRequestWrapDelegateImpl, which finishes the activity only on success.
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,
                "F00.38", bodyMap,
                R.string.progress_dialog_tip_type2, new SubmitUserInfoRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
    }




    private void initView() {
        singature_numbs = (TextView) findViewById(R.id.singature_numbs);
        singature_numbs.setText("(0/" + 40 + ")");
        userSignature = (EditText) findViewById(R.id.user_signature);
        if (!StringUtil.isEmpty(getUserInfoUtil().getSpUserSignature())) {
            userSignature.setText(getUserInfoUtil().getSpUserSignature());
            // Counts remaining characters, e.g. a stored "hello" of length 5 shows "(35/40)". The
            // initial "(0/40)" set above is always overwritten by one of these branches.
            int leftSize = 40-(getUserInfoUtil().getSpUserSignature().length());
            singature_numbs.setText("(" + leftSize + "/" + 40 + ")");
        } else {
            singature_numbs.setText("(" + 40 + "/" + 40 + ")");
        }
        userSignature.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Calling setText here fires this watcher again. The nested pass finds no blanks or
            // emoji and only recomputes the counter, so the recursion stops after one level.
            // Blanks are removed before emoji, and the cursor is moved to the end after each
            // rewrite. Example: typing "a b" becomes "ab" and shows "(38/40)".
            public void afterTextChanged(Editable s) {
                //删除空白字符和Emoji
                    if(StringUtil.isContainBlank(userSignature.getText().toString())){
                        userSignature.setText(StringUtil.replaceBlank(userSignature.getText().toString()));
                        userSignature.setSelection(userSignature.getText().toString().length());
                    }
                    if (StringUtil.isContainEmoji(EditSignatureActivity.this,userSignature.getText().toString())) {
                        userSignature.setText(StringUtil.replaceEmoji(userSignature.getText().toString()));
                        userSignature.setSelection(userSignature.getText().toString().length());
                    }
                    int leftsize = 40-(userSignature.getEditableText().length());
                    singature_numbs.setText("(" + leftsize + "/" + 40 + ")");
            }
        });
    }

    /**
     * Clears the view references after the base teardown has run.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (next != null) {
            next.destroyDrawingCache();
            next = null;
        }
        if (userSignature != null) {
            userSignature = null;
        }
        if (singature_numbs != null) {
            singature_numbs = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success, saves the trimmed text locally and closes with RESULT_OK. Both failure paths
     * keep the base handling and leave the activity open so the edit is not lost.
     */
    private class SubmitUserInfoRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            // The local value is updated only after the server accepts the change. A later back
            // press then compares against the saved text and finishes without prompting.
            getUserInfoUtil().setSpUserSignature(getUserSignature());
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
        }

        @Override
        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
        }
    }


}
