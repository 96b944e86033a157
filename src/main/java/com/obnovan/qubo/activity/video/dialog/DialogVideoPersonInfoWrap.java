/*
 * Shows a bottom-anchored profile dialog for a user seen in a video, with avatar, head frame, ID,
 * badge, certification and signature text, and a follow button. When opened in publishing mode for
 * another user, it also shows a ban button. Follow and unfollow go through FocusPersonWrap, whose
 * result updates the UserVo's contact state, closes the dialog and is passed to
 * FocusPersonCallBack; that callback also receives the partner's uid when the partner avatar is
 * tapped. Banning asks for confirmation, then sends report type "0" through ReportUserWrap, and
 * the isBanned flag blocks repeat requests until the report callback answers. The view fields are
 * bound only while showDialog builds the content, so updateBanned and updateFocus rely on it
 * having run.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.ReportUser.ReportUserInfoWrapBase;
import com.obnovan.qubo.utils.ReportUser.ReportUserWrap;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

public class DialogVideoPersonInfoWrap {
    TextView add_fouces;
    private AlertDialog dialog;
    private Activity context;
    FocusPersonWrap focusPersonWrap;
    /**
     * The video whose id goes into every follow and report request made from this dialog.
     */
    protected VideoVo videoVo;
    FocusPersonCallBack mFocusPersonCallBack;
    Drawable user_v_drawable;
    ImageViewSimpleDrawee user_operator_photo;
    View video_user_operator_close;
    TextView user_id;
    View qubo_video_banned_layout;
    ImageView reds_user_head_frame;
    TextView qubo_banned_test;
    private ReportUserWrap reportUserWrap;
    private UserInfoPreUtil userInfoUtil;
    /**
     * Set by showDialog before the content is built; only when true does updateBanned change the
     * ban layout's visibility.
     */
    protected boolean isPublish = false;
    protected boolean isReported = true;
    /**
     * Starts true and acts as a one-request guard: the ban confirmation sets it false before
     * sending, and only a report callback of "0" sets it back to true.
     */
    protected boolean isBanned = true;

    public DialogVideoPersonInfoWrap(Activity context, VideoVo vo, FocusPersonCallBack mFocusPersonCallBack) {
        this.context = context;
        this.mFocusPersonCallBack = mFocusPersonCallBack;
        videoVo = vo;
    }

    /**
     * Implemented by the caller: FouchPersonCall receives the user after a follow action returns a
     * non-null result, and ParterPersonCall receives the partner's uid after a tap on the partner
     * avatar.
     */
    public interface FocusPersonCallBack {
        void FouchPersonCall(UserVo uservo);

        void ParterPersonCall(String partnerUid);
    }

    public void showDialog(UserVo uservo, boolean isPub, DialogInterface.OnDismissListener ondism) {
        dialog = generateLoginDialog();
        dialog.show();
        dialog.setOnDismissListener(ondism);
        // Stored before the content is built, because updateBanned, called from
        // setDialogContentView, reads it.
        isPublish = isPub;
        setDialoglayout();
        setDialogContentView(uservo);
    }

    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth());
        lp.flags = 2;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        // Anchored to the bottom of the screen at full display width; flag 2 is FLAG_DIM_BEHIND,
        // so the 0.5 dim applies.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
    }

    private void setDialogContentView(final UserVo uservo) {
        View view = View.inflate(context, R.layout.dialog_video_base_user, null);
        user_id = (TextView) view.findViewById(R.id.user_id);
        add_fouces = (TextView) view.findViewById(R.id.add_fouces);
        qubo_video_banned_layout = view.findViewById(R.id.qubo_video_banned_layout);
        qubo_banned_test = (TextView) view.findViewById(R.id.qubo_banned_test);
        reds_user_head_frame = (ImageView) view.findViewById(R.id.reds_user_head_frame);
        View user_partner_star = view.findViewById(R.id.user_partner_star);
        View user_partner = view.findViewById(R.id.user_partner);
        // The partner views appear only when a partner image URL exists; tapping the image closes
        // the dialog first, then forwards the partner uid only if it is non-empty and a callback
        // was given.
        if (StringUtil.isEmpty(uservo.getPartnerurl())) {
            user_partner_star.setVisibility(View.GONE);
            user_partner.setVisibility(View.GONE);
        } else {
            user_partner_star.setVisibility(View.VISIBLE);
            user_partner.setVisibility(View.VISIBLE);
            ImageViewSimpleDrawee user_partner_photo = (ImageViewSimpleDrawee) view.findViewById(R.id.user_partner_photo);
            user_partner_photo.setImageURI(uservo.getPartnerurl(), 300);
            user_partner_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    dialogDismiss();
                    if (mFocusPersonCallBack != null && !StringUtil.isEmpty(uservo.getPartneruid())) {
                        mFocusPersonCallBack.ParterPersonCall(uservo.getPartneruid());
                    }
                }
            });

        }


        if (!StringUtil.isEmpty(uservo.getUserid())) {
            user_id.setText("ID:" + uservo.getUserid());
            user_id.setVisibility(View.VISIBLE);
        } else {
            user_id.setVisibility(View.GONE);
        }
        // Stays -1 when the head picture value is missing or not a number, since the parse
        // exception is swallowed. For example, "3" selects mHeadFrameid[3] when the array has at
        // least four entries, while "-1" or an index past the end shows a transparent frame.
        int curHeadFrame = -1;
        try {
            curHeadFrame = Integer.parseInt(uservo.getHeadpicture());
        } catch (Exception e) {

        }
        if (curHeadFrame >= 0 && curHeadFrame < ConfigConstants.mHeadFrameid.length) {
            reds_user_head_frame.setImageResource(ConfigConstants.mHeadFrameid[curHeadFrame]);
        } else {
            reds_user_head_frame.setImageResource(R.color.transparent);
        }

        View video_user_operator_close = view.findViewById(R.id.video_user_operator_close);
        user_operator_photo = (ImageViewSimpleDrawee) view.findViewById(R.id.user_operator_photo);
        final TextView user_nickname = (TextView) view.findViewById(R.id.user_nickname);

        video_user_operator_close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        user_operator_photo.setImageURI(uservo.getPhoto(), 300);


        // An empty nickname clears the text but leaves the view visible; VIP "1" gets the VIP red
        // color and any other value black.
        if (!StringUtil.isEmpty(uservo.getNickname())) {
            user_nickname.setText(uservo.getNickname());
            if ("1".equals(uservo.getVip())) {
                user_nickname.setTextColor(context.getResources().getColor(R.color.color_vip_red_name));
            } else {
                user_nickname.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            user_nickname.setText("");
        }

        if (uservo != null) {
            PublicUtils.showUserNickNameV(context, user_nickname, uservo.getLevel());
        }

        // Official level "2" puts the user_v_g drawable at the end of the nickname;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        if ("2".equals(uservo.getOfficiallevel())) {
            user_nickname.setVisibility(TextView.VISIBLE);
            user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_g);
            user_v_drawable.setBounds(0, 0, user_v_drawable.getMinimumWidth(), user_v_drawable.getMinimumHeight());
            user_nickname.setCompoundDrawables(null, null, user_v_drawable, null);
        }

        TextView user_reason = (TextView) view.findViewById(R.id.user_reason);
        // Each text is cleared, then filled with a label prefix only when its field has content;
        // otherwise the view is hidden.
        user_reason.setText("");
        if (!StringUtil.isEmpty(uservo.getReason())) {
            user_reason.setText("认证：" + uservo.getReason());
            user_reason.setVisibility(View.VISIBLE);
        } else {
            user_reason.setVisibility(View.GONE);
        }
        TextView user_remark = (TextView) view.findViewById(R.id.user_remark);
        user_remark.setText("");
        if (!StringUtil.isEmpty(uservo.getRemark())) {
            user_remark.setText("签名：" + uservo.getRemark());
            user_remark.setVisibility(View.VISIBLE);
        } else {
            user_remark.setVisibility(View.GONE);
        }

        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A new FocusPersonWrap is made on each tap. Its callback closes the dialog and,
                // given a result, copies the new contact state into uservo, refreshes the button
                // and notifies the caller.
                focusPersonWrap = new FocusPersonWrap(context, new FocusPersonWrap.FocusPersonInterface() {
                    @Override
                    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
                        dialogDismiss();
                        if (focusActionVo != null) {
                            uservo.setContact(focusActionVo.getContact());
                            updateFocus(uservo);
                            if (mFocusPersonCallBack != null) {
                                mFocusPersonCallBack.FouchPersonCall(uservo);
                            }
                        }
                    }
                });
                // Contact "1" or "2" shows a confirmation asking whether to unfollow, and the
                // request goes out with 0 as its last argument only from the right button; any
                // other contact state sends the request with 1 at once.
                if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {
                    // The confirmation appears only while the activity is not finishing; otherwise
                    // the tap sends nothing.
                    if ((context instanceof Activity) && !context.isFinishing()) {
                        CustomDialog.showAlignCenterDoubleDialog(context,
                                "确定取消对“" + uservo.getNickname() + "”的关注吗？",
                                context.getResources().getString(R.string.dialog_text_ok),
                                context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 0), context);
                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                    }
                                });
                    }
                } else {
                    focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 1), context);
                }
            }
        });
        // Both run only after all views above are bound, since they write to the ban and follow
        // views.
        updateBanned(uservo);
        updateFocus(uservo);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Only report type "0" is handled: it re-arms isBanned, shows a ban-succeeded toast and closes
     * the dialog; other types are ignored.
     */
    ReportUserInfoWrapBase.ReportCallbackInterface reportUserCallBack = new ReportUserInfoWrapBase.ReportCallbackInterface() {

        @Override
        public void reportCallback(String reportUserType) {
            switch (reportUserType) {
                case "0":
                    isBanned = true;
                    Toast.makeText(context, "禁言成功", Toast.LENGTH_SHORT).show();
                    dialogDismiss();
                    break;
            }
        }
    };


    /**
     * Each call makes a new ReportUserWrap for the given user id, this video's id and the shared
     * callback.
     */
    void reportUser(String userid, String reporttype) {
        reportUserWrap = new ReportUserWrap(context, userid, videoVo.getId(), reportUserCallBack);
        reportUserWrap.reportAction(reporttype);
    }

    /**
     * Compares the user id held by UserInfoPreUtil with userid; that stored id must be non-null
     * for equals to be called.
     */
    protected boolean isMyself(String userid) {
        return getUserInfoUtil().getSpUserId().equals(userid);
    }

    private void updateBanned(final UserVo uservo) {
        // Outside publishing mode, the ban layout keeps whatever visibility the layout file gives
        // it.
        if (isPublish) {
            if (isMyself(uservo.getUserid())) {
                qubo_video_banned_layout.setVisibility(View.GONE);
            } else {
                qubo_video_banned_layout.setVisibility(View.VISIBLE);
            }
        }

        // Gag "1" shows the banned text and a grey background and disables the layout, and no
        // click listener is added; any other value shows the ban option and makes it clickable.
        if ("1".equals(uservo.getGag())) {
            qubo_banned_test.setText(R.string.banned_comment_yes);
            qubo_video_banned_layout.setBackgroundResource(R.drawable.shape_r0_s2_ffababab);
            qubo_video_banned_layout.setEnabled(false);
        } else {
            qubo_banned_test.setText(R.string.banned_comment_no);
            qubo_video_banned_layout.setBackgroundResource(R.drawable.shape_r0_s2_ffffffff);
            qubo_video_banned_layout.setEnabled(true);
            qubo_video_banned_layout.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if ((context instanceof Activity) && !context.isFinishing()) {
                        CustomDialog.showAlignCenterDoubleDialog(context,
                                context.getResources().getString(R.string.banned_dialog_comfirm_tip_title),
                                context.getResources().getString(R.string.banned_dialog_comfirm_tip_toast),
                                context.getResources().getString(R.string.dialog_text_sure),
                                context.getResources().getString(R.string.dialog_text_cance),
                                new CustomDialog.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        // A second confirmation while a ban request awaits its
                                        // callback sends nothing, because isBanned is still false.
                                        if (isBanned) {
                                            isBanned = false;
                                            reportUser(uservo.getUserid(), "0");
                                        }
                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                    }
                                });
                    }
                }
            });
        }
    }

    private void updateFocus(UserVo uservo) {
        // The button is hidden on the user's own profile, but its text and background are still
        // set below.
        if (isMyself(uservo.getUserid())) {
            add_fouces.setVisibility(View.GONE);
        } else {
            add_fouces.setVisibility(View.VISIBLE);
        }
        if (add_fouces != null) {
            // Contact "0" shows the follow label, "1" the followed label and "2" the mutual-follow
            // label, the last two sharing one background; any other value leaves the current text
            // and background unchanged.
            if ("0".equals(uservo.getContact())) {
                add_fouces.setText("+关注");
                add_fouces.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
            } else if ("1".equals(uservo.getContact())) {
                add_fouces.setText("已关注");
                add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
            } else if ("2".equals(uservo.getContact())) {
                add_fouces.setText("互相关注");
                add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
            }
        }
    }

    public void dialogDismiss() {
        // The badge drawable is dropped on every call, even when no dialog is showing.
        user_v_drawable = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        // Returns false before showDialog and after dialogDismiss, which sets the dialog to null.
        return dialog == null ? false : dialog.isShowing();
    }

    public UserInfoPreUtil getUserInfoUtil() {
        // Created on first use and reused after that.
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(context);
        }
        return userInfoUtil;
    }

}
