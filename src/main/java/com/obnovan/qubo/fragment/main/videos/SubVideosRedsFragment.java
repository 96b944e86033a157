/*
 * Shows a paged, refreshable list of videos under a banner header, where each row is one of three
 * kinds: one full-width video, a pair of half-width videos, or a single row of up to two activity
 * or funny-story tiles. addAll appends each server page to voList and counts each kind. All type 3
 * items are grouped under one placeholder item. getCustomListCount turns those counts into a row
 * count. initCustomCovertView then shows one prebuilt section per row and binds it through
 * initItemVideo, initSmallVideoView or initActiveQuwen. Refresh resets the row-mapping state in
 * updateHeadData and addAll, and getCustomRequestBodyMap uses the last loaded item as the paging
 * cursor.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.newActive.NewActiveDetailActivity;
import com.obnovan.qubo.activity.newActive.NewActiveListActivity;
import com.obnovan.qubo.activity.quwen.QuWenListActivity;
import com.obnovan.qubo.activity.quwen.QuwenDetalActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.fragment.main.videos.banner.BannerListWrap;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.banner.BannerListVo;
import com.obnovan.qubo.vo.quwen.QuwenVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频红人
 */
public class SubVideosRedsFragment extends RefreshingListLazyBaseFragment {

	private static final int COLUMN = 2;
	/**
	 * Opens the video player. It is created in onCreate, recreated on demand in toWatchVideo and
	 * resumed in onResume.
	 */
	private WatchVideoEnter mWatchVideoEnter;
	/**
	 * Replaced by the server's value on each refresh, then copied onto a funny-story item just
	 * before its detail page opens.
	 */
	private String expression = "0";// 是否有好玩的表情
	private View mHeadView;
	/**
	 * Starts at "0" and becomes "1" after the first refresh. It is sent as the news field of every
	 * request.
	 */
	private String news = "0";// 0 不保存最后一个id 1保存最后一个id
	private View fragmentView;
	/**
	 * Filled by the banner callback and mirrored into Global.ruleurl.
	 */
	private String ruleurl = "";

	/**
	 * Data for every row: type 1 and type 2 items, plus at most one type 3 placeholder that
	 * carries the grouped activity and story items.
	 */
	private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
	/**
	 * One-shot guard so repeated taps open a user home page only once. onResume re-arms it.
	 */
	private boolean isClickGoHomePage = true;
	/**
	 * Position of the first bound row whose cover flag is "0". From there on, initSmallVideoView
	 * maps two items per row. isSetCoverPotion records that it was found, and updateHeadData
	 * resets both on refresh.
	 */
	private int smallCoverPosition = 0;
	private boolean isSetCoverPotion = false;
	private View mFootView;
	private BannerListWrap bannerListWrap;
	ImageView back_to_top;
	/**
	 * Half-open item range [cstart, cend) bound by the latest initSmallVideoView call.
	 */
	private int cstart;
	private int cend;
	/**
	 * Parses inline image tags in HTML text. It is sized square from a dimension in onCreate and
	 * used by getImgStr.
	 */
	private Html.ImageGetter mImageGetterStr;
	private static final String TAG = "SubVideosRedsFragment";

	/**
	 * The header is built here, before the list exists, so addHeadView can attach it once the list
	 * view is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWatchVideoEnter = new WatchVideoEnter(getActivity());
		int imgW = getResources().getDimensionPixelSize(
				R.dimen.main_page_animation_view_height);
		mImageGetterStr = StringUtil.getImageGetterStr(getActivity(), imgW,
				imgW);
		initHeadView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time this page becomes visible, the stored current label id and name are cleared.
		// The null check covers calls made before userInfoUtil is set.
		if (isVisibleToUser && userInfoUtil != null) {
			userInfoUtil.setSpCurLableId("");
			userInfoUtil.setSpCurLableName("");
		}
	}

	@Override
	public View getFragmentView() {
		fragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
		// containerView is where addCustomListViewToContainer later places the header and the
		// list.
		containerView = (ViewGroup) fragmentView
				.findViewById(R.id.container_view);
		setListViewRefreshing();
		return fragmentView;
	}

	/**
	 * Protected, so a subclass can supply its own page layout. The header layout below works the
	 * same way.
	 */
	protected int getLayoutId() {
		return R.layout.fr_sub_video_page;
	}

