/*
 * Lists the user's membership activation records in a refreshing list whose loading is driven by
 * the base class. onCreate finds the container, then calls loadListData; the base class gets the
 * request type from getCustomRequestType, reads rows through voList via getViewListData, and calls
 * back to attach the list view and to build and bind each row. Each row shows the opening date and
 * time, the membership name and the validity range, and only the first row shows the header strip.
 */
package com.obnovan.qubo.activity.member;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.member_recoder.RecodeVo;

import java.util.ArrayList;
import java.util.List;

public class MemberRecoderActivity extends RefreshingListBaseActivity {
	
	ArrayList<RecodeVo> voList = new ArrayList<RecodeVo>();

	private TextView tv_create_time_1;
	private TextView tv_end_time;
	private TextView tv_name;
	private TextView tv_create_time;
	private LinearLayout title_item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		
		// Must be set before loadListData, because addCustomListViewToContainer adds the list into
		// it.
		containerView = (ViewGroup) findViewById(R.id.container_view);
		
		loadListData();
		
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "会员开通记录";
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_member_recoder;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		// -1 for width and height is MATCH_PARENT, so the list fills the container.
		containerView.addView(listView,new LinearLayout.LayoutParams(-1, -1));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so binding always starts
		// from the layout's defaults.
		View item_view = inflater.inflate(R.layout.item_member_recoder, null);
		return item_view;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		RecodeVo vo = voList.get(position);
		
		//初始化控件，只有第一条显示标题栏
		title_item = (LinearLayout) convertView.findViewById(R.id.title_item);
		// Only position 0 shows the column header, so it appears once at the top of the list.
		title_item.setVisibility(View.GONE);
		if (position == 0 ) {
			title_item.setVisibility(View.VISIBLE);
		}else {
			title_item.setVisibility(View.GONE);
		}
		
		tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
		tv_create_time_1 = (TextView) convertView.findViewById(R.id.tv_create_time_1);
		
		//开通时间
		if (!StringUtil.isEmpty(vo.getCreatetime())) {
			// The same timestamp is split into a date line and an hour-minute line.
			tv_create_time.setText(DateUtil.fromaterOutStringYMD(vo.getCreatetime()));
			tv_create_time_1.setText(DateUtil.fromaterOutStringHM(vo.getCreatetime()));
		}else {
			tv_create_time.setText("");
		}
		//会员名称
		if (!StringUtil.isEmpty(vo.getName())) {
			tv_name.setText(vo.getName());
		}else {
			tv_name.setText("");
		}
		//有效期
		if (!StringUtil.isEmpty(vo.getEndtime()) && !StringUtil.isEmpty(vo.getBegintime())) {
			// Needs both dates; it renders as begin date, "至", a line break, then end date, and
			// otherwise shows blank.
			tv_end_time.setText(DateUtil.fromaterOutStringYMD(vo.getBegintime())+"至\n"+DateUtil.fromaterOutStringYMD(vo.getEndtime()));
		}else {
			tv_end_time.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the container, the data list and the cached row views once the activity is gone.
		super.onDestroy();
		if (containerView!=null) {
			containerView.removeAllViews();
			containerView =null;
		}
		if (voList != null) {
			voList.clear();
		}
		if (title_item != null) {
			title_item = null;
		}
		if (tv_create_time != null) {
			tv_create_time = null;
		}
		if (tv_name != null) {
			tv_name = null;
		}
		if (tv_end_time != null) {
			tv_end_time = null;
		}
		if (tv_create_time_1 != null) {
			tv_create_time_1 = null;
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.74";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

}
