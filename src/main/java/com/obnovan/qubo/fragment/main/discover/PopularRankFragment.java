/*
 * Shows a paged popularity ranking with week, month and year tabs that share one list view.
 * REQUEST_TYPE picks which tab's list, pager, total and rank string every overridden list hook
 * reads or writes, so changing a tab is just switching that value and redrawing. A header view
 * holds the tab buttons, the current user's rank message and the top user of the period, and
 * updateHeadData fills it from each response. Follow and unfollow requests go through
 * FocusPersonWrap; its callback patches the contact state of the matching row or header user and
 * posts a message to updateListHandler to redraw.
 */
package com.obnovan.qubo.fragment.main.discover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userHomePage.InviteFriendActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.ShareVo;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PopularRankFragment extends RefreshingListLazyBaseFragment implements FocusPersonWrap.FocusPersonInterface{
	
	private static final String TAG="PopularRankFragment";
	private Timer timer;
	private String mineUserId;
	/**
	 * Active tab: the tab clicks set 1 for week, 2 for month and 3 for year, and most branches
	 * treat any value other than 1 or 2 as year. It starts at 1, matching the week button being
	 * drawn black in updateHeadView.
	 */
	private int REQUEST_TYPE=1;
	private LinearLayout qu_star_head_bg;
	private ImageView iv_qu_start_bg;
	private RadioButton tv_month_rank,tv_week_rank,tv_year_rank;
	private TextView tv_head_first_rank;
	private LinearLayout ll_rank_layout;
	private TextView add_focus;
	private View headView;
	protected LayoutInflater nflater;
	View fragmentView;
	private FocusPersonWrap focusPersonWrap;
	UserListVo listVo;
	
	/**
	 * Top users taken from a refresh response; the header only ever shows element 0.
	 */
	private ArrayList<UserVo>  topOne;// 显示top1
	private String shareUrl;
	private String shareTitle;
	private String shareIcon;
	private String ruleUrl;
	boolean isClickToHomePage=false;
	private TextView qubo_video_follow_layout;
	Drawable user_v_drawable;
	/**
	 * One pager per tab. A tab's pager is set to null when that tab is opened with an empty list,
	 * and getPageVo then hands out a fresh one.
	 */
	PagerVo weekPageVo=new PagerVo(),monthPageVo=new PagerVo(),yearPageVo=new PagerVo();
	/**
	 * Rows cached per tab, so going back to a tab that already has rows redraws them without a new
	 * request.
	 */
	ArrayList<UserVo>  weekVoList=new ArrayList<UserVo>();
	ArrayList<UserVo>  monthVoList=new ArrayList<UserVo>();
	ArrayList<UserVo>  yearVoList=new ArrayList<UserVo>();
	private String mDisplayRows;
	/**
	 * Total row counts per tab, kept as strings from the pager; isCustomLoadMoreData compares each
	 * list size against its own total.
	 */
	private String mMonthTotalRows;
	private String mWeekTotalRows;
	private String mYearTotalRows;
	/**
	 * The user's rank per tab, taken from the first page of each response; changRankNumHead reads
	 * "-1" as not ranked.
	 */
	private String weekCurrentRank;
	private String monthCurrentRank;
	private String yearCurrentRank;
	private String currentRank;//当前榜单标识 
	 ShareDialog shareDialog;
	 /**
	  * Tells focusPersonCallback whether the last follow action came from the header's top user
	  * (true) or from a list row (false).
	  */
	 private boolean isClickHeadFocus=false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		screenWidth = DeviceInfoUtil.getScreenWidth(getActivity());
		screenHeight = DeviceInfoUtil.getScreenHeight(getActivity());
		inflater= LayoutInflater.from(getActivity());
		// The preferences helper, and with it mineUserId, is only fetched when userInfoUtil is
		// still null.
		if(userInfoUtil==null){
			userInfoUtil=UserInfoPreUtil.getInstance(context);
			mineUserId=userInfoUtil.getSpUserId();
		}
		
		focusPersonWrap = new FocusPersonWrap(context,this);
		// The header is inflated once here and reused; addCustomListViewToContainer attaches it to
		// the list and binds it.
		headView= inflater.inflate(R.layout.item_reds_person_head, null);

		setListViewRefreshing();
	}
	
	private int getLayoutId() {
		return R.layout.fr_common_page;
	}
	
	@Override
	public void onStart() {
		LogApp.e(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		LogApp.e(TAG, "onStop");
		
		super.onStop();
	}

	@Override
	public View getFragmentView() {
		// Inflates the page layout and stores its container_view in the inherited containerView,
		// which addCustomListViewToContainer later fills with the list.
		fragmentView=(ViewGroup)inflater.inflate(getLayoutId(), null);
		RelativeLayout main_layout=(RelativeLayout)fragmentView.findViewById(R.id.main_layout);
		main_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		containerView = (ViewGroup) fragmentView
				.findViewById(R.id.container_view);
		containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
	    return fragmentView;
	}

	
    
	public void addCustomListViewToContainer(View listView) {
		// Clears the container before adding the list again. The header is added only when the
		// list has none yet, so repeated calls don't stack headers, and the false flag makes the
		// header row not selectable.
		containerView.removeAllViews(); 
		if (getListView() != null && getListHeaderView()==null ) { 
			headView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(headView,null,false);
		}
		
		// Runs on every call, so the tab listeners are bound again and the button colours go back
		// to the week style each time.
		updateHeadView(headView);
		
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
	}
	
	private void updateHeadView(View headView){
		
		TextView person_reds_head_all_rank = (TextView)headView.findViewById(R.id.person_reds_head_all_rank);
		// Html.fromHtml underlines the invite string after the fixed top-50 text, and the click
		// opens InviteFriendActivity.
		person_reds_head_all_rank.setText(Html.fromHtml("人气榜展示涨粉增量前50名,加油涨粉棒棒哒!  <u>"+context.getResources().getString(R.string.qu_popu_inviter_friend)+"</u>"));

		person_reds_head_all_rank.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(context, InviteFriendActivity.class);
				ShareVo shareVo = new ShareVo();
				// The share icon and URL come from the last refresh response and stay null until
				// one arrives.
				shareVo.setCodeimg(shareIcon);
				shareVo.setShareurl(shareUrl);
				intent.putExtra("shareVo", shareVo);
				startActivity(intent); 
				 
			}
		});
		
		ll_rank_layout = (LinearLayout) headView.findViewById(R.id.ll_rank_layout);
		tv_week_rank = (RadioButton)headView.findViewById(R.id.tv_week_rank);
		tv_month_rank = (RadioButton)headView.findViewById(R.id.tv_month_rank);
		tv_year_rank = (RadioButton)headView.findViewById(R.id.tv_year_rank);
		tv_week_rank.setTextColor(Color.BLACK);
		tv_month_rank.setTextColor(0xff898989);
		tv_year_rank.setTextColor(0xff898989);
		
		tv_head_first_rank = (TextView)headView.findViewById(R.id.tv_head_first_rank);
	
		// Week tab: restores the week total and rank, then either starts a fresh load (when the
		// cache is empty) or redraws the cached rows. The rank message is updated in both cases.
		tv_week_rank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_week_rank.setTextColor(Color.BLACK);
				tv_month_rank.setTextColor(0xff898989);
				tv_year_rank.setTextColor(0xff898989);
				REQUEST_TYPE = 1;
				mDisplayRows=mWeekTotalRows;
				currentRank=weekCurrentRank;
				if(weekVoList == null || weekVoList.size()==0){
					if(weekPageVo != null){
						// Dropping the pager makes getPageVo create a new one, so the load starts
						// from the first page.
						weekPageVo = null;
					}
					loadListData();
				}else{
					updateListView();
				}
				
				changRankNumHead();//显示排名号
			
			}
		});
	
		tv_month_rank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				// The month tab also forces the rank row visible before changRankNumHead decides
				// what it shows.
				ll_rank_layout.setVisibility(View.VISIBLE);
				tv_month_rank.setTextColor(Color.BLACK);
				tv_week_rank.setTextColor(0xff898989);
				tv_year_rank.setTextColor(0xff898989);
				REQUEST_TYPE = 2;	
				mDisplayRows=mMonthTotalRows;
				currentRank=monthCurrentRank;
				if(monthVoList == null || monthVoList.size()==0){
					if(monthPageVo != null){
						monthPageVo = null;
					}
					loadListData();
				}else{
					updateListView();
				}
				
				changRankNumHead();//显示排名号
			}
		});	
		
		tv_year_rank.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View arg0) { 
				 
				tv_year_rank.setTextColor(Color.BLACK);
				tv_week_rank.setTextColor(0xff898989);
				tv_month_rank.setTextColor(0xff898989);
				REQUEST_TYPE =3;		
				mDisplayRows=mYearTotalRows;
				currentRank=yearCurrentRank;
				
				// Same cache-or-load rule as the other two tabs, but for the year list and its
				// pager.
				if(yearVoList == null || yearVoList.size()==0){
					if(yearPageVo != null){
						yearPageVo = null;
					}
					loadListData();
				}else{
					updateListView();
				}
				
				changRankNumHead();//显示排名号
			}
		});	
	}
	
	/**
	 * 显示当前用户排名号
	 */
	public void changRankNumHead() {
		// Looks the header views up again if they are not bound yet, so this can run before
		// updateHeadView has been called.
		if (headView != null) {
			if (ll_rank_layout == null) {
				ll_rank_layout = (LinearLayout) headView.findViewById(R.id.ll_rank_layout);
			}
			if (tv_head_first_rank == null) {
				tv_head_first_rank = (TextView) headView
						.findViewById(R.id.tv_head_first_rank);
			}
		}
		// An empty or null rank hides the rank row. Example: "-1" on the week tab shows the
		// not-ranked text; "12" on the month tab shows rank 12 as listed; "73" on any tab goes
		// past the 50 limit and shows rank 73 as not displayed.
		if (!TextUtils.isEmpty(currentRank)) {
			ll_rank_layout.setVisibility(View.VISIBLE);
			if ("-1".equals(currentRank)) {
				if (REQUEST_TYPE == 1) {
					tv_head_first_rank.setText("你本周未上榜");
				} else if (REQUEST_TYPE == 2) {
					tv_head_first_rank.setText("你本月未上榜");
				}
			} else if (StringUtil.string2int(currentRank) <= 50) {
				if (REQUEST_TYPE == 1) {
					tv_head_first_rank.setText("你周榜排第" + currentRank + "名已上榜");
				} else if (REQUEST_TYPE == 2) {
					tv_head_first_rank.setText("你本月排第" + currentRank + "名已上榜");
				}
			} else if(StringUtil.string2int(currentRank) > 50){
				tv_head_first_rank.setText("你排第" + currentRank + "名暂未登榜展示");
			}
		} else {
			ll_rank_layout.setVisibility(View.GONE);
		}

		// On the year tab the rank text is replaced: the row shows an empty-content message only
		// when the year list is empty, and is hidden otherwise.
		if (REQUEST_TYPE == 3) {
			if (yearVoList != null && yearVoList.size() <= 0) {
				ll_rank_layout.setVisibility(View.VISIBLE);
				tv_head_first_rank.setText("这里呈现每月人气王，暂无内容");
			} else {
				ll_rank_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public PagerVo getPageVo() {
		PagerVo pageVo;
		// Hands out the active tab's pager, creating it on demand because tab clicks or a response
		// without a pager can leave it null.
		if(1==REQUEST_TYPE){
			if(weekPageVo == null){
				weekPageVo = new PagerVo();
			}
			pageVo = weekPageVo;
		}else if(2 == REQUEST_TYPE){
			if(monthPageVo == null){
				monthPageVo = new PagerVo();
			}
			pageVo = monthPageVo;
		}else {
			if(yearPageVo == null){
				yearPageVo = new PagerVo();
			}
			pageVo = yearPageVo;
		}
		return pageVo;
	}

	
	@Override
	public int getCustomListCount() {
		// The row count follows the active tab, so changing REQUEST_TYPE and redrawing swaps the
		// whole list.
		return 1==REQUEST_TYPE?weekVoList.size():2==REQUEST_TYPE?monthVoList.size():yearVoList.size();
	}

	

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so
		// initCustomCovertView always starts from the layout's default state.
		convertView = inflater.inflate(R.layout.item_qu_star_list, null);
		return convertView;
	}
 
	
	private void showShareDialog() {
		// The dialog is created on first use and then reused; getShareType gives 3 unless a
		// subclass overrides it.
		initShareDialog();
		shareDialog.show(shareUrl, shareTitle, "趣播-玩赚手机直播，视频聊天交友", shareIcon,
				getShareType());
	}
	protected int getShareType(){
		return 3;
	}

	private void initShareDialog() {
		if (null == shareDialog) {
			// Its share callbacks do nothing, so a share result changes no state in this fragment.
			shareDialog = new ShareDialog(getActivity(),
					new UMShareUtil.ShareUtilCallBack() {
						
						@Override
						public void shareSuccess() {

						}
						
						@Override
						public void shareStart() {

						}
						
						@Override
						public void shareFailed() {

						}
						@Override
						public void shareCancel() {

						}
					});
		}
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		// The row is read from the active tab's list at the same position the list asked for.
		final UserVo vo;
		if(1==REQUEST_TYPE){
			vo=weekVoList.get(position);
		}else if(2==REQUEST_TYPE){
			vo=monthVoList.get(position);
		}else{
			vo=yearVoList.get(position);
		}
		ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee)convertView.findViewById(R.id.reds_photo);
		
		if(vo != null){
			reds_photo.setImageURI(vo.getPhoto(), 300);
		}
		TextView rand_number_over_than_5 = (TextView)convertView.findViewById(R.id.rand_number_over_than_5);
		// The shown rank is the 1-based position: position 0 shows "1".
		rand_number_over_than_5.setText((position+1)+"");
		View view_top = convertView.findViewById(R.id.view_top);
		View view_bottom = convertView.findViewById(R.id.view_bootom);
		view_top.setVisibility(View.VISIBLE);
		view_bottom.setVisibility(View.VISIBLE);
		LinearLayout ll_rank_num = (LinearLayout)convertView.findViewById(R.id.ll_rank_num);
		TextView rank_hi_cost_name = (TextView) convertView.findViewById(R.id.rank_hi_cost_name);
		LinearLayout year_layout = (LinearLayout)convertView.findViewById(R.id.year_layout);
		// The add_focus field is set again for each row bound, so it holds the follow button of
		// the last row drawn.
		add_focus=(TextView)convertView.findViewById(R.id.add_fouces);
		
		View rank_click_view =(View)convertView.findViewById(R.id.rank_click_view);
		LinearLayout.LayoutParams  itemlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams  lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
		TextView month_tv = (TextView)convertView.findViewById(R.id.month_tv);
		View line_de = (View)convertView.findViewById(R.id.line_de);
		
		// Week and month rows show the rank column and a follow button that is hidden for the
		// signed-in user's own row. Year rows hide the rank column and the follow button and show
		// the month layout instead.
		if(1==REQUEST_TYPE){
			ll_rank_num.setVisibility(View.VISIBLE);
			rank_hi_cost_name.setText("本周涨粉:"); 
			rank_hi_cost_name.setTextColor(context.getResources().getColor(R.color.rank_qustar_cost_name1));
			
			itemlayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_item_marg_left2);
			lineParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_line_marg_left1);
			year_layout.setVisibility(View.GONE);
			if(vo != null && vo.getUserid().equals(userInfoUtil.getSpUserId())){
				add_focus.setVisibility(View.INVISIBLE);
			}else{
				add_focus.setVisibility(View.VISIBLE);
			}
			// The connector above the first row and the one below the last row are hidden, so the
			// timeline line stops at both ends.
			if(position==0){
				view_top.setVisibility(View.INVISIBLE);
			}
			if(position == weekVoList.size()-1){
				view_bottom.setVisibility(View.INVISIBLE);
			}
		}else if(2==REQUEST_TYPE){
			itemlayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_item_marg_left2);
			lineParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_line_marg_left1);
			rank_hi_cost_name.setText("本月涨粉:"); 
			rank_hi_cost_name.setTextColor(context.getResources().getColor(R.color.rank_qustar_cost_name1));
			ll_rank_num.setVisibility(View.VISIBLE);
			year_layout.setVisibility(View.GONE);
			if(vo != null && vo.getUserid().equals(userInfoUtil.getSpUserId())){
				add_focus.setVisibility(View.INVISIBLE);
			}else{
				add_focus.setVisibility(View.VISIBLE);
			}
			if(position==0){
				view_top.setVisibility(View.INVISIBLE);
			}
			if(position == monthVoList.size()-1){
				view_bottom.setVisibility(View.INVISIBLE);
			}
			
		}else{ 
			itemlayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_item_marg_left1); 
			lineParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.qu_star_line_marg_left2);
			rank_hi_cost_name.setText("当月涨粉:");
			rank_hi_cost_name.setTextColor(context.getResources().getColor(R.color.rank_qustar_cost_name1));
			ll_rank_num.setVisibility(View.GONE); 
			year_layout.setVisibility(View.VISIBLE);
			add_focus.setVisibility(View.GONE);
			
			if(position==0){
				view_top.setVisibility(View.INVISIBLE);
			}
			if(position == yearVoList.size()-1){
				view_bottom.setVisibility(View.INVISIBLE);
			}
		}
		// The date is only formatted when present; with no date, month_tv keeps the layout's text.
		if(!StringUtil.isEmpty(vo.getDate())){
			month_tv.setText(DateUtil.fromaterOutStringM(vo.getDate()));
	 	}
		
		/***第一个隐藏*/
		rank_click_view.setLayoutParams(itemlayoutParams);
		line_de.setLayoutParams(lineParams);
		// The divider is hidden on the first row only.
		if (position==0) {
			line_de.setVisibility(View.INVISIBLE);
		}else {
			line_de.setVisibility(View.VISIBLE);
		}
		
		ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee)convertView.findViewById(R.id.rank_num);
		// Positions 0, 1 and 2 each get their own badge image, positions 99 and above share one
		// image, and every other position uses the generic one.
		if(position==0){
			rank_num.setImageURI(R.drawable.item_num_1);
		}else if(position==1){
			rank_num.setImageURI(R.drawable.item_num_2);
		}else if(position==2){
			rank_num.setImageURI(R.drawable.item_num_3);
		}else if(position >=99){
			rank_num.setImageURI(R.drawable.item_num_5); 
		}else{
			rank_num.setImageURI(R.drawable.item_num_4); 
		}
		rank_click_view.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The list is chosen when the click happens and the position is checked against
				// its size, because the tab or the data may have changed since the row was drawn.
				if (1 == REQUEST_TYPE) {
					if (position < weekVoList.size()) {
						GoUserHomePageUtil.goUserHomePage(context,weekVoList.get(position));
					}
				} else if (2 == REQUEST_TYPE) {
					if (position < monthVoList.size()) {
						GoUserHomePageUtil.goUserHomePage(context,monthVoList.get(position));
					}

				} else {
					if (position < yearVoList.size()) {
						GoUserHomePageUtil.goUserHomePage(context,yearVoList.get(position));
					}
				}
			}
			
		});
		
		TextView user_name=(TextView)convertView.findViewById(R.id.user_name);
		if(vo != null && !StringUtil.isEmpty(vo.getNickname())){
			user_name.setText(vo.getNickname());
			// A VIP value of "1" turns the name red; any other value shows it in black.
			if("1".equals(vo.getVip())){
				user_name.setTextColor(0xffff0000);//vip	
			}else{
				user_name.setTextColor(Color.BLACK);
			}
		}else{
			user_name.setText("");
		}
	
		ImageView user_v = (ImageView) convertView
					.findViewById(R.id.user_v);
		if(vo != null){
			PublicUtils.showUserV(user_v, vo.getLevel());
 		}
		// After showUserV has set the level badge, official level "2" replaces it with the
		// official badge and makes it visible.
		if("2".equals(vo.getOfficiallevel())){//2是官方
			user_v.setVisibility(View.VISIBLE);
			 user_v.setImageResource(R.drawable.user_v_g);
		}
		
		ImageView rank_hi_icon_medal = (ImageView)convertView.findViewById(R.id.rank_hi_icon_medal);
		
		// The medal is only shown for a non-empty cost level other than "0".
		if(vo!=null&&!TextUtils.isEmpty(vo.getCostlevel())&&!"0".equals(vo.getCostlevel())){
			rank_hi_icon_medal.setVisibility(View.VISIBLE);
			RankVipVo.setInsigniaImage(vo.getCostlevel(),rank_hi_icon_medal);
		}else{
			rank_hi_icon_medal.setVisibility(View.GONE);
		}
		
		TextView rank_hi_qub_number = (TextView)convertView.findViewById(R.id.rank_hi_cost_number);
		 
		// An empty count is shown as "0" instead of a blank field.
		if(vo != null && !StringUtil.isEmpty(vo.getNums())){
			rank_hi_qub_number.setText(vo.getNums());
		}else {
			rank_hi_qub_number.setText("0");
		}
		// The button label comes from the row's contact state.
		updateFollowText(add_focus, vo, vo.getContact(), position);

		final UserVo vo1=vo; 
 		add_focus.setOnClickListener(new OnClickLimitListener() {
					
					@Override
					public void onClickLimit(View v) {
						// Clearing the flag sends the callback's result to the tab lists instead
						// of the header user.
						isClickHeadFocus=false;
						focusedOpet(vo1,position);
					}
				});
	}
	

	protected void focusedOpet(final UserVo vo,final int position){
		// Contact "1" or "2" means followed or mutual, and leads to a confirm dialog before
		// unfollowing with action 0. Contact "0" follows at once with action 1. The dialog is
		// skipped when the activity is finishing.
		if("1".equals(vo.getContact())||"2".equals(vo.getContact())){
			if(!getActivity().isFinishing()){
				CustomDialog.showAlignCenterDoubleDialog(getActivity(), "确定取消对“"+vo.getNickname()+"”的关注吗？", context.getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
					@Override
					public void rightButtonClicked() {
						focusPersonWrap.focusAction(new WrapParams(vo.getUserid(),position,0),getActivity());
					}
					@Override
					public void leftButtonClicked() {
					}
				});
			}
		}else if("0".equals(vo.getContact())){
			focusPersonWrap.focusAction(new WrapParams(vo.getUserid(),position,1),getActivity());
		}
	}
	/** 加关注*/
	private void updateFollowText(TextView view ,UserVo vo,String  state,int position){
		// Any state other than "0", "1" or "2" leaves the button's text and background as the
		// layout set them.
		if("0".equals(state)){
			view.setText("+关注");
			view.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
		}else if("1".equals(state)){//0陌生人1关注2互粉
			view.setText("已关注");
			view.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
		}else if("2".equals(state)){//0陌生人1关注2互粉
			view.setText("互相关注");
			view.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
		}
	}
	
	@Override
	public String getCustomRequestType() {
		// Every tab uses the same request type; the tab is told apart only by "type" in the body
		// map.
		return "F00.109";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String,String>();
		// When loading more rather than refreshing, the last cached row's count is sent as "nums"
		// to continue the list. Example: a week list ending with nums "320" sends {type: "1",
		// nums: "320"}. A refresh or an empty list sends only the type, so the list starts from
		// the top.
		if(1==REQUEST_TYPE){
			bodymap.put("type",1+"");
			if(!isListViewRefreshing() && weekVoList!=null && weekVoList.size()>0){
				bodymap.put("nums", weekVoList.get(weekVoList.size()-1).getNums());
			}
		}else if(2==REQUEST_TYPE){
			bodymap.put("type",2+"");
			if(!isListViewRefreshing() && monthVoList!=null && monthVoList.size()>0){
				bodymap.put("nums", monthVoList.get(monthVoList.size()-1).getNums());
			}

		}else{
			bodymap.put("type",3+"");
			if(!isListViewRefreshing() &&yearVoList!=null && yearVoList.size()>0){
				bodymap.put("nums", yearVoList.get(yearVoList.size()-1).getNums());
			}
			
		}
				
		return bodymap;
	}
	
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		if(resultBod!=null){
			// Share, rule and top-user data are only taken from refresh responses, so paging
			// leaves the header as it was.
			UserListVo listvo=((UserListBody)resultBod).getBody();
			if(isListViewRefreshing() && listvo!=null ){
				ruleUrl=listvo.getRuleurl();
				shareUrl=listvo.getShareurl();
				shareIcon=listvo.getCodeurl();
				shareTitle=listvo.getSharetitle();	
				topOne=listvo.getTop();
				updateTopHeadView();
			}
			
			if(1==REQUEST_TYPE){
				// The response pager replaces the tab's pager. getTotalRows sits inside try so
				// that a null pager throws, is caught and gives a total of "0".
				weekPageVo = resultBod.getPager();
				try {
					mWeekTotalRows = weekPageVo.getTotalRows();
				} catch (Exception e) {
					mWeekTotalRows = "0";
				}
				
				// The rank and total are only set when the pager is missing or on page "1", so
				// responses for later pages don't overwrite the user's rank.
				if(weekPageVo==null || "1".equals(weekPageVo.getCurrentPage())){
					weekCurrentRank=((UserListBody)resultBod).getBody().getRank();
					currentRank=weekCurrentRank;
					mDisplayRows=mWeekTotalRows;
				}
			}else if(2==REQUEST_TYPE){
				monthPageVo = resultBod.getPager();
				try {
					mMonthTotalRows = monthPageVo.getTotalRows();
				} catch (Exception e) {
					mMonthTotalRows = "0";
				}
				
				if(monthPageVo==null || "1".equals(monthPageVo.getCurrentPage())){
					monthCurrentRank=((UserListBody)resultBod).getBody().getRank();
					currentRank=monthCurrentRank;
					mDisplayRows=mMonthTotalRows;
				}
			}else{
				yearPageVo = resultBod.getPager();
				try {
					mYearTotalRows = yearPageVo.getTotalRows();
				} catch (Exception e) {
					mYearTotalRows = "0";
				}
				
				if(yearPageVo==null || "1".equals(yearPageVo.getCurrentPage())){
					yearCurrentRank=((UserListBody)resultBod).getBody().getRank();
					currentRank=yearCurrentRank;
					mDisplayRows=mYearTotalRows;
				}
			}
			
			
			// The rank message is refreshed after every response for whichever tab is active.
			if(headView!=null){
				changRankNumHead();
			}
			
		}
	}
	/**更新Head第一个条目显示*/
	private void updateTopHeadView(){
		if(headView != null){
			ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee)headView.findViewById(R.id.user_photo);
			RelativeLayout user_detail=(RelativeLayout)headView.findViewById(R.id.user_detail);
			View reds_person_head_guangsu = (View)headView.findViewById(R.id.reds_person_head_guangsu);
			// A null or empty top list hides both the top-user block and its decoration.
			if(topOne != null && topOne.size() > 0){ 
				reds_person_head_guangsu.setVisibility(View.VISIBLE);
				user_detail.setVisibility(View.VISIBLE);
				user_photo.setImageURI(topOne.get(0).getPhoto(),300);
				user_photo.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						GoUserHomePageUtil.goUserHomePage(context,topOne.get(0));
					}
				});
				TextView user_name=(TextView)headView.findViewById(R.id.user_name);
				// A top user with a VIP value of "1" gets a red name; otherwise a fixed blue-grey
				// colour is used.
				if(topOne.get(0)!= null && !StringUtil.isEmpty(topOne.get(0).getNickname())){
					user_name.setText(topOne.get(0).getNickname());
					if("1".equals(topOne.get(0).getVip())){
						user_name.setTextColor(0xffff0000);//vip	
					}else{
						user_name.setTextColor(0xff7989bf);
					}
				}else{
					user_name.setText("");
				} 
				ImageView user_v = (ImageView)headView.findViewById(R.id.user_v);
				if (topOne.get(0) != null) {
					PublicUtils.showUserV(user_v, topOne.get(0).getLevel());
				} else {
					user_v.setVisibility(View.INVISIBLE);
				}
				if("2".equals(topOne.get(0).getOfficiallevel())){
					user_v.setVisibility(View.VISIBLE);
					 user_v.setImageResource(R.drawable.user_v_g);
				}
				
				TextView user_fans = (TextView)headView.findViewById(R.id.rank_hi_cost_number);
				if(!StringUtil.isEmpty(topOne.get(0).getNums())){
					user_fans.setText(ToolUtils.getNumberFromeK(topOne.get(0).getNums()));
				}else{
					user_fans.setText("0");
				}
				
				TextView rank_hi_cost_number_total = (TextView)headView.findViewById(R.id.rank_hi_cost_number_total);
				// The total is shown with a "/总" prefix. When it is empty, the text "0" is shown
				// without the prefix.
				if(!StringUtil.isEmpty(topOne.get(0).getTotals())){
					rank_hi_cost_number_total.setText("/总"+ToolUtils.getNumberFromeK(topOne.get(0).getTotals()));
				}else{
					rank_hi_cost_number_total.setText("0");  
				}
				
				TextView month = (TextView)headView.findViewById(R.id.month);
				if(!StringUtil.isEmpty(topOne.get(0).getMonth())){
					month.setText(topOne.get(0).getMonth()+"月人气王");
				}else{
					month.setText(" ");
				}
				

				qubo_video_follow_layout=(TextView)headView.findViewById(R.id.add_fouces);
				updateFollowText(qubo_video_follow_layout,topOne.get(0),topOne.get(0).getContact(), 0);
				// The follow button is hidden when the top user is the signed-in user.
				if(topOne.get(0).getUserid().equals(userInfoUtil.getSpUserId())){
					qubo_video_follow_layout.setVisibility(View.GONE);
				}else{
					qubo_video_follow_layout.setVisibility(View.VISIBLE);
				}
				
				qubo_video_follow_layout.setOnClickListener(new OnClickLimitListener() {
							
							@Override
							public void onClickLimit(View v) {
								// Setting this flag makes focusPersonCallback update topOne
								// instead of a tab list. The dialog and action rules match
								// focusedOpet, with position 0.
								if(topOne.size() > 0){
									isClickHeadFocus=true;
								}
								
								if("1".equals(topOne.get(0).getContact())||"2".equals(topOne.get(0).getContact())){
									if(!getActivity().isFinishing()){
										CustomDialog.showAlignCenterDoubleDialog(getActivity(), "确定取消对“"+topOne.get(0).getNickname()+"”的关注吗？", context.getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
											@Override
											public void rightButtonClicked() {
												focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(),0,0),getActivity());
											}
											@Override
											public void leftButtonClicked() {
											}
										});
									}
								}else if("0".equals(topOne.get(0).getContact())){
									focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(),0,1),getActivity());
								}
							}	
						});
			}else{
				reds_person_head_guangsu.setVisibility(View.GONE);
				user_detail.setVisibility(View.GONE);
			}
		}
	}

	
	
	@Override
	public boolean isCustomLoadMoreData() {
		// More rows are offered while the active tab has fewer cached rows than its total.
		// Example: 20 week rows with a total of "50" gives true, and 50 rows gives false.
		boolean isNeedLoadMoreView=true;
		if(REQUEST_TYPE==1){
			if(weekVoList.size()>=StringUtil.string2int(mWeekTotalRows)){
				isNeedLoadMoreView=false;
			}else{
				isNeedLoadMoreView=true;
			}
		}
		else if(REQUEST_TYPE==2){
			if(monthVoList.size()>=StringUtil.string2int(mMonthTotalRows)){
				isNeedLoadMoreView=false;
			}else{
				isNeedLoadMoreView=true;
			}
		}
		else {
			if(yearVoList.size()>=StringUtil.string2int(mYearTotalRows)){
				isNeedLoadMoreView=false;
			}else{
				isNeedLoadMoreView=true;
			}
		}
		return isNeedLoadMoreView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is only passed on once the share dialog exists, so it can complete a share
		// sign-in that returns through this fragment.
		if (shareDialog != null) {
			shareDialog.initActivityResultSsoHandler(requestCode,
					resultCode, data);
		}
	}
	
	

	@Override
	public List getViewListData() {
		// Returns the live per-tab list object rather than a copy.
		return 1==REQUEST_TYPE?weekVoList:2==REQUEST_TYPE?monthVoList:yearVoList;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}
	
	/**
	 * Created on the thread that builds the fragment; focusPersonCallback redraws the list through
	 * a message to it.
	 */
	Handler updateListHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			updateListView();
		}
		
	};

	/**
	 * 关注回调
	 */
	@Override
	public void focusPersonCallback(int listViewPosition,
			FocusActionVo focusActionVo) {
		// A null result is ignored. isClickHeadFocus stays set until the next row follow click
		// clears it.
		if(focusActionVo!=null){
			
			 if(isClickHeadFocus){//点击了头
				 // For a header action the position is 0, so topOne's first entry is updated and
				 // its button label is redrawn from the new contact state.
				 if(listViewPosition<topOne.size()){
						topOne.get(listViewPosition).setContact(focusActionVo.getContact());
						updateFollowText(qubo_video_follow_layout,topOne.get(0),focusActionVo.getContact(), 0);
				}
				
			}else{
				// For row actions only the active tab's list is updated, and a position outside
				// that list is skipped.
				if(1==REQUEST_TYPE){
					if(listViewPosition<weekVoList.size()){
						weekVoList.get(listViewPosition).setContact(focusActionVo.getContact());
					}
				}
				else if(2==REQUEST_TYPE){
					if(listViewPosition<monthVoList.size()){
						monthVoList.get(listViewPosition).setContact(focusActionVo.getContact());
					}
				}
				else if(3==REQUEST_TYPE){
					if(listViewPosition<yearVoList.size()){
						yearVoList.get(listViewPosition).setContact(focusActionVo.getContact());
					}
				}
			}
			
			
			updateListHandler.sendEmptyMessage(0);
		}
	}
	
	
	

}
