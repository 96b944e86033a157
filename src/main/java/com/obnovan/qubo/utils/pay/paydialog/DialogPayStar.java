/*
 * Shows a bottom-anchored dialog for sending a chosen number of stars to the user given by
 * setUserVo, with each star costing COST_STAR points from the balance stored in UserInfoPreUtil.
 * showDialog sends a user without a bound mobile to the login screen. Otherwise it builds the
 * dialog, sizes its window and inflates the content, which wires the minus and plus buttons and
 * the number field. Each change to buyPropNumber recomputes price, and checkQudian compares price
 * with the cached balance to set the pay button's label and action. With enough balance the pay
 * button makes a balance payment and reports the count to OnSendListener; otherwise it opens a
 * recharge dialog whose success refreshes the balance shown here.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.wrap.PayByBalanceWrap;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 赠送给某用户多少颗星星的Dialog
 */
public class DialogPayStar {

	// 每颗星星是10趣点
	private static final int COST_STAR = 10;

	private static final String TAG = "DialogPayStar";
	/** 上下文 */
	private Context context;
	/** 自定义Dialog */
	private AlertDialog dialog;
	/** 对话框显示视图 */
	private View dialogView = null;
	private TextView tv_dialog_sendname;
	private TextView tv_dialog_sendnums;
	private TextView tv_dialog_qudiannums;
	private Button btn_dialog_pay;
	private Button mBtnPayDec, mBtnPayAdd;
	private EditText mEtDialogNum;
	private ImageView mIvClose;

	/**
	 * Balance cached from preferences by readQudian; a value that does not parse leaves it at 0.
	 */
	private int qudian;
	/**
	 * Kept equal to COST_STAR * buyPropNumber after every count change, e.g. 99 stars cost 990
	 * points.
	 */
	private int price;

	private UserVo mUserVo = new UserVo();
	private OnSendListener onSendListener;
	/**
	 * Held in a field so the recharge dialog's own callbacks can dismiss it and pass it to
	 * PayUtils.
	 */
	private DialogPayBase payQudian;

	private static final int PROP_DEFAULT_BUY_NUM = 1;

	private static final int PROP_MAX_BUY_NUM = 9999;
	/**
	 * Starts at 99 to match the "99" that initView puts into the number field.
	 */
	private int buyPropNumber = 99;

	/**
	 * Set while afterTextChanged rewrites the field, so the nested callback triggered by its own
	 * setText returns at once.
	 */
	private boolean isChanged;

	/**
	 * Returns this so it can be chained. Call it before showDialog, because initView reads the
	 * nickname and the pay button reads the user id.
	 */
	public DialogPayStar setUserVo(UserVo userVo) {
		mUserVo = userVo;
		return this;
	}

