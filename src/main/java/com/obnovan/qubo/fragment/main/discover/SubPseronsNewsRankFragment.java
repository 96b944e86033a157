/*
 * Shows a ranked list of new users on top of a refreshing, paged list base class. The base class
 * asks this fragment for the request type and body map, and then for the backing list. On a
 * refresh, updateHeadData keeps the response's label text and top list, and notifyLoadListEnd then
 * shows that list in a horizontal header. initCustomCovertView binds each row: rank, badge, follow
 * button, avatar, name, level mark and count. Follow clicks go through FocusPersonWrap, whose
 * callback updates the row's contact code and redraws through the handler; onActivityResult
 * applies follow changes coming back from a profile screen.
 */
package com.obnovan.qubo.fragment.main.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.MyLayoutManager;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现-新人排行榜
 */
public class SubPseronsNewsRankFragment extends
		RefreshingListLazyBaseFragment implements
		FocusPersonWrap.FocusPersonInterface  {
	/**
	 * Label text from the last refreshed response; every row shows it, or a fixed default when it
	 * is empty.
	 */
	private   String content;
	/**
	 * Users for the header list; set only on refresh and given to a new header adapter in
	 * UpdateHeadView.
	 */
	private ArrayList<UserVo> top;
	/**
	 * Created in onCreate with this fragment as its callback; it sends follow and unfollow
	 * requests and answers through focusPersonCallback.
	 */
	FocusPersonWrap focusPersonWrap;
	View fragmentView ;
	public int screenWidth;
	private NewPersonTopAdapter mListAllHeadItemADapter;
	private View mHeadView;
	/**
	 * Rows behind the list, handed to the base class through getViewListData; its last element
	 * supplies the paging cursor in getCustomRequestBodyMap.
	 */
	ArrayList<UserVo> voList = new ArrayList<UserVo>();
	boolean isAddLastID = false;
	boolean isClickGoHomePage=true;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * focusPersonCallback redraws the list there by sending a message.
	 */
	Handler updateListHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			updateListView();
		}
	};
	Drawable user_v_drawable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth =DeviceInfoUtil.getScreenWidth(getActivity());
		
		focusPersonWrap = new FocusPersonWrap(getActivity(), this);
	}
 
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public int getCustomListCount() {
		return voList.size();
	}

	@SuppressLint("InflateParams")
	@Override
	 public View getFragmentView() {
		  // Inflated with a null root; containerView is looked up inside it and later filled by
		  // addCustomListViewToContainer.
		  fragmentView = (ViewGroup) inflater.inflate(
					getLayoutId(), null);
			containerView = (ViewGroup) fragmentView.findViewById(R.id.container_view);
		 
			return fragmentView;
	 }

	protected int getLayoutId() {
		return R.layout.fr_common_white;
	}
	
	@Override
	public void onResume() {
		super.onResume();
 
	}
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// Assumes the body is a UserListBody; any other subtype throws ClassCastException here.
		UserListVo listvo =  ((UserListBody)resultBod).getBody();
		// Only a refresh replaces the header data; page loads and null bodies keep the earlier
		// content and top.
		if(isListViewRefreshing()&&listvo!=null){
			content = listvo.getContent();
			top = (listvo.getTop());
		}
		
	}
	@Override
	public void notifyLoadListSuccess() {
		super.notifyLoadListSuccess();

	}
	private void addHeadView() {
		// The header is inflated and added only while the list has none; later refreshes only
		// rebind mHeadView.
		if (getListView() != null && getListHeaderView() == null) {
			mHeadView = inflater.inflate(R.layout.item_new_rank_head_view, null);
			mHeadView.setVisibility(View.VISIBLE);
			mHeadView.setTag(getListHeaderViewTag());
			// The false argument makes the header row not selectable.
			getListView().addHeaderView(mHeadView, null, false);
		}
		if (mHeadView != null) {
			UpdateHeadView(mHeadView);
		}
	}
	/**
	 * 排行榜-头部
	 * @param headView
	 */
	private void UpdateHeadView(View headView) {
		RecyclerView new_rank_top =(RecyclerView)headView.findViewById(R.id.new_rank_top);
		MyLayoutManager mLayoutManager = new MyLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置为横向滑动
		new_rank_top.setLayoutManager(mLayoutManager);
		// An adapter holds the top list it was given, so a later refresh that stores a new
		// list in top builds a new adapter over that list.
		if (mListAllHeadItemADapter == null) {
			mListAllHeadItemADapter = new NewPersonTopAdapter(inflater, top,context);
			new_rank_top.setAdapter(mListAllHeadItemADapter);
		} else {
			mListAllHeadItemADapter = new NewPersonTopAdapter(inflater, top,context);
			new_rank_top.setAdapter(mListAllHeadItemADapter);
		}
	}
	 
	@Override
	public void onStart() {
		super.onStart();
	 
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		try {
			containerView.removeAllViews();
			containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getCustomCovertView(int position, View position0defaultCovert,
			ViewGroup parent) {
		// A fresh row is inflated on every call and the recycled view is ignored, so every state
		// below starts from the layout defaults.
		ViewGroup itemGroup = (ViewGroup) inflater.inflate(
				R.layout.item_new_person, null);
		return itemGroup;
	}
	@Override
	public void initCustomCovertView(View convertView, int position)
	{
		TextView rand_number_over_than_5 =(TextView)convertView.findViewById(R.id.rand_number_over_than_5);
		// Ranks are 1-based: position 0 shows "1".
		rand_number_over_than_5.setText((position+1)+"");
		View line_de =convertView.findViewById(R.id.line_de);
		View view_top  =convertView.findViewById(R.id.view_top);
		View view_bottom  =convertView.findViewById(R.id.view_bootom);
		// Both connectors are reset first; row 0 hides the top one and the last row hides the
		// bottom one, so a one-item list hides both.
		view_top.setVisibility(View.VISIBLE);
	    view_bottom.setVisibility(View.VISIBLE);
		if(position==0){
		 view_top.setVisibility(View.INVISIBLE);
		}
		if(position==voList.size()-1){
		 view_bottom.setVisibility(View.INVISIBLE);	
		}
		
		// Only row 0 shows this block, and it hides its divider.
		RelativeLayout rl_first_position = (RelativeLayout)convertView.findViewById(R.id.rl_first_position);
		rl_first_position.setVisibility(View.GONE);
		if(position ==0)
		{
			line_de.setVisibility(View.INVISIBLE);
			rl_first_position.setVisibility(View.VISIBLE);
		}
		else
		{
			line_de.setVisibility(View.VISIBLE);
			rl_first_position.setVisibility(View.GONE);
		}
		final TextView persion_date = (TextView)convertView.findViewById(R.id.reds_persion_date);
		if(!StringUtil.isEmpty(content)){
			persion_date.setText(content);
		}else{
		    persion_date.setText("新人Top50•每日直播总观众排行");
		}
		ImageViewSimpleDrawee rank_num =  (ImageViewSimpleDrawee)convertView.findViewById(R.id.rank_num);
		// Rows 0, 1 and 2 each have their own badge; 3 to 98 share item_num_4, and 99 and above
		// use item_num_5, so position 50 gets item_num_4.
		if(position ==0)
		{
			rank_num.setImageURI(R.drawable.item_num_1);
		}
		else if(position ==1)
		{
			rank_num.setImageURI(R.drawable.item_num_2);
		}
		else if(position ==2)
		{
			rank_num.setImageURI(R.drawable.item_num_3);
		}
		else if(position >=99)
		{
			rank_num.setImageURI(R.drawable.item_num_5);
		}
		else 
		{
			rank_num.setImageURI(R.drawable.item_num_4);
		}
		
		
		final TextView add_fouces = (TextView)convertView.findViewById(R.id.add_fouces);
        // Contact codes "0", "1" and "2" pick the label and background; any other code leaves the
        // button as inflated.
        if("0".equals(voList.get(position).getContact()))
        {
        	add_fouces.setText("+关注");
        	add_fouces.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
        }
        else if("1".equals(voList.get(position).getContact()))
        {
        	add_fouces.setText("已关注");
        	add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }
        else if("2".equals(voList.get(position).getContact()))
        {
        	add_fouces.setText("互相关注");
        	add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }
        // The viewer's own row has no follow button; each row needs a non-null user id here.
        if(voList.get(position).getUserid().equals(userInfoUtil.getSpUserId())){
        	add_fouces.setVisibility(View.GONE);
        }else{
        	add_fouces.setVisibility(View.VISIBLE);
        }
        
        add_fouces.setOnClickListener(new OnClickLimitListener()
		{
			@Override
			public void onClickLimit(View v)
			{
				// The listener keeps the bound position, so it checks that the row still exists
				// when clicked.
				if(position < voList.size())
				{
					// Codes "1" and "2" ask for confirmation before sending a request with 0 as
					// its last argument; code "0" sends 1 at once.
					if("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact() ) )
					{
						// A finishing activity gets no dialog, and nothing is sent.
						if(!getActivity().isFinishing()){
							CustomDialog.showAlignCenterDoubleDialog(getActivity(),"" +
									"确定取消对“"+voList.get(position).getNickname()+"”的关注吗？", context.getResources().getString(R.string.dialog_text_ok),
									getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble()
									{
										@Override
										public void rightButtonClicked()
										{
											// Only the right button sends the unfollow request;
											// the left button just closes the dialog.
											focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position,0),getActivity());
										}
										@Override
										public void leftButtonClicked()
										{
										}
									});
						}
					}
					else if("0".equals(voList.get(position).getContact()))
					{
						focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position,1 ),getActivity());
					}
				}
			}
		});
        
		ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee)convertView.findViewById(R.id.reds_photo);
      
		reds_photo.setImageURI(voList.get(position).getPhoto(), 300);
		convertView.setOnClickListener(new OnClickLimitListener()
		{
			@Override
			public void onClickLimit(View v)
			{
				// A tap anywhere on the row opens that user's home page.
				GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
			}
		});
		TextView user_name=(TextView)convertView.findViewById(R.id.user_name);
		if(!StringUtil.isEmpty(voList.get(position). getNickname())){
			 
			user_name.setText(voList.get(position).getNickname());
			user_name.setVisibility(View.VISIBLE);
			// Vip code "1" draws the name in the VIP red; any other value draws it in black.
			if("1".equals(voList.get(position).getVip())){
				user_name.setTextColor(context.getResources().getColor(R.color.color_vip_red_name));
			}else{
				user_name.setTextColor(context.getResources().getColor(R.color.black));
			}
		}else{
			user_name.setVisibility(View.GONE);
		}
		
		ImageView user_v = (ImageView)convertView.findViewById(R.id.user_v);
		if(voList.get(position)!=null){
			PublicUtils.showUserV(user_v, voList.get(position).getLevel());
		}else{
			user_v.setVisibility(View.INVISIBLE);
		}
		// Official level "2" replaces the level mark with user_v_g and forces it visible.
		if("2".equals(voList.get(position).getOfficiallevel())){
			user_v.setVisibility(View.VISIBLE);
			 
				user_v.setVisibility(View.VISIBLE);
				user_v.setImageResource(R.drawable.user_v_g);
		}
		 
		TextView user_fans = (TextView)convertView.findViewById(R.id.rank_hi_cost_number);
		// A non-empty opt4 is formatted by ToolUtils.getNumberFromeK; an empty one shows "0".
		if(!StringUtil.isEmpty(voList.get(position).getOpt4())){
			user_fans.setText(ToolUtils.getNumberFromeK(voList.get(position).getOpt4()));
		}else{
			user_fans.setText("0");
		}
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		  
	}

	@Override
	public String getCustomRequestType() {
		// Request type passed to the base class for list loads.
		return "F00.53";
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
		// "type" is "0" on every request.
		bodyMap.put("type", "0");
		// A refresh sends only "type"; a page load adds the last row's id, lasttime, funs,
		// videotype and opt4 as the cursor, or nothing more when the list is empty.
		if (!isListViewRefreshing()) {
			UserVo lastone = null;
			if (voList != null && voList.size() > 0) {
				lastone = voList.get(voList.size() - 1);
			}
			if (lastone != null) {
				bodyMap.put("id", lastone.getUserid());
				bodyMap.put("lasttime", lastone.getLasttime());
				bodyMap.put("funs",  lastone.getFuns());
				bodyMap.put("live",   lastone.getVideotype());
				bodyMap.put("opt4",   lastone.getOpt4());
			}
		}

		return bodyMap;
	}
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		// Data is requested even while the list is empty.
		return true;
	}
	
	
	/**
	 * 关注-取消关注操作的回调
	 * 
	 * @param listViewPosition
	 */
	@Override
	public void focusPersonCallback(int listViewPosition,
			FocusActionVo focusActionVo) {
		// Null results and positions past the end are ignored; otherwise the row's contact code is
		// replaced and a redraw is queued.
		if (focusActionVo != null && listViewPosition < voList.size()) {
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListHandler.sendEmptyMessage(0);
		}
 
	}
	
   @Override
   public void notifyLoadListEnd() {
	   super.notifyLoadListEnd();
		// The header is added or rebound only after a refresh that brought a non-empty top list.
		if(isListViewRefreshing()){
			if(top!=null && top.size()>0){
				addHeadView();
			}
		}
	  
		hideProgressDialog();
		// Ends the cover state set to true in reloadDate.
		setCoverDate(false);
   }
	/**
	 * 手动刷新列表
	 */
	public void reloadDate() {
		// The cover is set and the current rows redrawn, then paging is reset before the new load
		// is started.
		setCoverDate(true);
		updateListView();
		resetPageVo();
		loadListData();
	}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
		    super.onActivityResult(requestCode, resultCode, data);
		    // The profile screen returns the changed user as a serialized "userVo" extra; any
		    // failure while reading or applying it is swallowed by the catch.
		    if (requestCode ==OtherUserProfileActivity.UPDATE_FOLLOWSTATE  )
		    {
		        if (resultCode == Activity.RESULT_OK && data != null)
		        {
		        	try {
						UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
						if(uservo!=null){
							updateNumbers(uservo);
						}
					} catch (Exception e) {
					}
		        }
		    }
		}
		private void updateNumbers(UserVo vo){
			// Matches rows by user id and updates only the first match; a null id on the incoming
			// user throws, and the caller's catch absorbs it.
			for(int i=0;i<voList.size();i++){
				if(vo.getUserid().equals(voList.get(i).getUserid())){
					voList.get(i).setContact(vo.getContact());
					updateListView();
					break;
				}
			}
		}
}
