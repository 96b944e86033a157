/*
 * A VIP purchase dialog built on DialogPayBase, supplying the dialog_base_pay layout and the hooks
 * for views, data and events. Its three radio options map item ids 1, 2 and 3 to buyVipTime 1, 3
 * and 12 and mCost 1200, 3000 and 10800. The first highlight and price come from the PropVo's item
 * id, and each later choice writes its id back into it.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;

/**
 * vip充值Dialog
 */
public class DialogPayVip extends DialogPayBase {

	private RadioGroup mRgDialogPay;
	private RadioButton mBtnPay_1, mBtnPay_12, mBtnPay_3;

	private FrameLayout rl_dialog_top;

	/**
	 * Passes a null user, so initSubView skips the nickname.
	 */
	public DialogPayVip(PropVo mPropVo, Context context, PayRequestStateWrap.PayStateInterface mInterface) {
		super(null, mPropVo, context, mInterface);
	}

	public DialogPayVip(UserVo mUserVo, PropVo mPropVo, Context context, PayRequestStateWrap.PayStateInterface mInterface) {
		super(mUserVo, mPropVo, context, mInterface);
	}

	public DialogPayVip(UserVo mUserVo, PropVo mPropVo, Context context,
			DialogInterface.OnDismissListener mOnDismissListener, PayRequestStateWrap.PayStateInterface mInterface) {
		super(mUserVo, mPropVo, context, mOnDismissListener, mInterface);
	}

	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_base_pay;
	}

	@Override
	protected void initSubView() {
		mRgDialogPay = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_pay);
		mBtnPay_1 = (RadioButton) dialogView.findViewById(R.id.btn_pay_1);
		mBtnPay_3 = (RadioButton) dialogView.findViewById(R.id.btn_pay_3);
		mBtnPay_12 = (RadioButton) dialogView.findViewById(R.id.btn_pay_12);
		// The 3 option is highlighted by default; updateVipView re-highlights from the item id
		// when it runs.
		updateTextSelectColor(mBtnPay_3);
		if (mUserVo != null) {
			mTvDialogName.setText("昵称：" + mUserVo.getNickname());
		}
	}

	@Override
	protected void initSubData() {
		// Without a PropVo neither price nor highlight is set here. An item id outside 1 to 3
		// leaves mCost unchanged but still calls setPrice.
		if (mPropVo != null) {
			if (mPropVo.getItemid() == 1) {
				mCost = 1200;
			} else if (mPropVo.getItemid() == 2) {
				mCost = 3000;
			} else if (mPropVo.getItemid() == 3) {
				mCost = 10800;
			}
			setPrice(mCost);
			updateVipView();
		}
	}

	@Override
	protected void initSubEvent() {
		// Each choice highlights its option, dims the other two, and sets the months, cost and
		// item id. mPropVo must be non-null here. An unknown id skips the switch and re-sends the
		// previous cost to setPrice.
		mRgDialogPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
				setPrice(mCost);
			}
		});

	}

	/**
	 * Changes only text colours; which RadioButton is checked is left as it is.
	 */
	private void updateVipView() {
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

}
