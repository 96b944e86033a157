/*
 * Shows a bottom popup with a grid of star amounts. Tapping an amount pays for that many stars
 * from the user's stored balance to the video's owner and reports success through
 * SendStarNumberCallBack. The constructor inflates the layout once, and showMoreMenu creates the
 * PopupWindow on first use and shows it. A tap sets the price and item id, then sendStar checks
 * the cached balance before sending a pay request; a shortfall or the recharge button leads to
 * toPayQudian. isLoading blocks overlapping pay requests, and the balance label is refreshed after
 * each successful gift or recharge.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.R;
import com.obnovan.qubo.adapter.PopStarGridAdapter;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogFristPayQudian;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayQudian;
import com.obnovan.qubo.utils.pay.wrap.PayByBalanceWrap;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 
 * Describe: 送star的弹窗工具类
 * 
 */
public class PopStarGridWindownUtil {
	public View vPopupWindowView;
	public PopupWindow menu;
	private Context context;
	private int parentH;
	private PopStarGridAdapter mPopStarGridAdapter;

	private GridView mPopStarGridView;


	private PropVo mPropVo;
	private VideoVo mVideovo;

	private TextView your_money;
	
	/**
	 * Price of the pending gift, recomputed on each tap as ten per star, so 5 stars costs 50.
	 */
	private int buyPropPrice = 10;

	/**
	 * True while a gift request is in flight; set in sendStar and cleared on success, on failure
	 * or on a shortfall.
	 */
	private boolean isLoading = false;
	SendStarNumberCallBack mUpdateLottoryNumberCallBack;
	public PopStarGridWindownUtil(Context context, VideoVo videovo, int starheight,SendStarNumberCallBack updateLottoryNumberCallBack) {
		this.context = context;
		mPropVo = new PropVo();
		mVideovo = videovo;
		this.mUpdateLottoryNumberCallBack=updateLottoryNumberCallBack;
		parentH = context.getResources().getDimensionPixelSize(
				R.dimen.qubo_personview_height);
		initWindowView(starheight);
	}

	private void initWindowView(int height) {
		vPopupWindowView = LayoutInflater.from(context).inflate(
				R.layout.pop_star_gridview_window, null, false);
		View center_pop = vPopupWindowView.findViewById(R.id.center_pop);
		// The cast requires center_pop's parent to be a FrameLayout; its height is set to the
		// constructor's height argument.
		FrameLayout.LayoutParams parmas = (FrameLayout.LayoutParams) center_pop.getLayoutParams();
		parmas.height=height;
		mPopStarGridView = (GridView) vPopupWindowView
				.findViewById(R.id.popStarGridView);
		mPopStarGridAdapter = new PopStarGridAdapter(context,
				new PopStarGridAdapter.OnGridItemClickListener() {

					@Override
					public void onItemClickListener(int starNumbers) {
						

						// Price and item id must be set before sendStar, which reads both.
						buyPropPrice = starNumbers*10;
						mPropVo.setItemid("9");
						sendStar(starNumbers);
					}
				});
		mPopStarGridView.setAdapter(mPopStarGridAdapter);
		// 余额显示
		your_money = (TextView) vPopupWindowView
				.findViewById(R.id.your_money);
		// The label shows the balance cached in preferences at the time the popup is built.
		your_money.setText("你的趣点："
				+ UserInfoPreUtil.getInstance(context)
						.getSpBalance());
		View pay_money = (View) vPopupWindowView
				.findViewById(R.id.pay_money);
		pay_money.setOnClickListener(mOnClickLimitListener);

	}

