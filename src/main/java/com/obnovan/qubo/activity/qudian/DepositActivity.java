/*
 * Shows the user's withdrawal records as a refreshing list, with a header row holding the running
 * withdrawn total. Its methods are hooks of RefreshingListBaseActivity: getCustomRequestType names
 * the request, getViewListData hands over voList, and each row is filled from voList by position.
 * updateHeadData keeps the response's cash figure in coast and writes it into any header already
 * attached. notifyLoadListEnd builds the header, which is attached only while none is present.
 */
package com.obnovan.qubo.activity.qudian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.deposit.DepositBody;
import com.obnovan.qubo.vo.deposit.DepositListVo;
import com.obnovan.qubo.vo.deposit.DepositVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends RefreshingListBaseActivity {
	private ViewGroup fragmentView;
	/**
	 * Returned by getViewListData and read by position when rows are bound; release empties it and
	 * sets it to null.
	 */
	private ArrayList<DepositVo> voList = new ArrayList<DepositVo>();
	/**
	 * Set from the response's cash in updateHeadData; while null the header shows "0".
	 */
	private String coast;// 提现金额

	private View headView;

	/**
	 * Empties the list and drops the header and fragment view references; after this voList is
	 * null.
	 */
	public void release() {
		if (voList != null) {
			voList.clear();
			voList = null;
		}
		if (headView != null) {
			headView = null;
		}
		if (fragmentView != null) {
			fragmentView.removeAllViews();
			fragmentView = null;
		}
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// initView must run first because it assigns containerView, which
		// addCustomListViewToContainer clears and fills.
		initView();
		loadListData();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		// INVISIBLE hides the unused right-hand button but keeps its space, so the title stays in
		// place.
		findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("趣点提现");

		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_qudian_common_page;
	}

	/**
	 * Builds a header from the current coast and hides the medal area, since the layout is shared
	 * with other income pages.
	 */
	public void addHeadView() {
		// 添加头布局
		headView = inflater.inflate(R.layout.item_income_head, null);
		TextView tv_item_name = (TextView) headView
				.findViewById(R.id.tv_item_name);
		tv_item_name.setText("累计提现");
		TextView tv_coast = (TextView) headView.findViewById(R.id.tv_item_num);
		RelativeLayout rl_medal = (RelativeLayout) headView
				.findViewById(R.id.rl_medal);
		rl_medal.setVisibility(View.GONE);
		if (coast != null) {
			tv_coast.setText(coast);
		} else {
			tv_coast.setText("0");
		}
		// The header is added only once; a later call still inflates a new headView, but it is not
		// attached while a tagged header is already present: updateHeadData mends the one shown.
		if (getListView() != null && getListHeaderView() == null) {
			headView.setTag(getListHeaderViewTag());
			// The false flag makes the header row unselectable, so taps on it are not list item
			// clicks.
			getListView().addHeaderView(headView, null, false);
		}
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing first means a repeated call replaces the list instead of stacking a second one.
		containerView.removeAllViews();
		// 添加列表
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored, so every bind gets a freshly inflated row with the layout's
		// defaults.
		View itemView = inflater.inflate(R.layout.item_income_layout, null);
		return itemView;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		DepositVo vo = voList.get(position);
		if (position == 0) {
			// The first, topmost record's audit time is kept as the last-seen withdrawal time.
			getUserInfoUtil().setWatchDepositLastTime(vo.getAudittime());
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView item_name = (TextView) convertView
				.findViewById(R.id.item_name);
		TextView item_tv_content = (TextView) convertView
				.findViewById(R.id.item_tv_content);
		TextView tv_qudian_num = (TextView) convertView
				.findViewById(R.id.tv_qudian_num);
		TextView tv_product_num = (TextView) convertView
				.findViewById(R.id.tv_product_num);
		TextView tv_time_line = (TextView) convertView
				.findViewById(R.id.tv_time_line);
		// 提现不显示商品数量
		tv_time_line.setVisibility(View.GONE);
		tv_product_num.setVisibility(View.GONE);
		// An empty money value still yields a full sentence, with 0 as the amount.
		if (!TextUtils.isEmpty(vo.getMoney())) {
			item_name.setText("申请提现" + vo.getMoney() + "元人民币");
		} else {
			item_name.setText("申请提现0元人民币");
		}
		String contentStr = "";
		// State codes: "0" is rejected with the remark shown, "-1" rejected without remark, both
		// refunding points; "1" under review, "2" approved and transfer submitted, "3" paid, all
		// three showing points as deducted. Any other code leaves the status text empty and the
		// points view at its layout default.
		if (!TextUtils.isEmpty(vo.getState())) {
			if (vo.getState().equals("0")) {
				contentStr = " <font color='#fe6c00'>" + "审核不通过"
						+ "</font> <font color='#313131'>" + vo.getRemark()
						+ "</font>";
				if (!TextUtils.isEmpty(vo.getPmoney())) {
					tv_qudian_num.setText("退" + vo.getPmoney() + "趣点");
				} else {
					tv_qudian_num.setText("");
				}
			} else if ("-1".equals(vo.getState())) {
				contentStr = " <font color='#fe6c00'>" + "审核不通过"
						+ "</font>";
				if (!TextUtils.isEmpty(vo.getPmoney())) {
					tv_qudian_num.setText("退" + vo.getPmoney() + "趣点");
				} else {
					tv_qudian_num.setText("");
				}
			} else if ("1".equals(vo.getState())) {
				contentStr = " <font color='#fe6c00'>" + "正在审核中..."
						+ "</font>";
				if (!TextUtils.isEmpty(vo.getPmoney())) {
					tv_qudian_num.setText("-" + vo.getPmoney() + "趣点");
				} else {
					tv_qudian_num.setText("");
				}
			} else if ("2".equals(vo.getState())) {
				contentStr = " <font color='#313131'>"
						+ "审核通过，已提交转账，到账时间以\"支付宝\"为准" + "</font>";
				if (!TextUtils.isEmpty(vo.getPmoney())) {
					tv_qudian_num.setText("-" + vo.getPmoney() + "趣点");
				} else {
					tv_qudian_num.setText("");
				}
			} else if ("3".equals(vo.getState())) {
				contentStr = " <font color='#313131'>"
						+ "提现成功，已转入您的支付宝账户" + "</font>";
				if (!TextUtils.isEmpty(vo.getPmoney())) {
					tv_qudian_num.setText("-" + vo.getPmoney() + "趣点");
				} else {
					tv_qudian_num.setText("");
				}
			}
		} else {
			contentStr = "";
		}
		// Html.fromHtml applies the font color tags; an empty string gives empty text.
		item_tv_content.setText(Html.fromHtml(contentStr));
		// Row 0 always shows its year; a later row shows it only when its year differs from the
		// row above, so rows in the same year share one label.
		if (position == 0) {
			tv_time_line.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(vo.getCreatetime())) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(vo
						.getCreatetime()) + "年");
			} else {
				tv_time_line.setText("");
			}
		} else if (position > 0
				&& !DateUtil.fromaterOutStringY(
						voList.get(position).getCreatetime())
						.equals(DateUtil.fromaterOutStringY(voList
								.get(position - 1).getCreatetime()))) {
			tv_time_line.setVisibility(View.VISIBLE);
			// This branch checks only for null, unlike the isEmpty check for row 0.
			if (voList.get(position).getCreatetime() != null) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(voList.get(
						position).getCreatetime()) + "年");
			} else {
				tv_time_line.setText("");
			}
		} else {
			tv_time_line.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(vo.getCreatetime())) {
			tv_month.setText(DateUtil.fromaterOutStringMD(vo.getCreatetime()));
			tv_day.setText(DateUtil.fromaterOutStringHM(vo.getCreatetime()));
		} else {
			tv_month.setText("");
			tv_day.setText("");
		}
	}

	@Override
	public String getCustomRequestType() {
		// Request type passed to the base class for this list's data.
		return "F00.89";
	}

	@Override
	public List getViewListData() {

		return voList;
	}

	@Override
	public void notifyLoadListEnd() {
		// The header is added once loading ends, after updateHeadData may have set coast.
		addHeadView();// 添加头布局
	}

	@Override
	public void notifyLoadListSuccess() {
		getUserInfoUtil().setIsNeedReadPoint("0");// 未读提现消息0,表示已查看
		// Receivers of this action refresh the member center's unread state.
		sendBroadCastForUpdateMsg();// 发送广播通知会员中心更新
	}

	private void sendBroadCastForUpdateMsg() {
		Intent serviceIntent = new Intent();
		// A plain action with no extras; only receivers registered for this action string get it.
		serviceIntent.setAction("UPDATE_MEMBER_CENTER");
		context.sendBroadcast(serviceIntent);
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		// The response must be a DepositBody wrapping a DepositListVo; any other type throws
		// ClassCastException here.
		DepositListVo vo = (DepositListVo) ((DepositBody) resultBody).getBody();
		coast = vo.getCash();
		// 头部已在列表上时, 写上这次回答的累计提现
		if (getListHeaderView() != null) {
			((TextView) getListHeaderView().findViewById(R.id.tv_item_num)).setText(coast != null ? coast : "0");
		}
	}

}
