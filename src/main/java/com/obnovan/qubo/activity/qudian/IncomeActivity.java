/*
 * Shows the user's 趣点 spending records as a refreshable list beneath a header with total cost and
 * a level medal. updateHeadData stores the cost and level from each response into coast and
 * coastLevel, and also writes them into a header already on screen. addCustomListViewToContainer
 * reads those fields to build the header, attaches it once and places the list. Rows are bound by
 * position from voList, which getViewListData hands out.
 */
package com.obnovan.qubo.activity.qudian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.PayRecoder.PayRecoderBody;
import com.obnovan.qubo.vo.PayRecoder.PayRecoderVo;
import com.obnovan.qubo.vo.PayRecoder.Pay_RecoderVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends RefreshingListBaseActivity {
	/**
	 * Row positions in initCustomCovertView index straight into this list, and it is also used to
	 * find the previous row's year. getViewListData returns this same instance rather than a copy.
	 */
	private ArrayList<Pay_RecoderVo> voList = new ArrayList<Pay_RecoderVo>();
	private View headView;
	/**
	 * Raw cost text from the latest response. It stays null until updateHeadData runs, and the
	 * header then shows "0".
	 */
	private String coast;
	/**
	 * Level text that StringUtil.string2int turns into a number. Level 0 selects the default
	 * insignia.
	 */
	private String coastLevel;
	private ViewGroup fragmentView;

	/**
	 * After this runs, voList is null, so no row may be bound and getViewListData returns null.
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
	public void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// initView runs first so that containerView, which addCustomListViewToContainer uses, is
		// already looked up.
		initView();
		loadListData();
	}

	
	private void initView () {
		back = (ImageButton) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		View btn_next = findViewById(R.id.btn_next);
		// INVISIBLE rather than GONE keeps the button's space in the top bar.
		btn_next.setVisibility(View.INVISIBLE);
		title.setText("趣点消费");
		back.setOnClickListener(new OnClickLimitListener() {
			public void onClickLimit(View v) {
				IncomeActivity.this.finish();
			}
		});
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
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

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing first means a repeated call replaces the list view instead of stacking a second
		// one.
		containerView.removeAllViews();
		headView= (View) inflater.inflate(R.layout.item_income_head, null);
		TextView tv_item_name = (TextView) headView.findViewById(R.id.tv_item_name);
		tv_item_name.setText("累计消费");
		final TextView tv_get_medal_detail = (TextView) headView.findViewById(R.id.tv_get_medal_detail);
		tv_get_medal_detail.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View view) {
				Intent it = new Intent(context, UserRankInsigniaActivity.class);
				UserVo vo = new UserVo();
				// Only the signed-in user's id is set on the UserVo handed over as "uservo".
				vo.setUserid(getUserInfoUtil().getSpUserId());
				it.putExtra("uservo", vo);
				context.startActivity(it);
			}
		});
		ImageView iv_medal = (ImageView) headView.findViewById(R.id.iv_medal);
		// 设置奖章
		RankVipVo.setInsigniaImage(coastLevel, iv_medal);
		// With coastLevel "0", the default ic_insignia_0 is forced visible and the medal detail
		// link is revealed. Any other level keeps whatever setInsigniaImage set.
		int costlevelInt = StringUtil.string2int(coastLevel);
		if (costlevelInt == 0) {
			iv_medal.setVisibility(View.VISIBLE);
			iv_medal.setImageResource(R.drawable.ic_insignia_0);
			tv_get_medal_detail.setVisibility(View.VISIBLE);
		}
		
		TextView tv_coast = (TextView) headView.findViewById(R.id.tv_item_num);
		if (coast != null) {
			tv_coast.setText(coast);
		} else {
			tv_coast.setText("0");
		}
		// The header is attached only once. The tag lets the base class find it again, and passing
		// false keeps it from being selectable. Later calls still rebuild headView but do not add
		// it again; updateHeadData mends the one shown.
		if (getListView()!=null && getListHeaderView() == null) {
			headView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(headView, null, false);
		}
	
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A fresh view is inflated for every row and convertView is ignored, so nothing from a
		// recycled row carries over.
		View itemView= (View) inflater.inflate(R.layout.item_income_layout, null);
		return itemView;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		Pay_RecoderVo vo = voList.get(position);
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
		TextView item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
		TextView tv_qudian_num = (TextView) convertView.findViewById(R.id.tv_qudian_num);
		TextView tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
		TextView tv_time_line = (TextView) convertView.findViewById(R.id.tv_time_line);
		
		// 设置头部年线
		tv_time_line.setVisibility(View.GONE);
		if (position == 0) {
			tv_time_line.setVisibility(View.VISIBLE);
			if (vo.getCreatetime() != null) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(vo.getCreatetime())+"年");
			} else {
				tv_time_line.setText("");
			}
		} else if (position > 0) {
			// 不相同的情况
			boolean isChanged = !DateUtil.fromaterOutStringY(voList.get(position).getCreatetime())
			.equals(DateUtil.fromaterOutStringY(voList.get(position - 1).getCreatetime()));
			
			if (isChanged) {
				tv_time_line.setVisibility(View.VISIBLE);
				if (voList.get(position).getCreatetime() != null) {
					tv_time_line.setText(DateUtil.fromaterOutStringY(voList.get(position).getCreatetime())+"年");
				} else {
					tv_time_line.setText("");
				}
			} else {
				tv_time_line.setVisibility(View.GONE);
			}
		}
		
		//时间
		if (!TextUtils.isEmpty(vo.getCreatetime())) {
			tv_month.setText(DateUtil.fromaterOutStringMD(vo.getCreatetime()));
			tv_day.setText(DateUtil.fromaterOutStringHM(vo.getCreatetime()));
		} else {
			tv_month.setText("");
			tv_day.setText("");
		}
		
		//送礼，购买
		if (!TextUtils.isEmpty(vo.getOwner())) {
			if (!TextUtils.isEmpty(vo.getProducttype())) {
				if ("1".equals(vo.getProducttype())) {
					String content = "<font color='#313131'>赠送</font> <font color='#66a2f2'>趣播会员</font>";
					item_name.setText(Html.fromHtml(content));
				} else {
					String content = "<font color='#313131'>赠送</font> <font color='#ff5555'>"+vo.getProductname()+"</font>";
					item_name.setText(Html.fromHtml(content));
				}
			} else {
				item_name.setText("");
			}
		} else {
			if (!TextUtils.isEmpty(vo.getProducttype())) {
				if ("1".equals(vo.getProducttype())) {
					String content = "<font color='#313131'>购买</font> <font color='#66a2f2'>趣播会员</font>";
					item_name.setText(Html.fromHtml(content));
				} else {
					String content = "<font color='#313131'>购买</font> <font color='#ff5555'>"+vo.getProductname()+"</font>";
					item_name.setText(Html.fromHtml(content));
				}
			} else {
				item_name.setText("");
			}
		}
		
		if (!TextUtils.isEmpty(vo.getNums())) {
			tv_product_num.setText("x" + vo.getNums());
		} else {
			tv_product_num.setText("");
		}
		
		// Paytype "1" adds 支付宝 text and "2" adds 微信 text. Any other non-empty paytype adds no
		// text, but its money is still counted in the total.
		String payContent = "";
		String countTotal ="";
		if (!TextUtils.isEmpty(vo.getPaytype())) {
			if ("1".equals(vo.getPaytype())) {
				payContent = "支付宝支付"+vo.getMoney()+"趣点";
			} else if ("2".equals(vo.getPaytype())) {
				payContent = "微信支付"+vo.getMoney()+"趣点";
			}
			countTotal = vo.getMoney();
		} 
		
		// A balance of "0" counts as no balance payment. Amounts are parsed as integers. For
		// example, paytype "2", money "30" and pmoney "20" give "微信支付30趣点  余额支付20趣点" and "-50趣点".
		if (!TextUtils.isEmpty(vo.getPmoney()) && !"0".equals(vo.getPmoney())){
			payContent = payContent + "  余额支付"+vo.getPmoney()+"趣点" ;
			// 仅余额支付时没有其他支付金额，按0计
			int paid = TextUtils.isEmpty(countTotal) ? 0 : Integer.parseInt(countTotal);
			countTotal = String.valueOf(paid + Integer.parseInt(vo.getPmoney()));
		}
		
		// trim drops the two leading spaces left when the balance is the only payment.
		item_tv_content.setText(payContent.trim());
		// The total is shown as a deduction. It is empty, giving "-趣点", when there is neither a
		// paytype nor a balance payment.
		tv_qudian_num.setText("-"+countTotal+"趣点");
	}

	@Override
	public String getCustomRequestType() {
		return "F00.88";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	/**
	 * The cost and level are stored for addCustomListViewToContainer, and written into the header
	 * already shown (built from an earlier, cached answer) as that method writes them.
	 */
	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		// The casts expect the response to be a PayRecoderBody wrapping a PayRecoderVo; any other
		// type fails here.
		PayRecoderBody body = (PayRecoderBody) resultBody;
		PayRecoderVo bodyVo = (PayRecoderVo) body.getBody();
		coast = bodyVo.getCost();
		coastLevel = bodyVo.getCostlevel();
		View shownHead = getListHeaderView();
		if (shownHead != null) {
			((TextView) shownHead.findViewById(R.id.tv_item_num)).setText(coast != null ? coast : "0");
			ImageView iv_medal = (ImageView) shownHead.findViewById(R.id.iv_medal);
			RankVipVo.setInsigniaImage(coastLevel, iv_medal);
			if (StringUtil.string2int(coastLevel) == 0) {
				iv_medal.setVisibility(View.VISIBLE);
				iv_medal.setImageResource(R.drawable.ic_insignia_0);
			}
		}
	}
}
