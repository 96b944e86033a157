/*
 * Shows a first-time top-up dialog with four price tiers, built on DialogPayBase and its shared
 * fields such as mCost, mPropVo and dialogView. initSubView finds the tier buttons, defaults to
 * tier 2 at 3000 and fills in the nickname. initSubData takes the tier from the PropVo item id, if
 * one is given, then sets the price and the highlight. A radio-group listener keeps mCost, the
 * item id and the highlighted button in step whenever the user picks another tier.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;

/**首次充值趣点弹窗，四档价格可选
 * */
public class DialogFristPayQudian extends DialogPayBase {


	private TextView tv_first_pay1;
	private TextView tv_first_pay2;
	private TextView tv_first_pay3;
	private RadioButton mBtnPay_1;
	private RadioButton mBtnPay_2;
	private RadioButton mBtnPay_3;
	private RadioButton mBtnPay_4;
	private RadioGroup mRgDialogPay;
	private FrameLayout rl_dialog_top;


	/**
	 * Passes a null user, so the nickname line falls back to the name stored in user preferences.
	 */
	public DialogFristPayQudian(PropVo mPropVo, Context context,PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(null, mPropVo, context,payStateInterface);
	}

	public DialogFristPayQudian(UserVo mUserVo, PropVo mPropVo, Context context,PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context,payStateInterface);
	}
	public DialogFristPayQudian(UserVo mUserVo, PropVo mPropVo, Context context,
			DialogInterface.OnDismissListener mOnDismissListener,PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context,mOnDismissListener,payStateInterface);
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_base_first_pay_qudian;
	}

	@Override
	protected void initSubView() {
		// The default cost of 3000 is the tier 2 price, which matches the button highlighted
		// below.
		isPayQudian = true;
		mCost =3000;
		mRgDialogPay = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_pay);
		mBtnPay_1 = (RadioButton) dialogView.findViewById(R.id.btn_pay_1);
		mBtnPay_2 = (RadioButton) dialogView.findViewById(R.id.btn_pay_2);
		mBtnPay_3 = (RadioButton) dialogView.findViewById(R.id.btn_pay_3);
		mBtnPay_4 = (RadioButton) dialogView.findViewById(R.id.btn_pay_4);
		tv_first_pay1 = (TextView) dialogView.findViewById(R.id.tv_first_pay1);
		// Draws the first three tier labels with a line through the text.
		tv_first_pay1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_first_pay2 = (TextView) dialogView.findViewById(R.id.tv_first_pay2);
		tv_first_pay2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_first_pay3 = (TextView) dialogView.findViewById(R.id.tv_first_pay3);
		tv_first_pay3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Highlights tier 2 only; the other buttons keep their layout colours until a tier is
		// chosen.
		updateTextSelectColor(mBtnPay_2);

		// Uses the nickname from the given UserVo when there is one, else the stored preference
		// name.
		if (mUserVo != null)
			mTvDialogName.setText("昵称："+mUserVo.getNickname());
		else
			mTvDialogName.setText("昵称："+UserInfoPreUtil.getInstance(context).getSpUserName());
	}

	@Override
	protected void initSubData() {
		// With no PropVo, mCost and the highlight are left unchanged here.
		if (null != mPropVo) {
			// 设置控件
			if (mPropVo.getItemid() == 1) {
				mCost =600;
			} else if (mPropVo.getItemid() == 2) {
				mCost =3000;
			}else if (mPropVo.getItemid() == 3) {
				mCost =10800;
			}else if (mPropVo.getItemid() == 4) {
				mCost =29800;
			}
			setPrice(mCost);
			updateVipView();
		}
	}

	@Override
	protected void initSubEvent() {
		// Each tier branch highlights its own button, dims the other three, sets the cost and
		// writes the tier number into mPropVo, so a later payment uses the chosen item.
		mRgDialogPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_pay_1:
					updateTextSelectColor(mBtnPay_1);
					updateTextUnSelectColor(mBtnPay_2);
					updateTextUnSelectColor(mBtnPay_3);
					updateTextUnSelectColor(mBtnPay_4);
					mCost =600;
					mPropVo.setItemid("1");
					break;
				case R.id.btn_pay_2:
					updateTextSelectColor(mBtnPay_2);
					updateTextUnSelectColor(mBtnPay_1);
					updateTextUnSelectColor(mBtnPay_3);
					updateTextUnSelectColor(mBtnPay_4);
					mCost = 3000;
					mPropVo.setItemid("2");
					break;

					case R.id.btn_pay_3:
						updateTextSelectColor(mBtnPay_3);
						updateTextUnSelectColor(mBtnPay_1);
						updateTextUnSelectColor(mBtnPay_2);
						updateTextUnSelectColor(mBtnPay_4);
						mCost = 10800;
						mPropVo.setItemid("3");
						break;

				case R.id.btn_pay_4:
					updateTextSelectColor(mBtnPay_4);
					updateTextUnSelectColor(mBtnPay_1);
					updateTextUnSelectColor(mBtnPay_2);
					updateTextUnSelectColor(mBtnPay_3);
					mCost = 29800;
					mPropVo.setItemid("4");
					break;
				// An unknown id changes nothing, but setPrice below still shows the current mCost.
				default:
					break;
				}
				setPrice(mCost);
			}

		});

	}
	
	/**
	 * Only updates the highlight from the item id; it never changes mCost, and ids outside 1 to 4
	 * change nothing.
	 */
	private void updateVipView() {
		int pid = mPropVo.getItemid();
		switch (pid) {
		case 1:
			updateTextSelectColor(mBtnPay_1);
			updateTextUnSelectColor(mBtnPay_2);
			updateTextUnSelectColor(mBtnPay_3);
			updateTextUnSelectColor(mBtnPay_4);
			
			break;

		case 2:
			updateTextSelectColor(mBtnPay_2);
			updateTextUnSelectColor(mBtnPay_1);
			updateTextUnSelectColor(mBtnPay_3);
			updateTextUnSelectColor(mBtnPay_4);
			break;

		case 3:
			updateTextSelectColor(mBtnPay_3);
			updateTextUnSelectColor(mBtnPay_1);
			updateTextUnSelectColor(mBtnPay_2);
			updateTextUnSelectColor(mBtnPay_4);
			break;
		case 4:
			updateTextSelectColor(mBtnPay_4);
			updateTextUnSelectColor(mBtnPay_1);
			updateTextUnSelectColor(mBtnPay_2);
			updateTextUnSelectColor(mBtnPay_3);
			break;
		default:
			break;
		}
	}
	
}
