/*
 * Shows the rank-insignia page for one user, chosen by the "uservo" intent extra or else by the
 * stored user id. onCreate first builds the views and then posts request "F00.69" with that id as
 * "fuid". The request callbacks switch between the loading, error and content layouts. A
 * successful response goes to notifyData, which fills the level list, draws one insignia icon per
 * level on a horizontal strip, sizes the progress bar up to the user's level and places the avatar
 * at its end. It then scrolls the strip so that end sits mid-screen.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.activity.rank.PersonsMainActivity;
import com.obnovan.qubo.adapter.InsigniaAdapter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipListBody;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipListVo;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 等级勋章展示页面
 */
public class UserRankInsigniaActivity extends TopBarBaseActivity {
	/**
	 * These pixel defaults are replaced in initView by the dimension resources; setHeadPosition
	 * uses half of each width to centre the avatar background and avatar on the bar end.
	 */
	private int rank_head_bg_w = 110;
	private int rank_head_w = 102;
	private static final String TAG = "UserRankInsigniaActivity";

	private LinearLayout root_view;
	private View layout_load, layout_error;
	private InsigniaAdapter mInsigniaAdapter;
	
	private TextView tv_seek_qudian;
	private RelativeLayout rl_nav;
	private ImageViewSimpleDrawee iv_head;
	private ImageView iv_head_bg;
	private ImageView iv_seek_top;
	private HorizontalScrollView mHsv;
	private ListView insignia_level_detail_listview;
	private Button reload_btn;

