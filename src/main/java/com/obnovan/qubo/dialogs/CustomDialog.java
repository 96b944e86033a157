/*
 * Builds modal dialogs from one shared layout that holds a title, a message, a left and a right
 * button and a single button, and returns each one already shown. The public methods only choose
 * one of four private builders and fill the arguments they don't use with null. ShowDialog keeps
 * the message's layout gravity and ShowAlignCenterDialog centres it; each is overloaded on the
 * listener type, CustomDialogDouble for the button pair or CustomDialogSingle for the single
 * button. Which buttons appear follows from which texts are empty, so the null pattern of each
 * public method fixes the button set.
 */
package com.obnovan.qubo.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class CustomDialog {
    /*
     * 双button dialog
     */

    /**
     * @param context             上下文
     * @param content             内容
     * @param rightbuttontext     button显示文字
     * @param leftbuttontext      button显示文字
     * @param dialogClickListener button监听
     */

    public static Dialog showAlignCenterDoubleDialog(Context context, String content, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
        // Passes null as the single text, so the single button is hidden, and the left and right
        // buttons appear only when both their texts are non-empty.
        return ShowAlignCenterDialog(context, null, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
    }

    /**
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param rightbuttontext     button显示文字
     * @param leftbuttontext      button显示文字
     * @param dialogClickListener button监听
     */

    public static Dialog showAlignCenterDoubleDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
        // Titled form of the centred two-button dialog; an empty or null title hides the title
        // view.
        return ShowAlignCenterDialog(context, title, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
    }

    /**
     * @param context             上下文
     * @param content             内容
     * @param singletext          单个button显示文字
     * @param dialogClickListener 单个监听
     */

    public static Dialog showAlignCenterSingleDialog(Context context, String content, String singletext, CustomDialogSingle dialogClickListener) {
        // Passes null for both pair texts, which hides the left and right buttons and leaves only
        // the single button, whose click runs confirm().
        return ShowAlignCenterDialog(context, null, content, null, null, singletext, dialogClickListener);
    }


    /**
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param singletext          单个button显示文字
     * @param dialogClickListener 单个监听
     */


    public static Dialog showAlignCenterSingleDialog(Context context, String title, String content, String singletext, CustomDialogSingle dialogClickListener) {
        // Titled form of the centred single-button dialog.
        return ShowAlignCenterDialog(context, title, content, null, null, singletext, dialogClickListener);
    }


    /*
     * 单button dialog 自定义标题
     */

    /**
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param singletext          button显示文字
     * @param dialogClickListener 监听
     */

    public static Dialog showSingleDialog(Context context, String title, String content, String singletext, CustomDialogSingle dialogClickListener) {
        // Goes through the non-centring builder, so the message keeps the gravity the layout gives
        // it.
        return ShowDialog(context, title, content, null, null, singletext, dialogClickListener);
    }


    /**
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param rightbuttontext     button显示文字
     * @param leftbuttontext      button显示文字
     * @param dialogClickListener 监听
     */

    public static Dialog showTitleDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
        // Both button texts must be non-empty for the pair to appear; an empty one hides both
        // buttons.
        return ShowDialog(context, title, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
    }


    /**
     * @param context             上下文
     * @param content             内容
     * @param rightbuttontext     button显示文字
     * @param leftbuttontext      button显示文字
     * @param dialogClickListener 监听
     */

    public static Dialog showNOTitleDialog(Context context, String content, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
        // Passes a null title, so the title view is removed and the message sits at the top.
        return ShowDialog(context, null, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
    }


    @SuppressLint("InflateParams")
    private static Dialog ShowDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogDouble dialogClickListener) {
        // setCancelable(false) means neither the back key nor a touch outside closes the dialog;
        // only the button handlers dismiss it.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        // Inflated with a null parent, so the root's own layout size attributes are ignored and
        // the window width set below decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        TextView dialogtitle = (TextView) view.findViewById(R.id.title);
        // GONE removes the title's space entirely, so the message moves to the top.
        if (StringUtil.isEmpty(title)) {
            dialogtitle.setVisibility(View.GONE);
        } else {
            dialogtitle.setVisibility(View.VISIBLE);
            dialogtitle.setText(title);
        }
        TextView dialogcontent = (TextView) view.findViewById(R.id.toast);
        dialogcontent.setText(content);

        // With no single text the single button is removed and the divider made visible; with a
        // single text both keep what the layout defines.
        if (StringUtil.isEmpty(singletext)) {
            view.findViewById(R.id.single_button).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        // The left button calls the listener before dismissing, while the right button below
        // dismisses first, so inside leftButtonClicked the dialog still reports itself as showing.
        TextView leftText = ((TextView) view.findViewById(R.id.left_button));
        leftText.setText(leftbuttontext);
        leftText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.leftButtonClicked();
                }
                dialog.dismiss();

            }
        });

        TextView rightText = ((TextView) view.findViewById(R.id.right_button));
        rightText.setText(rightbuttontext);
        rightText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.rightButtonClicked();
                }
            }
        });
        // Runs after the texts and listeners are set, and hides both pair buttons when either text
        // is empty: a right text of "OK" with a null left text gives no pair at all.
        if (StringUtil.isEmpty(rightbuttontext) || StringUtil.isEmpty(leftbuttontext)) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The width is 80 percent of getScreenHeight in landscape or of getScreenWidth in
        // portrait, with the integer division done first: 1080 / 10 * 8 = 864, and 1085 also gives
        // 864 because the remainder is dropped.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
        } else {
            lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }
        mWindow.setAttributes(lp);
        // The dialog is shown before it is returned, so callers get a visible dialog they can
        // dismiss later.
        dialog.show();
        return dialog;
    }


    @SuppressLint("InflateParams")
    private static Dialog ShowDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogSingle dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        TextView dialogtitle = (TextView) view.findViewById(R.id.title);
        if (StringUtil.isEmpty(title)) {
            dialogtitle.setVisibility(View.GONE);
        } else {
            dialogtitle.setVisibility(View.VISIBLE);
            dialogtitle.setText(title);
        }
        TextView dialogcontent = (TextView) view.findViewById(R.id.toast);
        dialogcontent.setText(content);

        if (StringUtil.isEmpty(singletext)) {
            view.findViewById(R.id.single_button).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        TextView leftText = ((TextView) view.findViewById(R.id.left_button));
        TextView rightText = ((TextView) view.findViewById(R.id.right_button));
        if (StringUtil.isEmpty(rightbuttontext) || StringUtil.isEmpty(leftbuttontext)) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }
        // If singletext was empty this button was hidden above, so its listener cannot be reached.
        TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
        singleTextButton.setText(singletext);
        singleTextButton.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Dismisses before calling confirm, so confirm runs once the dialog is already
                // closing.
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.confirm();
                }
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
        } else {
            lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    @SuppressLint("InflateParams")
    private static Dialog ShowAlignCenterDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogDouble dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        TextView dialogtitle = (TextView) view.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            dialogtitle.setVisibility(View.GONE);
        } else {
            dialogtitle.setVisibility(View.VISIBLE);
            dialogtitle.setText(title);
        }

        TextView dialogcontent = (TextView) view.findViewById(R.id.toast);
        dialogcontent.setText(content);
        // Centres the message text, the only layout difference from the ShowDialog builders.
        dialogcontent.setGravity(Gravity.CENTER);
        if (StringUtil.isEmpty(singletext)) {
            view.findViewById(R.id.single_button).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        TextView leftText = ((TextView) view.findViewById(R.id.left_button));
        leftText.setText(leftbuttontext);
        leftText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.leftButtonClicked();
                }

            }
        });

        TextView rightText = ((TextView) view.findViewById(R.id.right_button));
        rightText.setText(rightbuttontext);
        rightText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.rightButtonClicked();
                }
            }
        });
        if (StringUtil.isEmpty(leftbuttontext) || StringUtil.isEmpty(rightbuttontext)) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }

        TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
        singleTextButton.setText(singletext);
        // This builder's single button calls rightButtonClicked; the public callers of this
        // overload pass a null single text, so the button is hidden and this path is not reached
        // through them.
        singleTextButton.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.rightButtonClicked();
                }
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
        } else {
            lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    @SuppressLint("InflateParams")
    private static Dialog ShowAlignCenterDialog(Context context, String title, String content, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogSingle dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        TextView dialogtitle = (TextView) view.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            dialogtitle.setVisibility(View.GONE);
        } else {
            dialogtitle.setVisibility(View.VISIBLE);
            dialogtitle.setText(title);
        }

        TextView dialogcontent = (TextView) view.findViewById(R.id.toast);
        dialogcontent.setText(content);
        dialogcontent.setGravity(Gravity.CENTER);
        if (StringUtil.isEmpty(singletext)) {
            view.findViewById(R.id.single_button).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        TextView leftText = ((TextView) view.findViewById(R.id.left_button));
        TextView rightText = ((TextView) view.findViewById(R.id.right_button));
        if (StringUtil.isEmpty(leftbuttontext) || StringUtil.isEmpty(rightbuttontext)) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }

        TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
        singleTextButton.setText(singletext);
        singleTextButton.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.confirm();
                }
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
        } else {
            lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Callbacks for the button pair; each runs after a tap on left_button or right_button, before
     * or after the dismiss depending on the builder.
     */
    public static interface CustomDialogDouble {
        void leftButtonClicked();

        void rightButtonClicked();

    }

    /**
     * Callback for the single button, called after the dialog is dismissed.
     */
    public interface CustomDialogSingle {
        void confirm();
    }
}
