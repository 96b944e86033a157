/*
 * Shows a pay dialog where the user either buys VIP time or redeems a free experience card, with a
 * radio group switching between the two panels. initSubView binds the views and fills the card
 * panel from pVoCard. It hides the card option when no named card is set. initSubData maps the
 * prop's item id to a price and highlights the matching duration. initSubEvent wires the panel
 * switch, the duration choice and the card button. Picking a duration keeps mCost, buyVipTime and
 * the prop's item id in step, and the card button posts a redeem request that either closes the
 * dialog or offers a retry prompt.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 带免费体验卡的VIP充值
 */
public class DialogPayVipAndCard extends DialogPayBase {

    /**
     * Toggles between the VIP purchase panel and the experience-card panel; see initSubEvent.
     */
    private RadioGroup rg_dialog_select;
    private Button btn_dialog_pay;
    private TextView tv_vip_come;
    private TextView tv_vip_validity_last;
    private TextView tv_vip_des;
    private TextView tv_vip_name;
    private TextView tv_dialog_songname;
    /**
     * Duration choice among 1, 3 and 12 months, each tied to one price and one item id.
     */
    private RadioGroup mRgDialogPay;
    private RadioButton mBtnPay_1;
    private RadioButton mBtnPay_3;
    private RadioButton mBtnPay_12;
    private FrameLayout rl_dialog_top;
    /**
     * Experience card shown in the card panel; it has to be set before initSubView runs, otherwise
     * the card option is hidden.
     */
    private PropVo pVoCard;

    public PropVo getpVoCard() {
        return pVoCard;
    }

    public void setpVoCard(PropVo pVoCard) {
        this.pVoCard = pVoCard;
    }

    /**
     * The card is not a constructor argument; it is supplied through setpVoCard.
     */
    public DialogPayVipAndCard(UserVo mUserVo, PropVo mPropVo, Context context,
            PayRequestStateWrap.PayStateInterface payStateInterface) {
        super(mUserVo, mPropVo, context, payStateInterface);
    }

    @Override
    protected int getDialogContentView() {
        return R.layout.dialog_base_pay_experience;
    }

    @Override
    protected void initSubView() {
        rg_dialog_select = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_select);
        btn_dialog_pay = (Button) dialogView.findViewById(R.id.btn_dialog_e_pay);
        tv_vip_come = (TextView) dialogView.findViewById(R.id.tv_vip_come);
        tv_vip_des = (TextView) dialogView.findViewById(R.id.tv_vip_des);
        tv_vip_name = (TextView) dialogView.findViewById(R.id.tv_vip_name);
        tv_vip_validity_last = (TextView) dialogView.findViewById(R.id.tv_vip_validity_last);
        tv_dialog_songname = (TextView) dialogView.findViewById(R.id.tv_dialog_songname);