	/**
	 * context must be an Activity, because setDialoglayout casts it to reach the window manager.
	 * Any dialog this instance is already showing is dismissed first, so repeated calls leave only
	 * one.
	 */
	public void showDialog(OnSendListener onSendListener, Context context) {
		this.onSendListener = onSendListener;
		if (!UserInfoPreUtil.isBindMobile(context)) {
			Intent intent = new Intent(context, UserLoginActivity.class);
			intent.putExtra("REGTITLETYPE", 0);
			intent.putExtra("ENTERTYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			context.startActivity(intent);
			return;
		}
		LogApp.i(TAG, "务必传入一些必要参数！！！");
		dialogDismiss();
		this.context = context;
		dialog = generateLoginDialog();
		// The window is configured and its content replaced only after show(), because AlertDialog
		// installs its own layout when first shown and would otherwise overwrite the custom view.
		dialog.show();
		setDialoglayout();
		setDialogContentView();
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	/**
	 * Stretches the dialog to the display width, anchors it at the bottom over an 80% dim and lets
	 * a touch outside cancel it.
	 */
	private void setDialoglayout() {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// Assigning flags replaces any other window flags with FLAG_DIM_BEHIND alone.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}

	private void setDialogContentView() {
		dialogView = View.inflate(context, R.layout.dialog_base_pay_star, null);
		this.initView();
		this.initEvent();
		this.dialog.getWindow().setContentView(dialogView);
	}

	private void initView() {
		mIvClose = (ImageView) dialogView.findViewById(R.id.close);
		tv_dialog_sendname = (TextView) dialogView
				.findViewById(R.id.tv_dialog_sendname);
		tv_dialog_sendnums = (TextView) dialogView
				.findViewById(R.id.tv_dialog_sendnums);
		tv_dialog_qudiannums = (TextView) dialogView
				.findViewById(R.id.tv_dialog_qudiannums);
		tv_dialog_qudiannums.setText("你的趣点："
				+ UserInfoPreUtil.getInstance(context).getSpBalance());
		btn_dialog_pay = (Button) dialogView.findViewById(R.id.btn_dialog_pay);
		mBtnPayDec = (Button) dialogView.findViewById(R.id.btn_pay_dec);
		mBtnPayAdd = (Button) dialogView.findViewById(R.id.btn_pay_add);
		mEtDialogNum = (EditText) dialogView.findViewById(R.id.et_dialog_num);
		// Set before initSendPropEvent adds the text watcher, so this text does not pass through
		// afterTextChanged.
		mEtDialogNum.setText("99");
		setSelectionLast();
		tv_dialog_sendname.setText(mUserVo.getNickname());

		// readQudian must run before checkQudian, which compares the cached balance with price.
		readQudian();
		price = buyPropNumber * COST_STAR;
		checkQudian();
		setPrice(price);
		initSendPropEvent();
	}

	/**
	 * 添加/减少道具监听
	 */
	private void initSendPropEvent() {

		// At 1 or below, the minus button keeps the count, makes itself unclickable and shows the
		// minimum toast; otherwise it decrements. The field, price and button label are then
		// refreshed.
		mBtnPayDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buyPropNumber < PROP_DEFAULT_BUY_NUM) {
					mBtnPayAdd.setClickable(true);
				}
				if (buyPropNumber <= PROP_DEFAULT_BUY_NUM) {
					mBtnPayDec.setClickable(false);
					ToastTools.showToast(context, "最少赠送"
							+ PROP_DEFAULT_BUY_NUM + "个！");
				} else {
					mBtnPayDec.setClickable(true);
					buyPropNumber--;
				}
				// setText re-enters afterTextChanged, which parses the same number back into
				// buyPropNumber.
				mEtDialogNum.setText(String.valueOf(buyPropNumber));
				setSelectionLast();
				price = COST_STAR * buyPropNumber;
				checkQudian();
				setPrice(price);
			}
		});
		// At exactly PROP_MAX_BUY_NUM, the plus button makes itself unclickable and shows a toast;
		// otherwise it increments. It then refreshes the field, price and label the same way the
		// minus button does.
		mBtnPayAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buyPropNumber > PROP_DEFAULT_BUY_NUM) {
					mBtnPayDec.setClickable(true);
				}
				if (buyPropNumber == PROP_MAX_BUY_NUM) {
					mBtnPayAdd.setClickable(false);
					ToastTools.showToast(context, "最多购买" + PROP_MAX_BUY_NUM
							+ "个！");
				} else {
					buyPropNumber++;
				}
				mEtDialogNum.setText(String.valueOf(buyPropNumber));
				setSelectionLast();
				price = COST_STAR * buyPropNumber;
				checkQudian();
				setPrice(price);
			}
		});
		mEtDialogNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isChanged) {
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (isChanged) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing "05" takes the leading-zero branch, where valueOf gives 5 and
				// setText("5") returns early from the nested call. isChanged is then cleared, and
				// n is still "05", so the final branch parses 5 again and price becomes 50.
				if (isChanged) {
					return;
				} else {
					isChanged = true;
				}
				String n = s.toString();
				// 如果输入以0开头
				// 让输入到控件里面的内容直接去掉0，从第二位开始显示
				if (s.length() > 1 && s.charAt(0) == '0') {
					Integer valueOf = Integer.valueOf(s.toString());
					mEtDialogNum.setText(valueOf.toString());
					isChanged = false;
					mEtDialogNum.invalidate();
					buyPropNumber = valueOf;
					setSelectionLast();
				}

				// 输入为空的时候赋值为0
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
				price = COST_STAR * buyPropNumber;
				checkQudian();
				setPrice(price);
			}
		});

		// A count of 0 shows the minimum toast and stops. Otherwise checkQudian picks the branch
		// and also relabels the button.
		btn_dialog_pay.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (buyPropNumber == 0) {
					ToastTools
							.showToast(context, "最少赠送" + PROP_DEFAULT_BUY_NUM + "个！");
					return;
				}
				if (!checkQudian()) {// 趣点不足，出现充值界面给用户充值
					PropVo mPropVo = new PropVo();
					// 需要充值代码
					if (("1").equals(UserInfoPreUtil.getInstance(context)
							.getIsShowFristPayDiaglog())) {
						payQudian = new DialogPayQudian(mPropVo, context,
								new PayRequestStateWrap.PayStateInterface() {

									@Override
									public void succeed(PayVo vo) {
										if (vo != null) {
											// 余额同步到本地
											UserInfoPreUtil.getInstance(context)
													.setSpBalance(
															vo.getAccount());
										}
										// 点数余额更新后，会影响到底部出现的按钮，故需要刷新
										readQudian();
										// After a top-up this only relabels the pay button; the
										// user must press it again to send.
										checkQudian();
										if (tv_dialog_qudiannums != null) {
											tv_dialog_qudiannums
													.setText("你的趣点："
															+ UserInfoPreUtil
																	.getInstance(
																			context)
																	.getSpBalance());
										}
										payQudian.dialogDismiss();
									}

									@Override
									public void payResult() {
										// 成功后的一系列操作
										PayUtils.showPayResults(context,
												payQudian, 4);
									}

									@Override
									public void failure() {
										// 什么都不需要做，
									}
								});
						payQudian.showDialog();
					} else {
						payQudian = new DialogFristPayQudian(mPropVo, context,
								new PayRequestStateWrap.PayStateInterface() {

									@Override
									public void succeed(PayVo vo) {
										UserInfoPreUtil.getInstance(context)
												.setIsShowFristPayDiaglog("1");
										if (vo != null) {
											// 余额同步到本地
											UserInfoPreUtil.getInstance(context)
													.setSpBalance(
															vo.getAccount());
										}
										// 点数余额更新后，会影响到底部出现的按钮，故需要刷新
										readQudian();
										checkQudian();
										if (tv_dialog_qudiannums != null) {
											tv_dialog_qudiannums
													.setText("你的趣点："
															+ UserInfoPreUtil
																	.getInstance(
																			context)
																	.getSpBalance());
										}
										payQudian.dialogDismiss();
									}

									@Override
									public void payResult() {
										// 成功后的一系列操作
										PayUtils.showPayResults(context,
												payQudian, 4);
									}

									@Override
									public void failure() {
										// 什么都不需要做，
									}
								});
						payQudian.showDialog();
					}
				} else {// 趣点充足，直接赠送给用户即可
					// The body carries the fixed pid "9", the star count and the recipient's user
					// id. On success the dialog closes, the balance and lottery count are stored,
					// a tip is shown and the listener receives the count.
					PayByBalanceWrap payWrap = new PayByBalanceWrap();
					HashMap<String, String> bodyMap = new HashMap<String, String>();
					bodyMap.put("pid", "9");
					bodyMap.put("nums", String.valueOf(buyPropNumber));
					bodyMap.put("friend", mUserVo.getUserid());
					payWrap.setPayByBalanceInterface(new PayByBalanceWrap.PayByBalanceInterface() {

						@Override
						public void succeed(PayVo vo) {
							dialogDismiss();
							UserInfoPreUtil.getInstance(context).setSpBalance(
									vo.getAccount());// 余额同步到本地
							UserInfoPreUtil.getInstance(context)
									.setSpLotterynums(vo.getLotterynums());
							PayUtils.showTipsPaySuccess(((Activity) context),
									2);
							if (onSendListener != null) {
								onSendListener.onSendListener(buyPropNumber);
							}
						}

						@Override
						public void failure() {
						}
					});

					payWrap.payByBalance(context, bodyMap, false);
				}
			}
		});
	}

	// 随时检测趣点余额，并显示为相应的按钮
	private boolean checkQudian() {
		// An equal balance is enough: 100 points cover 10 stars.
		if (qudian < price) {
			btn_dialog_pay.setText("趣点余额不足，先去充值>");
			return false;
		} else {
			btn_dialog_pay.setText("现在支付并赠送");
			return true;
		}
	}

	private void readQudian() {
		try {
			qudian = Integer.parseInt(UserInfoPreUtil.getInstance(context)
					.getSpBalance());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			qudian = 0;
		}
	}

	private void setPrice(int price) {
		// 设置价格
		tv_dialog_sendnums.setText("" + price);
	}

	private void initEvent() {
		mIvClose.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
	}

	/**
	 * The reference is cleared only when the dialog was showing; showDialog relies on this to
	 * close an earlier dialog.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 是否正在显示
	 */
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	/** 设置光标到最后一位文字，主要防止最后一个字符被遮挡，导致看不到最后输入内容 */
	private void setSelectionLast() {
		CharSequence text = mEtDialogNum.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/** 点击立即支付的接口 */
	public interface OnSendListener {
		/**
		 * Receives the number of stars after a balance payment succeeds.
		 */
		public void onSendListener(int count);
	}
}
