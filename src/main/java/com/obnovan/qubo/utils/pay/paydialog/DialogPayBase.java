/*
 * Base for bottom-anchored payment dialogs that price an item, offset the cost with the user's
 * stored balance, and then pay either from the balance alone or through Alipay or WeChat for the
 * remainder. showDialog either opens the login screen or runs init, which builds the window, binds
 * the shared views and calls the subclass hooks in a fixed order. setPrice, getDeductionPay and
 * getRealPay keep the money fields in step: totals and balance are in fen, and the remainder is
 * held in yuan until payAction converts it back. Third-party orders go through PayOrderWrap with
 * this class as its callback, and their outcome arrives through a static callback on
 * PayResultComfirmWrap that each shown dialog overwrites. In qudian mode, balance deduction is
 * skipped and payment always goes to a third party.
 */
package com.obnovan.qubo.utils.pay.paydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareConfig;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.alipay.AliPay;
import com.obnovan.qubo.utils.pay.weixinpay.WeixinPay;
import com.obnovan.qubo.utils.pay.wrap.PayByBalanceWrap;
import com.obnovan.qubo.utils.pay.wrap.PayOrderWrap;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.utils.pay.wrap.PayResultComfirmWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.ArithUtil;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 支付弹窗基类
 * 
 */
public abstract class DialogPayBase implements PayOrderWrap.RequestPayOrderInterface {
	final static String TAG = DialogPayBase.class.getSimpleName();
	public final static int PAY_TYPE_ALI = 1;
	public final static int PAY_TYPE_WEIXIN = 2;

	// 弹窗的类型
	public final static int DIALOG_SHOW_TYPE_PROP = 0;
	public final static int DIALOG_SHOW_TYPE_VIP = 1;
	public final static int DIALOG_SHOW_TYPE_HAI = 2;
	public final static int DIALOG_SHOW_TYPE_VIP_EXPERIENCE = 3;
	public final static int DIALOG_SHOW_TYPE_QUDIAN = 4;// 抢点弹窗

	// 购买VIP的时长
	public final static int BUY_VIP_1 = 1;
	public final static int BUY_VIP_3 = 3;
	public final static int BUY_VIP_12 = 12;

	protected UserVo mUserVo;
	protected PropVo mPropVo;
	protected PayRequestStateWrap.PayStateInterface payStateInterface;
	protected Context context;
	protected int payType = PAY_TYPE_ALI;
	protected int buyPropNumber = 1;
	protected int buyVipTime = BUY_VIP_3;
	protected View dialogView = null;
	/**
	 * In this class mCost is read only by the qudian branch of getDeductionPay; it starts at 3000
	 * fen and dialogDismiss resets it to 0.
	 */
	protected int mCost = 3000;
	/**
	 * mTotalCostPay, mDeductionCostPay and mBalance are in fen, while mRealCostPay holds yuan once
	 * getRealPay or the qudian branch sets it; payAction multiplies it back by 100.
	 */
	private double mTotalCostPay = 0;// 总消耗
	private double mDeductionCostPay = 0;// 可抵扣的
	private double mRealCostPay = 0;// 实际需要支付
	private double mBalance = 0;// 余额
	/**
	 * Decides the pay button's route: true creates a third-party order, false pays from balance;
	 * it stays false until initData's qudian branch or getDeductionPay sets it.
	 */
	private boolean isUserPay = false;// 是否需要第三方支付(余额不足以支付全部费用)
	/** 控件 */
	protected ImageView mIvClose;
	protected TextView mTvDialogName;
	protected Button mBtnPay;
	protected TextView mTvDialogBalance;
	protected TextView mTvDialogBalanceQudian;
	protected TextView mTvDialogBalanceDikou;
	protected TextView mTvDialogNeedpay;
	protected TextView mTvDialogSelectPay;
	protected RelativeLayout mRlDialogNeedpay;
	protected LinearLayout mLlDialogPay;
	protected TextView mTvDialogAlipay;
	protected TextView mTvDialogWeixin;
	private AlertDialog dialog;
	protected TextView mTvDialogPayTitle;
	protected RelativeLayout rl_dialog_balance;
	protected ImageView mIvDialogPayBg;
	protected ImageView mIvDialogPayImgs;
	protected ImageView mIvDialogPayTips;
	protected LinearLayout mLlDialogAliPay;
	protected LinearLayout mLlDialogWeixin;
	/**
	 * initData reads this first, so it has to be set before initData runs (for example in the
	 * constructor or initSubView) for the qudian branches to apply.
	 */
	protected boolean isPayQudian = false;// 是否是购买抢点