        // The tips image is resized to 286 by 44 through getWidthWith640, centred horizontally, 20
        // dp below the top.
        mIvDialogPayTips = (ImageView) dialogView.findViewById(R.id.iv_dialog_pay_tips);
        if (mIvDialogPayTips != null) {
            FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
                    getWidthWith640(286), getWidthWith640(44));
            tipsParams.gravity = Gravity.CENTER_HORIZONTAL;
            tipsParams.topMargin = DensityUtil.dip2px(context, 20.0F);
            mIvDialogPayTips.setLayoutParams(tipsParams);
        }

        // A card is shown only when it has a non-empty name; otherwise the experience radio button
        // is removed, so only the VIP panel can be reached.
        if (pVoCard != null && !TextUtils.isEmpty(pVoCard.getItemname())) {
            tv_vip_name.setText(pVoCard.getItemname());
            // The expiry string is parsed to a date and reformatted as year-month-day before it
            // goes into R.string.prop_end; with no expiry the validity line keeps its layout text.
            if (!TextUtils.isEmpty(pVoCard.getExpiredtime())) {
                String last = String.format(context.getString(R.string.prop_end,
                        DateUtil.DateToStringYMD(DateUtil.StringToDate(pVoCard.getExpiredtime()))));
                tv_vip_validity_last.setText(last);
            }

            tv_vip_des.setText(pVoCard.getItemdescribe());
        } else {
            dialogView.findViewById(R.id.rb_dialog_experience).setVisibility(View.GONE);
        }


        // Fills the VIP panel's name label here; the card panel's label is filled only when that
        // panel is chosen.
        getNickName(mTvDialogName);

        mRgDialogPay = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_pay);

        mBtnPay_1 = (RadioButton) dialogView.findViewById(R.id.btn_pay_1);
        mBtnPay_3 = (RadioButton) dialogView.findViewById(R.id.btn_pay_3);
        mBtnPay_12 = (RadioButton) dialogView.findViewById(R.id.btn_pay_12);

        // Default selection is the 3-month option at 3000; initSubData may override both from the
        // prop's item id.
        updateTextSelectColor(mBtnPay_3);
        mCost = 3000;
        setPrice(mCost);
    }

    @Override
    protected void initSubData() {
        // Item id maps to price as 1 to 1200, 2 to 3000 and 3 to 10800, the same pairs the
        // duration listener writes; any other id leaves mCost unchanged, and a null prop changes
        // nothing.
        if (mPropVo != null) {
            if (mPropVo.getItemid() == 1) {
                mCost = 1200;
            } else if (mPropVo.getItemid() == 2) {
                mCost = 3000;
            } else if (mPropVo.getItemid() == 3) {
                mCost = 10800;
            }
            setPrice(mCost);

            // Highlights the button matching the item id so the view agrees with the price just
            // set.
            updateVipView();


        }

    }

    @Override
    protected void initSubEvent() {
        rg_dialog_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch hides one panel, shows the other and redraws the nickname into the
                // label that belongs to the visible panel.
                switch (checkedId) {
                    case R.id.rb_dialog_vip:

                        dialogView.findViewById(R.id.ll_dialog_payexperience_base).setVisibility(
                                View.GONE);
                        dialogView.findViewById(R.id.ll_dialog_pay_base).setVisibility(
                                View.VISIBLE);

                        getNickName(mTvDialogName);
                        break;
                    case R.id.rb_dialog_experience:

                        dialogView.findViewById(R.id.ll_dialog_pay_base).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.ll_dialog_payexperience_base).setVisibility(
                                View.VISIBLE);
                        getNickName(tv_dialog_songname);

                        break;

                    default:
                        break;
                }
            }
        });
        // The card button redeems pVoCard regardless of which duration is selected.
        btn_dialog_pay.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                toUseExperienceCard(pVoCard);
            }
        });

        // 支付金额天数选择
        mRgDialogPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Example: checking btn_pay_12 sets buyVipTime 12, mCost 10800 and item id "3",
                // highlights that button and dims the other two, and setPrice then shows 10800;
                // each case writes all three values together so they stay consistent.
                switch (checkedId) {
                    case R.id.btn_pay_1:
                        buyVipTime = 1;
                        updateTextSelectColor(mBtnPay_1);
                        updateTextUnSelectColor(mBtnPay_3);
                        updateTextUnSelectColor(mBtnPay_12);
                        mCost = 1200;
                        mPropVo.setItemid("1");
                        break;
                    case R.id.btn_pay_3:
                        buyVipTime = 3;
                        updateTextSelectColor(mBtnPay_3);
                        updateTextUnSelectColor(mBtnPay_1);
                        updateTextUnSelectColor(mBtnPay_12);
                        mCost = 3000;
                        mPropVo.setItemid("2");
                        break;
                    case R.id.btn_pay_12:
                        buyVipTime = 12;
                        updateTextSelectColor(mBtnPay_12);
                        updateTextUnSelectColor(mBtnPay_1);
                        updateTextUnSelectColor(mBtnPay_3);
                        mCost = 10800;
                        mPropVo.setItemid("3");
                        break;
                    default:
                        break;
                }

                // Runs after every change, including unknown ids, which leave mCost at its
                // previous value.
                setPrice(mCost);
            }
        });
    }

    /**
     * @Description:获取用户的昵称
     *
     * @param mTvDialogName2
     *
     */
    private void getNickName(TextView mTvDialogName2) {
        // Does nothing when there is no user; the nickname is inserted into R.string.prop_send and
        // rendered as HTML, so markup in that string resource takes effect.
        if (mUserVo != null) {
            String nick = String.format(context.getString(R.string.prop_send),
                    mUserVo.getNickname());
            mTvDialogName2.setText(Html.fromHtml(nick));
        }
    }


    /*
     * 初始化vip信息
     */
    private void updateVipView() {
        // Only ids 1, 2 and 3 change the highlighting; any other id leaves the buttons as they
        // were.
        int pid = mPropVo.getItemid();
        switch (pid) {
            case 1:
                updateTextSelectColor(mBtnPay_1);
                updateTextUnSelectColor(mBtnPay_3);
                updateTextUnSelectColor(mBtnPay_12);
                break;
            case 2:
                updateTextSelectColor(mBtnPay_3);
                updateTextUnSelectColor(mBtnPay_1);
                updateTextUnSelectColor(mBtnPay_12);
                break;
            case 3:
                updateTextSelectColor(mBtnPay_12);
                updateTextUnSelectColor(mBtnPay_1);
                updateTextUnSelectColor(mBtnPay_3);
                break;

            default:
                break;
        }
    }

    /**
     * @Description:使用免费体验卡
     *
     * @param vo
     *
     */
    private void toUseExperienceCard(PropVo vo) {
        // Request body: id is the card's id, and fuid is the target user's id, left out when there
        // is no user.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", vo.getId());
        if (mUserVo != null) {
            bodyMap.put("fuid", mUserVo.getUserid());
        }

        // Posts under request code F00.86; the request is sent by postCommonRequest once the
        // delegate is built.
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
                "F00.86", bodyMap, new CommonRequestWrapDelegateAbstractImpl() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // Only result "1" counts as success: it shows the success tips with type
                        // 2, refreshes the card and other UI through the registered PayUtils
                        // callback if one exists, then closes the dialog; any other result leaves
                        // the dialog open here. The cast requires context to be an Activity.
                        if ("1".equals(resultBody.getHeader().getResult())) {
                            PayUtils.showTipsPaySuccess((Activity) context, 2);
                            if (PayUtils.getUpdateCard() != null) {
                                PayUtils.getUpdateCard().updateCard();
                                PayUtils.getUpdateCard().updateOtherUI();
                            }
                            dialogDismiss();
                        }
                    }

                    @Override
                    public void requestServerResponseResultFailure(Context cxt,
                            ResultHeaderVo resultvo, CommonResultBody resultBody) {
                        super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                        CustomDialog.showAlignCenterDoubleDialog(context, "赠送失败", "抱歉，赠送失败，请重试",
                                "重新赠送", "取消", new CustomDialog.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        LogApp.e(TAG, "重试");
                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                        dialogDismiss();
                                        LogApp.e(TAG, "取消");
                                    }
                                });
                    }

                    @Override
                    public void requestFinish() {
                        super.requestFinish();
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

}
