/*
 * Shows the list of ways to earn points (趣点) on a screen built on a refreshing list base class.
 * The base class gets its request type from getCustomRequestType, its body from
 * getCustomRequestBodyMap, and its rows from voList through getViewListData. updateHeadData
 * receives the header of the response and stores the balance and share fields. Each row is
 * inflated by getCustomCovertView and then filled by initCustomCovertView according to its task
 * type code. A Handler can count a shown number up to account in shrinking steps, one message per
 * step.
 */
package com.obnovan.qubo.activity.qudian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.newActive.NewActiveListActivity;
import com.obnovan.qubo.activity.quwen.QuWenListActivity;
import com.obnovan.qubo.activity.userHomePage.InviteFriendActivity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.ShareVo;
import com.obnovan.qubo.vo.mine_qudian.MineQudianBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianListVo;
import com.obnovan.qubo.vo.mine_qudian.MineQudianVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我要赚趣点
 */
public class GetQudianActivity extends RefreshingListBaseActivity {

	private RelativeLayout next;
	private View itemView;
	private View foot_view;
	private TextView tv_get_count;
	/**
	 * Row data for the list. getViewListData hands out this same list object, and
	 * initCustomCovertView reads rows from it by position.
	 */
	ArrayList<MineQudianVo> voList = new ArrayList<MineQudianVo>();
	private TextView tv_tixian;
	private String date;
	private TextView quNum;
	private String account;
	private String freeze;
	/**
	 * shareUrl, codeimg and logoUrl are set in updateHeadData and copied into the ShareVo passed
	 * to InviteFriendActivity.
	 */
	private String shareUrl;
	private String codeimg;
	private String limit;
	private String logoUrl;
	private String mQAUrl;
	protected static final int REQUEST_FOR_EMBODY = 222;
	/**
	 * Delay in milliseconds between animation steps that add 100 or more. TIME2 is the delay for
	 * smaller steps and for the one-by-one tail.
	 */
	private int TIME = 50;
	private int TIME2 = 30;
	public static final int RESULT_CODE_MINE_QUDIAN = 333;