	DialogInterface.OnDismissListener mOnDismissListener;

	public DialogPayBase(UserVo userVo, PropVo propVo, Context context,
			DialogInterface.OnDismissListener onDismissListener,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		this.mUserVo = userVo;
		this.mPropVo = propVo;
		this.context = context;
		this.mOnDismissListener = onDismissListener;
		this.payStateInterface = payStateInterface;
	}

	/**
	 * Leaves mOnDismissListener null, so init registers no dismiss listener.
	 */
	public DialogPayBase(UserVo userVo, PropVo propVo, Context context,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		this.mUserVo = userVo;
		this.mPropVo = propVo;
		this.context = context;
		this.payStateInterface = payStateInterface;
	}

	public DialogPayBase(PropVo propVo, Context context,
			PayRequestStateWrap.PayStateInterface payStateInterface) {
		// Passes no user, so payAction and payUserBalance omit the friend field.
		this(null, propVo, context, payStateInterface);
		this.mPropVo = propVo;
		this.payStateInterface = payStateInterface;
		this.context = context;
	}

	/** 初始化dialog */
	private void init() {
		dialog = generateLoginDialog();
		dialog.show();
		if (mOnDismissListener != null) {
			dialog.setOnDismissListener(mOnDismissListener);

		}
		dialog.setCanceledOnTouchOutside(true);
		// 自定义布局应该在这里添加，要在dialog.show()的后面
		setDialoglayout();
		// The view is inflated and the shared widgets bound before initSubView, so subclasses can
		// use them; it becomes the window content only after both.
		dialogView = View.inflate(context, getDialogContentView(), null);
		initBaseView();
		initSubView();
		dialog.getWindow().setContentView(dialogView);
		// Data loads before any listener is attached, so initData has settled the visibility and
		// isUserPay before a click can be handled.
		initData();
		initSubData();
		initEvent();
		initSubEvent();
		// Runs last and replaces the static third-party result callback, so results go to the most
		// recently shown dialog.
		setPayState();
	}

	public void showDialog() {
		// Without a bound mobile number the dialog is not built at all; only the login screen
		// opens, and nothing here shows the dialog afterwards.
		if (!UserInfoPreUtil.isBindMobile(context)) {
			Intent login = new Intent(context, UserLoginActivity.class);
			login.putExtra("REGTITLETYPE", 0);
			login.putExtra("ENTERTYPE", 1);
			login.putExtra("ENTERTYPE", 1);
			context.startActivity(login);
		} else {
			init();
		}
	}

	private void setPayState() {
		// The assignment targets a field reached through the class name, so it is shared by every
		// instance and the last one set wins.
		PayResultComfirmWrap.mByThirdPartyInterface = new PayResultComfirmWrap.PayByThirdPartyInterface() {

			@Override
			public void succeed(PayVo payVo) {
				PayRequestStateWrap wrap = new PayRequestStateWrap();
				wrap.setPayStateInterface(payStateInterface);
				// A reported success is confirmed by querying the order state with the order id,
				// with the result passed to payStateInterface.
				wrap.payRequestState(context, payVo.getOrderid(),
						DialogPayBase.this);
			}

			@Override
			public void failure() {
				// Offers to restart the payment, passing this dialog so it can be reused.
				PayUtils.showRestartPays(context, DialogPayBase.this);
			}

			@Override
			public void cancel() {
				ToastTools.showToast(context, "取消支付");
				dialogDismiss();
			}
		};
	}

	/**
	 * dialog加载数据
	 */
	protected abstract void initSubData();

	/**
	 * initSubEvent
	 */
	protected abstract void initSubEvent();

	/**
	 * initSubView
	 */
	protected abstract void initSubView();