	/**
	 * Describe： 用余额给主播送star，余额不足时提示充值
	 */
	private void sendStar(final int starNumbers) {
		LogApp.e("PopStarWindownUtil",
				"isLoading : " + isLoading);
		// A tap while a request is pending only shows a toast; nothing is queued.
		if (isLoading) {
			ToastTools.showToast(context, "正在处理上次请求，先歇会");
		} else {
			isLoading = true;
			int account = 0;
			try {
				// An unparsable stored balance leaves account at 0, so any positive price counts
				// as a shortfall.
				account = Integer
				.parseInt(UserInfoPreUtil.getInstance(context)
						.getSpBalance());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			
			
			/** 判断趣点是否够用 **/
			if (buyPropPrice > account) {

				// Shortfall path: offers a recharge, and isLoading is reset right away because no
				// request was sent.
				CustomDialog.showAlignCenterDoubleDialog(context,
						"余额不足，快充值吧", "去充值", "取消",
						new CustomDialog.CustomDialogDouble() {

							@Override
							public void rightButtonClicked() {
								toPayQudian();
							}

							@Override
							public void leftButtonClicked() {

							}
						});

				isLoading = false;

			} else {
					PayByBalanceWrap payWrap = new PayByBalanceWrap();
					// Request body: item id, star count, the video's user id as recipient, and the
					// video id.
					HashMap<String, String> bodyMap = new HashMap<String, String>();
					bodyMap.put("pid", mPropVo.getItemid() + "");
					bodyMap.put("nums", String.valueOf(starNumbers));
					bodyMap.put("friend", mVideovo.getUserid());
					bodyMap.put("paramid", mVideovo.getId());
					payWrap.setPayByBalanceInterface(new PayByBalanceWrap.PayByBalanceInterface() {

						@Override
						public void succeed(PayVo payVo) {
							// The account returned by the server replaces the cached balance
							// before the label is refreshed; the lottery count passed to the
							// callback comes from the same response.
							UserInfoPreUtil.getInstance(context).setSpBalance(
									payVo.getAccount());
							your_money
							.setText("你的趣点："
									+ UserInfoPreUtil
									.getInstance(
											context)
									.getSpBalance());
							
							if (mUpdateLottoryNumberCallBack != null) {
								mUpdateLottoryNumberCallBack.SendStarNumberSucessed(
										starNumbers,payVo.getLotterynums());
							}

							ToastTools.showToast(context, "赠送成功!");
							isLoading = false;
						}

						@Override
						public void failure() {
							isLoading = false;
						}
					});

					payWrap.payByBalance(context, bodyMap, false);
				}
		}
	}

	/***
	 * 
	 * 
	 * Describe:在底部弹出送star窗口
	 * 
	 */
	public void showMoreMenu(View parent) {

		// The window is created once and reused, and later calls re-apply the background,
		// animation and focus before showing it again.
		if (menu == null) {
			menu = new PopupWindow(vPopupWindowView, FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, true);
		}

		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setAnimationStyle(R.style.bottomPopupAnimation);
		menu.setFocusable(true);
		menu.update();
		menu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// The cast requires the constructor's context to be an Activity; otherwise it throws
		// ClassCastException.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

        ((Activity)context).getWindow().setAttributes(lp);
		
	}

	
	/**
	 * 支付趣点
	 */
	private DialogPayBase payQudian;
	
	private void toPayQudian(){
		// This local PropVo shadows the field, so the recharge dialogs do not receive the gift's
		// item id.
		PropVo mPropVo = new PropVo();
		// A stored "1" selects the regular recharge dialog; any other value shows the
		// first-recharge dialog, whose success stores "1".
		if ("1".equals(UserInfoPreUtil.getInstance(context)
				.getIsShowFristPayDiaglog())) {
			payQudian = new DialogPayQudian(mPropVo, context,
					new PaystateInterfaceImpl() {
						@Override
						public void succeed(PayVo payVo) {
							super.succeed(payVo);
							if(payVo!=null)UserInfoPreUtil.getInstance(context).setSpBalance(payVo.getAccount());
							if (your_money != null) {
								your_money
										.setText("你的趣点："
												+ UserInfoPreUtil
														.getInstance(context)
														.getSpBalance());
							}
						}

						@Override
						public void payResult() {
							PayUtils.showPayResults(context, payQudian,
									4);
						}
					});
			payQudian.showDialog();
		} else {
			payQudian = new DialogFristPayQudian(mPropVo, context,
					new PaystateInterfaceImpl() {
						@Override
						public void succeed(PayVo payVo) {
							super.succeed(payVo);
							UserInfoPreUtil.getInstance(context)
									.setIsShowFristPayDiaglog("1");
							if(payVo!=null)UserInfoPreUtil.getInstance(context).setSpBalance(payVo.getAccount());
							if (your_money != null) {
								your_money
										.setText("你的趣点："
												+ UserInfoPreUtil
														.getInstance(context)
														.getSpBalance());
							}
						}

						@Override
						public void payResult() {
							PayUtils.showPayResults(context, payQudian,
									4);
						}
					});
			payQudian.showDialog();
		}
	}
	
	/**
	 * Click handler for the popup; only the recharge button is wired to it here.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.pay_money: {
				toPayQudian();
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Called after a successful gift with the number of stars sent and the lottery string returned
	 * by the server.
	 */
	public interface SendStarNumberCallBack{
		void SendStarNumberSucessed(int starNumbers,String lotteryNums);
	}

}
