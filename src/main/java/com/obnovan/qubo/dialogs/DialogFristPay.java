/*
 * Shows a top-aligned dialog inviting a first payment and reports how it was closed. showDialog
 * creates and shows an AlertDialog, registers a dismiss listener, then sizes the window and
 * installs the inflated layout. Tapping the outer area, touching outside or pressing back closes
 * it and reports true to the OnDisMissFristPage callback. Tapping the go button sets isCleckgo
 * first, so that dismissal reports false, and then opens a DialogFristPayQudian payment dialog
 * whose success callback stores the returned account as the balance.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogFristPayQudian;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class DialogFristPay {
    private AlertDialog dialog;
    private Activity context;
    /**
     * Set by the go button before it dismisses, so the dismiss listener can tell a go-to-pay close
     * from every other close.
     */
    boolean isCleckgo = false;
    /**
     * Payment dialog opened by the go button; kept in a field because its own callbacks dismiss it
     * and pass it on to PayUtils.
     */
    DialogFristPayQudian dialogPayQudian;

    public DialogFristPay(Activity context) {
        this.context = context;
    }

    /**
     * show() comes before window setup and content, because AlertDialog installs its own content
     * the first time it is shown; the listener is kept in a field that the dismiss callback reads.
     */
    public void showDialog(OnDisMissFristPage mOnFristPage) {
        dialog = generateLoginDialog();
        dialog.show();
        mOnDisMissFristPage = mOnFristPage;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // isDislike is true for every close except one started by the go button.
                if (mOnDisMissFristPage != null) {
                    if (isCleckgo) {
                        mOnDisMissFristPage.OnDisMissFristPage(false);
                    } else {
                        mOnDisMissFristPage.OnDisMissFristPage(true);
                    }

                }
            }
        });
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * Callback set by showDialog; when it is null, closes report nothing.
     */
    OnDisMissFristPage mOnDisMissFristPage;

    public interface OnDisMissFristPage {
        public void OnDisMissFristPage(boolean isDislike);

    }

    /**
     * Builds an AlertDialog with no content of its own; setDialogContentView later supplies the
     * whole view.
     */
    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    /**
     * 设置Dialog的布局
     */
    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full display width, top gravity, a 0.8 dim and the fade_in_out animation; flags is
        // overwritten rather than combined, which drops any flags already set.
        lp.width = display.getWidth();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        dialog.setCanceledOnTouchOutside(true);// touch out side dissmiss
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.fade_in_out);
    }

    /**
     * 设置Dialog的View
     */
    private void setDialogContentView() {
        View view = View.inflate(context, R.layout.dialog_show_frist_pay, null);
        // The root view fills the window, so a tap outside the centre content reaches it and
        // closes the dialog, and that close reports isDislike as true.
        view.findViewById(R.id.all).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogDismiss();
                    }
                });
        // swallow clicks on the content so they don't reach the outer dismiss area
        view.findViewById(R.id.center).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        int sw = DeviceInfoUtil.getScreenWidth(context);
        ImageView mImageView = (ImageView) view
                .findViewById(R.id.frist_pay_stars);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView
                .getLayoutParams();
        // Pushes the stars image down by two fifths of the screen width, with integer division
        // first: 1080 / 5 * 2 = 432 pixels.
        params.topMargin = (sw / 5 * 2);
        view.findViewById(R.id.go_frist_pay).setOnClickListener(
                new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // The flag has to be set before dialogDismiss so that the dismiss listener
                        // reports false for this close.
                        isCleckgo = true;
                        dialogDismiss();
                        PropVo mPropVo = new PropVo();
                        // The PropVo carries only an item id of "0"; none of its other fields are
                        // set.
                        mPropVo.setItemid("0");
                        dialogPayQudian = new DialogFristPayQudian(mPropVo, context,
                                new PayRequestStateWrap.PayStateInterface() {

                                    @Override
                                    public void succeed(PayVo payVo) {
                                        // A null PayVo skips the balance update but still closes
                                        // the payment dialog.
                                        if (payVo != null){
                                            UserInfoPreUtil.getInstance(context).setSpBalance( payVo.getAccount() );
                                        }
                                        dialogPayQudian.dialogDismiss();
                                    }

                                    @Override
                                    public void payResult() {
                                        // Hands the payment dialog to PayUtils, which shows the
                                        // payment results.
                                        PayUtils.showPayResults(context,
                                                dialogPayQudian, 4);
                                    }

                                    @Override
                                    public void failure() {
                                    }
                                });
                        dialogPayQudian.showDialog();
                    }

                });
        dialog.getWindow().setContentView(view);

    }

    /**
     * Acts only while the dialog is showing; nulling the field afterwards makes later calls do
     * nothing and makes isShowing return false.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        // Returns false both before showDialog has run and after dialogDismiss.
        return null == dialog ? false : dialog.isShowing();
    }
}
