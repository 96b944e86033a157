/*
 * Lists the users who sent stars to a given user. The first list entry is shown in a separate
 * header view, and the remaining entries are shown as rows. The target user comes from the intent
 * extra "userid" and defaults to the logged-in user's stored id. Whether the target is the current
 * user decides the title, the empty-list message and the top-right button. For another user that
 * button opens a star-sending dialog, and a completed send reloads the list from the first page.
 * For the current user it opens the star-exchange screen. The base class drives loading by asking
 * for the request type and body, the row count and the row views, and it calls notifyLoadListEnd
 * when a page arrives.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.qudian.StarChangeQudianActivity;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayStar;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 谁送我星
 */
public class SendStarUserPageActivity extends RefreshingListBaseActivity {
	private String userid;// 跳转过来的话就是别人的id,不是跳转过来就是自己的。
	private String nickName;
	private View mHeadView;
	/**
	 * Holds every loaded entry; index 0 feeds the header, indexes 1 and up feed the list rows.
	 */
	ArrayList<UserVo> voList = new ArrayList<UserVo>();

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// If reading the extras throws, both the id and the nickname fall back to the stored
		// values for the current user.
		try {
			userid = getIntent().getStringExtra("userid");
			nickName = getIntent().getStringExtra("nickName");
		} catch (Exception e) {
			 e.printStackTrace();
			userid = UserInfoPreUtil.getInstance(context).getSpUserId();
			nickName = UserInfoPreUtil.getInstance(context).getSpUserName();
		}
		// An intent without "userid" also falls back to the current user, but nickName then keeps
		// whatever the intent held, which may be null.
		if(userid==null){
			userid = UserInfoPreUtil.getInstance(context).getSpUserId();
		}
		LinearLayout main_page = (LinearLayout) findViewById(R.id.main_page);
		main_page.setBackgroundColor(getResources().getColor(R.color.white));
		containerView = (LinearLayout) findViewById(R.id.container_view);
		initTopbar();
		loadListData();
	}
	private void initTopbar() {
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);
		// userid is non-null here because onCreate has already replaced a null value.
		if (userid.equals(getUserInfoUtil().getSpUserId())) {
			title.setText("谁送我星");
		} else {
			title.setText("谁送TA星");
		}

		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		// The header is inflated once here but attached to the list only after a non-empty page
		// arrives.
		mHeadView = inflater.inflate(R.layout.item_send_star_user_page, null);
		next.setVisibility(View.VISIBLE);
		next.setPadding(16, 8, 18, 8);
		next.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
		if (!userid.equals(getUserInfoUtil().getSpUserId())) {// 如果不是自己,就是加星
			next.setText("加星");
			next.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					PropVo mPropVo = new PropVo();
					mPropVo.setItemid("9");
					DialogPayStar dialogPayStar = new DialogPayStar();
					UserVo vo = new UserVo();
					vo.setUserid(SendStarUserPageActivity.this.userid);
					vo.setNickname(nickName);
					// Once stars are sent, paging is reset and the refreshing flag is set before
					// loadListData, so getCustomRequestBodyMap builds a first-page request without
					// the nums value.
					dialogPayStar.setUserVo(vo).showDialog(new DialogPayStar.OnSendListener() {

						@Override
						public void onSendListener(int nums) {
							resetPageVo();
							setListViewRefreshing();
							loadListData();
						}
					}, context);
				}
			});
			
		}else{//否则是兑换趣点
			next.setText("兑换趣点");
			next.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(SendStarUserPageActivity.this,StarChangeQudianActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void notifyLoadListEnd() {
		// An empty result only shows a toast; the header is neither added nor filled with data.
		if (voList.size() <= 0) {
			if(userid.equals(getUserInfoUtil().getSpUserId()))
			Toast.makeText(SendStarUserPageActivity.this, "尚未收到福星,快去直播吧", Toast.LENGTH_SHORT).show();
			else
			Toast.makeText(SendStarUserPageActivity.this, "尚未收到福星，快为TA加星吧", Toast.LENGTH_SHORT).show();
		}
		if (userid.equals(getUserInfoUtil().getSpUserId())) {
			title.setText("谁送我星");
		} else {
			title.setText("谁送TA星");
		}
		// getListHeaderView() == null keeps the header from being added twice across reloads; it
		// is added as non-selectable and tagged so the base class can find it.
		if (mHeadView != null && getListView() != null &&getListHeaderView() == null && voList != null && voList.size() > 0) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(mHeadView, null, false);

		}
		if (mHeadView != null) {
			updateHeadView();
		}
	}

	private void updateHeadView() {
		ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) mHeadView.findViewById(R.id.reds_photo);
		ImageView user_v = (ImageView) mHeadView.findViewById(R.id.user_v);
		TextView user_name = (TextView) mHeadView.findViewById(R.id.user_name);
		TextView user_id = (TextView) mHeadView.findViewById(R.id.user_id);
		TextView user_sendNum = (TextView) mHeadView.findViewById(R.id.user_send_star_num);
		
		user_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Opens the home page of entry 0, the sender shown in the header.
				GoUserHomePageUtil.goUserHomePage(context, voList.get(0));
			}
		});
		if (voList != null && voList.size() > 0) {
			user_photo.setImageURI(voList.get(0).getPhoto(),300);
			// Entry 0's photo is read before this null check, so the check only guards the level,
			// name, id and count fields below.
			if(voList.get(0)!=null){
				PublicUtils.showUserV(user_v, voList.get(0).getLevel());
			}else{
				user_v.setVisibility(View.INVISIBLE);
			}
			if (voList.get(0)!= null
					&& !StringUtil.isEmpty(voList.get(0).getNickname())) {
				user_name.setText(voList.get(0).getNickname());
				if("1".equals(voList.get(0).getVip()))
					user_name.setTextColor(Color.RED);
				else
					user_name.setTextColor(Color.BLACK);
			} else {
				user_name.setText("");
			}

			if (voList.get(0)!= null
					&& !StringUtil.isEmpty(voList.get(0).getUserid())) {
				user_id.setText("ID：" + voList.get(0).getUserid());
			} else {
				user_id.setText("");
			}
			if (voList.get(0)!= null
					&& !StringUtil.isEmpty(voList.get(0).getNums())) {
				user_sendNum.setText("送出：" +voList.get(0).getNums());
			} else {
				user_sendNum.setText("");
			}

		}

	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// Each call inflates a new row view; the passed convertView is not reused.
		return inflater.inflate(R.layout.item_send_star_user, null);
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		// 第一项显示在列表头中，所以列表项从第二项开始
		final UserVo vo = voList.get(position+1);
		ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView
				.findViewById(R.id.reds_photo);
		ImageView user_v = (ImageView) convertView.findViewById(R.id.user_v);
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		TextView user_id = (TextView) convertView.findViewById(R.id.user_id);
		TextView user_sendNum = (TextView) convertView.findViewById(R.id.user_send_star_num);
		convertView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				GoUserHomePageUtil.goUserHomePage(context, vo);
			}
		});
		if (voList != null && voList.size() > 0) {
			// vo is used here before the vo != null checks below, so those checks only choose
			// between text and an empty string.
			user_photo.setImageURI(vo.getPhoto(),300);
			PublicUtils.showUserV(user_v, vo.getLevel());

			if (vo!= null
					&& !StringUtil.isEmpty(vo.getNickname())) {
				user_name.setText(vo.getNickname());
				if("1".equals(vo.getVip()))
					user_name.setTextColor(Color.RED);
				else
					user_name.setTextColor(Color.BLACK);
			} else {
				user_name.setText("");
			}

			if (vo!= null
					&& !StringUtil.isEmpty(vo.getUserid())) {
				user_id.setText("ID:" + vo.getUserid());
			} else {
				user_id.setText("");
			}
			if (vo!= null
					&& !StringUtil.isEmpty(vo.getNums())) {
				user_sendNum.setText(vo.getNums());
			} else {
				user_sendNum.setText("");
			}
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.101";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// A refresh sends only userid; a load-more also sends the nums of the last loaded entry.
		// Example: with entries whose nums are 50, 30 and 12, the next request carries nums "12".
		bodymap.put("userid", userid);
		if (!isListViewRefreshing()) {
			if (voList != null && voList.size() > 0) {
				bodymap.put("nums",
						voList
						.get(voList.size() - 1)
						.getNums());
			}
		}
		return bodymap;
	}

	@Override
	public int getCustomListCount() {
		// One less than the loaded size, because entry 0 lives in the header. Example: 5 entries
		// give 4 rows, and row positions 0..3 map to entries 1..4.
		return voList.size() - 1;
	}

	@Override
	public List getViewListData() {
		return voList;
	}
}