	/**
	 * @return setContentView res id
	 */
	protected abstract int getDialogContentView();

	/**
	 * 创建Dialog
	 */
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	/**
	 * Requires context to be an Activity because of the cast; it stretches the window to screen
	 * width, dims what lies behind at 0.8, anchors it to the bottom and applies the slide
	 * animation.
	 */
	@SuppressWarnings("deprecation")
	private void setDialoglayout() {
		// 实现dialog底部显示
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.8f;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}

	/**
	 * 初始化通用控件
	 */
	private void initBaseView() {
		mIvClose = (ImageView) dialogView.findViewById(R.id.close);
		mIvClose.setImageResource(R.drawable.ic_paydialog_close);
		mBtnPay = (Button) dialogView.findViewById(R.id.btn_dialog_pay);
		mTvDialogName = (TextView) dialogView
				.findViewById(R.id.tv_dialog_name);
		mTvDialogBalance = (TextView) dialogView
				.findViewById(R.id.tv_dialog_balance);
		mTvDialogPayTitle = (TextView) dialogView
				.findViewById(R.id.tv_dialog_pay_title);
		mTvDialogBalanceQudian = (TextView) dialogView
				.findViewById(R.id.tv_dialog_balance_qudian);
		mTvDialogBalanceDikou = (TextView) dialogView
				.findViewById(R.id.tv_dialog_balance_dikou);
		mTvDialogNeedpay = (TextView) dialogView
				.findViewById(R.id.tv_dialog_needpay);
		mTvDialogSelectPay = (TextView) dialogView
				.findViewById(R.id.tv_dialog_select_pay);
		mRlDialogNeedpay = (RelativeLayout) dialogView
				.findViewById(R.id.rl_dialog_needpay);
		rl_dialog_balance = (RelativeLayout) dialogView
				.findViewById(R.id.rl_dialog_balance);

		mLlDialogPay = (LinearLayout) dialogView
				.findViewById(R.id.ll_dialog_pay);
		mLlDialogWeixin = (LinearLayout) dialogView
				.findViewById(R.id.ll_dialog_weixin);
		mLlDialogAliPay = (LinearLayout) dialogView
				.findViewById(R.id.ll_dialog_alipay);

		mTvDialogAlipay = (TextView) dialogView
				.findViewById(R.id.tv_dialog_alipay);
		mTvDialogWeixin = (TextView) dialogView
				.findViewById(R.id.tv_dialog_weixin);

		mIvDialogPayBg = (ImageView) dialogView
				.findViewById(R.id.iv_dialog_pay_bg);
		mIvDialogPayTips = (ImageView) dialogView
				.findViewById(R.id.iv_dialog_pay_tips);
		// The tips image is optional in a layout; when present it is sized from a 640-wide design,
		// 400 by 60 units.
		if (null != mIvDialogPayTips) {
			FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
					getWidthWith640(400), getWidthWith640(60));
			tipsParams.gravity = Gravity.CENTER_HORIZONTAL;
			tipsParams.topMargin = DensityUtil.dip2px(context, 16);
			mIvDialogPayTips.setLayoutParams(tipsParams);
		}