	// 趣点数字逐步递增显示，直到达到 account
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message does one step and posts the next one until displayCount reaches
			// account. Example, with leftAccount = 1000 and account = 1000: the steps add 500,
			// 250, 125, 62, 31, 16 and 8, giving 992 with 8 left. The jump of 62 and every later
			// step use TIME2. Once leftAccount is 10 or less, the count goes up by 1 every 30 ms
			// up to 1000.
			try {
				if (displayCount < StringUtil.string2int(account)
						&& leftAccount > 10) {
					// Half of what is left is added now and the rest stays for later steps;
					// integer division rounds the added half down.
					halfAccout = leftAccount / 2;
					leftAccount -= halfAccout;
					if (halfAccout < 100) {
						handler.sendEmptyMessageDelayed(0, TIME2);
					} else {
						handler.sendEmptyMessageDelayed(0, TIME);
					}
					displayCount += halfAccout;
					if (quNum != null) {
						quNum.setText(String.valueOf(displayCount));
					}
				} else if (displayCount < StringUtil.string2int(account)) {
					handler.sendEmptyMessageDelayed(0, TIME2);
					displayCount++;
					if (quNum != null) {
						quNum.setText(String.valueOf(displayCount));
					}
				} else if (quNum != null) {
					quNum.setText(account);
				}
			} catch (Exception e) {
				// Any exception shows the raw account text and posts no new message, which also
				// ends the animation.
				if (quNum != null) {
					quNum.setText(account);
				}
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};
	/**
	 * Animation state used only by the handler: the number now shown, the size of the last step,
	 * and the amount still to add. leftAccount must be set above 10 for the halving branch to run
	 * at all.
	 */
	int displayCount = 0;
	int halfAccout = 0;
	int leftAccount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These two calls are made before super.onCreate, and the view lookups that follow come
		// after it, once the layout is in place.
		NoTopBar();
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		initView();
		// Gives the page root a white background over whatever the layout sets.
		LinearLayout main_page=(LinearLayout) findViewById(R.id.main_page);
		main_page.setBackgroundColor(getResources().getColor(R.color.white));
		loadListData();
	}


	@Override
	public boolean isShowEmpty() {
		// Returns false, so the base class is told not to show its empty state for this list.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放内存
		if (next != null) {
			next = null;
		}
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv_next = (TextView) findViewById(R.id.btn_next);
		// The right-hand button is hidden but still labelled, so making it visible again is enough
		// to show the bill entry.
		findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		tv_next.setText("趣点账单");
		title = (TextView) findViewById(R.id.title);
		title.setText("天天赚趣点");
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				GetQudianActivity.this.finish();
			}
		});
		// addCustomListViewToContainer writes into containerView, so initView must run before the
		// list is attached.
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables any of these views that exist when the screen comes back to the front. The
		// field tv_get_count is separate from the local of the same name in initCustomCovertView.
		if (next != null) {
			next.setEnabled(true);
		}
		if (tv_get_count != null) {

			tv_get_count.setEnabled(true);
		}
		if (foot_view != null) {
			foot_view.setEnabled(true);
		}
		if (tv_get_count != null) {

			tv_get_count.setEnabled(true);
		}
	}

	@Override
	protected int getLayoutId() {

		return R.layout.act_qudian_common_page;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears the container first so that attaching the list again does not stack a second
		// copy.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView. Because of this, listeners
		// and styles never carry over from another position. itemView keeps only the last row
		// inflated.
		itemView = inflater.inflate(R.layout.item_mine_qudian, null);
		return itemView;
	}

	@SuppressLint("NewApi")
	@Override
	public void initCustomCovertView(View convertView, int position) {
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageView iv_point = (ImageView) convertView
				.findViewById(R.id.iv_point);
		TextView tv_get_count = (TextView) convertView
				.findViewById(R.id.tv_get_count);
		// Picks the icon, texts, button state and click target by the type code "1" to "7". For
		// types 1 to 5, getGet equal to "1" shows the action button in black on the yellow shape;
		// any other value, or null, shows 已完成 in grey. A null row or an unknown type leaves the
		// row as inflated.
		if (voList.get(position) != null) {
			if (voList.get(position).getType() != null
					&& "1".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv4);
				tv_name.setText("优质直播>10分钟");
				tv_desc.setText("每日限2次，互动越多红包趣点越多");
				if (voList.get(position).getGet() != null) {
					if ("1".equals(voList.get(position).getGet())) {
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count.setText("开直播");
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
					} else {
						
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}

				
				// The listener is set whether or not the task is done, so a finished row still
				// starts the publish flow.
				tv_get_count.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View view) {
						PublicUtils.startPublishLogic(context,getUserInfoUtil());
					}
				});

			} else if (voList.get(position).getType() != null
					&& "2".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv2);
				tv_name.setText("邀请好友注册趣播");
				tv_desc.setText("成功注册1人各+50趣点，每日限5人");
				if (voList.get(position).getGet() != null) {
					if ("1".equals(voList.get(position).getGet())) {
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count.setText("邀请好友");
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
		
				tv_get_count.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						Intent intent = new Intent(GetQudianActivity.this,
								InviteFriendActivity.class);
						// Builds the share data from the fields saved by updateHeadData. Before
						// the first response these values are still null.
						ShareVo shareVo = new ShareVo();
						shareVo.setCodeimg(codeimg);
						shareVo.setShareurl(shareUrl);
						shareVo.setLogourl(logoUrl);
						intent.putExtra("shareVo", shareVo);
						startActivity(intent);
					}
				});
			} else if (voList.get(position).getType() != null
					&& "4".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv1);
				tv_name.setText("分享直播/重播");
				tv_desc.setText("分享1条+2趣点，每日限5条，分享后需返回趣播");
				if (voList.get(position).getGet() != null) {
					if ("1".equals(voList.get(position).getGet())) {
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count.setText("分享直播");
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
		
				// For types 4, 3 and 5 the listener is on the whole row rather than the button, in
				// every state.
				convertView.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View arg0) {
						Intent intent = new Intent();
						intent.setClass(GetQudianActivity.this,
								MainActivity.class);
						// The global flag is set before MainActivity starts, and this screen is
						// then finished, so back does not return here.
						Global.isshowVideo = true;
						startActivity(intent);
						finish();
					}
				});
			} else if (voList.get(position).getType() != null
					&& "3".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv3);
				tv_name.setText("分享搞趣视频");
				tv_desc.setText("分享1条+2趣点，每日限1条，分享后需返回趣播");
				if (voList.get(position).getGet() != null) {
					if ("1".equals(voList.get(position).getGet())) {
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count.setText("分享视频");
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
				convertView.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						Intent intent = new Intent(GetQudianActivity.this,
								QuWenListActivity.class);
						startActivity(intent);
					}
				});
			} else if (voList.get(position).getType() != null
					&& "5".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv5);
				tv_name.setText("分享线上活动");
				tv_desc.setText("分享1条+2趣点，每日限1条，分享后需返回趣播");
				if (voList.get(position).getGet() != null) {
					if ("1".equals(voList.get(position).getGet())) {
						tv_get_count.setText("分享活动");
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
				convertView.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View arg0) {
						Intent intent = new Intent(GetQudianActivity.this,
								NewActiveListActivity.class);
						startActivity(intent);
					}
				});
			} else if (voList.get(position).getType() != null
					&& "6".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv6);
				tv_name.setText("每日登录趣播");
				tv_desc.setText("每日登录+3趣点");
				// The daily login row decides by getNums instead of getGet: anything other than
				// "0" counts as still open. Only that case gets a click listener, which opens the
				// login screen.
				if (voList.get(position).getNums() != null) {
					if (!"0".equals(voList.get(position).getNums())) {
						tv_get_count.setText("每日登录");
						tv_get_count.setTextColor(getResources().getColor(R.color.black));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
						tv_get_count
								.setOnClickListener(new OnClickLimitListener() {

									@Override
									public void onClickLimit(View v) {
										Intent intent = new Intent(
												GetQudianActivity.this,
												UserLoginActivity.class);
										intent.putExtra("ENTERTYPE", 1);
										intent.putExtra("REGTITLETYPE", 0);
										intent.putExtra("ENTERTYPE", 1);
										startActivity(intent);
									}
								});
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
			
			} else if (voList.get(position).getType() != null
					&& "7".equals(voList.get(position).getType())) {
				iv_point.setBackgroundResource(R.drawable.qudian_mine_iv3);
				tv_name.setText("登录满月奖");
				tv_desc.setText("首次累计登录30天额外+100趣点");
				if (voList.get(position).getNums() != null) {
					if (!"0".equals(voList.get(position).getNums())) {
						// In the 30-day row, a nonzero getNums with getFrist equal to "1" is shown
						// as done. Any other getFrist shows the days left, for example nums "12"
						// gives 还需12天. This row never gets a click listener.
						if("1".equals(voList.get(position).getFrist())){
							tv_get_count.setText("已完成");
							tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
							tv_get_count.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
						}else{
							tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
							tv_get_count.setText("还需" + voList.get(position).getNums() + "天");
							tv_get_count
									.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
						}
					} else {
						tv_get_count.setText("已完成");
						tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
						tv_get_count
								.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
					}
				} else {
					tv_get_count.setText("已完成");
					tv_get_count.setTextColor(getResources().getColor(R.color.corlor_mine_qudian_item_tv));
					tv_get_count
							.setBackgroundResource(R.drawable.shape_r0_b3b6b4_s1_e6ecef);
				}
			
			}
		}

	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		// The date comes from the saved user info and is sent only when it is not empty; otherwise
		// the request body is an empty map.
		date = getUserInfoUtil().getWatchDepositLastTime();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		if (!StringUtil.isEmpty(date)) {
			bodyMap.put("date", date);
		}
		return bodyMap;
	}

	@Override
	protected boolean getSwipeAble() {
		// Returns true, which tells the base class that swipe is turned on for this list.
		return true;
	}

	@Override
	public String getCustomRequestType() {
		// Request code that the base class sends for this list.
		return "F00.91";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		// The cast assumes the base class parsed the response as MineQudianBody; any other body
		// type throws here.
		MineQudianListVo vo = ((MineQudianBody) resultBody).getBody();
		// A null body keeps the values from the previous response.
		if (vo != null) {
			account = vo.getAccount();
			// Also writes the balance into the saved user info, so other screens reading it see
			// this figure.
			getUserInfoUtil().setSpBalance(account);
			freeze = vo.getFreeze();
			codeimg = vo.getCodeimg();
			shareUrl = vo.getShareurl();
			limit = vo.getLimit();
			logoUrl = vo.getLogourl();
			mQAUrl = vo.getQaurl();
		}
	}

}