	protected int getHeadLayoutId() {
		return R.layout.item_videos_redpersons_head;
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// The cast assumes every response reaching here is a VideoListBody.
		VideoListBody body = (VideoListBody) resultBod;
		VideoListVo listvo = body.getBody();
		try {
			// Only a refresh, not a load-more, resets the cover mapping, stores the expression
			// flag, switches news to "1", stores a non-empty balance and reloads the banners. A
			// null listvo throws inside the try and is swallowed, which skips the remaining steps.
			if (isListViewRefreshing()) {
				isSetCoverPotion = false;
				smallCoverPosition = 0;
				expression = listvo.getExpression();
				news = "1";
				if (!TextUtils.isEmpty(listvo.getAccount())) {
					userInfoUtil.setSpBalance(listvo.getAccount());
				}
				// 刷新头部的广告列表
				if (bannerListWrap != null) {
					bannerListWrap.loadListDate();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();

	}

	@Override
	public void notifyLoadListSuccess() {
		super.notifyLoadListSuccess();
	}

	/**
	 * 初始化广告界面
	 */

	private void initHeadView() {
		// Inflates the banner header and hands it to BannerListWrap. Its callback saves the rule
		// URL each time a non-null banner list arrives.
		mHeadView = inflater.inflate(getHeadLayoutId(), null);
		bannerListWrap = new BannerListWrap(context, mHeadView,
				new BannerListWrap.ICallDataBack() {

					@Override
					public void onCallDataBack(BannerListVo listVo) {
						if (listVo != null) {
							ruleurl = listVo.getRuleurl();
							Global.ruleurl = ruleurl;
						}
					}
				});
	}

	@Override
	public int getCustomRequestPageSize() {
		return 12;
	}

	/**
	 * Per-kind counts kept by addAll and reset on refresh. mActiveQuwenCount is never more than 1
	 * because all type 3 items share one row. isAllowAddType3 makes sure the placeholder is added
	 * only once.
	 */
	int mBigImageCount = 0;
	int mSmallImageCount = 0;
	int mActiveQuwenCount = 0;
	boolean isAllowAddType3 = true;

	@Override
	public int getCustomListCount() {
		// Small videos share rows two at a time, so their row count is rounded up. For example, 3
		// big, 5 small and one story row give 3 + 3 + 1 = 7 rows.
		int mSmallItemCount = mSmallImageCount % 2 == 0 ? mSmallImageCount / 2
				: mSmallImageCount / 2 + 1;
		return mBigImageCount + mSmallItemCount + mActiveQuwenCount;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the three navigation guards when the user returns, so each link works again once
		// per visit.
		isClickGoHomePage = true;
		isClickedGoQuwen = true;
		isClickedGoActiveList = true;
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Order matters. The container is emptied first, the header is attached before the list is
		// added, and back-to-top is wired last, once the list exists and can take the scroll
		// listener.
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initBackToTop();
	}

	private void initBackToTop() {
		// Skipped entirely when the fragment view was never inflated. The button starts hidden,
		// and a tap scrolls to the top and hides it again.
		if (fragmentView != null) {
			back_to_top = (ImageView) fragmentView
					.findViewById(R.id.back_to_top);
			back_to_top.setVisibility(View.GONE);
			back_to_top
					.setOnClickListener(new OnClickLimitListener() {

						@Override
						public void onClickLimit(View v) {
							moveToTop();
							if (back_to_top != null) {
								back_to_top.setVisibility(View.GONE);
							}
						}
					});
			if (getListView() != null) {
				getListView().setOnScrollListener(onscrollListener);
			}
		}
	}

	private void hideBackToTop() {
		if (back_to_top != null && back_to_top.getVisibility() == View.VISIBLE) {
			back_to_top.setVisibility(View.GONE);
		}
	}

	private void showBackToTop() {
		if (back_to_top != null && back_to_top.getVisibility() == View.GONE) {
			back_to_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mVisibleItemCount keeps the largest visible count seen so far. The button shows once the
	 * first visible position reaches that count, which is about one screen down. With up to 4
	 * positions visible, firstVisibleItem 4 shows it and 3 hides it. ListView positions here
	 * include the header.
	 */
	AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {
		int mVisibleItemCount = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			LogApp.i(TAG, "firstVisibleItem= " + firstVisibleItem
					+ " visibleItemCount=" + visibleItemCount
					+ " totalItemCount=" + totalItemCount);

			if (mVisibleItemCount < visibleItemCount) {
				mVisibleItemCount = visibleItemCount;
			}
			// Until a visible count has been seen, the button is left as it is.
			if (mVisibleItemCount > 0) {
				if (firstVisibleItem >= mVisibleItemCount) {
					showBackToTop();
				} else {
					hideBackToTop();
				}
			}
		}
	};

	private void addHeadView() {
		// Rebuilds the header if it was lost, and creates an empty placeholder footer.
		if (mHeadView == null) {
			initHeadView();
		}
		if (mFootView == null) {
			mFootView = new View(context);
		}
		// Runs only when the list exists and has no header yet. Removing before adding stops the
		// views from being attached twice, and false makes them non-selectable.
		if (getListView() != null && getListHeaderView() == null
				&& mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().removeFooterView(mFootView);
			getListView().addHeaderView(mHeadView, null, false);
			getListView().addFooterView(mFootView, null, false);
		}
	}

	/**
	 * Flags for the base list fragment: use the list cache, load when the list is empty, and show
	 * the no-more view. isShowEmpty further down turns off the empty view.
	 */
	@Override
	public boolean isUserListCache() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	public boolean ifShowNoMoreView() {
		return true;
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {

		// Builds a fresh row on every call instead of reusing the recycled view. The row holds all
		// three sections, and initCustomCovertView later leaves only one visible.
		convertView = inflater.inflate(R.layout.item_videos_main_list_big, null);
		View item_video_pic = convertView.findViewById(R.id.item_video_pic);
		LinearLayout item_quwen_active_layout = (LinearLayout) convertView
				.findViewById(R.id.item_quwen_active);
		LinearLayout item_video_small_layout = (LinearLayout) convertView
				.findViewById(R.id.item_video_small);

		LinearLayout.LayoutParams imgDirectLPVideos = (LinearLayout.LayoutParams) item_video_pic
				.getLayoutParams();
		// Setting the height to screenWidth makes the big cover square.
		imgDirectLPVideos.height = screenWidth;
		item_video_pic.setLayoutParams(imgDirectLPVideos);

		// 动态添加左右两个view
		Resources re = getResources();
		int margin_edge = re.getDimensionPixelSize(R.dimen.dp_4);
		int margin_center = re.getDimensionPixelSize(R.dimen.dp_4);

		// Two half-width tiles. Each is (screenWidth - 2*edge - center)/2 wide, with edge margins
		// outside and center/2 margins inside, so the pair fills the width. At 1080 px with 12 px
		// margins, each tile is (1080 - 24 - 12)/2 = 522.
		for (int i = 0; i < 2; i++) {
			View small_item_view = inflater.inflate(
					R.layout.item_videos_main_list_small, null);
			LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(
					(screenWidth - margin_edge * 2 - margin_center) / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params_small.leftMargin = margin_edge;
				params_small.rightMargin = margin_center / 2;
			} else {
				params_small.leftMargin = margin_center / 2;
				params_small.rightMargin = margin_edge;
			}
			item_video_small_layout.addView(small_item_view, params_small);
			RelativeLayout out_pl_small = (RelativeLayout) small_item_view
					.findViewById(R.id.quwen_big);
			// Tile heights are fixed fractions of the screen width: 0.5375 for the outer box and
			// 0.46875 for the inner one. At a 1080 px width that is 580 and 506 px after the int
			// cast truncates.
			out_pl_small.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (screenWidth * 0.5375F)));
			RelativeLayout in_pl = (RelativeLayout) small_item_view
					.findViewById(R.id.in_rl);
			in_pl.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (screenWidth * 0.46875F)));
		}

		// Same two-slot layout for the activity and story section, where only the outer box height
		// is set.
		for (int i = 0; i < 2; i++) {
			View item_quwen_active = inflater.inflate(
					R.layout.item_videos_main_list_quwen_active, null);

			LinearLayout.LayoutParams params_quwen_active = new LinearLayout.LayoutParams(
					(screenWidth - margin_edge * 2 - margin_center) / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			if (i == 0) {
				params_quwen_active.leftMargin = margin_edge;
				params_quwen_active.rightMargin = margin_center / 2;
			} else {
				params_quwen_active.leftMargin = margin_center / 2;
				params_quwen_active.rightMargin = margin_edge;
			}
			item_quwen_active_layout.addView(item_quwen_active,
					params_quwen_active);

			RelativeLayout out_pl_active = (RelativeLayout) item_quwen_active
					.findViewById(R.id.quwen_big);
			out_pl_active.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (screenWidth * 0.5375F)));

		}

		return convertView;
	}

