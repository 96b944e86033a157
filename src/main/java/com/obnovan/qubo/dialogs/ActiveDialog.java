/*
 * Shows a full-width dialog where the user types text and publishes it to the server, then records
 * the post time the server returns. showActiveDialog creates and shows the AlertDialog, sizes its
 * window through setDialoglayout, inflates the layout and wires it in initView, and only then sets
 * that view as the window content. initView strips emoji while the user types and blocks empty
 * submissions. postPublish sends the text through CommonRequestWrap, and both its success and
 * result-failure callbacks close the dialog and store the returned creation time in
 * UserInfoPreUtil.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.post_active.PostActiveBody;
import com.obnovan.qubo.vo.post_active.PostActiveVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

public class ActiveDialog {
    /**
     * Inflated content view, set in showActiveDialog before initView looks up its children.
     */
    private View dialogView;
    /**
     * Created anew by each showActiveDialog call; setDialoglayout dereferences it without a check,
     * so it must run after the dialog is created.
     */
    private AlertDialog dialog;
    private Context context;
    /**
     * Taken from the singleton in the constructor; the request callbacks fetch it again if it is
     * null.
     */
    private UserInfoPreUtil userInfoPreUtil;

    /**
     * Input box found in initView; both the emoji watcher and postPublish read from it.
     */
    private EditText et_content;

    /**
     * The context must be an Activity, because setDialoglayout casts it to reach the window
     * manager.
     */
    public ActiveDialog(Context context) {
        this.context = context;
        userInfoPreUtil = UserInfoPreUtil.getInstance(context);
    }

    /**
     * show() comes before the window is sized and given content, because AlertDialog installs its
     * own content the first time it is shown and the later setContentView on its window replaces
     * it. initView needs dialogView, so the layout is inflated first.
     */
    public void showActiveDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        setDialoglayout();
        dialogView = View.inflate(context, getDialogContentView(), null);
        initView();
        dialog.getWindow().setContentView(dialogView);
    }

    private void initView() {
        DateUtil.getNowDate();
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.close);
        iv_close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        et_content = (EditText) dialogView.findViewById(R.id.et_publish);
        et_content.addTextChangedListener(new TextWatcher() {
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
                // strip emoji from the input
                if (StringUtil.isContainEmoji(context, et_content.getText()
                        .toString())) {
                    // setText re-enters afterTextChanged with the replaced text; the recursion
                    // stops only when isContainEmoji reports false for it.
                    et_content.setText(StringUtil.replaceEmoji(et_content
                            .getText().toString()));
                    // setText leaves the cursor at the start, so it is moved back to the end of
                    // the new text.
                    et_content.setSelection(et_content.getText().toString()
                            .length());
                }
            }
        });


        TextView tv_commit = (TextView) dialogView.findViewById(R.id.tv_publish);
        tv_commit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // trim() makes whitespace-only input count as empty, but postPublish sends the
                // untrimmed text, leading and trailing spaces included.
                if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
                    Toast.makeText(context, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    postPublish();
                }
            }
        });
    }

    protected void postPublish() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // Sends the raw text under the single key "content".
        bodyMap.put("content", et_content.getText().toString());

        // The request code "F00.98" and the loading tip string go to CommonRequestWrap; the
        // delegate below decides what happens to the dialog for each outcome.
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.98", bodyMap, R.string.loading_page_tip_text, new CommonRequestWrapDelegateAbstractImpl() {

            @Override
            public void requestServerFailure(Context cxt) {
                // A transport failure only runs the default handling, so the dialog stays open
                // with the typed text still in it.
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                // A result failure reported by the server still closes the dialog and stores the
                // creation time, the same way the success path does.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Fetches the singleton again if the field is null; the constructor normally sets
                // it.
                if (userInfoPreUtil == null) {
                    userInfoPreUtil = UserInfoPreUtil.getInstance(context);
                }

                // A missing body or an empty createtime stores an empty string, which clears any
                // earlier last-post time instead of keeping it.
                PostActiveVo mvo = ((PostActiveBody) resultBody).getBody();
                if (mvo != null && !StringUtil.isEmpty(mvo.getCreatetime())) {
                    userInfoPreUtil.setLastPostTime(mvo.getCreatetime());
                } else {
                    userInfoPreUtil.setLastPostTime("");
                }
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // On success the user gets a toast, then the dialog closes and the creation time
                // is stored.
                Toast.makeText(context, "提交成功,正在审核中", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (userInfoPreUtil == null) {
                    userInfoPreUtil = UserInfoPreUtil.getInstance(context);
                }
                PostActiveVo mvo = ((PostActiveBody) resultBody).getBody();
                if (mvo != null && !StringUtil.isEmpty(mvo.getCreatetime())) {
                    userInfoPreUtil.setLastPostTime(mvo.getCreatetime());
                } else {
                    userInfoPreUtil.setLastPostTime("");
                }
            }

            @Override
            public void requestFinish() {
            }
        });
        commonRequestWrap.postCommonRequest();
    }

    private int getDialogContentView() {
        return R.layout.item_new_active_publish;
    }


    /**
     * Makes the window as wide as the display, dims what lies behind it by 0.8, centres it and
     * applies the botton_in_out animation style. Assigning flags outright replaces any flags the
     * window already had.
     */
    public void setDialoglayout() {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
    }

}