	public static final int LENGTH = 7;
	/**
	 * Replaced by the body of each successful response in notifyData.
	 */
	private RankVipListVo rankVipListVo = new RankVipListVo();;
	/**
	 * Side length in pixels of each insignia icon (33dp, set in initView); half of it is added to
	 * bar widths so a bar ends at an icon's centre.
	 */
	private int mWidth;
	/**
	 * Handed to the adapter at construction; notifyData swaps in the response list and passes it
	 * to the adapter through mInsigniaAdapter.notifyData.
	 */
	private ArrayList<RankVipVo> voList = new ArrayList<RankVipVo>();
	private UserVo mUserVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// initView must run before getData, because getData reads mUserVo and toggles layout_load
		// and layout_error, which are all set here.
		initView();
		getData();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	protected void initView() {
		rank_head_bg_w = getResources().getDimensionPixelSize(R.dimen.rank_head_bg_w);
		rank_head_w  = getResources().getDimensionPixelSize(R.dimen.rank_head_w);
		root_view = (LinearLayout) findViewById(R.id.root_view);
		// Content stays hidden until the first successful response.
		root_view.setVisibility(View.GONE);
		layout_load = findViewById(R.id.layout_load);
		layout_error = findViewById(R.id.layout_error);
		reload_btn = (Button) layout_error.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				getData();
			}
		});

		tv_seek_qudian = (TextView) findViewById(R.id.tv_seek_qudian);
		iv_seek_top = (ImageView) findViewById(R.id.iv_seek_top);
		iv_head = (ImageViewSimpleDrawee) findViewById(R.id.iv_head);
		iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (HorizontalScrollView) findViewById(R.id.mHsv);

		mInsigniaAdapter = new InsigniaAdapter(voList,this);
		insignia_level_detail_listview = (ListView) findViewById(R.id.insignia_level_detail_listview);
		insignia_level_detail_listview.setAdapter(mInsigniaAdapter);

		initTopbar();
		mWidth = DensityUtil.dip2px(this, 33);
		try {
			// A missing extra leaves mUserVo null, and a failing cast is caught with the same
			// result; both fall through to the fallback below.
			mUserVo = (UserVo) getIntent().getSerializableExtra("uservo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Falls back to the user id kept in shared preferences, so getData always has a "fuid" to
		// send.
		if(mUserVo == null){
			mUserVo = new UserVo();
			mUserVo.setUserid(UserInfoPreUtil.getInstance(this).getSpUserId());
		}
	}
	private void initTopbar() {
		back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);

		title.setText("等级勋章");
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});

		next.setVisibility(View.VISIBLE);
		next.setText("嗨榜");
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(UserRankInsigniaActivity.this,
						PersonsMainActivity.class);
				intent.putExtra("fragmentType", 1);
				startActivity(intent);
			}
		});

	}

	/***
	 * 
	 * 移动进度条的位置
	 * 计算公式
	 * 			iv_seek_top.width = 适配宽度*当前等级 + (当前所拥有的点数-当前等级所需要的点数)*100/(下一个等级所需要的点数-当前等级所需要的点数) + 适配宽度 + mWidth/2
	
	 * @param currentlevel 当前的等级
	 * @param currentlevel_point 当前等级所需要的总的qubo点数
	 * @param nextlevel_point 下一个等级所需要的总的qubo点数
	 * @param currentqubo_point  当前所拥有的点数
	 * @return 当前进度条位置
	 */
	private int calculateCurrentScale(int currentlevel, int currentlevel_point,
			int nextlevel_point, int currentqubo_point){
		// Stays 0 when the user has no points or no level, so the bar collapses to zero width.
		// Example: level 2, thresholds 500 and 1000, and 750 points give scale (250*100)/500 = 50.
		// The width is then 200dp+50dp+100dp+mWidth/2, which lies halfway between the level-2 icon
		// centre (300dp+mWidth/2) and the level-3 icon centre (400dp+mWidth/2).
		int iv_seek_top_width = 0;
		if ((currentqubo_point != 0) && (currentlevel != 0)) {
			int point_divide = nextlevel_point - currentlevel_point;
			int count_sub = currentqubo_point - currentlevel_point;
			int scale = (count_sub * 100) / point_divide;
			System.out.println(scale + "");
			Log.e(TAG, "scale ： " + scale);
			iv_seek_top_width = DensityUtil.dip2px(this, 100) * currentlevel	+ DensityUtil.dip2px(this, scale) + DensityUtil.dip2px(this, 100)	+ mWidth / 2;
		}
		// The computed width, including 0, is written into the bar's layout params, and the caller
		// also receives it.
		ViewGroup.LayoutParams layoutParams = iv_seek_top.getLayoutParams();
		layoutParams.width = iv_seek_top_width;
		iv_seek_top.setLayoutParams(layoutParams);
		return iv_seek_top_width;
	}

	/***
	 * 请求接口的逻辑
	 */
	protected void getData() {
		// Each call, including a reload from the error button, shows the loader and hides the
		// error view first.
		layout_load.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", mUserVo.getUserid());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
				UserRankInsigniaActivity.this, "F00.69", bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						root_view.setVisibility(View.VISIBLE);
						layout_load.setVisibility(View.GONE);
						layout_error.setVisibility(View.GONE);
						notifyData(resultBody);
					}

					@Override
					public void requestServerResponseResultFailure(
							Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						// Only the base handling runs for a server-reported failure; the
						// visibility of these layouts is not changed here.
						super.requestServerResponseResultFailure(cxt, resultvo,
								resultBody);
					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						// A network-level failure hides the content and shows the error layout
						// with its reload button.
						root_view.setVisibility(View.GONE);
						layout_load.setVisibility(View.GONE);
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}
				});
		commonRequestWrap.postCommonRequest();

	}

	@Override
	protected String getViewTitle() {
		return "等级勋章";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_rank_insignia;
	}

	private void addImageView() {
		// Icon i gets leftMargin 200dp + 100dp*i, so its centre is at 100dp*(i+1) + 100dp +
		// mWidth/2; that is the bar width used for level i+1.
		for (int i = 0; i < voList.size(); i++) {
			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mWidth, mWidth);
			params.leftMargin = DensityUtil.dip2px(this, 100) * i
					+ DensityUtil.dip2px(this, 200);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// If ConfigConstants.mInsigniaid has no entry i, the exception is caught and the icon
			// is still added, without an image.
			try {
				imageView
						.setImageResource(ConfigConstants.mInsigniaid[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setLayoutParams(params);
			rl_nav.addView(imageView);
		}
	}


	private void notifyData(CommonResultBody resultBody) {
		// The response body must be a RankVipListBody, or this cast throws.
		rankVipListVo = ((RankVipListBody) resultBody).getBody();
		if (rankVipListVo != null) {
            voList = (ArrayList<RankVipVo>) rankVipListVo.getDataList();
			if (voList != null && voList.size()>0) {

				addImageView();
				tv_seek_qudian.setText("累计消费趣点：" + rankVipListVo.getCost());
				iv_head.setImageURI(rankVipListVo.getPhoto(),300);

				// An empty level is treated as "0", which takes the no-level branch below.
				if (TextUtils.isEmpty(rankVipListVo.getCostlevel())){
					rankVipListVo.setCostlevel("0");
				}

				try {
					int width = 0;
					if ("0".equals(rankVipListVo.getCostlevel())) {
						//没有等级
						width = 0;
					} else if (!TextUtils.isEmpty(rankVipListVo.getNextlevel())) {
						// Level L reads its threshold from list index L-1, and the next level N
						// from index N-1. The cost is taken as an absolute value before it is
						// compared with those thresholds.
						width = calculateCurrentScale(
								Integer.parseInt(rankVipListVo.getCostlevel()),
								Integer.parseInt(voList.get(Integer.parseInt(rankVipListVo.getCostlevel()) - 1).getCostlevellimit()),
								Integer.parseInt(voList.get(Integer.parseInt(rankVipListVo.getNextlevel()) - 1).getCostlevellimit()),
								Math.abs(Integer.parseInt(rankVipListVo.getCost())));
					} else {
						//等级达到最大
						width = Integer.parseInt(rankVipListVo.getCostlevel()) * DensityUtil.dip2px(this, 100) + DensityUtil.dip2px(this, 100) + mWidth / 2;
						// This branch does not go through calculateCurrentScale, so it sets the
						// bar width itself.
						ViewGroup.LayoutParams layoutParams = iv_seek_top.getLayoutParams();
						layoutParams.width = width;
						iv_seek_top.setLayoutParams(layoutParams);
					}

					setHeadPosition(width);

					// Scrolling by the bar width minus half the screen width puts the bar end at
					// screen centre. HorizontalScrollView clamps a negative result to 0.
					final int scroolX = width - DeviceInfoUtil.getScreenWidth(this)/2;
					LogApp.e(TAG, "scroolX : " + scroolX);

					// Posting defers the scroll until after the layout changes above have been
					// applied.
					mHsv.post(new Runnable() {
						public void run() {
							mHsv.scrollTo(scroolX, 0);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
				mInsigniaAdapter.notifyData(voList);
			}
		}
	}


	private void setHeadPosition(int width){

		// When width is no more than half the image width (for example 0 with no level), the image
		// is centred on the screen instead. The background params must be FrameLayout params, or
		// the cast throws.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_head_bg.getLayoutParams();
		layoutParams.leftMargin = width > rank_head_bg_w /2
				? width - rank_head_bg_w /2
				:  DeviceInfoUtil.getScreenWidth(this)/2 - rank_head_bg_w /2;
		iv_head_bg.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams layoutParamsH= (FrameLayout.LayoutParams) iv_head.getLayoutParams();
		layoutParamsH.leftMargin = width > rank_head_w /2
				? width - rank_head_w /2
				:  DeviceInfoUtil.getScreenWidth(this)/2 - rank_head_w /2;
		iv_head.setLayoutParams(layoutParamsH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rl_nav != null) {
			// Removes the insignia icons added by addImageView before the references are dropped.
			rl_nav.removeAllViews();
			rl_nav = null;
		}
		if (rankVipListVo != null) {
			rankVipListVo = null;
		}
		if (voList != null){
			// Clearing empties the same list object the adapter was last given.
			voList.clear();
		}
		if (mInsigniaAdapter != null) {
			mInsigniaAdapter = null;
		}

		if (tv_seek_qudian != null) {
			tv_seek_qudian = null;
		}
		if (iv_seek_top != null) {
			iv_seek_top = null;
		}
		if (insignia_level_detail_listview != null) {
			insignia_level_detail_listview = null;
		}
		if (iv_head != null) {
			iv_head = null;
		}
		if (mHsv != null) {
			mHsv.removeAllViews();
			mHsv = null;
		}

	}
}