	/**
	 * 跳转去趣闻详情页面
	 */
	private void goQuwenDetail(QuwenVo vo) {
		Intent intent = new Intent();
		// Writes the current expression flag onto the item so the detail page gets the value from
		// the latest refresh.
		vo.setExpression(expression);
		intent.putExtra(QuwenDetalActivity.VideoDetailStr, vo);
		intent.setClass(getActivity(), QuwenDetalActivity.class);
		startActivity(intent);
	}

	/**
	 * 趣闻&&活动
	 */
	public void initActiveQuwen(LinearLayout parant_view, int position) {
		// position must point at the type 3 placeholder, whose grouped list supplies the tiles.
		ArrayList<VideoVo> quwenActive = voList.get(position)
				.getActiveQuwenList();
		if (quwenActive != null) {
			// All slots are hidden first and at most two are shown, so a single item leaves the
			// second slot hidden.
			for (int i = 0; i < parant_view.getChildCount(); i++) {
				((LinearLayout) parant_view.getChildAt(i))
						.setVisibility(View.GONE);
			}
			int size = quwenActive.size();
			size = size > 2 ? 2 : size;
			for (int i = 0; i < size; i++) {
				final VideoVo vo = quwenActive.get(i);
				LinearLayout convertView = (LinearLayout) parant_view
						.getChildAt(i);
				convertView.setVisibility(View.VISIBLE);
				// find id
				ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView
						.findViewById(R.id.iv_active_image);
				big_photo.setImageURI(vo.getUrl(), 300);

				ImageView iv_active_people = (ImageView) convertView
						.findViewById(R.id.iv_active_people);
				ImageView iv_active_img = (ImageView) convertView
						.findViewById(R.id.iv_active_img);
				TextView tv_active = (TextView) convertView
						.findViewById(R.id.tv_active);
				LinearLayout ll_active = (LinearLayout) convertView
						.findViewById(R.id.ll_active);
				// State "1" is an activity: the header strip opens the activity list, and the
				// cover opens the detail page with the label id taken from the item id. State "2"
				// is a funny story with its own list and detail pages. Any other state sets no
				// icons, label or click handlers.
				if ("1".equals(vo.getState())) {
					// 活动
					iv_active_people
							.setImageResource(R.drawable.ic_video_award_people);
					iv_active_img
							.setImageResource(R.drawable.ic_video_award_title);
					tv_active.setText("有奖活动");
					ll_active.setOnClickListener(new OnClickLimitListener() {
						@Override
						public void onClickLimit(View v) {
							goActiveListActivity();
						}
					});
					big_photo.setOnClickListener(new OnClickLimitListener() {
						@Override
						public void onClickLimit(View v) {
							Intent intent = new Intent();
							EnterActiveVo activeVo = vo.getEnterActiveVo();
							activeVo.setLabelid(vo.getId());
							intent.putExtra(
									NewActiveDetailActivity.ACTIVE_DATA,
									activeVo);
							intent.setClass(getActivity(),
									NewActiveDetailActivity.class);
							startActivity(intent);
						}
					});
				} else if ("2".equals(vo.getState())) {
					// 趣闻
					iv_active_people
							.setImageResource(R.drawable.ic_video_funny_people);
					iv_active_img
							.setImageResource(R.drawable.ic_video_funny_title);
					tv_active.setText("搞趣视频");
					ll_active.setOnClickListener(new OnClickLimitListener() {

						@Override
						public void onClickLimit(View v) {
							goQuWenListActivity();
						}
					});
					big_photo.setOnClickListener(new OnClickLimitListener() {
						@Override
						public void onClickLimit(View v) {
							goQuwenDetail(vo.getEnterQuwenVo());
						}
					});
				}

				// video tittle
				TextView tv_active_name = (TextView) convertView
						.findViewById(R.id.tv_active_name);
				tv_active_name.setText(vo.getTitle());
				// play num
				TextView tv_active_nums = (TextView) convertView
						.findViewById(R.id.tv_active_nums);
				tv_active_nums.setText(ToolUtils.getNumberFromeK(vo.getOpt4()));

			}
		} else {
			// A placeholder without a grouped list hides the whole section.
			parant_view.setVisibility(View.GONE);
		}

	}

