/*
 * Shows a two-column grid of nearby videos, with a recommendation strip as the list header and one
 * reusable footer for empty and location-off states. Loading goes through a GPS gate: with
 * location off, the list is cleared and the settings footer is shown. With location on, a stored
 * LBS value is needed first, either fetched through a location request or taken from preferences,
 * before the header and the paged list load. Items are kept in voList, and each list row draws two
 * consecutive entries. Requests after the first page send the last item's fields as a cursor.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.gaode.GaoDeLocationCallback;
import com.obnovan.qubo.base.gaode.GaoDeLocationUtil;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.CustomRecyclerView;
import com.obnovan.qubo.widget.ForbidSlideViewPager;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubVideosSameCityFragment extends RefreshingListLazyBaseFragment {

    private static final String TAG = "SubVideosSameCityFragment";
    /**
     * Opens the player for a tapped cover image; resumed in onResume.
     */
    private WatchVideoEnter mWatchVideoEnter;
    private CustomRecyclerView recyclerView;
    private View mHeadView, mFootView;
    /**
     * Wraps the horizontal recommendation list inside mHeadView; it is reloaded when location is
     * on and resumed on refresh and on resume.
     */
    private RecommondViewWrap mRecommondViewWrap;
    private final int MFOOTVIEW_TYPE_EMPTY = 1;
    private final int MFOOTVIEW_TYPE_GPS = 0;
    private static final String footerEmptyViewTag = "list_empty_footer_view";
    /**
     * Static, so it is shared by every instance; set by the second constructor and cleared in
     * onDestroy only when the activity is finishing or changing configuration. Buttons use it to
     * switch the parent pager to page 1.
     */
    static ForbidSlideViewPager mParentViewPager;
    /**
     * cstart and cend are scratch bounds used only inside initCustomCovertView for the row being
     * bound.
     */
    private int cend;
    private int cstart;
    private static final int COLUMN = 2;
    private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
    /**
     * One-shot guard against opening several home pages from repeated avatar taps; it is set back
     * to true in onResume.
     */
    private boolean isClickGoHomePage = true;

    public SubVideosSameCityFragment() {
        super();
    }

    public SubVideosSameCityFragment(ForbidSlideViewPager viewpager) {
        super();
        mParentViewPager = viewpager;
    }

    /**
     * Builds the single footer on first use and then rewrites its text and click action for the
     * given type. Because the same view serves both types, the last call decides which text and
     * action it shows.
     */
    private void initFootView(final int type) {

        if (mFootView == null) {
            mFootView = inflater.inflate(R.layout.view_empty_attention, null);
            mFootView.setTag(footerEmptyViewTag);
        }
        TextView tv_empty = (TextView) mFootView.findViewById(R.id.tv_empty_attention);
        Button btn_empty_attention = (Button) mFootView.findViewById(R.id.btn_empty_attention);
        if (type == MFOOTVIEW_TYPE_EMPTY) {
            tv_empty.setText("你的同城暂无直播呢");
            btn_empty_attention.setText("去广场看大家");
        } else {
            tv_empty.setText("你尚未授权开启地理位置");
            btn_empty_attention.setText("去设置开启");
        }
        btn_empty_attention.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                if (type == MFOOTVIEW_TYPE_EMPTY) {
                    if (mParentViewPager != null) {
                        mParentViewPager.setCurrentItem(1);
                    }
                } else {
                    openGPS(SubVideosSameCityFragment.this.getActivity());
                }
            }
        });
    }
    private View mFragmentView;
    /**
     * Starts at 8 but is replaced in onCreate by the pixel size of dp_4; used for row padding and
     * the cell margins.
     */
    int dp_padding = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWatchVideoEnter = new WatchVideoEnter(getActivity());
        // Builds the header and the recommendation wrapper early, so both exist before the list
        // view asks for its header.
        initHeadView();
        dp_padding = getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    boolean isGPSOPen() {
        return GaoDeLocationUtil.isGPSOPen(context);
    }

    /**
     * Clears the data and redraws, hides the recommendation strip and attaches the footer that
     * leads to location settings.
     */
    private void logicWhenGpsOff() {
        voList.clear();
        updateListView();
        if (voList != null || voList.size() <= 0) {
            hideHeadView();
        }
        addFootView(MFOOTVIEW_TYPE_GPS);
    }

    /**
     * Reloads the recommendation strip, issues a location request with false, shows the strip, and
     * then runs the base class list load.
     */
    private void logicWhendGpsOn() {
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.loadListDate(true, "F00.111");
        }
        new GaoDeLocationUtil(context).requestLocationAndIsUpload(false);
        showHeadView();
        super.loadListData();
    }

    /**
     * Treats a stored LBS of "0" or empty as no position yet. In that case it waits for a location
     * fix before loading; on failure it only redraws the current list and shows a retry toast.
     */
    private void logicWhenIsLBs() {
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(context);
        }
        if ("0".equals(userInfoUtil.getSpUserLBS()) || TextUtils.isEmpty(userInfoUtil.getSpUserLBS())) {

            Toast.makeText(context, "正在为您定位并获取数据，请稍候", Toast.LENGTH_SHORT).show();
            new GaoDeLocationUtil(context).requestLocationAndIsUpload(false, new GaoDeLocationCallback() {

                @Override
                public void getLocationSucess(double latitude, double longitude) {
                    logicWhendGpsOn();
                }

                @Override
                public void getLocationFaild(int errorID) {
                    updateListView();
                    Toast.makeText(context, "定位失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            logicWhendGpsOn();
        }

    }

    /**
     * Replaces the base loading entry so that every load, refresh included, passes through the
     * location checks first.
     */
    @Override
    public void loadListData() {
        if (isGPSOPen()) {
            logicWhenIsLBs();
        } else {
            logicWhenGpsOff();
        }
    }

    /**
     * Opens the system location settings and raises Global.isSetGpsBack for code elsewhere to
     * read.
     */
    public final static void openGPS(Activity context) {

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
        Global.isSetGpsBack = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the stored current label id and name whenever this page becomes visible.
        if (isVisibleToUser && userInfoUtil != null) {
            userInfoUtil.setSpCurLableId("");
            userInfoUtil.setSpCurLableName("");
        }
    }

    @Override
    public View getFragmentView() {
        // The container found here is where addCustomListViewToContainer later places the list.
        mFragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        containerView = (ViewGroup) mFragmentView.findViewById(R.id.container_view);
        setListViewRefreshing();
        return mFragmentView;
    }

    /**
     * Starts loading itself through the GPS-gated loadListData and returns false to the caller.
     */
    @Override
    public boolean isAllowLoadListDate() {
        loadListData();
        return false;
    }

    protected int getLayoutId() {
        return R.layout.fr_sub_video_page;
    }

    protected int getHeadLayoutId() {
        return R.layout.item_videos_same_city;
    }

    /**
     * Runs only its own work on a refresh: it saves a non-empty account value as the balance and
     * resumes the recommendation strip. Any exception inside the try block is ignored.
     */
    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        // The cast assumes the response for this request type is a VideoListBody.
        VideoListVo listvo = ((VideoListBody) resultBod).getBody();
        try {
            if (isListViewRefreshing()) {
                if (!TextUtils.isEmpty(listvo.getAccount())) {
                    userInfoUtil.setSpBalance(listvo.getAccount());
                }
                if (mRecommondViewWrap != null) {
                    mRecommondViewWrap.resume();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void notifyLoadListStart() {
        super.notifyLoadListStart();
    }

    /**
     * After a refresh, shows the empty-city footer when no items arrived and removes the footer
     * otherwise. Load-more results leave the footer unchanged.
     */
    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        if (isListViewRefreshing()) {
            if (voList == null || voList.size() == 0) {
                addFootView(MFOOTVIEW_TYPE_EMPTY);
            } else {
                removeFootView(MFOOTVIEW_TYPE_EMPTY);
            }
        }

    }

    @Override
    public void notifyLoadListSuccess() {
        super.notifyLoadListSuccess();
    }

    /**
     * Each part is created only when it is still null, so calling it again reuses the header, its
     * recycler view and the wrapper.
     */
    private void initHeadView() {
        if (mHeadView == null) {
            mHeadView = inflater.inflate(getHeadLayoutId(), null);
        }
        if (recyclerView == null) {
            recyclerView = (CustomRecyclerView) mHeadView.findViewById(R.id.recyclerView);
        }
        if (mRecommondViewWrap == null) {
            mRecommondViewWrap = new RecommondViewWrap(getActivity(), inflater, recyclerView, "F00.59");
        }
    }

    @Override
    public int getCustomRequestPageSize() {
        return 12;
    }

    /**
     * Rows are items divided by two, rounded up: 5 items give 5/2+1 = 3 rows, 4 items give 2, and
     * an empty list gives 0.
     */
    @Override
    public int getCustomListCount() {
        return voList != null && voList.size() > 0 ? voList.size() % 2 == 0 ? voList.size() / 2 : voList.size() / 2 + 1 : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isClickGoHomePage = true;
        if (mWatchVideoEnter != null) {
            mWatchVideoEnter.resume();
        }
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            mParentViewPager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empties the container, then adds the header only when the list has none yet, so repeated
     * calls don't stack headers. The header is tagged so it can be found again and is added as not
     * selectable. The list then fills the container.
     */
    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        if (mHeadView == null) {
            initHeadView();
        }
        if (getListView() != null && getListHeaderView() == null) {
            if (mHeadView != null) {
                mHeadView.setTag(getListHeaderViewTag());
                getListView().addHeaderView(mHeadView, null, false);
            }
        }
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void showHeadView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideHeadView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Removing before adding keeps the one shared view from being attached twice.
     */
    private void addFootView(int type) {
        initFootView(type);
        if (getListView() != null && mFootView != null) {
            //为了防止重复添加
            removeFootView(type);
            getListView().addFooterView(mFootView, null, false);
        }
    }

    /**
     * The type argument is ignored. When no footer exists yet, it is built as the empty type, so
     * mFootView is non-null afterwards.
     */
    private void removeFootView(int type) {
        if (mFootView == null) {
            initFootView(MFOOTVIEW_TYPE_EMPTY);
        }
        if (getListView() != null && mFootView != null) {
            getListView().removeFooterView(mFootView);
        }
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
    public boolean ifShowNoMoreView() {
        return false;
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setPadding(0, dp_padding, 0, 0);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        getResources();
        for (int i = 0; i < COLUMN; i++) {
            View small_item_view = inflater.inflate(R.layout.item_videos_main_list_small, null);
            LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams((screenWidth - dp_padding * 2 - dp_padding) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params_small.leftMargin = dp_padding;
                params_small.rightMargin = dp_padding / 2;
            } else {
                params_small.leftMargin = dp_padding / 2;
                params_small.rightMargin = dp_padding;
            }
            view.addView(small_item_view, params_small);
            RelativeLayout out_pl_small = (RelativeLayout) small_item_view.findViewById(R.id.quwen_big);
            // The outer box height is 0.5375 of the screen width and the inner one is 0.46875; at
            // 1080 that gives 580 and 506 pixels after truncation.
            out_pl_small.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) ((screenWidth) * 0.5375f)));

            RelativeLayout in_pl = (RelativeLayout) small_item_view.findViewById(R.id.in_rl);
            in_pl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) ((screenWidth) * 0.46875f)));
        }
        return view;
    }

    @Override
    public void initCustomCovertView(View listitemView, final int position) {
        LinearLayout convertView = (LinearLayout) listitemView;
        for (int i = 0; i < convertView.getChildCount(); i++) {
            convertView.getChildAt(i).setVisibility(View.GONE);
        }
        cstart = position * COLUMN;
        if (cstart < 0) {
            return;
        }
        cend = (position + 1) * COLUMN;
        // Clamps the end bound to the list size. With 5 items, row 2 gives cstart 4 and cend
        // min(6,5) = 5, so only the left cell is shown.
        cend = cend > voList.size() ? voList.size() : cend;

        for (int i = cstart; i < cend; i++) {
            final VideoVo vo = voList.get(i);
            // i - cstart is 0 for the left cell and 1 for the right cell.
            LinearLayout itemview = (LinearLayout) convertView.getChildAt(i - cstart);
            itemview.setVisibility(View.VISIBLE);

            final ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) itemview.findViewById(R.id.user_photo);
            user_photo.setImageURI(vo.getPhoto(), 300);
            user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (isClickGoHomePage) {
                        isClickGoHomePage = false;
                        GoUserHomePageUtil.goUserHomePage(context, vo);
                    }
                }
            });
            ImageView use_v_or_not = (ImageView) itemview.findViewById(R.id.use_v_or_not);
            PublicUtils.showUserV(use_v_or_not, vo.getLevel());
            // Official level "2" overrides the badge set just above with the green V image.
            if ("2".equals(vo.getOfficiallevel())) {
                use_v_or_not.setVisibility(View.VISIBLE);
                use_v_or_not.setImageResource(R.drawable.user_v_g);
            }
            // 大图片
            final ImageViewTopCrop big_photo = (ImageViewTopCrop) itemview.findViewById(R.id.big_photo);
            big_photo.setImageURI(vo.getUrl(), 300);
            final TextView user_name = (TextView) itemview.findViewById(R.id.user_name);

            if (!StringUtil.isEmpty(vo.getNickname())) {
                String username = vo.getNickname();
                if ("1".equals(vo.getVip())) {
                    user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
                } else {
                    user_name.setTextColor(0xFF7E97C8);
                }
                // The nickname is rendered as HTML.
                user_name.setText(Html.fromHtml(username));
                user_name.setVisibility(View.VISIBLE);
            } else {
                user_name.setVisibility(View.GONE);
            }

            TextView video_title = (TextView) itemview.findViewById(R.id.video_title);
            if (!StringUtil.isEmpty(vo.getTitle())) {
                video_title.setText(vo.getTitle());
                video_title.setVisibility(View.VISIBLE);
            } else {
                video_title.setVisibility(View.INVISIBLE);
            }

            ImageView videos_type = (ImageView) itemview.findViewById(R.id.videos_type);
            videos_type.setVisibility(View.VISIBLE);
            if ("1".equals(vo.getVideotype())) // 1：直播(live)
            {
                videos_type.setImageResource(R.drawable.icon_main_live);
            } else if ("2".equals(vo.getVideotype())) // 2：回放(replay)
            {
                videos_type.setImageResource(R.drawable.icon_main_reply);
            } else {
                videos_type.setVisibility(View.GONE);
            }
            //直播地点
            TextView video_location = (TextView) itemview.findViewById(R.id.video_location);
            video_location.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(), vo.getCity2(), context));

            big_photo.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View arg0) {
                    if (mWatchVideoEnter != null) {
                        mWatchVideoEnter.enterVideo(vo, null);
                    }
                }
            });
        }
        // When the whole list is one item, the empty right cell is reused as a "more" link that
        // switches the parent pager to page 1. In every other case, the right cell's normal
        // content is restored and the link is hidden.
        if (voList.size() == 1 && cend == 1) {
            LinearLayout itemview = (LinearLayout) convertView.getChildAt(1);
            itemview.setVisibility(View.VISIBLE);
            itemview.findViewById(R.id.ll_videos_root).setVisibility(View.GONE);
            TextView tvMroe = (TextView) itemview.findViewById(R.id.tvMroe);
            tvMroe.setVisibility(View.VISIBLE);
            tvMroe.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View arg0) {
                    if (mParentViewPager != null) {
                        mParentViewPager.setCurrentItem(1);
                    }
                }
            });
        } else {
            // This only resets the cell's inner views; whether the cell is visible was already
            // decided by the loop above.
            LinearLayout itemview = (LinearLayout) convertView.getChildAt(1);
            itemview.findViewById(R.id.ll_videos_root).setVisibility(View.VISIBLE);
            itemview.findViewById(R.id.tvMroe).setVisibility(View.GONE);
        }
    }

    @Override
    public String getCustomRequestType() {
        return "F00.110";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public View getCustomEmptyFooterView() {
        removeFootView(MFOOTVIEW_TYPE_EMPTY);
        return mFootView;
    }

    @Override
    public boolean isShowEmpty() {
        return false;
    }

    /**
     * A refresh sends only the stored LBS value. For later pages, the last loaded item supplies
     * id, live, top, date, hot and scope as the paging cursor, unless its news flag is "1", in
     * which case only lbs is sent.
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        if (userInfoUtil == null && context != null) {
            userInfoUtil = UserInfoPreUtil.getInstance(context);
        }
        // If both userInfoUtil and context are null, this call throws a NullPointerException.
        bodyMap.put("lbs", userInfoUtil.getSpUserLBS());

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

}
