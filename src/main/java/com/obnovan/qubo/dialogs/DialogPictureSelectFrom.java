/*
 * Shows a bottom sheet that lets the user pick a photo from the album or the camera, or go to a
 * VIP offer, and passes the choice to a PictureSelectFromDelegate. showDialog creates a new
 * AlertDialog, shows it and styles its window, then inflates the layout and wires the buttons.
 * Every button dismisses the sheet before doing anything else. The delegate may be null, and in
 * that case a choice only closes the sheet.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.OnClickLimitListener;

public class DialogPictureSelectFrom {

    /**
     * Optional; each callback checks it for null before use.
     */
    PictureSelectFromDelegate pictureSelectfromdelegate;
    private AlertDialog dialog;
    private Activity context;

    public DialogPictureSelectFrom(Activity context, PictureSelectFromDelegate sadld) {
        this.context = context;
        this.pictureSelectfromdelegate = sadld;
    }


    /**
     * 展示dialog
     */
    public void showDialog(String title) {
        // Each call builds a new dialog and overwrites the field, so dialogDismiss and isShowing
        // only see the latest one.
        dialog = generateLoginDialog();
        dialog.show();
        // 设置布局相关参数
        setDialoglayout();
        setDialogContentView(title);
    }

    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    /**
     * 设置Dialog布局
     */
    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView(final String title) {
        View view = View.inflate(context, R.layout.dialog_upload_whisper_photo, null);
        final TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title);
        final TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        final TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tv_openvip = (TextView) view.findViewById(R.id.tv_openvip);


        // The VIP button is hidden only when the stored value is exactly "1"; any other value,
        // null included, shows it.
        if ("1".equals(UserInfoPreUtil.getInstance(context).getSpUserVip())) {
            tv_openvip.setVisibility(View.GONE);
        } else {
            tv_openvip.setVisibility(View.VISIBLE);
        }

        tv_cancel.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        tv_album.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                if (pictureSelectfromdelegate != null) {
                    pictureSelectfromdelegate.pickPictureFromdAlbum();
                }
            }
        });

        tv_take.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                // The sheet has already closed by this point. When the camera cannot be used, a
                // notice replaces the delegate call, and the notice is skipped if the activity is
                // finishing.
                if (!ToolUtils.isCameraCanUse()) {
                    if (!context.isFinishing()) {
                        CustomDialog.showAlignCenterSingleDialog(context, context.getResources().getString(R.string.direct_broadcast_cant_user_carmera), "确定", null);
                    }
                    return;
                }
                if (pictureSelectfromdelegate != null) {
                    pictureSelectfromdelegate.pickPictureFromdTake();
                }
            }
        });

        tv_openvip.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                if (pictureSelectfromdelegate != null) {
                    pictureSelectfromdelegate.openQuboVip();
                }
            }
        });
        dialog.getWindow().setContentView(view);
    }


    /**
     * 隐藏dialog
     */
    public void dialogDismiss() {
        // The reference is cleared only if the dialog was showing, so isShowing then returns
        // false.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Receives the option the user tapped; every method is called after the sheet has closed.
     */
    public interface PictureSelectFromDelegate {
        void pickPictureFromdAlbum();

        void pickPictureFromdTake();

        void openQuboVip();
    }

}