	/**
	 * 普通视频、视频回复
	 */
	public void initSmallVideoView(LinearLayout parent_view, int position) {
		// Both slots are hidden first, so an odd last item leaves the second slot hidden.
		for (int i = 0; i < parent_view.getChildCount(); i++) {
			((LinearLayout) parent_view.getChildAt(i))
					.setVisibility(View.GONE);
		}
		// Rows before smallCoverPosition use one item each, and later rows use two. With
		// smallCoverPosition 3, row 5 gives cstart 3 + 2*2 = 7 and cend 3 + 3*2 = 9, which binds
		// items 7 and 8. A negative cstart, such as row 1 giving -1, binds nothing.
		cstart = smallCoverPosition + (position - smallCoverPosition) * 2;
		if (cstart >= 0) {
			cend = smallCoverPosition + (position + 1 - smallCoverPosition) * 2;
			// Clamped to the list size, so a final row with one item binds just that item.
			cend = cend > voList.size() ? voList.size() : cend;
			for (int i = cstart; i < cend; i++) {
				final VideoVo vo = voList.get(i);
				LinearLayout convertView = (LinearLayout) parent_view
						.getChildAt(i - cstart);
				convertView.setVisibility(View.VISIBLE);
				// find ids
				ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView
						.findViewById(R.id.user_photo);
				user_photo.setImageURI(vo.getPhoto(), 300);
				// Behind the shared one-shot guard, so the home page opens at most once until
				// onResume.
				user_photo.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						if (isClickGoHomePage) {
							isClickGoHomePage = false;
							GoUserHomePageUtil.goUserHomePage(context, vo);
						}
					}
				});
				ImageView use_v_or_not = (ImageView) convertView
						.findViewById(R.id.use_v_or_not);
				PublicUtils.showUserV(use_v_or_not, vo.getLevel());
				// Official level "2" replaces the badge chosen by PublicUtils with the user_v_g
				// icon.
				if ("2".equals(vo.getOfficiallevel())) {
					use_v_or_not.setVisibility(View.VISIBLE);
					use_v_or_not.setImageResource(R.drawable.user_v_g);
				}
				ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView
						.findViewById(R.id.big_photo);
				big_photo.setImageURI(vo.getUrl(), 300);

