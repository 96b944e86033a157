/*
 * Shows a pageable list of champion users on top of RefreshingListBaseActivity. The base class
 * gets the request type "F00.99" and the body map from this class, and reads the row list through
 * getViewListData. getCustomCovertView and initCustomCovertView build each row from voList. When
 * more items are loaded, the request carries the nums value of the last loaded entry.
 */
package com.obnovan.qubo.activity.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 荣誉殿堂
 * 
 */
public class HallFameRankActivity extends RefreshingListBaseActivity {

	/**
	 * The same list instance is handed to the base class by getViewListData. Rows and the paging
	 * key are read from it by position.
	 */
	ArrayList<UserVo> voList = new ArrayList<UserVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		// 设置背景颜色
		containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
		initView();
		// 加载数据
		loadListData();
	}

	private void initView() {

		back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);
		next.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Returns RESULT_OK to the caller whenever the back button closes the screen.
				setResult(RESULT_OK);
				finish();
			}
		});

		title.setText(getViewTitle());

	}

	@Override
	protected String getViewTitle() {
		return "荣誉殿堂";
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		if (containerView != null) {
			// Anything already in the container is removed first, so only the list view fills it.
			containerView.removeAllViews();
			containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = inflater.inflate(R.layout.item_qu_star_year, null);

		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		TextView month_tv = (TextView) convertView.findViewById(R.id.month_tv);
		UserVo vo = voList.get(position);
		// The month label is set only for a non-empty date. Otherwise it keeps the text from the
		// inflated layout.
		if (!StringUtil.isEmpty(vo.getDate())) {
			month_tv.setText(DateUtil.fromaterOutStringM(vo.getDate()));
		}
		initCommonItemView(convertView, vo, position);
	}

	// 生成普通item
	private void initCommonItemView(View itemView, final UserVo vo, int position) {
		ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee) itemView.findViewById(R.id.reds_photo);
		if (vo != null && reds_photo != null)
			reds_photo.setImageURI(vo.getPhoto());
		reds_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Tapping the avatar opens the home page of the user shown in that row.
				GoUserHomePageUtil.goUserHomePage(context, vo);
				
			}
		});
		TextView user_name = (TextView) itemView.findViewById(R.id.user_name);
		if (vo != null && !StringUtil.isEmpty(vo.getNickname())) {
			user_name.setText(vo.getNickname());
			// VIP users, marked by "1", have their names in red. Everyone else is in black.
			if ("1".equals(vo.getVip()))
				user_name.setTextColor(Color.RED);
			else
				user_name.setTextColor(Color.BLACK);
		} else
			user_name.setText("");

		ImageView user_v = (ImageView) itemView.findViewById(R.id.user_v);
		if (vo != null) {
			PublicUtils.showUserV(user_v, vo.getLevel());
		}
		// After showUserV sets the level badge, an official level of "2" makes the badge visible
		// and replaces it with the user_v_g icon.
		if ("2".equals(vo.getOfficiallevel())) {
			user_v.setVisibility(View.VISIBLE);
			user_v.setImageResource(R.drawable.user_v_g);
		}

		TextView rank_hi_qub_number = (TextView) itemView.findViewById(R.id.rank_hi_cost_number);
		if (vo != null && !StringUtil.isEmpty(vo.getNums())) {
			rank_hi_qub_number.setText(vo.getNums());
		} else {
			// An empty count shows "0".
			rank_hi_qub_number.setText("0");
		}
		
		TextView sex_type = (TextView) itemView.findViewById(R.id.sex_type);
		// Sex "1" labels the row as female champion and "2" as male champion. Any other value
		// leaves the label unchanged.
		if("1".equals(vo.getSex())){
			sex_type.setText("女冠军");
		}else if("2".equals(vo.getSex())){
			sex_type.setText("男冠军");
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.99";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("type", "3");
		// 加载更多时传入最后一项的nums作为分页参数
		if (!isListViewRefreshing() && (voList != null && voList.size() > 0)) {
			bodymap.put("nums", voList.get(voList.size() - 1).getNums());
		}

		return bodymap;
	}

	@Override
	public List getViewListData() {
		return voList;
	}

}
