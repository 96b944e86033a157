/*
 * Shows the user's point earnings as a refreshing list, with a header row holding the running
 * earned total. Hooks of RefreshingListBaseActivity tie it together: getCustomRequestType names
 * the request, getViewListData hands over voList, and rows are filled from voList by position. The
 * header is built when the list view is placed in the container, from coast at that moment, and
 * updateHeadData later stores the response total and writes it into an attached header. Each
 * record's type code picks its description, and every amount is shown as a gain.
 */
package com.obnovan.qubo.activity.qudian;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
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

public class EaringActivity extends RefreshingListBaseActivity {
	private ViewGroup fragmentView;
	/**
	 * Returned by getViewListData and read by position when rows are bound; release empties it and
	 * sets it to null.
	 */
	private ArrayList<DepositVo> voList = new ArrayList<DepositVo>();
	/**
	 * Set from the response total in updateHeadData; while null the header shows "0".
	 */
	private String coast;
	private View headView;

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}

	/**
	 * Drops list contents and view references; afterwards voList is null.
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
		initView();
		// containerView is assigned in initView, so it must precede the load that places the list.
		loadListData();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("趣点收益");

		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_qudian_common_page;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Unlike the withdrawal list, the header is built here, when the list is placed in the
		// container, from the coast value at that moment; updateHeadData mends it per answer.
		containerView.removeAllViews();
		// 添加头布局
		headView = inflater.inflate(R.layout.item_income_head, null);
		TextView tv_item_name = (TextView) headView
				.findViewById(R.id.tv_item_name);
		tv_item_name.setText("累计收益");
		TextView tv_coast = (TextView) headView.findViewById(R.id.tv_item_num);
		RelativeLayout rl_medal = (RelativeLayout) headView
				.findViewById(R.id.rl_medal);
		// The medal area belongs to the shared header layout and has no use on this page.
		rl_medal.setVisibility(View.GONE);
		if (coast != null) {
			tv_coast.setText(coast);
		} else {
			tv_coast.setText("0");
		}
		// The header is attached only if none is present; a later call inflates a fresh headView
		// that is never shown, and updateHeadData mends the one shown.
		if (getListView() != null && getListHeaderView() == null) {
			headView.setTag(getListHeaderViewTag());
			// The false flag makes the header unselectable, so it never counts as a list item
			// click.
			getListView().addHeaderView(headView, null, false);
		}
		// 添加列表
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.item_earing_layout, null);
		return itemView;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		DepositVo vo = voList.get(position);
		if (position == 0) {
			// The first record's creation time is stored as the last-seen earnings time.
			getUserInfoUtil().setWatchEaringLastTime(vo.getCreatetime());
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView item_name = (TextView) convertView
				.findViewById(R.id.item_name);
		TextView tv_time_line = (TextView) convertView
				.findViewById(R.id.tv_time_line);
		TextView tv_qudian_num = (TextView) convertView
				.findViewById(R.id.tv_qudian_num);
		// Hidden by default; the year logic below shows it when needed.
		tv_time_line.setVisibility(View.GONE);
		String contStr = "";
		// Type codes "1" to "12" each map to a fixed description; "2" and "8" insert the friend's
		// mobile number in orange. An unknown code leaves the text empty.
		if (!TextUtils.isEmpty(vo.getType())) {
			if ("1".equals(vo.getType())) {
				contStr = "<font color='#313131'>收到直播红包</font>";
			} else if ("2".equals(vo.getType())) {
				contStr = "<font color='#313131'>邀请好友</font> <font color='#ffa300'>"
						+ vo.getMobile()
						+ "</font> <font color='#313131'>成功注册</font>";
			} else if ("3".equals(vo.getType())) {
				contStr = "<font color='#313131'>分享一次搞趣视频</font>";
			} else if ("4".equals(vo.getType())) {
				contStr = "<font color='#313131'>分享一次直播/重播</font>";
			} else if ("5".equals(vo.getType())) {
				contStr = "<font color='#313131'>分享一次线上活动</font>";
			} else if ("6".equals(vo.getType())) {
				contStr = "<font color='#313131'>每日登录</font>";
			} else if ("7".equals(vo.getType())) {
				contStr = "<font color='#313131'>累计30天登录</font>";
			} else if ("8".equals(vo.getType())) {
				contStr = "<font color='#313131'>接受好友</font> <font color='#ffa300'>"
						+ vo.getMobile() + "</font> <font color='#313131'>邀请成功注册</font>";
			} else if ("9".equals(vo.getType())) {
				// Types "9" and "10" need a param; without one the text is a single space rather
				// than a sentence with a gap.
				if (!StringUtil.isEmpty(vo.getParam())) {
					contStr = "<font color='#313131'>ID：" + vo.getParam()
							+ "直播间福利抽奖</font>";
				} else {
					contStr = " ";
				}
			} else if ("10".equals(vo.getType())) {
				if (!StringUtil.isEmpty(vo.getParam())) {
					contStr = "<font color='#313131'>" + "使用" + vo.getParam()
							+ "福星兑换 " + "</font> <font color='#ffa300'>" + ""
							+ "</font>";
				} else {
					contStr = " ";
				}
			} else if ("11".equals(vo.getType())) {
				// Type "11" needs both param and month; if either is empty the text becomes a
				// single space.
				if (!StringUtil.isEmpty(vo.getParam())
						&& !StringUtil.isEmpty(vo.getMonth())) {
					contStr = "<font color='#313131'>" + vo.getMonth()
							+ "月星榜冠军" + vo.getParam() + "福星自动兑换"
							+ "</font> <font color='#ffa300'>" + ""
							+ "</font>";
				} else {
					contStr = " ";
				}
			} else if ("12".equals(vo.getType())) {
				contStr = "<font color='#313131'>充值</font>";
			}
		} else {
			contStr = "";
		}
		item_name.setText(Html.fromHtml(contStr));
		if (!TextUtils.isEmpty(vo.getPmoney())) {
			// Earnings are always shown with a plus sign, unlike the withdrawal list's minus or
			// refund prefix.
			tv_qudian_num.setText("+" + vo.getPmoney() + "趣点");
		} else {
			tv_qudian_num.setText("");
		}
		// Row 0 always shows its year; a later row shows it only when its year differs from the
		// row above.
		if (position == 0) {
			tv_time_line.setVisibility(View.VISIBLE);
			// Row 0 checks only for null, so an empty creation time still goes to
			// fromaterOutStringY.
			if (vo.getCreatetime() != null) {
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
			if (voList.get(position).getCreatetime() != null) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(voList.get(
						position).getCreatetime()) + "年");
			} else {
				tv_time_line.setText("");
			}
		} else {
			tv_time_line.setVisibility(View.GONE);
		}
		// Month-day and hour-minute both come from the same creation time; if it is empty both are
		// cleared.
		if (!TextUtils.isEmpty(vo.getCreatetime())) {
			tv_month.setText(DateUtil.fromaterOutStringMD(vo.getCreatetime()));
			tv_day.setText(DateUtil.fromaterOutStringHM(vo.getCreatetime()));
		} else {
			tv_month.setText("");
			tv_day.setText("");
		}
	}

	@Override
	public void notifyLoadListSuccess() {
		// A successful load clears the new-points flag and the flag read elsewhere as
		// setIsNeedLoad96.
		getUserInfoUtil().setIsHasNewQudian("0");
		// 请求成功后清空标记数据
		getUserInfoUtil().setIsNeedLoad96("0");
	}

	@Override
	public String getCustomRequestType() {
		// Request type passed to the base class for this list's data.
		return "F00.87";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		// The response must be a DepositBody wrapping a DepositListVo; anything else throws
		// ClassCastException.
		DepositListVo vo = (DepositListVo) ((DepositBody) resultBody).getBody();
		// Unlike the withdrawal page, which reads cash, the total field is used here.
		coast = vo.getTotal();
		// 头部已由先到的(缓存的)回答做成时, 写上这次回答的累计收益
		if (getListHeaderView() != null) {
			((TextView) getListHeaderView().findViewById(R.id.tv_item_num)).setText(coast != null ? coast : "0");
		}
	}

}