				// 用户名称
				TextView user_name = (TextView) convertView
						.findViewById(R.id.user_name);
				if (!StringUtil.isEmpty(vo.getNickname())) {
					String username = vo.getNickname();
					// VIP names use the VIP red color and others a fixed ARGB color. The nickname
					// is parsed as HTML.
					if ("1".equals(vo.getVip())) {
						user_name.setTextColor(getResources().getColor(
								R.color.color_vip_red_name));
					} else {
						user_name.setTextColor(0xFF7E97C8);
					}
					user_name.setText(Html.fromHtml(username));
					user_name.setVisibility(View.VISIBLE);
				} else {
					user_name.setVisibility(View.GONE);
				}
				// video title
				TextView video_title = (TextView) convertView
						.findViewById(R.id.video_title);
				if (!StringUtil.isEmpty(vo.getTitle())) {
					video_title.setText(vo.getTitle());
					video_title.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE instead of GONE keeps the title's space, so the tile keeps its
					// height.
					video_title.setVisibility(View.INVISIBLE);
				}
				// video type
				ImageView videos_type = (ImageView) convertView
						.findViewById(R.id.videos_type);
				// Badge precedence: the hot icon only for row 1 with top "1", then recommended,
				// then videotype "1", then videotype "2". Otherwise the badge is hidden.
				if (position == 1 && "1".equals(vo.getTop())) {
					videos_type.setImageResource(R.drawable.ic_item_hot);
					videos_type.setVisibility(View.VISIBLE);
				} else if ("1".equals(vo.getRecommend())) {
					videos_type
							.setImageResource(R.drawable.icon_main_live_recommand);
					videos_type.setVisibility(View.VISIBLE);
				} else if ("1".equals(vo.getVideotype())) {
					videos_type.setImageResource(R.drawable.icon_main_live);
					videos_type.setVisibility(View.VISIBLE);
				} else if ("2".equals(vo.getVideotype())) {
					videos_type.setImageResource(R.drawable.icon_main_reply);
					videos_type.setVisibility(View.VISIBLE);
				} else {
					videos_type.setVisibility(View.GONE);
				}
				// video loation
				TextView video_location = (TextView) convertView
						.findViewById(R.id.video_location);
				video_location.setText(UserInfoTrasformUtil.getTrasformCity(
						vo.getCity1(), vo.getCity2(), context));

