/*
 * Shows the dialog for buying a number of one prop. It fills the DialogPayBase hooks:
 * getDialogContentView gives the layout, initSubView finds the views and sets the count to 1,
 * initSubData sets the picture, name, description and unit cost from the item id, and initSubEvent
 * wires the minus and plus buttons and the count field. All three edit paths share buyPropNumber
 * and the text field, and each ends, when it acts, by passing mCost to setPrice. initSubEvent uses
 * the views found in initSubView, so that hook must run first.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;

/**
 * 购买道具
 */
public class DialogPayProp extends DialogPayBase {
	
	/***
	 * 道具的默认购买数目
	 */
	private static final int PROP_DEFAULT_BUY_NUM = 1;
	/***
	 * 道具的最大购买数目
	 */
	private static final int PROP_MAX_BUY_NUM = 999;
	
	
	
	private EditText mEtDialogNum;// 购买道具的个数
	private Button mBtnPayDec;// 减数
	private Button mBtnPayAdd;// 加数
	/**
	 * Re-entry guard for afterTextChanged: it is set while the watcher rewrites the field, so the
	 * nested callback from its own setText does nothing.
	 */
	private boolean isChanged;
	
	private TextView mTvDialogPropname;// 道具名称
	private TextView mTvDialogPropprice;// 道具单价
	private TextView mTvDialogProppdes;// 道具描述
	private ImageView mIvDialogProp;// 道具图
	
	public DialogPayProp(UserVo mUserVo, PropVo mPropVo, Context context,PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context,payStateInterface);
	}

	public DialogPayProp(UserVo mUserVo, PropVo mPropVo, Context context,DialogInterface.OnDismissListener mOnDismissListener,PayRequestStateWrap.PayStateInterface payStateInterface) {
		super(mUserVo, mPropVo, context, mOnDismissListener,payStateInterface);
	}
	
	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_base_pay_prop;
	}
	
	@Override
	protected void initSubView() {
		// The count goes back to 1 each time the views are built.
		buyPropNumber = PROP_DEFAULT_BUY_NUM;
		
		mTvDialogPropname = (TextView) dialogView.findViewById(R.id.tv_dialog_propname);
		mTvDialogPropprice = (TextView) dialogView.findViewById(R.id.tv_dialog_propprice);
		mTvDialogProppdes = (TextView) dialogView.findViewById(R.id.tv_dialog_proppdes);
		mIvDialogProp = (ImageView) dialogView.findViewById(R.id.iv_dialog_prop);
		
		mBtnPayDec = (Button) dialogView.findViewById(R.id.btn_pay_dec);
		mBtnPayAdd = (Button) dialogView.findViewById(R.id.btn_pay_add);
		mEtDialogNum = (EditText) dialogView.findViewById(R.id.et_dialog_num);
		setSelectionLast();
	}
	
	@Override
	protected void initSubData() {
		if (mPropVo != null) {
			String price = "";
			// Item 4 shows a weekly price of 6 and sets mCost to 600, and items 5 and 6 show 3 and
			// set 300.
			if(mPropVo.getItemid() == 4){
				mIvDialogProp.setImageResource(R.drawable.ic_prop_icon1);
				price = String.format(context.getString(R.string.prop_price), 6,"周");
				mCost = 600;
				mTvDialogPropname.setText(context.getString(R.string.prop_the_alchemist_name));
				mTvDialogProppdes.setText("直播中，每点一次福袋，主播好运值加10");
			}else if(mPropVo.getItemid() == 6){
				mIvDialogProp.setImageResource(R.drawable.ic_prop_icon3);
				price = String.format(context.getString(R.string.prop_price), 3,"周");
				mCost = 300;
				mTvDialogPropname.setText(context.getString(R.string.prop_expression_name));
				mTvDialogProppdes.setText("发言时，可选择专用的潮人大表情");
			}else if(mPropVo.getItemid() == 5){
				mIvDialogProp.setImageResource(R.drawable.ic_prop_icon2);
				price = String.format(context.getString(R.string.prop_price), 3,"周");
				mCost = 300;
				mTvDialogPropname.setText(context.getString(R.string.prop_scout_name));
				mTvDialogProppdes.setText("他人主页中，查看注册与最近登录时间");
			}
			// Any other item id leaves the price text empty and keeps whatever mCost already held.
			mTvDialogPropprice.setText(price);
			setPrice(mCost);
		}
	}
	
	@Override
	protected void initSubEvent() {
		mBtnPayDec.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// At a count of 1 or less the count stays put, the minus button is
						// disabled and a toast says the minimum is 1. Otherwise the count drops by
						// one, for example from 3 to 2.
						if (buyPropNumber < 1) {
							mBtnPayAdd.setClickable(true);
						}
						if (buyPropNumber <= 1) {
							mBtnPayDec.setClickable(false);
							ToastTools.showToast(
									context,
									"最少购买1个！");
						} else {
							mBtnPayDec.setClickable(true);
							buyPropNumber--;
						}
						// This setText also fires the watcher, which parses the same number back
						// into buyPropNumber and calls setPrice again.
						mEtDialogNum.setText(String
								.valueOf(buyPropNumber));
						setSelectionLast();
						setPrice(mCost);
					}

				});

		mBtnPayAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (buyPropNumber > 1) {
							mBtnPayDec.setClickable(true);
						}
						// 999 equals PROP_MAX_BUY_NUM. At that count the plus button is disabled
						// and a toast gives the limit. Otherwise the count goes up by one.
						if (buyPropNumber == 999) {
							mBtnPayAdd.setClickable(false);
							ToastTools.showToast(
									context,
									"最多购买999个！");
						} else {
							buyPropNumber++;
						}
						mEtDialogNum.setText(String
								.valueOf(buyPropNumber));
						setSelectionLast();
						setPrice(mCost);
					}

				});
		// 购买数目
		mEtDialogNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isChanged) {

				} else {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (isChanged) {

				} else {

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed input is parsed straight into buyPropNumber. For "05", the leading zero is
				// stripped with setText("5"), the nested callback is skipped, and "05" then parses
				// to 5.
				if (!isChanged) {
					isChanged = true;
					String n = s.toString();

					if (s.length() > 1 && s.charAt(0) == '0') {
						Integer integer = Integer.valueOf(s.toString());
						mEtDialogNum.setText(integer.toString());
						isChanged = false;
						mEtDialogNum.invalidate();
						buyPropNumber = integer;
						setSelectionLast();
					}

					// An emptied field is written back as "0", so the count becomes 0 rather than
					// failing to parse.
					if ("".equals(n)) {
						buyPropNumber = 0;
						mEtDialogNum.setText("0");
						setSelectionLast();
						isChanged = false;
						mEtDialogNum.invalidate();
					} else {
						isChanged = false;
						buyPropNumber = Integer.parseInt(n);

					}
					setPrice(mCost);
				}
			}
		});
	}
	
	/**
	 * 光标置于输入框内容末尾
	 */
	private void setSelectionLast() {
		// Puts the caret after the last digit once the text is replaced. Only a Spannable text can
		// hold a selection, which an EditText's Editable is.
		CharSequence text = mEtDialogNum.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

}
