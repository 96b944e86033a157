/*
 * Shows a points top-up dialog with four fixed amounts, 600, 3000, 29800 and 199800, as radio
 * buttons. initSubView labels the buttons, sets a default of 3000 with the second button
 * highlighted and shows the nickname. initSubData then maps item ids 1 to 4 of a given PropVo to
 * the matching amount and highlight. initSubEvent keeps mCost, the highlight and mPropVo's item id
 * in step with the checked button. updateVipView uses the buttons found in initSubView, so that
 * hook must run before initSubData.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;

/***
 * 趣点
 */
public class DialogPayQudian extends DialogPayBase {

	private RadioGroup mRgDialogPay;
	private RadioButton mBtnPay_1;
	private RadioButton mBtnPay_2;
	private RadioButton mBtnPay_3;
	private RadioButton mBtnPay_4;
	private FrameLayout rl_dialog_top;

	public DialogPayQudian(PropVo mPropVo, Context context,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		// Passes no user, so initSubView shows the user name saved in UserInfoPreUtil.
		super(null, mPropVo, context, payStateInterface);
	}

	public DialogPayQudian(UserVo mUserVo, PropVo mPropVo, Context context,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context, payStateInterface);
	}

	public DialogPayQudian(UserVo mUserVo, PropVo mPropVo, Context context,
			DialogInterface.OnDismissListener mOnDismissListener,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context, mOnDismissListener, payStateInterface);
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_base_pay_qudian;
	}

	@Override
	protected void initSubView() {
		isPayQudian = true;

		mCost = 3000;// 默认3000趣点，有默认选项
		mRgDialogPay = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_pay);
		mBtnPay_1 = (RadioButton) dialogView.findViewById(R.id.btn_pay_1);
		mBtnPay_1.setText("600");
		mBtnPay_2 = (RadioButton) dialogView.findViewById(R.id.btn_pay_2);
		mBtnPay_2.setText("3000");
		mBtnPay_3 = (RadioButton) dialogView.findViewById(R.id.btn_pay_3);
		mBtnPay_3.setText("29800");
		mBtnPay_4 = (RadioButton) dialogView.findViewById(R.id.btn_pay_4);
		mBtnPay_4.setText("199800");

		// Highlights the second button to match the 3000 default set above.
		updateTextSelectColor(mBtnPay_2);

		// A given UserVo takes priority for the nickname. Without one, the saved user name is used
		// instead.
		if (mUserVo != null) {
			mTvDialogName.setText("昵称：" + mUserVo.getNickname());
		} else {
			mTvDialogName.setText("昵称："
					+ UserInfoPreUtil.getInstance(context).getSpUserName());
		}

	}

	@Override
	protected void initSubData() {
		if (mPropVo != null) {

			// Ids 1 to 4 pick the amounts in button order, for example 3 gives 29800. Any other id
			// keeps the current mCost and changes no highlight.
			if (mPropVo.getItemid() == 1) {
				mCost = 600;
			} else if (mPropVo.getItemid() == 2) {
				mCost = 3000;
			} else if (mPropVo.getItemid() == 3) {
				mCost = 29800;
			} else if (mPropVo.getItemid() == 4) {
				mCost = 199800;
			}
			setPrice(mCost);
			updateVipView();
		}
	}

	@Override
	protected void initSubEvent() {
		mRgDialogPay
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case highlights the checked button, dims the other three, sets the
						// amount and writes the button index back into mPropVo as a string. For
						// example, checking the third button gives mCost 29800 and item id "3".
						switch (checkedId) {
						case R.id.btn_pay_1:
							updateTextSelectColor(mBtnPay_1);
							updateTextUnSelectColor(mBtnPay_2);
							updateTextUnSelectColor(mBtnPay_3);
							updateTextUnSelectColor(mBtnPay_4);
							mCost = 600;
							mPropVo.setItemid(1 + "");
							break;
						case R.id.btn_pay_2:
							updateTextSelectColor(mBtnPay_2);
							updateTextUnSelectColor(mBtnPay_1);
							updateTextUnSelectColor(mBtnPay_3);
							updateTextUnSelectColor(mBtnPay_4);
							mCost = 3000;
							mPropVo.setItemid(2 + "");
							break;
						case R.id.btn_pay_3:
							updateTextSelectColor(mBtnPay_3);
							updateTextUnSelectColor(mBtnPay_1);
							updateTextUnSelectColor(mBtnPay_2);
							updateTextUnSelectColor(mBtnPay_4);
							mCost = 29800;
							mPropVo.setItemid(3 + "");
							break;
						case R.id.btn_pay_4:
							updateTextSelectColor(mBtnPay_4);
							updateTextUnSelectColor(mBtnPay_1);
							updateTextUnSelectColor(mBtnPay_2);
							updateTextUnSelectColor(mBtnPay_3);
							mCost = 199800;
							mPropVo.setItemid(4 + "");
							break;

						}
						setPrice(mCost);
					}
				});

	}

	/**
	 * Called only from initSubData inside its null check, so mPropVo is non-null here.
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

		}

	}

}
