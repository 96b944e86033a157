/*
 * Shows a star ranking list with three tabs inside a refreshing-list base fragment. Its header
 * holds share, rule and hall-of-fame links, the tab buttons and a line describing the user's own
 * rank. The REQUEST_TYPE field selects the tab (4, 1 or 2), and most overrides read it to choose
 * which list, pager, total-rows and rank fields to use, so the tab handlers set it before calling
 * loadListData or updateListView. Tabs 4 and 1 show one user per row, while on tab 2 addAll
 * interleaves two returned lists into totalVoList and each row shows a pair of cells.
 * updateHeadData records paging totals, the user's rank and the share links, and
 * notifyLoadListSuccess then redraws the rank line.
 */
package com.obnovan.qubo.fragment.main.discover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.EditUserInfoActivity;
import com.obnovan.qubo.activity.rank.HallFameRankActivity;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PopuWindownUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubQuStarRankFragment extends RefreshingListLazyBaseFragment{
	
	
	private static final String TAG = "SubQuStarRankFragment";
	
	
	
	View fragmentView;
	
	/**
	 * Header view inflated in addCustomListViewToContainer and added to the list only once;
	 * initHeadView wires up its controls.
	 */
	private View headView;
	private LinearLayout qu_star_head_bg;
	private LinearLayout list_head_view;
	
	private TextView add_focus;
	
	/**
	 * Request code for EditUserInfoActivity; onActivityResult reloads the current tab when a
	 * result comes back with this code.
	 */
	protected static final int REQUEST_FOR_EDIT = 1;
	private String mineUserId;
	
	UserListVo listVo;
	
	boolean isClickToHomePage = false;
	
	/**
	 * Selected tab: 4 is the default week tab, 1 the month tab and 2 the two-column tab; only the
	 * three tab handlers change it.
	 */
	private int REQUEST_TYPE = 4;
	
	/**
	 * Each tab has its own pager, so switching tabs keeps that tab's paging. getPageVo recreates
	 * any pager that has been set to null, and the tab handlers and onActivityResult null a pager
	 * to restart that tab from a fresh one.
	 */
	PagerVo weekPageVo = new PagerVo();
	PagerVo monthPageVo = new PagerVo();
	PagerVo yearPageVo = new PagerVo();
	
	Drawable user_v_drawable;
	
	
	
	
	
	/**
	 * updateHeadData keeps the rank and total-row strings per tab from each tab's first page, so a
	 * tab switch can restore them into currentRank and mDisplayRows without a request.
	 */
	private String weekCurrentRank;//周排行当前排名
	private String currentRank;//当前排名
	private String mWeekTotalRows;// 周排行总数
	private String monthCurrentRank;
	private String mMonthTotalRows;
	private String yearCurrentRank;
	private String mYearTotalRows;
	private String mDisplayRows;//一共的排低名次
	
	
	
	/**
	 * Cells per row on tab 2. getCustomCovertView gives each cell screenWidth / COLUMN pixels, and
	 * getCustomListCount and initSmallItmeView both assume pairs.
	 */
	private  final int COLUMN = 2;
	private LinearLayout ll_rank;
	private RadioButton tv_week_rank;
	private RadioButton tv_month_rank;
	private RadioButton tv_year_rank;
	private TextView tv_head_first_rank;
	private RelativeLayout na_or_nv;
	
	private String shareTitle;
	private String shareUrl;
	private String shareIcon;
	private String ruleUrl;
	
	protected LayoutInflater nflater;
	/**
	 * dayVoList backs tab 4, weekVoList tab 1 and monthVoList tab 2, the same mapping
	 * getViewListData returns. totalVoList holds the interleaved pairs shown on tab 2, built in
	 * addAll from manVoList and womenVoList.
	 */
	ArrayList<UserVo> dayVoList = new ArrayList<UserVo>();
	ArrayList<UserVo> weekVoList = new ArrayList<UserVo>();
	ArrayList<UserVo> monthVoList = new ArrayList<UserVo>();
	ArrayList<UserVo> manVoList = new ArrayList<UserVo>();
	ArrayList<UserVo> womenVoList = new ArrayList<UserVo>();
	ArrayList<UserVo> totalVoList = new ArrayList<UserVo>();
	
	int maxSize = 0;
	
	
	ShareDialog shareDialog ;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Screen width is kept for tab 2, where each of the two cells gets half of it.
		screenWidth = DeviceInfoUtil.getScreenWidth(getActivity());
		screenHeight = DeviceInfoUtil.getScreenHeight(getActivity());
		
		inflater = LayoutInflater.from(getActivity());
		// mineUserId is read only when userInfoUtil has to be created here.
		if(userInfoUtil == null ){
			userInfoUtil = UserInfoPreUtil.getInstance(context);
			mineUserId = userInfoUtil.getSpUserId();
		}
		// Marks the list as refreshing before the first load; addAll, updateHeadData and
		// getCustomRequestBodyMap all branch on isListViewRefreshing.
		setListViewRefreshing();
		
	}
	
	
	
	
	
	
	private int getLayoutId(){
		
		return R.layout.fr_qu_star_page;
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
		
		fragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
		na_or_nv = (RelativeLayout) fragmentView.findViewById(R.id.na_or_nv);
		// The gender header sits over the list and is shown only on tab 2; the default tab is 4,
		// so it starts hidden.
		na_or_nv.setVisibility(View.GONE);
		FrameLayout main_layout = (FrameLayout) fragmentView.findViewById(R.id.main_layout);
		main_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		containerView=  (ViewGroup) fragmentView.findViewById(R.id.container_view);
		
		return fragmentView;
	}
	
	@Override
	public void addCustomListViewToContainer(View listView) {
		// 让Head只添加一次
		containerView.removeAllViews();
		// A null getListHeaderView means no header has been added yet. On later calls the header
		// already held in headView is reused, and only its references and listeners are set again.
		if (this.getListView() != null
				&& this.getListHeaderView() == null) {

			headView = inflater.inflate(R.layout.item_qu_star_head, null);
			headView.setTag(getListHeaderViewTag());
			this.getListView().addHeaderView(headView, null, false);
		}
		qu_star_head_bg = (LinearLayout)headView.findViewById(R.id.qu_star_head_bg);
		list_head_view = (LinearLayout) headView.findViewById(R.id.list_head_view);
		// Once the header has a height, the gender header is placed below it with a top margin
		// equal to that height; for example, a 300 px header gives a 300 px margin. The listener
		// removes itself after its first callback, whether or not the height was nonzero.
		list_head_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom,
							int oldLeft, int oldTop, int oldRight, int oldBottom) {
						if(list_head_view!=null && list_head_view.getHeight() != 0){
							FrameLayout.LayoutParams  params = 
									(FrameLayout.LayoutParams) new FrameLayout.LayoutParams(-1, -2);
							params.topMargin = list_head_view.getHeight();
							na_or_nv.setLayoutParams(params);
						}
						
						list_head_view.removeOnLayoutChangeListener(this);
					}
				});
		
		if(headView != null){
			initHeadView(headView);
		}
		// The list fills the container that was cleared above, so repeated calls do not stack
		// lists.
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	
	
	/**
	 * Underlines the three link texts through HTML and wires them to the hall-of-fame screen, the
	 * share dialog and the rule popup anchored on the header background. It then sets up the tab
	 * buttons with tab 4 highlighted and draws the rank line.
	 */
	private void initHeadView(View headView ){
		
		TextView qu_star_share = (TextView) headView.findViewById(R.id.qu_star_share);
		qu_star_share.setText(Html.fromHtml("<u>" + context.getResources().getString(R.string.qu_star_active_share) + "</u>"));
		
		TextView qu_star_rule = (TextView) headView.findViewById(R.id.qu_star_rule);
		qu_star_rule.setText(Html.fromHtml("<u>" + context.getResources().getString(R.string.qu_star_head_rule) + "</u>"));
		
		TextView qu_star_rongyu = (TextView) headView.findViewById(R.id.qu_star_rongyu);
		qu_star_rongyu.setText(Html.fromHtml("<u>" + context.getResources().getString(R.string.qu_star_head_go_rongyu) + "</u>"));
		
		qu_star_rongyu.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(context, HallFameRankActivity.class);
				startActivity(intent);
				
			}
		});
		
		qu_star_share.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				showShareDialog();
			}
		});
		
		qu_star_rule.setOnClickListener(new OnClickLimitListener() {
			
			private PopuWindownUtil uPopuWindownUtil;
			
			@Override
			public void onClickLimit(View v) {
				uPopuWindownUtil = new PopuWindownUtil(context, 1);
				uPopuWindownUtil.showMoreMenu(qu_star_head_bg);;
			}
		});
		
		
		ll_rank = (LinearLayout) headView.findViewById(R.id.ll_rank);
		tv_week_rank = (RadioButton) headView.findViewById(R.id.tv_week_rank);// 周排行
		tv_month_rank = (RadioButton) headView.findViewById(R.id.tv_month_rank);// 月排行
		tv_year_rank = (RadioButton) headView.findViewById(R.id.tv_year_rank);// 男女排行
		// The selected tab is black and the others grey, matching REQUEST_TYPE's default of 4.
		tv_week_rank.setTextColor(Color.BLACK);
		tv_month_rank.setTextColor(0xff898989);
		tv_year_rank.setTextColor(0xff898989);
		tv_head_first_rank = (TextView) headView.findViewById(R.id.tv_head_first_rank);// 当前位置
		changRankNumHead();
		
		
		// Each tab handler sets REQUEST_TYPE first, then restores that tab's cached total and
		// rank. A tab whose list already holds rows is redrawn from memory. An empty tab has its
		// pager nulled so that getPageVo hands loadListData a fresh one. The rank line is redrawn
		// last because it reads REQUEST_TYPE and currentRank.
		tv_week_rank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only this handler re-shows the rank row; changRankNumHead hides it again
						// if this tab has no rank.
						ll_rank.setVisibility(View.VISIBLE);
						na_or_nv.setVisibility(View.GONE);
						tv_week_rank.setTextColor(Color.BLACK);
						tv_month_rank.setTextColor(0xff898989);
						tv_year_rank.setTextColor(0xff898989);
						REQUEST_TYPE = 4;
						mDisplayRows = mWeekTotalRows;
						currentRank = weekCurrentRank;
						
						if(dayVoList !=null && dayVoList.size() != 0){
							updateListView();
						}else{
							if (weekPageVo != null) {
								weekPageVo=null;
							}
							loadListData();
						}
						changRankNumHead();
							
					}
				});

		tv_month_rank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						na_or_nv.setVisibility(View.GONE);
						tv_month_rank.setTextColor(Color.BLACK);
						tv_week_rank.setTextColor(0xff898989);
						tv_year_rank.setTextColor(0xff898989);
						REQUEST_TYPE = 1;
						mDisplayRows = mMonthTotalRows;
						currentRank = monthCurrentRank;
						if(weekVoList !=null && weekVoList.size() != 0){
							updateListView();
						}else{
							if (monthPageVo != null) {
								monthPageVo=null;
							}
							loadListData();
						}
						
						changRankNumHead();
					}
				});

		tv_year_rank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only tab 2 shows the gender header that addCustomListViewToContainer
						// positions.
						na_or_nv.setVisibility(View.VISIBLE);
						tv_year_rank.setTextColor(Color.BLACK);
						tv_week_rank.setTextColor(0xff898989);
						tv_month_rank.setTextColor(0xff898989);
						REQUEST_TYPE = 2;
						mDisplayRows = mYearTotalRows;
						currentRank = yearCurrentRank;
						if(monthVoList !=null && monthVoList.size() != 0){
							updateListView();
						}else{
							if (yearPageVo != null) {
								yearPageVo=null;
							}
							loadListData();
						}
						
						changRankNumHead();
					}
				});

		
		
		
	}
	/**
	 * Rewrites the rank line from currentRank, REQUEST_TYPE and the stored sex. An empty rank
	 * hides the row, and "-1" means not ranked. A rank of 50 or below counts as on the board, and
	 * a rank above 50 as ranked but not displayed. Tab 2 words the message by sex, where "1"
	 * selects the first wording. This runs after header setup, on each tab switch and after each
	 * successful load.
	 */
	public void changRankNumHead() {
		UserInfoPreUtil userInfoPreUtil = UserInfoPreUtil.getInstance(context);
		String sex = userInfoPreUtil.getSpUserSex();
		
		// The colour is reset on every call because the no-sex branch below changes it.
		tv_head_first_rank.setTextColor(context.getResources().getColor(R.color.qu_star_have_sex));
		
		if(!TextUtils.isEmpty(currentRank)){
			if("-1".equals(currentRank)){
				ll_rank.setVisibility(View.VISIBLE);
				if(REQUEST_TYPE==1){
					tv_head_first_rank.setText("你本周未上榜");
				}else if(REQUEST_TYPE==2){
					tv_head_first_rank.setText("你本月未上榜");
				}else {
					tv_head_first_rank.setText("今日开播首页排位=昨日星榜排行");
				}
			}else if(StringUtil.string2int(currentRank)<=50){
				ll_rank.setVisibility(View.VISIBLE);
				if(REQUEST_TYPE==2){//月排行，男女排行
					if("1".equals(sex)){
						tv_head_first_rank.setText("你排女榜第"+currentRank+"名已上榜");
					}else{
						tv_head_first_rank.setText("你排男榜第"+currentRank+"名已上榜");
					}
				}else if(REQUEST_TYPE==4){//周排行
					
					tv_head_first_rank.setText("今日开播首页排位=昨日星榜排行,你排第"+currentRank+"名");
					
				}else{
					tv_head_first_rank.setText("你排第"+currentRank+"名已上榜");
				}
			}else if(StringUtil.string2int(currentRank)>50){
				ll_rank.setVisibility(View.VISIBLE);
				if(REQUEST_TYPE==2){//男女排行
					// On tab 2, a sex other than "1" or "2" leaves the text as it was; the check
					// below replaces it when sex is empty or "3".
					if("1".equals(sex)){
						tv_head_first_rank.setText("你排女榜第"+currentRank+"名暂未登榜展示");
					}else if("2".equals(sex)){
						tv_head_first_rank.setText("你排男榜第"+currentRank+"名暂未登榜展示");
					}
				}else if(REQUEST_TYPE==4){//周排行
					tv_head_first_rank.setText("今日开播首页排位=昨日星榜排行,你排第"+currentRank+"名");
				}else{
					tv_head_first_rank.setText("你排第"+currentRank+"名暂未登榜展示");
				}
			}
		}else{
			ll_rank.setVisibility(View.GONE);
		}
		
		// On tab 2, a user with no sex, or sex "3", gets a prompt that overrides any text set
		// above. Tapping the prompt opens EditUserInfoActivity for REQUEST_FOR_EDIT, and its
		// result reloads the tab.
		if((StringUtil.isEmpty(sex) || "3".equals(sex)) && 2 == REQUEST_TYPE){
			tv_head_first_rank.setTextColor(context.getResources().getColor(R.color.qu_star_no_sex));
			tv_head_first_rank.setText(Html.fromHtml( "你未设置性别,无法上榜,<u>"+context.getResources().getString(R.string.qu_star_active_config_sex)+"</u>"));
			tv_head_first_rank.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(context, EditUserInfoActivity.class);
					startActivityForResult(intent, REQUEST_FOR_EDIT);
				}
			});
			
		}
	}
	
	/**
	 * Returns the current tab's pager, creating a new one when it has been nulled; any type other
	 * than 4 or 1 uses yearPageVo.
	 */
	@Override
	public PagerVo getPageVo() {
		
		PagerVo pageVo ;
		if(4 == REQUEST_TYPE){
			if(weekPageVo == null ){
				weekPageVo = new PagerVo();
			}
			pageVo =  weekPageVo ;
		}else if (1== REQUEST_TYPE){//月排行
			if(monthPageVo == null ){
				monthPageVo = new PagerVo();
			}
			pageVo = monthPageVo;
		}else{
			if(yearPageVo == null ){
				yearPageVo = new PagerVo();
			}
			pageVo = yearPageVo;
		}
		
		return  pageVo;
	}
	
	
	@Override
	public int getCustomListCount() {
		
		
		// Tab 2 shows two cells per row, so the row count is size / 2 rounded up: 5 entries give 2
		// + 1 = 3 rows, and 4 entries give 2.
		if(2 == REQUEST_TYPE){
			if(totalVoList!=null && totalVoList.size() >0 ){
				int num = totalVoList.size() % 2 ==0 ?  totalVoList.size() / 2 : (totalVoList.size() / 2 ) + 1;
				return num;
			}else{
				return 0;
			}
			
		}else if(1==REQUEST_TYPE){
			
			return weekVoList.size();
		}else if(4==REQUEST_TYPE){
			
			return dayVoList.size();
		}
		// Reached only for a REQUEST_TYPE other than 4, 1 or 2, which the shown handlers never
		// set.
		return -1;
	}
	
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view ;
		
		if(REQUEST_TYPE == 2 ){//为了显示男女榜单合成一个item
			// Builds a horizontal row of COLUMN item_qu_star_new cells, each screenWidth / COLUMN
			// wide. initSmallItmeView casts every child to LinearLayout. Both branches build a new
			// view on each call and ignore convertView.
			LinearLayout layout = new LinearLayout(context);
			view  = layout ;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			int margin = getResources().getDimensionPixelSize(R.dimen.font_size_10);
			layout.setPadding(margin, 0, 0, 0);
			layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams whisperLayoutParams =new LinearLayout.LayoutParams(screenWidth/COLUMN, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < COLUMN; i++) {
				View itemView = inflater.inflate(R.layout.item_qu_star_new, null);
				layout.getLayoutParams();
				layout.addView(itemView,whisperLayoutParams);
			}
			
			return view ;
		}else{
			view = inflater.inflate(
					R.layout.item_qu_star_list, null);
		}
		
		return view;
	}

	
	/**
	 * The share URL, title and icon come from updateHeadData on a refreshing load; the description
	 * text is fixed.
	 */
	private void showShareDialog(){
		
		initShareDialog();
		
		shareDialog.show(shareUrl,shareTitle,"趣播-玩赚手机直播，视频聊天交友",shareIcon,getShareType());
		
	}
	
	/**
	 * Protected so that a subclass can pass a different type to ShareDialog.show.
	 */
	protected   int getShareType() {
		return 4;
	}

	private void initShareDialog(){
		
		// The dialog is created once and reused, and its callbacks do nothing; onActivityResult
		// forwards activity results to it.
		if(shareDialog == null){
			shareDialog = new ShareDialog(getActivity(),new UMShareUtil.ShareUtilCallBack() {
				
				@Override
				public void shareSuccess() {
				
				}
				
				@Override
				public void shareFailed() {
					
				}
				
				@Override
				public void shareCancel() {
					
				}
				
				@Override
				public void shareStart() {
					
				}
			});
		}
		
		
	}

	@Override
	public boolean isUserListCache() {
		return false;
	}
	
	@Override
	public void initCustomCovertView(View convertView, int position) {
		
		// Tab 2 rows hold pairs of cells; the other tabs get one user per row.
		if(REQUEST_TYPE == 2){
			initSmallItmeView(convertView,position);
		}else{
			initYearItenView(convertView,position);
		}
		
	}
	
	
	
	
	/**
	 * Binds a single-user row for tab 4 or 1. The row number is position + 1, the connector lines
	 * are hidden at the list ends, and the divider is hidden on the first row. The rank badge uses
	 * its own image for each of rows 1 to 3, a shared image for rows 4 to 99, and another from row
	 * 100 on (position 99).
	 */
	private void initYearItenView(View convertView, int position) {
		TextView view = (TextView) convertView.findViewById(R.id.month_tv);
		UserVo vo = null;
		if(4 == REQUEST_TYPE){
			vo = dayVoList.get(position);
		}else if(1 == REQUEST_TYPE){
			vo = weekVoList.get(position);
		}
		TextView rand_number_over_than_5 = (TextView) convertView.findViewById(R.id.rand_number_over_than_5);
		rand_number_over_than_5.setText((position+1) + "");
		View view_top = convertView.findViewById(R.id.view_top);
		View view_bottom = convertView.findViewById(R.id.view_bootom);
		view_top.setVisibility(View.VISIBLE);
		view_bottom.setVisibility(View.VISIBLE);
		View line_de = convertView.findViewById(R.id.line_de);
		// The divider is 1 px tall with a left inset.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lineParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.qu_star_line_marg_left1);
		line_de.setLayoutParams(lineParams);
		if (position == 0) {
			line_de.setVisibility(View.INVISIBLE);
		} else {
			line_de.setVisibility(View.VISIBLE);
		}
		TextView rank_hi_cost_name = (TextView) convertView.findViewById(R.id.rank_hi_cost_name);
		if(4 == REQUEST_TYPE){
			if(position==0){
				view_top.setVisibility(View.INVISIBLE);
			}
			if(position==dayVoList.size()-1){
				view_bottom.setVisibility(View.INVISIBLE);
			}
			rank_hi_cost_name.setText("昨日累计:");
		}else if(1 == REQUEST_TYPE){
			if(position==0){
				view_top.setVisibility(View.INVISIBLE);
			}
			if(position==weekVoList.size()-1){
				view_bottom.setVisibility(View.INVISIBLE);
			}
			rank_hi_cost_name.setText("本周累计:");
		}
		ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee) convertView.findViewById(R.id.rank_num);
		if (position == 0) {
			rank_num.setImageURI(R.drawable.item_num_1);
		} else if (position == 1) {
			rank_num.setImageURI(R.drawable.item_num_2);
		} else if (position == 2) {
			rank_num.setImageURI(R.drawable.item_num_3);
		}else if (position >= 99) {
			rank_num.setImageURI(R.drawable.item_num_5);
		} else {
			rank_num.setImageURI(R.drawable.item_num_4);
		}
		
		TextView add_focus = (TextView) convertView.findViewById(R.id.add_fouces);
		add_focus.setVisibility(View.INVISIBLE);
		
		TextView rank_hi_qub_number = (TextView) convertView.findViewById(R.id.rank_hi_cost_number);
		// A missing user or an empty count shows 0.
		if(vo==null ||StringUtil.isEmpty(vo.getNums())){
			rank_hi_qub_number.setText("0");
		}else{
			rank_hi_qub_number.setText(vo.getNums());
		}
		
		Drawable drawableleft = getResources().getDrawable(R.drawable.qu_star_xing);
		drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
		// Only tab 4 shows a movement arrow: sign "1" adds the up arrow and "-1" the down arrow to
		// the right of the star icon. Any other sign, and every other tab, shows the star alone.
		if(4 == REQUEST_TYPE){
			if("1".equals(vo.getSign())){
				Drawable drawable = getResources().getDrawable(R.drawable.rank_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rank_hi_qub_number.setCompoundDrawables(drawableleft, null, drawable, null);
			}else if("-1".equals(vo.getSign())){
				Drawable drawable = getResources().getDrawable(R.drawable.rank_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rank_hi_qub_number.setCompoundDrawables(drawableleft, null, drawable, null);
			}else{
				rank_hi_qub_number.setCompoundDrawables(drawableleft, null, null, null);
			}
		}else{
			rank_hi_qub_number.setCompoundDrawables(drawableleft, null, null, null);
		}
		
		
		initCommonItemView(convertView, vo, position);
		
	
	}
	/**
	 * Fills a tab 2 row from totalVoList entries 2 * position up to 2 * position + 2, clipped to
	 * the list size. Worked case: with 5 entries, position 2 gives cstart 4 and cend 6, clipped to
	 * 5. All cells were hidden above, so only the left cell becomes visible. Even indexes are left
	 * cells and odd ones right cells, matching the order addAll builds.
	 */
	private void initSmallItmeView(View convertView, int position) {
		LinearLayout itemLayout = (LinearLayout) convertView;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			((LinearLayout) itemLayout.getChildAt(i)).setVisibility(View.GONE);
		}
		
		int cstart = position * 2;
		int cend = (position + 1) * 2;
		if (cend > totalVoList.size()) {
			cend = totalVoList.size();
		}
		
		for (int i = cstart; i < cend; i++) {
			LinearLayout itemView = (LinearLayout) itemLayout.getChildAt(i - cstart);
			itemView.setVisibility(View.VISIBLE);
			LinearLayout qu_star_rank = (LinearLayout) itemView.findViewById(R.id.qu_star_rank);
			// Right-hand cells hide their rank block, so each row shows one rank number, position
			// + 1, for its pair.
			if(i % 2 != 0){
				qu_star_rank.setVisibility(View.INVISIBLE);
			}
			TextView rand_number_over_than_5 = (TextView) itemView.findViewById(R.id.rand_number_over_than_5);
			rand_number_over_than_5.setText((position+1) + "");
			View view_top = itemView.findViewById(R.id.view_top);
			View view_bottom = itemView.findViewById(R.id.view_bootom);
			view_top.setVisibility(View.VISIBLE);
			view_bottom.setVisibility(View.VISIBLE);
			if (position == 0) {
				view_top.setVisibility(View.INVISIBLE);
			} 
			// On tab 2 getCustomListCount returns the row count, so this hides the lower connector
			// on the last row.
			if (position == getCustomListCount()-1) {
				view_bottom.setVisibility(View.INVISIBLE);
			}
			
			ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee) itemView.findViewById(R.id.rank_num);
			// Left-cell indexes 0, 2 and 4 are rows 1 to 3 and get the first three badges; from
			// index 50 (row 26) on, the last badge is used.
			if (i == 0) {
				rank_num.setImageURI(R.drawable.item_num_1);
			} else if (i == 2) {
				rank_num.setImageURI(R.drawable.item_num_2);
			} else if (i == 4) {
				rank_num.setImageURI(R.drawable.item_num_3);
			}else if (i >= 50) {
				rank_num.setImageURI(R.drawable.item_num_5);
			} else {
				rank_num.setImageURI(R.drawable.item_num_4);
			}
			
			UserVo vo = totalVoList.get(i);
			TextView rank_hi_qub_number = (TextView) itemView.findViewById(R.id.rank_hi_cost_number);
			if(vo==null ||StringUtil.isEmpty(vo.getNums())){
				rank_hi_qub_number.setText("0");
			}else{
				rank_hi_qub_number.setText(vo.getNums());
			}
			LinearLayout item_detil =(LinearLayout) itemView.findViewById(R.id.item_detil);
			
			// Entries without a nickname keep their details hidden and skip initCommonItemView;
			// addAll pads missing partners with blank UserVo objects.
			if(StringUtil.isEmpty(vo.getNickname())){
				item_detil.setVisibility(View.INVISIBLE);
			}else{
				item_detil.setVisibility(View.VISIBLE);
				initCommonItemView(itemView, vo, i);
			}
			
			
		}
		
	}

	/**
	 * Binds the fields every row shares. The avatar loads vo.getPhoto() at size 300 and opens the
	 * user's home page on click. The name turns red for vip "1" and black otherwise. The badge
	 * comes from PublicUtils.showUserV by level, unless officiallevel "2" replaces it with the
	 * user_v_g image.
	 */
	private void initCommonItemView(View itemView, final UserVo vo, int position) {
		ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee) itemView.findViewById(R.id.reds_photo);
			if (vo != null && reds_photo != null) {
				reds_photo.setImageURI(vo.getPhoto(), 300);
			}

		reds_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				
				GoUserHomePageUtil.goUserHomePage(context, vo);
				
			}
		});
		TextView user_name = (TextView) itemView.findViewById(R.id.user_name);
		
		// Hidden when the inflated layout contains it.
		RelativeLayout ll_right = (RelativeLayout) itemView.findViewById(R.id.ll_right);
		if(ll_right!=null){
			ll_right.setVisibility(View.GONE);
		}
			if (vo != null && !StringUtil.isEmpty(vo.getNickname())) {
				user_name.setText(vo.getNickname());
				if ("1".equals(vo.getVip())) {
					user_name.setTextColor(Color.RED);
				} else {
					user_name.setTextColor(Color.BLACK);
				}
			} else {
				user_name.setText("");
			}
			
			ImageView user_v = (ImageView) itemView.findViewById(R.id.user_v);
			if (vo != null) {
				PublicUtils.showUserV(user_v, vo.getLevel());
			}
			if ("2".equals(vo.getOfficiallevel())) {
				user_v.setVisibility(View.VISIBLE);
				user_v.setImageResource(R.drawable.user_v_g);
			}
	}

	
	@Override
	public String getCustomRequestType() {
		return "F00.99";
	}

	
	/**
	 * Sends the tab's type. When loading more rather than refreshing, it also passes as "nums" the
	 * value of the last row already loaded. Tab 2 reads that value from monthVoList, not
	 * totalVoList.
	 */
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		
		if(4 == REQUEST_TYPE){
			bodymap.put("type", "4");
			if(!isListViewRefreshing()){
				if(dayVoList !=null && dayVoList.size()> 0){
					bodymap.put("nums",dayVoList.get(dayVoList.size()-1).getNums());
				}
			}
		}else if(1 == REQUEST_TYPE){
			bodymap.put("type", "1");
			if(!isListViewRefreshing()){
				if(weekVoList !=null && weekVoList.size()> 0){
					bodymap.put("nums", weekVoList.get(weekVoList.size()-1).getNums());
				}
			}
		}else if(2 == REQUEST_TYPE){
			bodymap.put("type", "2");
			if(!isListViewRefreshing()){
				if(monthVoList !=null && monthVoList.size()> 0){
					bodymap.put("nums", monthVoList.get(monthVoList.size()-1).getNums());
				}
			}
		}
		
		return bodymap;
	}

	/**
	 * On a refreshing load this stores the share and rule links. For the current tab it stores the
	 * returned pager and its total rows, falling back to "0" when reading them throws, as with a
	 * null pager. Only on the first page, or with no pager, does it store that tab's rank and make
	 * it the displayed rank, so later pages do not overwrite it.
	 */
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		
		if(resultBod != null ){
			UserListVo listvo = ((UserListBody) resultBod).getBody();
			if(isListViewRefreshing() && listvo != null){
				ruleUrl = listvo.getRuleurl();
				shareUrl = listvo.getShareurl();
				shareIcon = listvo.getShareicon();
				shareTitle = listvo.getSharetitle();
			}
			if(4 == REQUEST_TYPE){
				weekPageVo = resultBod.getPager();
				try {
					mWeekTotalRows = weekPageVo.getTotalRows();
				} catch (Exception e) {
					mWeekTotalRows = "0";
				}
				if (weekPageVo==null || "1".equals(weekPageVo.getCurrentPage())) {
					weekCurrentRank = ((UserListBody)resultBod).getBody().getRank();
					currentRank = weekCurrentRank;
					mDisplayRows = mWeekTotalRows;
					
				}
			}else if (1== REQUEST_TYPE){//月排行
				monthPageVo = resultBod.getPager();
				try {
					mMonthTotalRows = monthPageVo.getTotalRows();
				} catch (Exception e) {
					mMonthTotalRows = "0";
				}
				if (monthPageVo==null || "1".equals(monthPageVo.getCurrentPage())) {
					monthCurrentRank = ((UserListBody)resultBod).getBody().getRank();
					currentRank = monthCurrentRank;
					mDisplayRows = mMonthTotalRows;
					
				}
			}else{
				yearPageVo = resultBod.getPager();
				try {
					mYearTotalRows = yearPageVo.getTotalRows();
				} catch (Exception e) {
					mYearTotalRows = "0";
				}
				if (yearPageVo==null || "1".equals(yearPageVo.getCurrentPage())) {
					yearCurrentRank = ((UserListBody)resultBod).getBody().getRank();
					currentRank = yearCurrentRank;
					mDisplayRows = mYearTotalRows;
				}
			}
		}
		
	}
	

	
	
	/**
	 * Redraws the rank line from the rank stored by updateHeadData; skipped until the header has
	 * been built.
	 */
	@Override
	public void notifyLoadListSuccess() {
		if(headView!=null){
			changRankNumHead();
		}
	}
	
	
	/**
	 * More rows load while the tab's list is shorter than its total rows: 20 loaded of "45" keeps
	 * loading, and 45 of "45" stops. Tab 2 compares monthVoList, not the interleaved totalVoList.
	 */
	@Override
	public boolean isCustomLoadMoreData() {
		boolean isNeedLoadMoreView;
		if(REQUEST_TYPE == 4){
			if(dayVoList.size() >= StringUtil.string2int(mWeekTotalRows)){
				isNeedLoadMoreView = false;
			}else{
				isNeedLoadMoreView = true;
			}
		}else if(REQUEST_TYPE == 1){
			if(weekVoList.size() >= StringUtil.string2int(mMonthTotalRows)){
				isNeedLoadMoreView = false;
			}else{
				isNeedLoadMoreView = true;
			}
		}else{
			if(monthVoList.size() >= StringUtil.string2int(mYearTotalRows)){
				isNeedLoadMoreView = false;
			}else{
				isNeedLoadMoreView = true;
			}
		}
		return isNeedLoadMoreView;
	}
	
	@Override
	public boolean isShowEmpty() {
		
		return false;
	}

	/**
	 * A return from EditUserInfoActivity restarts the current tab from a fresh pager and refreshes
	 * it, so a newly set sex shows in the rank line and on tab 2.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(shareDialog!=null){
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
		if (requestCode == REQUEST_FOR_EDIT) {
			if(4 == REQUEST_TYPE){
				weekPageVo =null ;
			}else if (1== REQUEST_TYPE){//月排行
				monthPageVo =null ;
			}else{
				yearPageVo =null ;
			}
			setListViewRefreshing();
			loadListData();
		
		} 
	}
	 
	/**
	 * After the base class handles the body, tab 2 builds totalVoList as alternating pairs:
	 * getDetail1 entries at even indexes and getDetail entries at odd ones, with the shorter side
	 * padded by blank UserVo objects. Worked case: 3 from getDetail1 and 1 from getDetail give
	 * [a0, b0, a1, blank, a2, blank], six entries shown as three rows. A refresh clears
	 * totalVoList first, loading more appends, and nothing is added when both lists are null.
	 */
	@Override
	public void addAll(ResponseBodyBase resultBody) {
		super.addAll(resultBody);
		if(2 == REQUEST_TYPE){
			UserListVo listvo = ((UserListBody)resultBody).getBody();
			manVoList = listvo.getDetail();
			womenVoList = listvo.getDetail1();
			if(isListViewRefreshing()){
				if(totalVoList.size() > 0 ){
					totalVoList.clear();
				}
			}
			if(manVoList == null && womenVoList == null){
				
			}else if(manVoList == null && womenVoList !=null){
				for (int i = 0; i < womenVoList.size(); i++) {
					totalVoList.add(totalVoList.size(),womenVoList.get(i));
					UserVo userVo = new UserVo();
					totalVoList.add(totalVoList.size(),userVo);
				}
			}else if(womenVoList == null && manVoList !=null){
				for (int i = 0; i < manVoList.size(); i++) {
					UserVo userVo = new UserVo();
					totalVoList.add(totalVoList.size(),userVo);
					totalVoList.add(totalVoList.size(),manVoList.get(i));
				}
			}else{
				// The longer list drives the loop; equal sizes take the else branch.
				if(womenVoList.size() > manVoList.size()){
					for (int i = 0; i < womenVoList.size(); i++) {
						totalVoList.add(totalVoList.size(),womenVoList.get(i));
						if(i > (manVoList.size() - 1)){
							UserVo userVo = new UserVo();
							totalVoList.add(totalVoList.size(),userVo);
						}else{
							totalVoList.add(totalVoList.size(),manVoList.get(i));
						}
					}
				}else{
					for (int i = 0; i < manVoList.size(); i++) {
						if(i > (womenVoList.size() - 1)){
							UserVo userVo = new UserVo();
							totalVoList.add(totalVoList.size(),userVo);
						}else{
							totalVoList.add(totalVoList.size(),womenVoList.get(i));
						}
						totalVoList.add(totalVoList.size(),manVoList.get(i));
					}
				}
				
			}
			
		}
	}
	/**
	 * Maps the tab to its backing list: 4 to dayVoList, 1 to weekVoList and anything else to
	 * monthVoList.
	 */
	@Override
	public List getViewListData() {
		
		return 4==REQUEST_TYPE ? dayVoList : (1==REQUEST_TYPE ? weekVoList :monthVoList);
	}
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

}
