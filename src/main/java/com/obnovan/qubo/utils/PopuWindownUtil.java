/*
 * Builds a drop-down popup for a user page. SHOW_FROM_RED inflates a three-item menu whose items
 * open a VIP and card payment dialog, a gift-sending dialog or a star payment dialog for the user
 * set with setUserVo. SHOW_FROM_QU_STAR inflates a rule panel, but only in the two-argument
 * constructor. showMoreMenu wraps the inflated view in a PopupWindow on its first call and shows
 * it below an anchor. The context must be an Activity, because showMoreMenu and the VIP success
 * path cast it.
 */
package com.obnovan.qubo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.CustomDialogSend;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayStar;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVipAndCard;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

public class PopuWindownUtil {
	/**
	 * Card prop from the three-argument constructor, passed to the VIP dialog through setpVoCard;
	 * it is null when the two-argument constructor was used.
	 */
	private PropVo pVo;

	private Context context;
	private int showType;
	public static final int SHOW_FROM_RED = 0;

	public static final int SHOW_FROM_QU_STAR = 1;

	public View vPopupWindowView;
	/**
	 * Created on the first showMoreMenu call and reused afterwards; every item handler dismisses
	 * it.
	 */
	public PopupWindow menu;
	/**
	 * User the dialogs act on; handlers read it at click time, so it must be set before an item is
	 * clicked.
	 */
	private UserVo mUserVo;

	public void setUserVo(UserVo vo) {
		this.mUserVo=vo;
	}
	
	/**
	 * Passed to DialogPayStar when the star item is clicked; it is read at click time, so it may
	 * be set after construction.
	 */
	private DialogPayStar.OnSendListener mOnSendListener;
	/**
	 * Holds the open VIP dialog so its payment callbacks can dismiss it and report the result
	 * through it.
	 */
	private DialogPayBase base;
	
	public DialogPayStar.OnSendListener getmOnSendListener() {
		return mOnSendListener;
	}

	public void setmOnSendListener(DialogPayStar.OnSendListener mOnSendListener) {
		this.mOnSendListener = mOnSendListener;
	}
	
	public PopuWindownUtil(Context context, int showType,PropVo propVo) {
		this.context=context;
		this.showType = showType;
		this.pVo=propVo;
		// With a PropVo, SHOW_FROM_QU_STAR inflates nothing, leaving vPopupWindowView null;
		// unknown types also inflate nothing in both constructors.
		switch (showType) {
		case SHOW_FROM_QU_STAR:
			
			break;
		case SHOW_FROM_RED:
			initTopWindow();
			break;
		default:
			break;
		}
	}

	public PopuWindownUtil(Context context, int showType) {
		this.context=context;
		this.showType = showType;
		switch (showType) {
		case SHOW_FROM_QU_STAR:
			initRuleWindow();
			break;
		case SHOW_FROM_RED:
			initTopWindow();
			break;
		default:
			break;
		}
	}

	private void initRuleWindow() {
		vPopupWindowView = (View) LayoutInflater.from(context).inflate(R.layout.act_qu_star_window, null, false);

		TextView tv_show=(TextView) vPopupWindowView.findViewById(R.id.tv_show);
		tv_show.setText("\"福星\"");
		
	}

	private void initTopWindow() {
		vPopupWindowView = (View) LayoutInflater.from(context).inflate(R.layout.act_red_page_window, null, false);
		RelativeLayout send_red=(RelativeLayout) vPopupWindowView.findViewById(R.id.red_send_layout);
		RelativeLayout send_porp=(RelativeLayout) vPopupWindowView.findViewById(R.id.send_prop);
		RelativeLayout send_star=(RelativeLayout) vPopupWindowView.findViewById(R.id.send_star);

		send_red.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				menu.dismiss();
				
				// This PropVo carries only item id "2"; the constructor's card prop is attached
				// separately before the dialog is shown.
				PropVo vo=new PropVo();
				vo.setItemid("2");
				
				base=new DialogPayVipAndCard(mUserVo, vo, context, new PaystateInterfaceImpl() {
					@Override
					public void succeed(PayVo payVo) {
						UserInfoPreUtil.getInstance(context).setSpUserVip("1");
						UserInfoPreUtil.getInstance(context).setSpBalance(payVo.getAccount());
						BroadCastUtil.sendBroadCastForUpdateMain(context);
						base.dialogDismiss();
						PayUtils.showTipsPaySuccess((Activity) context,2);
						BroadCastUtil.sendBroadCastForUpdateSelfUI(context);
						// updateOtherUI runs only when PayUtils holds an update-card listener.
						if (PayUtils.getUpdateCard()!=null) {
							PayUtils.getUpdateCard().updateOtherUI();
						}
					}
					@Override
					public void payResult() {
						super.payResult();
						PayUtils.showPayResultBySends(context,base,1);
					}
				});
				((DialogPayVipAndCard)base).setpVoCard(pVo);
				base.showDialog();
			}
		});
		
		send_porp.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// The shared gift dialog gets the current user and a null listener, and the menu
				// is closed after the dialog opens.
				CustomDialogSend.getInstance().setUserVo(mUserVo).showDialog(null, context);
				menu.dismiss();
			}
		});
		
		
		
		
		send_star.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				new PropVo().setItemid("9");
				DialogPayStar dialogPayStar=new DialogPayStar();
				// The star dialog reports sends through mOnSendListener, which may still be null
				// if it was never set.
				dialogPayStar.setUserVo(mUserVo).showDialog(mOnSendListener, context);
				menu.dismiss();
			}
		});
		
	}

	public void showMoreMenu(View parent) {
		// The window is created with focus enabled, and later calls reuse the same window and
		// view.
		if (menu == null) {
			menu = new PopupWindow(vPopupWindowView,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT,true);
		}
		// These settings are reapplied on every call, and update() pushes them to a window that
		// already exists.
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setAnimationStyle(R.style.AnimationPreview);
		menu.setFocusable(true);
		menu.update();
		// Shows below the anchor, shifted down by 10 pixels.
		menu.showAsDropDown(parent, 0, 10);
		WindowManager.LayoutParams lp=((Activity) context).getWindow().getAttributes();
		((Activity) context).getWindow().setAttributes(lp);

	}
}
