/*
 * Shows one event's detail page. A header holds the banner, description, timing, a status button,
 * share and vote entries, the publisher and a stack of participant avatars, and below it sits a
 * two-column grid of videos paged by the refreshing-list base class. onCreate reads the
 * EnterActiveVo from the intent, starts the video list load and sends the detail request with type
 * 0, which redraws the header from the server's copy. When a refresh ends, notifyLoadListEnd
 * reloads the participant list, which refills mAllUsersList and redraws the avatars and count; the
 * status button in state "2" re-fetches details with type 1 before JoinLogic decides whether
 * joining may proceed.
 */
package com.obnovan.qubo.activity.newActive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.activity.userlist.ActiveInviteActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.adapter.AdapterActivePersonRecycler;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.vo.active_vo.EnterActiveBody;
import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class NewActiveDetailActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {

	private static final String TAG = "NewActiveDetailActivity";
	/**
	 * Videos behind the grid, returned by getViewListData. Each grid row renders two consecutive
	 * entries, and the last entry supplies the paging cursor in getCustomRequestBodyMap.
	 */
	ArrayList<VideoVo> voList = new ArrayList<VideoVo>();

	/**
	 * Intent extra key under which the caller passes the EnterActiveVo.
	 */
	public static String ACTIVE_DATA = "active_data";
	/**
	 * Starts as the intent's copy and is replaced by the server response in loadActiveDetailInfo.
	 * Header binding, share and paging read whichever copy is current.
	 */
	EnterActiveVo mActiveVo;

	/**
	 * Click guard: after one avatar tap opens a profile, further taps are ignored until onResume
	 * sets it back to true.
	 */
	boolean isClickGoHomePage = true;
	/**
	 * Pager from the latest participant response; its totalRows becomes mAllNumbers.
	 */
	private PagerVo pagerDic_direct;

	ImageView back_to_top;

	/**
	 * True while the description shows all its lines; the arrow in the header toggles it.
	 */
	boolean isExpandTitle = false;

	private RelativeLayout qubo_person_list;

	/**
	 * Participant page size, the same cap of three avatars that UpdateJoinPublishInfo draws.
	 */
	int mPageSize = 3;
	/**
	 * Total participant count parsed from the pager, 0 when parsing fails; shown under the join
	 * counter and sent with the participant request.
	 */
	private int mAllNumbers;

	/**
	 * Participants from the latest response; each successful load clears and replaces it rather
	 * than appending.
	 */
	ArrayList<UserVo> mAllUsersList = new ArrayList<UserVo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, and the extra is read here too, so mActiveVo is already set
		// if the base setup calls overridden hooks such as getViewTitle.
		NoTopBar();
		// A missing or wrongly typed extra is swallowed, leaving mActiveVo null and the share id
		// unset.
		try {
			mActiveVo = (EnterActiveVo) getIntent().getSerializableExtra(ACTIVE_DATA);
			// Stores the label id that loadListDateInvite and postAcviteCount later send as
			// "labelid".
			getUserInfoUtil().setTempShowIDShare(mActiveVo.getLabelid());
		} catch (Exception e) {
		}

		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		mWatchVideoEnter = new WatchVideoEnter(this);
		// The header is inflated here but attached only when addCustomListViewToContainer adds it
		// to the list; the counter view is looked up now so UpdateJoinPublishInfo can write to it.
		mHeadView = inflater.inflate(getHeadLayoutId(), null);
		mJoin_publish_number = (TextView) mHeadView.findViewById(R.id.join_publish_number);
		containerView = (LinearLayout) this.findViewById(R.id.container_view);
		initView();
		// Marks the list as refreshing before the first load, so notifyLoadListEnd treats that
		// first load as a refresh and fetches participants.
		setListViewRefreshing();
		loadListData();
		// Type 0 means the response redraws the header via UpdateHeadView.
		loadActiveDetailInfo(0);
	}

	/**
	 * Shows the back-to-top button once the first visible position reaches the largest
	 * visibleItemCount seen so far, roughly one screen of scrolling.
	 */
	AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {
		int mVisibleItemCount = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			LogApp.i(TAG, "firstVisibleItem= " + +firstVisibleItem + " visibleItemCount=" + visibleItemCount
					+ " totalItemCount=" + totalItemCount);

			// Keeps the maximum so the threshold never shrinks. If 4 rows once fit and later only
			// 3, firstVisibleItem 4 still shows the button and 3 hides it.
			if (mVisibleItemCount < visibleItemCount) {
				mVisibleItemCount = visibleItemCount;
			}
			// Before layout visibleItemCount is 0, so the button is left alone.
			if (mVisibleItemCount > 0) {
				if (firstVisibleItem >= mVisibleItemCount) {
					showBackToTop();
				} else {
					hideBackToTop();
				}
			}
		}
	};

	/**
	 * Wires the top bar. The status button is made visible here, but its text, colours and click
	 * action are set later by UpdateHeadView according to the event state.
	 */
	private void initView() {
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);
		// Long event names wrap to at most 12 lines and end with an ellipsis.
		title.setMaxLines(12);
		title.setEllipsize(TextUtils.TruncateAt.END);
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});

		// Uses the intent's name; UpdateTitleName replaces it once the detail request succeeds.
		title.setText(getViewTitle());
		next.setVisibility(View.VISIBLE);

	}

	/**
	 * Called every time the list is attached to the container. The button starts hidden, and the
	 * scroll listener is registered on the current list view.
	 */
	private void initBackToTop() {
		if (back_to_top == null) {
			back_to_top = (ImageView) findViewById(R.id.back_to_top);
		}
		if (back_to_top != null) {
			back_to_top.setVisibility(View.GONE);
			back_to_top.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					moveToTop();
					if (back_to_top != null) {
						back_to_top.setVisibility(View.GONE);
					}
				}
			});
		}

		if (getListView() != null) {
			getListView().setOnScrollListener(onscrollListener);
		}
	}

	/**
	 * hideBackToTop and showBackToTop change visibility only when it differs, since onScroll calls
	 * them on every scroll event.
	 */
	private void hideBackToTop() {
		if (back_to_top != null) {
			if (back_to_top.getVisibility() == View.VISIBLE) {
				back_to_top.setVisibility(View.GONE);
			}
		}
	}

	private void showBackToTop() {

		if (back_to_top != null) {
			if (back_to_top.getVisibility() == View.GONE) {
				back_to_top.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs only after a fresh detail fetch with type 1, so the decision uses the latest
	 * labelstate. States "0", "1", "3", "4" and "5" show a toast and return. "2" records the
	 * current label and falls through to startPublishLogic, as do unlisted states and a null
	 * mActiveVo.
	 */
	private void JoinLogic() {
		if (mActiveVo != null) {
			switch (mActiveVo.getLabelstate()) {
			case "0":
				Toast.makeText(this, "无效活动", Toast.LENGTH_SHORT).show();
				return;
			case "1":
				Toast.makeText(this, "即将开始，记得按时来参加哦！", Toast.LENGTH_SHORT).show();
				return;
			case "2":
				// 参与
				if (!StringUtil.isEmpty(mActiveVo.getLabelid())) {
					getUserInfoUtil().setSpCurLableId(mActiveVo.getLabelid());
				}
				if (!StringUtil.isEmpty(mActiveVo.getLabelname())) {
					getUserInfoUtil().setSpCurLableName(mActiveVo.getLabelname());
				}
				break;
			case "3":
				Toast.makeText(this, "已结束，结果很快公布！", Toast.LENGTH_SHORT).show();
				return;
			case "4":
				Toast.makeText(this, "已结束，看看有没有有新的活动", Toast.LENGTH_SHORT).show();
				return;
			case "5":// 活动下架
				Toast.makeText(this, "活动已下架哦！", Toast.LENGTH_SHORT).show();
				return;
			default:
				break;
			}
		}
		PublicUtils.startPublishLogic(this, getUserInfoUtil());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private TextView mJoin_publish_number;

	/**
	 * Writes the participant count with a line break before the number formatted by
	 * ToolUtils.getNumberFromeK, then stacks up to three circular avatars against the right edge
	 * of the header.
	 */
	private void UpdateJoinPublishInfo() {
		if (mJoin_publish_number != null) {
			mJoin_publish_number.setText("参与\n"
					+ ToolUtils.getNumberFromeK(new StringBuilder(mAllNumbers + "").toString()));
		}

		if (mHeadView != null) {
			// The avatar container is looked up again on each call, so it is null only when the
			// header is gone.
			qubo_person_list = (RelativeLayout) mHeadView.findViewById(R.id.qubo_person_list);
		}
		if (mAllUsersList != null && mAllUsersList.size() > 0) {
			int numbers = 3;
			// With 5 participants numbers stays 3; with 2 it becomes 2, and with none the loop is
			// skipped.
			if (mAllUsersList.size() < 3) {
				numbers = mAllUsersList.size();
			}
			// Iterates from the last index down, so index 0 is added last and drawn on top. Its
			// right margin is 0, index 1 sits 20dp further left and index 2 40dp further left,
			// overlapping the 34dp circles.
			for (int i = numbers - 1; i >= 0; i--) {
				ImageViewSimpleDrawee p = new ImageViewSimpleDrawee(this);
				GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
				GenericDraweeHierarchy hierarchy = builder.setFadeDuration(300)
						.setPlaceholderImage(getResources().getDrawable(R.drawable.common_image_background))
						.setRoundingParams(new RoundingParams().setRoundAsCircle(true).setBorder(Color.WHITE, 2f)).build();
				p.setHierarchy(hierarchy);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 34),
						DensityUtil.dip2px(this, 34));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, DensityUtil.dip2px(this, i * 20), 0);
				p.setImageURI(mAllUsersList.get(i).getPhoto(), 300);
				if (qubo_person_list != null) {
					qubo_person_list.addView(p, params);
				}

			}
		}

		if (qubo_person_list != null) {
			// Tapping the avatars opens the invite list only when participants exist; the start is
			// posted to the handler so it runs after the current click is handled.
			qubo_person_list.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View arg0) {
					if (mAllUsersList != null && mAllUsersList.size() > 0) {
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra(ActiveInviteActivity.ACTVIE_DATA, mActiveVo);
								intent.setClass(NewActiveDetailActivity.this, ActiveInviteActivity.class);
								startActivity(intent);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * True until the first refresh ends. That refresh skips the detail reload because onCreate
	 * already requested it.
	 */
	boolean isLoadFrist = true;

	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		// Only the end of a refresh reloads details and participants; ends of next-page loads do
		// nothing extra.
		if (isListViewRefreshing()) {
			if (!isLoadFrist) {
				loadActiveDetailInfo(0);
			}
			isLoadFrist = false;
			loadListDateInvite();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables avatar taps that were blocked after opening a profile.
		isClickGoHomePage = true;
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_subvideos_active;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	protected int getHeadLayoutId() {
		return R.layout.item_videos_active_head_list;
	}

	private ImageViewTopCrop big_photo;

	private TextView next;

	private TextView title;

	/**
	 * Binds the header from the current mActiveVo. The banner height is screenWidth * 0.609375, so
	 * a 1080px wide screen gives 658px. The description starts expanded with an up arrow, and a
	 * tap on the arrow toggles between unlimited lines and 2 lines.
	 */
	private void UpdateHeadView() {
		if (mHeadView != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (screenWidth * 0.609375f));
			big_photo = (ImageViewTopCrop) mHeadView.findViewById(R.id.big_photo);
			big_photo.setLayoutParams(params);
			big_photo.setImageURI(mActiveVo.getLabelurl(), context);
			final TextView active_des = (TextView) mHeadView.findViewById(R.id.active_des);
			if (!StringUtil.isEmpty(mActiveVo.getLabelcontent())) {
				active_des.setText(mActiveVo.getLabelcontent().trim());
			} else {
				active_des.setText("");
			}
			isExpandTitle = true;
			final ImageView arrow_active = (ImageView) mHeadView.findViewById(R.id.arrow_active);
			arrow_active.setImageResource(R.drawable.arrow_actvie_up);
			arrow_active.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					isExpandTitle = !isExpandTitle;
					if (isExpandTitle) {
						arrow_active.setImageResource(R.drawable.arrow_actvie_up);
						active_des.setMaxLines(Integer.MAX_VALUE);
					} else {
						arrow_active.setImageResource(R.drawable.arrow_active_down);
						active_des.setMaxLines(2);
					}
				}
			});
			// The counter opens the same invite list as the avatars, under the same non-empty
			// condition.
			mHeadView.findViewById(R.id.join_publish_number).setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					if (mAllUsersList != null && mAllUsersList.size() > 0) {
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra(ActiveInviteActivity.ACTVIE_DATA, mActiveVo);
								intent.setClass(NewActiveDetailActivity.this, ActiveInviteActivity.class);
								startActivity(intent);
							}
						});
					}
				}
			});

			final View active_share_icon = (View) mHeadView.findViewById(R.id.active_share_icon);
			// The share entry appears only when the event has a share URL; showShareDialog reads
			// that URL.
			if (!StringUtil.isEmpty(mActiveVo.getLabelshareurl())) {
				active_share_icon.setVisibility(View.VISIBLE);
				active_share_icon.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View view) {
						showShareDialog();
					}
				});
			} else {
				active_share_icon.setVisibility(View.GONE);
			}

			View active_time_icon = (View) mHeadView.findViewById(R.id.active_time_icon);
			View active_time_area = (View) mHeadView.findViewById(R.id.active_time_area);
			TextView active_time_notice = (TextView) mHeadView.findViewById(R.id.active_time_notice);
			TextView active_time_text = (TextView) mHeadView.findViewById(R.id.active_time_text);

			// The label state sets the time area and the top-right button. Only "2" shows a
			// countdown and gives the button a click action, which re-fetches details and then
			// runs JoinLogic. The other states show a start time or an ended/removed notice with
			// the grey button style.
			switch (mActiveVo.getLabelstate()) {
			case "0":
				active_time_area.setVisibility(View.GONE);
				break;
			case "1":
				active_time_area.setVisibility(View.VISIBLE);
				active_time_icon.setVisibility(View.VISIBLE);
				active_time_notice.setVisibility(View.VISIBLE);
				active_time_text.setVisibility(View.VISIBLE);
				active_time_notice.setText("开始时间：");

				// An empty begin time leaves the time text as it was.
				if (!StringUtil.isEmpty(mActiveVo.getLabelbegintime())) {
					active_time_text.setText(DateUtil.getDate(mActiveVo.getLabelbegintime(), "MM月dd日HH时"));
				}

				next.setText("预热中");
				next.setTextColor(getResources().getColor(R.color.color_actve_statue));
				next.setBackgroundResource(R.drawable.shape_r0_s2_c6c6c6);
				break;
			case "2":
				active_time_area.setVisibility(View.VISIBLE);
				active_time_icon.setVisibility(View.VISIBLE);
				active_time_notice.setVisibility(View.VISIBLE);
				active_time_text.setVisibility(View.VISIBLE);
				active_time_notice.setText("距结束时间：");

				if (!StringUtil.isEmpty(mActiveVo.getLabeltime())) {
					active_time_text.setText(DateUtil.getSecond(mActiveVo.getLabeltime()));
				}
				next.setText("参与");
				next.setTextColor(getResources().getColor(R.color.black));
				next.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
				next.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						loadActiveDetailInfo(1);
					}
				});
				break;
			case "3":// 已结束，获奖结果稍后公布
				active_time_area.setVisibility(View.VISIBLE);
				active_time_icon.setVisibility(View.GONE);
				active_time_notice.setVisibility(View.VISIBLE);
				active_time_text.setVisibility(View.GONE);
				active_time_notice.setText("已结束，获奖结果稍后公布！");
				next.setText("已结束");
				next.setTextColor(getResources().getColor(R.color.color_actve_statue));
				next.setBackgroundResource(R.drawable.shape_r0_s2_c6c6c6);
				break;
			case "4":// 已结束，恭喜获奖的小伙伴
				active_time_area.setVisibility(View.VISIBLE);
				active_time_icon.setVisibility(View.GONE);
				active_time_notice.setVisibility(View.VISIBLE);
				active_time_text.setVisibility(View.GONE);
				active_time_notice.setText("已结束，恭喜获奖的小伙伴");
				next.setText("已结束");
				next.setTextColor(getResources().getColor(R.color.color_actve_statue));
				next.setBackgroundResource(R.drawable.shape_r0_s2_c6c6c6);
				break;
			case "5":
				active_time_area.setVisibility(View.VISIBLE);
				active_time_icon.setVisibility(View.GONE);
				active_time_notice.setText("活动已下架");
				active_time_notice.setVisibility(View.VISIBLE);
				active_time_text.setVisibility(View.GONE);
				next.setText("已结束");
				next.setTextColor(getResources().getColor(R.color.color_actve_statue));
				next.setBackgroundResource(R.drawable.shape_r0_s2_c6c6c6);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Rows needed for two videos per row, rounded up: 5 videos give 2 + 1 = 3 rows, 4 give 2, and
	 * an empty or null list gives 0.
	 */
	@Override
	public int getCustomListCount() {

		if (voList != null && voList.size() > 0) {
			if (voList.size() % 2 == 0) {
				return voList.size() / 2;
			} else {
				return voList.size() / 2 + 1;
			}

		} else {
			return 0;
		}
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// The container is cleared before the list is added, so re-attaching never leaves two
		// lists.
		containerView.removeAllViews();
		if (mHeadView != null) {
			if (getListView() != null) {
				// Adds the header and an empty footer only when the list has no header yet,
				// preventing duplicates when this runs again. The header gets the base class's tag
				// and is not selectable.
				if (getListHeaderView() == null) {

					mHeadView.setTag(getListHeaderViewTag());

					getListView().addHeaderView(mHeadView, null, false);
					getListView().addFooterView(new View(this), null, false);
				}
			}
		}

		containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initBackToTop();
	}

	@Override
	public boolean isUserListCache() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	private View itemView;

	final private int COLUMN = 2;

	/**
	 * Builds a new row on each call and ignores convertView. Each of the two cells is (screenWidth
	 * - 2*dp_8 - dp_11) / 2 wide; at 1080px with 24px padding and 33px margin that is 999/2 =
	 * 499px.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		Resources re = getResources();
		int paadding = re.getDimensionPixelSize(R.dimen.dp_8);
		int margin = re.getDimensionPixelSize(R.dimen.dp_11);
		LinearLayout itemLayout = new LinearLayout(context);

		itemLayout.setPadding(paadding, 0, paadding, 0);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams whisperLayoutParams = new LinearLayout.LayoutParams((screenWidth - paadding * 2 - margin)
				/ COLUMN, ViewGroup.LayoutParams.WRAP_CONTENT);
		whisperLayoutParams.rightMargin = margin;
		whisperLayoutParams.topMargin = margin;

		// Each cell's outer cover is screenWidth * 0.5375 high and its inner area screenWidth *
		// 0.46875, giving 580px and 506px at 1080px. The itemView field keeps only the last
		// inflated cell.
		for (int i = 0; i < COLUMN; i++) {
			itemView = inflater.inflate(R.layout.item_videos_main_list_small, null);
			itemLayout.getLayoutParams();
			itemLayout.addView(itemView, whisperLayoutParams);
			RelativeLayout out_pl = (RelativeLayout) itemView.findViewById(R.id.quwen_big);
			out_pl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.5375f)));
			RelativeLayout in_pl = (RelativeLayout) itemView.findViewById(R.id.in_rl);
			in_pl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth
					* 0.46875f)));
		}
		return itemLayout;
	}

	/**
	 * Hides both cells, then shows and binds one cell for each video in [position*2,
	 * (position+1)*2) clipped to the list size. With 5 videos, row 2 covers index 4 only, so its
	 * right cell stays hidden.
	 */
	@Override
	public void initCustomCovertView(View convertView2, int position) {
		LinearLayout itemLayout = (LinearLayout) convertView2;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			LinearLayout item = (LinearLayout) itemLayout.getChildAt(i);
			item.setVisibility(View.GONE);
		}

		int cstart = position * COLUMN;
		int cend = (position + 1) * COLUMN;

		if (cend > voList.size()) {
			cend = voList.size();
		}

		for (int i = cstart; i < cend; i++) {
			final VideoVo vo = voList.get(i);

			final LinearLayout convertView = (LinearLayout) itemLayout.getChildAt(i - cstart);
			convertView.setVisibility(View.VISIBLE);
			final ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.user_photo);
			user_photo.setImageURI(vo.getPhoto(), 300);

			user_photo.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {

					// Blocks repeat taps until onResume re-enables them, so a double tap cannot
					// open two profiles.
					if (isClickGoHomePage) {
						isClickGoHomePage = false;
						GoUserHomePageUtil.goUserHomePage(context, vo);
					}

				}
			});

			final ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
			PublicUtils.showUserV(use_v_or_not, vo.getLevel());
			// Official level "2" overrides the level badge from showUserV with the official badge.
			if (("2").equals(vo.getOfficiallevel())) {
				use_v_or_not.setVisibility(View.VISIBLE);
				use_v_or_not.setImageResource(R.drawable.user_v_g);
			}
			ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.big_photo);

			big_photo.setImageURI(vo.getUrl(), 300);
			TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
			if (!StringUtil.isEmpty(vo.getNickname())) {
				String username = vo.getNickname();
				// VIP "1" names use the VIP colour and others a fixed blue; the nickname is
				// rendered as HTML.
				if ("1".equals(vo.getVip())) {
					user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
				} else {
					user_name.setTextColor(0xff7e97c8);
				}
				user_name.setText(Html.fromHtml(username));
				user_name.setVisibility(View.VISIBLE);
			} else {
				user_name.setVisibility(View.GONE);
			}

			TextView video_title = (TextView) convertView.findViewById(R.id.video_title);
			if (!StringUtil.isEmpty(vo.getTitle())) {
				video_title.setText(vo.getTitle());
				video_title.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the title's space, so cells with and without
				// titles stay the same height.
				video_title.setVisibility(View.INVISIBLE);
			}

			ImageView videos_type = (ImageView) convertView.findViewById(R.id.videos_type);
			videos_type.setVisibility(View.VISIBLE);
			// Video type "1" and "2" get their own icons; any other value hides the icon.
			if ("1".equals(vo.getVideotype())) {
				videos_type.setImageResource(R.drawable.icon_main_live);
			} else if ("2".equals(vo.getVideotype())) {
				videos_type.setImageResource(R.drawable.icon_main_reply);
			} else {
				videos_type.setVisibility(View.GONE);
			}
			TextView video_location = (TextView) convertView.findViewById(R.id.video_location);
			video_location.setText(vo.getCity1() + " " + vo.getCity2());

			final TextView active_result = (TextView) convertView.findViewById(R.id.active_result);
			// A non-empty remark shows the result label and hides the type icon set just above.
			if (!StringUtil.isEmpty(vo.getRemark())) {
				active_result.setVisibility(View.VISIBLE);
				active_result.setText(vo.getRemark());
				videos_type.setVisibility(View.GONE);
			} else {
				active_result.setVisibility(View.GONE);
			}

			big_photo.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					if (mWatchVideoEnter != null) {
						// Opens the video through mWatchVideoEnter; the deletion callback passed
						// here does nothing.
						mWatchVideoEnter.enterVideo(vo, new WatchVideoEnter.DeleteDelegate() {

							@Override
							public void videoDeleted(VideoVo vo) {

							}
						});
					}
				}
			});
		}
	}

	/**
	 * Removes only the first video whose id matches, then refreshes the list.
	 */
	private void updateDeleted(VideoVo vo) {
		if (vo != null && voList != null) {
			for (int i = 0; i < voList.size(); i++) {
				if (voList.get(i).getId().equals(vo.getId())) {
					voList.remove(i);
					updateListView();
					break;
				}
			}
		}
	}

	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		// Ignores positions outside voList. The new contact state is copied to every video by the
		// same user as the one at listViewPosition, so all that author's entries agree.
		if (focusActionVo != null && voList != null && listViewPosition < voList.size()) {
			for (int i = 0; i < voList.size(); i++) {
				if (voList.get(i).getUserid().equals(voList.get(listViewPosition).getUserid())) {
					voList.get(i).setContact(focusActionVo.getContact());
				}
			}
			updateListView();
		}
	}

	@Override
	public String getCustomRequestType() {
		// Request type code the base class uses for the video list.
		return "F00.58";
	}

	@Override
	protected String getViewTitle() {
		// The empty string covers a missing intent extra.
		return mActiveVo != null ? mActiveVo.getLabelname() : "";
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getViewListData() {
		return voList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addAll(ResponseBodyBase resultBody) {
		super.addAll(resultBody);
	}

	/**
	 * A refresh sends only the label id. A next-page request also sends the last video's id, hot,
	 * video type (as "live") and rank as the cursor, and an empty list sends no cursor.
	 */
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("labelid", mActiveVo.getLabelid());
		if (!isListViewRefreshing()) {
			VideoVo lastone = null;

			if (voList != null && voList.size() > 0) {
				lastone = voList.get(voList.size() - 1);
			}
			if (lastone != null) {
				bodyMap.put("id", lastone.getId());
				bodyMap.put("hot", lastone.getHot());
				bodyMap.put("live", lastone.getVideotype());
				bodyMap.put("rank", lastone.getRank());
			}
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public void onDestroy() {
		// After the base teardown, lists are cleared and view and helper references are dropped.
		super.onDestroy();
		if (voList != null) {
			voList.clear();
		}
		if (mActiveVo != null) {
			mActiveVo = null;
		}
		if (mAllUsersList != null) {
			mAllUsersList.clear();
		}
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter = null;
		}

		if (mHeadView != null) {
			mHeadView = null;
		}

		if (mJoin_publish_list != null) {
			mJoin_publish_list = null;
		}

		if (mListAllHeadItemADapter != null) {
			mListAllHeadItemADapter = null;
		}

		if (mJoin_publish_number != null) {
			mJoin_publish_number = null;
		}

		if (mJoin_publish_listManager != null) {
			mJoin_publish_listManager = null;
		}
	}

	View mHeadView;

	@Override
	public void onPause() {
		super.onPause();
	}

	RecyclerView mJoin_publish_list;

	AdapterActivePersonRecycler mListAllHeadItemADapter;

	LinearLayoutManager mJoin_publish_listManager;

	WatchVideoEnter mWatchVideoEnter;

	boolean isFristTimeLoadActive = true;

	boolean isFristTimeLoadList = true;

	private void loadListDateInvite() {

		// The pager is reset, so the first page is always requested
		pagerDic_direct = null;
		int curPage = 0;
		try {
			curPage = Integer.parseInt(pagerDic_direct.getCurrentPage());
		} catch (Exception e) {
		}
		curPage++;

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// Uses the label id stored in onCreate, not mActiveVo, as the event key.
		bodyMap.put("labelid", getUserInfoUtil().getTempShowIDShare());
		// The date of the last known participant is sent along with the page request.
		if (mAllUsersList != null && mAllUsersList.size() > 0) {
			bodyMap.put("date", mAllUsersList.get(mAllUsersList.size() - 1).getDate());
		}

		// Builds the participant request with page number, page size 3 and the current total; a
		// null entity means nothing is sent.
		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(this, "F00.57",
				getUserInfoUtil().getSpUserToken(), curPage, mPageSize, mAllNumbers, bodyMap);
		if (stringEntity != null) {
			RequestClient.post(this, stringEntity, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (!isFinishing()) {
						Toast.makeText(NewActiveDetailActivity.this, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// Each response step checks isFinishing, so a closing activity shows no toast
					// and updates no views.
					if (!isFinishing()) {
						CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(NewActiveDetailActivity.this,
								"F00.57", responseString);
						if (resultBody != null) {
							ResultHeaderVo resultVo = resultBody.getHeader();
							UserListVo listVo = ((UserListBody) resultBody).getBody();
							if (resultVo != null) {
								String result = resultVo.getResult();
								if (result != null) {
									// Any result other than "1" is shown to the user as the
									// server's own result text, and nothing is updated.
									if (!"1".equals(result)) {
										if (!isFinishing()) {
											Toast.makeText(NewActiveDetailActivity.this, result,
													Toast.LENGTH_SHORT).show();
										}
										return;
									} else {
										if (listVo != null) {

											// Keeps the previous pager when the response has none;
											// the total is then parsed from it.
											if (listVo.getPager() != null) {
												pagerDic_direct = listVo.getPager();
											}

											try {
												mAllNumbers = Integer.parseInt(pagerDic_direct.getTotalRows());
											} catch (Exception e) {
												mAllNumbers = 0;
											}
											if (mAllUsersList == null) {
												mAllUsersList = new ArrayList<UserVo>();
											}

											ArrayList<UserVo> visitComment = listVo.getDetail();
											if (mAllUsersList == null) {
												mAllUsersList = new ArrayList<UserVo>();
											}

											// Replaces the participants rather than appending,
											// then redraws the count and avatars.
											mAllUsersList.clear();
											if (visitComment != null && visitComment.size() > 0) {
												mAllUsersList.addAll(visitComment);
											}
											UpdateJoinPublishInfo();
											return; // 请求正常，返回正常的数值

										}
									}
								}
							}
						}

						// 以下的所有情况，都是请求失败情况
						Toast.makeText(NewActiveDetailActivity.this, R.string.request_failure, Toast.LENGTH_SHORT)
								.show();

					}
				}

				@Override
				public void onFinish() {
					if (isFinishing()) {
					}
				}
			});
		}

	}

	private ShareDialog shareDialog;

	/**
	 * Reports a successful share with the stored label id. Success, result-failure and finish
	 * handlers are empty; only a server failure runs the base handling.
	 */
	protected void postAcviteCount() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("labelid", getUserInfoUtil().getTempShowIDShare());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.92", bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {

					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
					}

					@Override
					public void requestFinish() {

					}
				});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Creates the share dialog once and reuses it. A successful share posts the count and sets the
	 * flag to "1"; failure, cancel and start do nothing.
	 */
	private void initShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this, new UMShareUtil.ShareUtilCallBack() {

				@Override
				public void shareSuccess() {
					postAcviteCount();
					getUserInfoUtil().setIsNeedLoad96("1");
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

	protected int getShareType() {
		return 3;
	}

	/**
	 * Shares the event's share URL, name, description and banner image with type getShareType.
	 */
	private void showShareDialog() {
		initShareDialog();
		shareDialog.show(mActiveVo.getLabelshareurl(), mActiveVo.getLabelname(), mActiveVo.getLabelcontent(),
				mActiveVo.getLabelurl(), getShareType());
	}

	/**
	 * Fetches the event detail with a progress dialog. The new body replaces mActiveVo, and the
	 * title and publisher area update inside a try, so a failure there still runs the load-type
	 * branch with whatever mActiveVo then holds. Type 0 redraws the header; type 1 runs JoinLogic.
	 */
	protected void loadActiveDetailInfo(final int mLoadType) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("labelid", mActiveVo.getLabelid());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.62", bodyMap, R.string.progress_dialog_tip_type6,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						try {
							mActiveVo = ((EnterActiveBody) resultBody).getBody();
							UpdateTitleName(mActiveVo);
							UpdateActiveDetail(mActiveVo);

						} catch (Exception e) {

						}
						switch (mLoadType) {

						case 0:
							if (mHeadView != null) {
								UpdateHeadView();
							}
							break;
						case 1:
							JoinLogic();
							break;
						default:
							break;
						}

					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
					}
				});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Binds the vote entry and the publisher row. Vote "1" shows an entry that opens the vote URL
	 * in QaWebViewActivity. The row is hidden when there is no publisher id, and the badge follows
	 * the publisher level, with official level "2" overriding it.
	 */
	protected void UpdateActiveDetail(final EnterActiveVo mActiveVo2) {

		TextView tv_vote = (TextView) mHeadView.findViewById(R.id.tv_vote);

		if (!StringUtil.isEmpty(mActiveVo2.getVote()) && "1".equals(mActiveVo2.getVote())) {
			tv_vote.setVisibility(View.VISIBLE);
			tv_vote.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(NewActiveDetailActivity.this, QaWebViewActivity.class);
					intent.putExtra(QaWebViewActivity.ACTIVE_URL, mActiveVo2.getVoteurl());
					intent.putExtra("title", "投票入口");
					startActivity(intent);
				}
			});
		} else {
			tv_vote.setVisibility(View.GONE);
		}

		final LinearLayout ll_publish_user = (LinearLayout) mHeadView.findViewById(R.id.ll_publish_user);

		if (StringUtil.isEmpty(mActiveVo2.getInitiateuid())) {
			ll_publish_user.setVisibility(View.GONE);
		} else {
			ll_publish_user.setVisibility(View.VISIBLE);
		}

		final ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee) mHeadView.findViewById(R.id.reds_photo);
		reds_photo.setImageURI(mActiveVo2.getInitiateurl(), 300);

		final ImageView user_v = (ImageView) mHeadView.findViewById(R.id.user_v);

		if (mActiveVo2 == null || TextUtils.isEmpty(mActiveVo2.getInitiatelevel())) {
			user_v.setVisibility(View.INVISIBLE);
		} else {
			user_v.setVisibility(View.VISIBLE);
			PublicUtils.showUserV(user_v, mActiveVo2.getInitiatelevel());
		}
		if (("2").equals(mActiveVo2.getOfficiallevel())) {
			user_v.setVisibility(View.VISIBLE);
			user_v.setImageResource(R.drawable.user_v_g);
		}

		ll_publish_user.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Opens the publisher's profile from the id, star and VIP values of this response.
				GoUserHomePageUtil.goUserHomePage(NewActiveDetailActivity.this, mActiveVo2.getInitiateuid(), mActiveVo2.getInitiatestar(),
						mActiveVo2.getInitiatevip());
			}
		});

	}

	protected void UpdateTitleName(EnterActiveVo mActiveVo2) {
		// A null name keeps the current title.
		if (mActiveVo2 != null && mActiveVo2.getLabelname() != null) {
			title.setText(mActiveVo2.getLabelname());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share dialog first so its sign-in flow can finish.
		if (shareDialog != null)
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		UserVo uservo;
		// A profile screen that changed follow state returns the updated user under "userVo".
		if (requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE && resultCode == Activity.RESULT_OK && data != null) {
			try {
				uservo = (UserVo) data.getSerializableExtra("userVo");
				if (uservo != null) {
					updateNumbers(uservo);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Updates only the first video by that user and refreshes; focusPersonCallback, by contrast,
	 * updates every video by the author.
	 */
	private void updateNumbers(UserVo vo) {
		for (int i = 0; i < voList.size(); i++) {
			if (vo.getUserid().equals(voList.get(i).getUserid())) {
				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}
	}
}
