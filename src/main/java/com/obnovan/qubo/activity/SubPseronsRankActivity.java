/*
 * Shows a ranked list of users, one row per UserVo in voList, each row with a follow button.
 * voList is the list returned by getViewListData, so the base class's addAll appends each loaded
 * page of request type F00.66 to it. Rows are built by getCustomCovertView and then filled by
 * initCustomCovertView. updateHeadData keeps the header text in content, which every row shows.
 * Follow changes go out through focusPersonWrap and come back in focusPersonCallback, and
 * onActivityResult applies a follow state changed on a profile screen; both write the contact
 * field of the matching voList entry and redraw the list.
 */
package com.obnovan.qubo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubPseronsRankActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface{


	FocusPersonWrap focusPersonWrap;
	ViewGroup fragmentView;
	Drawable user_v_drawable;
	
	/**
	 * Backing data for the list: positions passed to the row and callback methods index into this
	 * list, so they stay valid only while it is not replaced or reordered.
	 */
	ArrayList<UserVo> voList = new ArrayList<UserVo>();
	int allMarginWidth = 124;
	boolean isClickGoHomePage = true;
	
	private String content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		QuboApplication.getInstance().addActivity(this);
		
		// Must follow super.onCreate: title is looked up there, and the top bar setup writes
		// getViewTitle() into it, which would replace any earlier text.
		title.setText("历史总榜");
		
		focusPersonWrap = new FocusPersonWrap(context, this);
		
		// Assigned before loadListData, since addCustomListViewToContainer puts the list view into
		// this container.
		containerView = (ViewGroup) this.findViewById(R.id.container_view);

		allMarginWidth = getResources().getDimensionPixelSize(R.dimen.double_reds_psersons);
		 
		loadListData();
		
	}

	
	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		
	}
	

	@Override
	protected boolean getSwipeAble() {
		// Handed by TopBarBaseActivity.onCreate to setContentView together with the layout id.
		return true;
	}

	@Override
	public void onResume() {
		
		super.onResume();
	
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Drops the rows and view references once the activity is destroyed; containerView is
		// nulled, so no list view may be added after this point.
		if(voList!=null)
		{
			voList.clear();
		}
		
		if (containerView != null)
		{
			containerView.removeAllViews();
			containerView = null;
		}

		if (fragmentView != null)
		{
			fragmentView.removeAllViews();
			fragmentView = null;
		}

		if (user_v_drawable != null)
		{
			user_v_drawable =null;
		}
		
		
	}

	@Override
	public void onPause() {
		
		super.onPause();
	
		
	}


	@Override
	protected int getLayoutId() {
		return R.layout.act_subperson_rank;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears any earlier list view so that repeated calls leave exactly one list in the
		// container, sized to fill it.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean isUserListCache() {
		
		return true;
	}


	@Override
	public boolean ifNeedDataWhenListEmpty() {
		
		return true;
	}
	

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		
		UserListVo listvo = ((UserListBody)resultBod).getBody();
		
		// content is replaced only while a refresh is in progress, so pages loaded later keep the
		// header text from the first page; a null body leaves the old text.
		if(isListViewRefreshing())
		{
			if(listvo!=null)
			{
				content = listvo.getContent();
			}
		}
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is ignored, so
		// initCustomCovertView sets the visibility of each view it uses rather than relying on a
		// recycled state.
		convertView = inflater.inflate(R.layout.item_red_rank,null);
		return convertView;
	}

	/**
	 * 设置关注文本
	 */
	private void updateFollowText( TextView textview,final  UserVo vo ,String state ,final int position  )
	{
		
		/*关注状态 0：未关注 1：已关注 2：互相关注*/
		if("0".equals(state))
		{
			// A state other than 0, 1 or 2 leaves the button with the text and background from the
			// freshly inflated layout.
			textview.setText("+关注");
			textview.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
		}
		else if("1".equals(state))
		{
			textview.setText("已关注");
			textview.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
		}
		else if("2".equals(state))
		{
			textview.setText("互相关注");
			textview.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
		}
		
		// The handler reads vo.getContact() at click time rather than the state passed in, so a
		// contact changed later is honoured. Unfollowing a user in state 1 or 2 needs confirmation
		// in a dialog; any other value does nothing.
		textview.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				
				if("1".equals(vo.getContact())||"2".equals(vo.getContact()))
				{
					
					CustomDialog.showAlignCenterDoubleDialog(context, "确定取消对“"+vo.getNickname()+"”的关注吗？",getResources().getString(R.string.dialog_text_ok),
							getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {

								@Override
								public void rightButtonClicked() {
									
									// WrapParams carries 0 on this unfollow path and 1 on the
									// follow path below; position goes along so that
									// focusPersonCallback can find the row.
									focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 0), context);

								}

								@Override
								public void leftButtonClicked() {
								}
							});
					
				}
				else if("0".equals(vo.getContact()))
				{
					
					focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 1), context);
				}
			}
		});
	}
	
	@Override
	public void focusPersonCallback(
			int listViewPosition, FocusActionVo focusActionVo) {
		
		// The result is applied only when a body came back and the position still indexes voList;
		// e.g. after a refresh shrank the list from 30 to 10 rows, a callback for position 25 is
		// dropped.
		if( focusActionVo!=null&&voList!=null&&listViewPosition<voList.size()){
			
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListView();
		}
		
	}


	@Override
	public void initCustomCovertView(View convertView, final int position) {
		
		TextView rand_number_over_than_5 = (TextView) convertView.findViewById(R.id.rand_number_over_than_5);
			
		// The rank shown is 1-based: position 0 prints 1.
		rand_number_over_than_5.setText(position+1 +"");
		
		View line_de = convertView.findViewById(R.id.line_de);
		
		View view_top = convertView.findViewById(R.id.view_top);
		
		View view_bottom = convertView.findViewById(R.id.view_bootom);
		
		view_top.setVisibility(View.VISIBLE);
		view_bottom.setVisibility(View.VISIBLE);
		// The connector views are hidden at the ends; with 3 rows, position 0 hides view_top and
		// position 2 hides view_bottom, and a single row hides both.
		if(position==0)
			view_top.setVisibility(View.INVISIBLE);
		if(position==voList.size()-1)
			view_bottom.setVisibility(View.INVISIBLE);
		
		
		RelativeLayout rl_first_position = (RelativeLayout) convertView.findViewById(R.id.rl_first_position);
		rl_first_position.setVisibility(View.GONE);
		
		// Only the top row shows the rl_first_position block and hides line_de; every other row
		// does the opposite.
		if(position==0){
			line_de.setVisibility(View.INVISIBLE);
			rl_first_position.setVisibility(View.VISIBLE);
		}
			
		else {
			line_de.setVisibility(View.VISIBLE);
			rl_first_position.setVisibility(View.GONE);
		}
		
		TextView persion_date =(TextView) convertView.findViewById(R.id.reds_persion_date);
		
		// content comes from updateHeadData; when the server sent none, a fixed description is
		// shown instead.
		if(!StringUtil.isEmpty(content))
		{
			persion_date.setText(content);
		}
		else {
			persion_date.setText("红人单次直播观众量历史总排行");
		}
			
		ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee) convertView.findViewById(R.id.rank_num);
		
		// Positions 0 to 2 each get their own badge, positions 3 to 98 share item_num_4, and
		// positions from 99 on use item_num_5; e.g. position 5, shown as rank 6, takes item_num_4
		// and position 120 takes item_num_5.
		if(position==0)
		{
			rank_num.setImageURI(R.drawable.item_num_1);
		}
		else if (position==1)
		{
			rank_num.setImageURI(R.drawable.item_num_2);
		}
		else if (position==2)
		{
			rank_num.setImageURI(R.drawable.item_num_3);
		}
		else if (position>=99)
		{
			rank_num.setImageURI(R.drawable.item_num_5);
		}
		else {
			rank_num.setImageURI(R.drawable.item_num_4);
		}
		
	
		ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee)convertView.findViewById(R.id.reds_photo); 
		reds_photo.setImageURI(voList.get(position).getPhoto(),300);
		
		// Tapping anywhere on the row opens the home page of the user at this position.
		convertView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				
				GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
			}
		});
		
		TextView reds_user_type = (TextView) convertView.findViewById(R.id.reds_user_type);
		if(!StringUtil.isEmpty(voList.get(position).getTag()))
		{
			reds_user_type.setVisibility(View.VISIBLE);
			reds_user_type.setText(voList.get(position).getTag());
		}
		else {
			reds_user_type.setVisibility(View.GONE);
		}
		
		
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		
		if(!StringUtil.isEmpty(voList.get(position).getNickname()))
		{
			user_name.setText(voList.get(position).getNickname());
			
			user_name.setVisibility(View.VISIBLE);
			// The nickname colour marks VIP users, those whose vip value is 1; any other value
			// gets black.
			if ("1".equals(voList.get(position).getVip()))
				
				user_name.setTextColor(context.getResources().getColor(R.color.color_vip_red_name));
			else
				user_name.setTextColor(context.getResources().getColor(R.color.black));
		}
		else {
			user_name.setVisibility(View.GONE);
		}
		
		
		ImageView user_v = (ImageView) convertView.findViewById(R.id.user_v);
		
		if(voList.get(position)!=null)
		{
			PublicUtils.showUserV(user_v, voList.get(position).getLevel());
		}
		else{
			user_v.setVisibility(View.INVISIBLE);
		}
		
		 
		// An officiallevel of 2 overrides whatever showUserV chose and forces the badge visible
		// with user_v_g.
		if("2".equals(voList.get(position).getOfficiallevel()))
		{
			user_v.setVisibility(View.VISIBLE);
			user_v.setImageResource(R.drawable.user_v_g);
		}
		
		
		TextView user_fans = (TextView) convertView.findViewById(R.id.user_fans);
		
		// An empty count shows 0; otherwise the raw value is formatted by
		// ToolUtils.getNumberFromeK.
		if(!StringUtil.isEmpty(voList.get(position).getNums()))
		{
			
			user_fans.setText(ToolUtils.getNumberFromeK(voList.get(position).getNums()));
		}
		else{
			user_fans.setText("0");
		}
		
		TextView add_focus = (TextView)convertView.findViewById(R.id.add_focus);
		
		// The follow button is hidden on the signed-in user's own row, matched against the user id
		// from the stored preferences; getUserid is dereferenced here, so every entry needs a user
		// id.
		if(voList.get(position).getUserid().equals(getUserInfoUtil().getSpUserId()))
		{
			add_focus.setVisibility(View.GONE);
		}
		else
		{
			add_focus.setVisibility(View.VISIBLE);
			updateFollowText(add_focus, voList.get(position), voList.get(position).getContact(),position);
		}
		
		
	}

	@Override
	public String getCustomRequestType() {
		
		// ListBaseActivity sends this as the reqtype header and also uses it to choose the JSON
		// parser and to key the response cache.
		return "F00.66";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		super.addAll(resultBody);
		
	}


	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		
		// Returns an empty map rather than the base class's null, so no extra body parameters are
		// sent.
		return bodyMap;
	}
	
	
	@Override
	public boolean isShowEmpty() {
		// Always true here, unlike the base, where it depends on whether a list header view
		// exists.
		return true;
	}
	
	
	//页面回显
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a follow-state update that ended with RESULT_OK and carries data is applied; any
		// exception while reading the userVo extra is swallowed and the list stays unchanged.
		if (requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE
				&& RESULT_OK == resultCode && data!=null)
		{
			try {
				
				UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
				
				if(uservo!=null)
				{
					updateNumbers(uservo);
				}
				
			} catch (Exception e) {
			}
		}
		
	}
	
	private void updateNumbers( UserVo vo)
	{
		// Linear scan for the first entry with the same user id; its contact is copied and the
		// list is redrawn once, and any later entries with that id keep their old state.
		for (int i = 0; i < voList.size(); i++) {
			
			if(vo.getUserid().equals(voList.get(i).getUserid()))
			{
				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}
	}
	
}