		// 默认选中支付宝
		mLlDialogAliPay.setBackgroundResource(R.drawable.shape_r0_fe9c01);
		// Matches payType's default of PAY_TYPE_ALI, so the highlighted choice and the value agree
		// until a click changes them.
		mTvDialogAlipay.setTextColor(Color.WHITE);
	}

	/**
	 * 初始化通用事件
	 */
	private void initEvent() {
		mIvClose.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View view) {
				dialogDismiss();
			}
		});
		// 微信支付
		mLlDialogWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLlDialogWeixin.setBackgroundResource(R.drawable.shape_r0_fe9c01);
				mTvDialogWeixin.setTextColor(Color.WHITE);
				mTvDialogAlipay.setTextColor(Color.BLACK);
				mLlDialogAliPay
						.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
				// Only payType decides the channel payAction sends; the colour swaps are visual
				// feedback and mirror the Alipay listener.
				payType = PAY_TYPE_WEIXIN;
			}
		});
		// 支付宝支付
		mLlDialogAliPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLlDialogAliPay.setBackgroundResource(R.drawable.shape_r0_fe9c01);
				mTvDialogAlipay.setTextColor(Color.WHITE);
				mTvDialogWeixin.setTextColor(Color.BLACK);
				mLlDialogWeixin
						.setBackgroundResource(R.drawable.shape_r0_ste6e6e6_sffffff);
				payType = PAY_TYPE_ALI;
			}
		});
		mBtnPay.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View view) {
				// Third-party payment covers the part the balance cannot; WeChat is checked first,
				// so no order is requested when the client is missing, while Alipay has no such
				// check.
				if (isUserPay) {
					if (payType == PAY_TYPE_WEIXIN) {
						if (isWXAppInstalledAndSupported(context)) {
							payAction();
						}
					} else {
						payAction();
					}
				} else {
					payUserBalance();
				}
			}
		});
	}

	/**
	 * 判断微信客户端版本是否支持API,如果不支持返回false,支持返回true
	 */
	private boolean isWXAppInstalledAndSupported(final Context context) {
		// Uses the shared WeChat app id; a toast explains a false result, so callers need not
		// report it.
		IWXAPI api = WXAPIFactory.createWXAPI(context, UMShareConfig.wxAppID);

		boolean sIsWXAppInstalledAndSupported = (api.isWXAppInstalled() && api
				.isWXAppSupportAPI());
		if (!sIsWXAppInstalledAndSupported) {
			Toast.makeText(context, "您未安装微信或版本不支持", Toast.LENGTH_SHORT).show();
		}

		return sIsWXAppInstalledAndSupported;
	}

	/** 设置显示的需要支付的费用 */
	protected void setPrice(double payCost) {// 单位分
		String content;
		// Qudian uses integer arithmetic: 2 items at 150 fen gives 300 / 100 = 3, and 1 at 199
		// gives 1, dropping the fraction.
		if (isPayQudian) {
			content = String.format(
					context.getString(R.string.dialog_pay_prop_price),
					String.valueOf(buyPropNumber * (int) payCost / 100));
		} else {
			// Other items use double arithmetic, so 2 at 150 fen shows 3.0 and 1 at 199 shows
			// 1.99.
			content = String.format(
					context.getString(R.string.dialog_pay_prop_price),
					String.valueOf((buyPropNumber * payCost) / 100));
		}
		Spanned s = Html.fromHtml(content);
		CharacterStyle spanStyle = new AbsoluteSizeSpan(36);
		SpannableStringBuilder span = new SpannableStringBuilder(s);
		// The enlarged span runs from index 6 to one before the end, so the formatted text must be
		// at least seven characters long.
		span.setSpan(spanStyle, 6, s.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvDialogBalance.setText(span);
		// The total stays in fen, and getDeductionPay recomputes the split against the balance for
		// every new price or count.
		mTotalCostPay = buyPropNumber * payCost;
		getDeductionPay();
	}

	/**
	 * dishmiss消费对话框，隐藏对话框
	 */
	public void dialogDismiss() {
		// The reference is cleared only when the dialog was showing; the count and mCost are reset
		// either way.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		buyPropNumber = 1;
		mCost = 0;
	}

	public boolean isShowing() {
		// After dialogDismiss the dialog is null, so this reports false.
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();
	}

	/**
	 * 订单请求成功，开始唤起支付渠道
	 * 
	 * @param payVo
	 * @param type
	 *            支付渠道
	 */
	@Override
	public void requestSuccess(PayVo payVo, int type) {
		LogApp.e(TAG, payVo.toString());
		// Only the two channel constants are handled; any other type is ignored, and the Alipay
		// branch needs context to be an Activity.
		switch (type) {
		case PAY_TYPE_ALI:
			AliPay aliPay = new AliPay((Activity) context);
			aliPay.pay(payVo);
			break;
		case PAY_TYPE_WEIXIN:
			WeixinPay weixinPay = new WeixinPay();
			weixinPay.sendPayReq(payVo, context);
			break;
		}
	}

	/** 隐藏支付类型选择UI */
	private void hidePayType() {
		mTvDialogSelectPay.setVisibility(View.GONE);
		mLlDialogPay.setVisibility(View.GONE);
	}

	/** 显示支付类型选择UI */
	private void showPayType() {
		mTvDialogSelectPay.setVisibility(View.VISIBLE);
		mLlDialogPay.setVisibility(View.VISIBLE);
	}

	/** 进行真实支付操作 */
	private void payAction() {
		// A count of zero stops before any request is made.
		if (0 == buyPropNumber) {
			ToastTools.showToast(context, "最少购买1个！");
			return;
		}
		LogApp.v(TAG, "buyVipTime : " + buyVipTime);
		PayOrderWrap wrap = new PayOrderWrap();
		wrap.setRequestPayOrderInterface(this);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("paytype", String.valueOf(payType));
		// Qudian orders carry no item id.
		if (!isPayQudian) {
			bodyMap.put("pid", mPropVo.getItemid() + "");
		}
		bodyMap.put("nums", String.valueOf(buyPropNumber));
		// Converts the yuan remainder back to fen: 18.0 becomes "1800"; the int cast truncates any
		// fraction.
		bodyMap.put("money", String.valueOf((int) ArithUtil.mul(mRealCostPay,
				100)));
		if (mUserVo != null) {
			bodyMap.put("friend", mUserVo.getUserid());
		}
		// The outcome returns through requestSuccess or requestFailure on this object.
		wrap.requestPayOrder(context, bodyMap, payType);
	}

	/**
	 * Pays fully from balance: the body holds only item id, count and optional friend, without the
	 * paytype or money fields payAction sends.
	 */
	private void payUserBalance() {
		if (0 == buyPropNumber) {
			ToastTools.showToast(context, "最少购买1个！");
			return;
		}
		PayByBalanceWrap wrap = new PayByBalanceWrap();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("pid", mPropVo.getItemid() + "");
		bodyMap.put("nums", String.valueOf(buyPropNumber));
		if (mUserVo != null) {
			bodyMap.put("friend", mUserVo.getUserid());
		}
		wrap.setPayByBalanceInterface(new PayByBalanceWrap.PayByBalanceInterface() {

			@Override
			public void succeed(PayVo payVo) {
				if (payStateInterface != null) {
					payStateInterface.succeed(payVo);
				}
			}

			@Override
			public void failure() {
				// On failure the restart dialog appears and the caller's listener is told as well.
				PayUtils.showRestartPays(context, DialogPayBase.this);
				if (payStateInterface != null) {
					payStateInterface.failure();
				}
			}
		});
		wrap.payByBalance(context, bodyMap);
	}

	/** 隐藏余额抵扣支付UI */
	private void hideBalancePay() {
		// In qudian mode both this and showBalancePay leave the views untouched.
		if (isPayQudian) {
			// 支付抢点
		} else {
			rl_dialog_balance.setVisibility(View.GONE);
			mRlDialogNeedpay.setVisibility(View.GONE);
			mTvDialogPayTitle.setVisibility(View.GONE);
			mTvDialogBalanceQudian.setVisibility(View.GONE);
			mTvDialogBalanceDikou.setVisibility(View.GONE);
			mTvDialogNeedpay.setVisibility(View.GONE);
		}
	}

	/** 显示余额抵扣UI */
	private void showBalancePay() {
		if (isPayQudian) {
			// 支付抢点
		} else {
			rl_dialog_balance.setVisibility(View.VISIBLE);
			mRlDialogNeedpay.setVisibility(View.VISIBLE);
			mTvDialogPayTitle.setVisibility(View.VISIBLE);
			mTvDialogBalanceQudian.setVisibility(View.VISIBLE);
			mTvDialogBalanceDikou.setVisibility(View.VISIBLE);
			mTvDialogNeedpay.setVisibility(View.VISIBLE);
		}
	}

	private void getRealPay() {
		// Example: total 3000 fen minus balance 1200 gives 1800, divided by 100 gives 18.0 yuan.
		mRealCostPay = ArithUtil.sub(mTotalCostPay, mDeductionCostPay);
		mRealCostPay = ArithUtil.div(mRealCostPay, 100d);
		if (!isPayQudian) {

			mTvDialogNeedpay.setText(mRealCostPay + "元");
			LogApp.e(TAG, "mRealCostPay : " + mRealCostPay);
		}
	}

	/** 计算余额可抵扣的金额 */
	private void getDeductionPay() {
		if (isPayQudian) {
			// Qudian ignores the count and setPrice's cost: mCost 3000 gives 30.0 yuan, and no
			// balance is deducted.
			mRealCostPay = ArithUtil.div(mCost, 100d, 2);
		} else {

			// Equality counts as full payment: total 3000 with balance 3000 hides the channel
			// choice and pays from balance.
			if (mTotalCostPay <= mBalance) {// 全款支付
				hidePayType();
				mRlDialogNeedpay.setVisibility(View.GONE);// 隐藏实际应支付
				mDeductionCostPay = mTotalCostPay;
				isUserPay = false;
			} else {
				showPayType();
				// A zero or negative balance hides the remainder row but still routes payment to a
				// third party.
				if (mBalance <= 0) {
					// 没有余额，未抵扣
					mRlDialogNeedpay.setVisibility(View.GONE);// 隐藏实际应支付
				} else {
					// 有余额，进行抵扣
					mRlDialogNeedpay.setVisibility(View.VISIBLE);// 显示实际应支付
				}
				// The whole balance is deducted because it is smaller than the total.
				mDeductionCostPay = mBalance;
				getRealPay();
				mTvDialogNeedpay.setVisibility(View.VISIBLE);// 显示实际应支付
				isUserPay = true;
			}
			// Shows the deduction in yuan: 1200 fen appears as "-12.0元".
			mTvDialogBalanceDikou.setText("-"
					+ String.valueOf((double) mDeductionCostPay / 100) + "元");
			// The format receives the deduction as an int in fen, so 1200.0 is passed as 1200.
			String content = String.format(
					context.getString(R.string.dialog_pay_balance),
					(int) mDeductionCostPay);

			mTvDialogBalanceQudian.setText(content);
		}
	}

	/**
	 * 请求订单失败
	 */
	@Override
	public void requestFailure(Context context, ResultHeaderVo resultVo,
			CommonResultBody resultEntity) {
		// Uses the dialog's own context rather than the parameter.
		PayUtils.showRestartPays(this.context, this);
	}

	private void initData() {
		// Qudian skips reading the balance, so mBalance stays 0 and every payment goes to a third
		// party.
		if (isPayQudian) {
			// 完全由第三方支付
			// 给抵扣数目赋值
			mDeductionCostPay = 0;
			// 用户可以进行支付
			isUserPay = true;
		} else {
			// 获取余额
			if (!TextUtils.isEmpty(UserInfoPreUtil.getInstance(context)
					.getSpBalance())) {
				try {
					// Integer.parseInt rejects decimals, so a stored value such as "12.5" falls
					// back to a balance of 0.
					mBalance = Integer.parseInt(UserInfoPreUtil.getInstance(
							context).getSpBalance());
				} catch (NumberFormatException e) {
					mBalance = 0f;
					e.printStackTrace();
				}
			}
			// If setPrice has not run yet, mTotalCostPay is 0, so a positive balance takes the
			// full-balance branch until setPrice recomputes the split.
			if (mBalance <= 0) {
				hideBalancePay();
			} else {
				mDeductionCostPay = mBalance;
				showBalancePay();
				getDeductionPay();
			}
		}
	}

	protected int getWidthWith640(int realWidth) {
		// Scales a measure from a 640-wide design: on a 1080-pixel screen, 400 becomes 1080 * 400
		// / 640 = 675, with integer truncation.
		return DeviceInfoUtil.getScreenWidth(context) * realWidth / 640;
	}

	/**
	 * Selecting a button sets both its highlight colour and its checked state;
	 * updateTextUnSelectColor reverses both.
	 */
	protected void updateTextSelectColor(RadioButton radioButton) {
		radioButton.setTextColor(context.getResources().getColor(
				R.color.cololrff9e19));
		radioButton.setChecked(true);
	}

	protected void updateTextUnSelectColor(RadioButton radioButton) {
		radioButton.setTextColor(context.getResources().getColor(R.color.black));
		radioButton.setChecked(false);
	}

}