				big_photo.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						if (mWatchVideoEnter != null) {
							// The small tile opens the player directly with no delete callback.
							mWatchVideoEnter.enterVideo(vo, null);
						}
					}
				});

			}
		}

	}

	/**
	 * 初始化视频item 视频砖
	 */
	public void initItemVideo(View convertView, final int position) {
		// Binds a full-width row from the voList item at the same index as the row.
		final VideoVo vo = voList.get(position);
		// 头像
		ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView
				.findViewById(R.id.user_photo);
		user_photo.setImageURI(vo.getPhoto(), 300);
		View user_head_layout = convertView.findViewById(R.id.user_head_layout);
		// The whole header area opens the home page, behind the same one-shot guard as the small
		// tiles.
		user_head_layout.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (isClickGoHomePage) {
					isClickGoHomePage = false;
					GoUserHomePageUtil.goUserHomePage(context, voList
							.get(position));
				}
			}
		});
		// 是否是达人
		ImageView use_v_or_not = (ImageView) convertView
				.findViewById(R.id.use_v_or_not);
		PublicUtils.showUserV(use_v_or_not, voList.get(position).getLevel());
		if ("2".equals(voList.get(position).getOfficiallevel())) {
			use_v_or_not.setVisibility(View.VISIBLE);
			use_v_or_not.setImageResource(R.drawable.user_v_g);
		}
		// 视频封面
		ImageViewTopCrop video_big_photo = (ImageViewTopCrop) convertView
				.findViewById(R.id.video_big_photo);
		video_big_photo.setImageURI(voList.get(position).getUrl(), context);
		// 定位
		TextView video_location = (TextView) convertView
				.findViewById(R.id.video_location);
		video_location.setText(UserInfoTrasformUtil.getTrasformCity(voList
				.get(position).getCity1(),
				voList.get(position).getCity2(), context));
		// 标题
		TextView video_title = (TextView) convertView
				.findViewById(R.id.video_title);
		if (!StringUtil.isEmpty(voList.get(position).getTitle())) {
			video_title.setText(voList.get(position).getTitle());
			video_title.setVisibility(View.VISIBLE);
		} else {
			// Unlike the small tile, an empty title collapses here.
			video_title.setVisibility(View.GONE);
		}

		// 用户名称
		TextView videos_user_name = (TextView) convertView
				.findViewById(R.id.videos_user_name);
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			videos_user_name.setText(voList.get(position).getNickname());
			if ("1".equals(voList.get(position).getVip())) {
				videos_user_name.setTextColor(context.getResources().getColor(
						R.color.color_vip_red_name));
			} else {
				videos_user_name.setTextColor(0xFF7E97C8);
			}
		} else {
			// An empty nickname blanks the text but keeps the view.
			videos_user_name.setText("");
		}
		// 时间
		TextView video_time = (TextView) convertView
				.findViewById(R.id.video_time);
		// The start time is shown in a formatted form only when it is present.
		if (!TextUtils.isEmpty(voList.get(position).getBegintime())) {
			video_time.setVisibility(View.VISIBLE);
			video_time.setText(UserInfoTrasformUtil.getShowTime2(voList.get(
					position).getBegintime(), getActivity()));

		} else {
			video_time.setVisibility(View.GONE);
		}

		// video type
		ImageView videos_type = (ImageView) convertView
				.findViewById(R.id.videos_type);
		// Same badge precedence as the small tiles.
		if (position == 1 && "1".equals(voList.get(position).getTop())) {
			videos_type.setImageResource(R.drawable.ic_item_hot);
			videos_type.setVisibility(View.VISIBLE);
		} else if ("1".equals(voList.get(position).getRecommend())) {
			videos_type.setImageResource(R.drawable.icon_main_live_recommand);
			videos_type.setVisibility(View.VISIBLE);
		} else if ("1".equals(voList.get(position).getVideotype())) {
			videos_type.setImageResource(R.drawable.icon_main_live);
			videos_type.setVisibility(View.VISIBLE);
		} else if ("2".equals(voList.get(position).getVideotype())) {
			videos_type.setImageResource(R.drawable.icon_main_reply);
			videos_type.setVisibility(View.VISIBLE);
		} else {
			videos_type.setVisibility(View.GONE);
		}
		// 修改第一个广告位的推广显示
		if (position == 0 && "1".equals(voList.get(position).getVideotype())
				&& "1".equals(voList.get(position).getTop())) {
			// Reached only for row 0 when it is both videotype "1" and top "1". It replaces the
			// live icon that the chain above picked with the hot icon.
			videos_type.setVisibility(View.VISIBLE);
			videos_type.setImageResource(R.drawable.ic_item_hot);
		}
		// 视频观看
		video_big_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Opens the player through toWatchVideo with the whole list and this row's index.
				toWatchVideo(voList, position);
			}
		});
	}

	/**
	 * 进入更多趣闻
	 */
	boolean isClickedGoQuwen = true;

	/**
	 * The guard is cleared here and re-armed in onResume, so repeated taps open the story list
	 * only once. The start is posted to the main thread queue and runs after the current click is
	 * handled.
	 */
	private void goQuWenListActivity() {
		if (isClickedGoQuwen) {
			isClickedGoQuwen = false;
			new Handler().post(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setClass(getActivity(), QuWenListActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 获取有表情和链接的文字
	 */
	public Spanned getReceivedStr(String orginStr) {
		// The text is first filtered by StringUtil.FilterGetHtml and then parsed as HTML with the
		// onCreate image getter, so embedded image tags render as drawables.
		String filterGetHtml = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(filterGetHtml);
	}

	/**
	 * 表情设置
	 */
	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		return cs;
	}

	/**
	 * 进入有奖活动
	 */
	boolean isClickedGoActiveList = true;

	/**
	 * Same one-shot, posted start as goQuWenListActivity, but for the activity list.
	 */
	private void goActiveListActivity() {
		if (isClickedGoActiveList) {
			isClickedGoActiveList = false;
			new Handler().post(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NewActiveListActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		// Rows past the end of voList are hidden.
		if (position >= voList.size()) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			// ******准备固定层数的数据
			// 判断是否固定
			if (!isSetCoverPotion
					&& "0".equals(voList.get(position).getCover())) {
				// The first bound row with cover "0" fixes smallCoverPosition. It stays fixed
				// until updateHeadData clears it on refresh.
				smallCoverPosition = position;
				isSetCoverPotion = true;
			}
			// 将后面的标识都设置为0
			if (isSetCoverPotion && position > smallCoverPosition) {
				voList.get(position).setCover("0");
			}

			// ******准备固定层数的数据完成
			View item_video = convertView.findViewById(R.id.item_video);

			LinearLayout item_quwen_active_layout = (LinearLayout) convertView
					.findViewById(R.id.item_quwen_active);

			LinearLayout item_video_small_layout = (LinearLayout) convertView
					.findViewById(R.id.item_video_small);

			// itemtype =1大图,2 小图 ,3趣闻和活动
			if (voList.get(position).getItemType() == 1) {
				// 大图视频
				item_video.setVisibility(View.VISIBLE);
				// The item type at this row index decides which of the three prebuilt sections
				// stays visible. An unknown type leaves all three as they were inflated.
				item_quwen_active_layout.setVisibility(View.GONE);
				item_video_small_layout.setVisibility(View.GONE);
				initItemVideo(item_video, position);

			} else if (voList.get(position).getItemType() == 2) {
				// 普通视频
				item_video.setVisibility(View.GONE);
				item_quwen_active_layout.setVisibility(View.GONE);
				item_video_small_layout.setVisibility(View.VISIBLE);
				initSmallVideoView(item_video_small_layout, position);

			} else if (voList.get(position).getItemType() == 3) {
				// 活动趣闻
				item_video.setVisibility(View.GONE);
				item_quwen_active_layout.setVisibility(View.VISIBLE);
				item_video_small_layout.setVisibility(View.GONE);
				initActiveQuwen(item_quwen_active_layout, position);

			}
		}
	}

	// 更新删除的视频数据
	private void updateDeleted(VideoVo vo) {
		// Removes the first item whose id matches and refreshes the list. The loop stops there
		// because removing an item shifts the later indexes. Every stored id must be non-null for
		// equals.
		if (vo == null || voList == null) {
			return;
		}
		for (int i = 0; i < voList.size(); i++) {
			if (voList.get(i).getId().equals(vo.getId())) {
				voList.remove(i);
				updateListView();
				break;
			}
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.97";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	/**
	 * Placeholder for the single type 3 row. Its grouped list collects every type 3 item from the
	 * pages loaded since the last refresh.
	 */
	VideoVo mQuwenAcitive = new VideoVo();

	@SuppressWarnings("unchecked")
	@Override
	public void addAll(ResponseBodyBase resultBody) {

		// A refresh resets the counts, the type 3 allowance and the placeholder.
		if (isListViewRefreshing()) {
			mBigImageCount = 0;
			mSmallImageCount = 0;
			mActiveQuwenCount = 0;
			isAllowAddType3 = true;
			mQuwenAcitive = new VideoVo();
		}

		if (resultBody.getList() != null) {
			ArrayList<VideoVo> newList = (ArrayList<VideoVo>) resultBody
					.getList();
			for (int i = 0; i < newList.size(); i++) {
				// initItemType must run before getItemType is read.
				newList.get(i).initItemType();
				if (newList.get(i).getItemType() == 1) {
					mBigImageCount++;
					voList.add(newList.get(i));
				}
				if (newList.get(i).getItemType() == 2) {
					mSmallImageCount++;
					voList.add(newList.get(i));
				}
				if (newList.get(i).getItemType() == 3) {
					// Only the first type 3 item since the refresh puts the placeholder into
					// voList, at that item's place in the order. Later ones only join its group,
					// so the count is set to 1 instead of being incremented.
					if (isAllowAddType3) {
						isAllowAddType3 = false;
						mQuwenAcitive.setItemType(3);
						voList.add(mQuwenAcitive);
					}
					mActiveQuwenCount = 1;
					mQuwenAcitive.addActiveQuwenVo(newList.get(i));
				}
			}
		}
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("news", news);
		// A load-more sends the last item's fields as a paging cursor, while a refresh sends only
		// news. The cursor is left out when the list is empty or the last item's news is "1". The
		// last item may be the type 3 placeholder.
		if (!isListViewRefreshing()) {
			VideoVo lastone = null;
			if (voList != null && voList.size() > 0) {
				lastone = voList.get(voList.size() - 1);
			}
			if (lastone != null && !"1".equals(lastone.getNews())) {
				bodyMap.put("id", lastone.getId());
				bodyMap.put("live", lastone.getVideotype());
				bodyMap.put("top", lastone.getTop());
				bodyMap.put("date", lastone.getRectime());
				bodyMap.put("hot", lastone.getHot());
				bodyMap.put("scope", lastone.getScope());
			}
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}

	private void toWatchVideo(final ArrayList<VideoVo> voList,
							  final int position) {
		// Recreates the video entry helper if it is missing, then opens the item at position.
		if (mWatchVideoEnter == null) {
			mWatchVideoEnter = new WatchVideoEnter(getActivity());
		}
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.enterVideo(voList.get(position),
					new WatchVideoEnter.DeleteDelegate() {

						@Override
						public void videoDeleted(VideoVo vo) {
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
