/*
 * Shows a paged list of videos from users the viewer follows, on top of a refreshing lazy-list
 * base class that drives the requests and callbacks. Each request sends the request type, a page
 * size of 12 and, when loading more, the id and type of the last loaded video as a cursor. A
 * refresh response stores the last time, follow count and balance. When loading ends, an
 * empty-list footer is swapped to match the follow count. Each row gets a new view with a square
 * picture, and tapping it opens the video through a shared WatchVideoEnter.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.rank.PersonsMainActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ForbidSlideViewPager;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频关注列表页面
 */
public class SubVideosAttentionFragment extends RefreshingListLazyBaseFragment {

    /**
     * adapter，以及列表加载请求参数
     */
    ArrayList<VideoVo> voList = new ArrayList<>();
    View fragmentView;
    /**
     * One-shot guard for the avatar tap: it is cleared when a home page is opened and set again in
     * onResume, so repeated taps before returning open only one page.
     */
    boolean isClickGoHomePage = true;
    int quwen_margin_all = 0;
    /**
     * Empty header view, created once and reused so that addCustomListViewToContainer never adds a
     * second header.
     */
    LinearLayout mHeadView;
     /**
      * Created in onCreate and resumed in onResume; toWatchVideo creates it again if it is still
      * null.
      */
     WatchVideoEnter mWatchVideoEnter;
    /**
     * Leaves mParentViewPager unchanged; Android needs a public no-argument constructor to
     * re-create fragments.
     */
    public SubVideosAttentionFragment() {
    }

    /**
     * Static, so every instance shares the pager set by the last constructor call; the empty
     * footer's button switches it to page index 1.
     */
    static ForbidSlideViewPager mParentViewPager;
    public SubVideosAttentionFragment(ForbidSlideViewPager viewpager){
        mParentViewPager=viewpager;
    }

    public interface IWatchNewsVideo {
        public void onClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quwen_margin_all = getResources().getDimensionPixelSize(R.dimen.quwen_margin_all);
        mWatchVideoEnter=new WatchVideoEnter(getActivity());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (userInfoUtil != null) {
            setManule("1".equals(userInfoUtil.getReflashNewsList()));
            userInfoUtil.setReflashNewsList("0");
        }

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && userInfoUtil != null) {
            userInfoUtil.setSpCurLableId("");
            userInfoUtil.setSpCurLableName("");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getFragmentView() {
        // Inflated with no parent, so the base class can place containerView, which later receives
        // the list in addCustomListViewToContainer.
        fragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        containerView = (ViewGroup) fragmentView.findViewById(R.id.container_view);
        setListViewRefreshing();
        return fragmentView;
    }

    protected int getLayoutId() {
        return R.layout.fr_common_page;
    }

    private View emptyView;
    /**
     * Tag that notifyLoadListEnd uses to find the footer again through findViewWithTag.
     */
    private static final String footerEmptyViewTag = "list_empty_footer_view";
    /**
     * Set only from refresh responses; it stays null until the first one arrives, and null falls
     * into the non-"0" branches.
     */
    private String contactnums;
    /**
     * Builds a new footer each call, and contactnums is read at build time, so the text and the
     * button action only follow a new follow count when the footer is rebuilt.
     */
    private void initEmptyView() {
        emptyView = inflater.inflate(R.layout.view_empty_attention, null);
        emptyView.setTag(footerEmptyViewTag);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty_attention);
        Button btn_empty_attention=(Button) emptyView.findViewById(R.id.btn_empty_attention);
        if("0".equals(contactnums)){
            tv_empty.setText("好冷清，你竟如此无趣！");
            btn_empty_attention.setText("快去榜上找趣友");
        }else{
            tv_empty.setText("你关注的人此时暂无直播");
            btn_empty_attention.setText("去广场看大家");
        }
        btn_empty_attention.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Chosen at tap time: "0" opens the ranking screen, and any other value switches
                // the parent pager instead.
                if("0".equals(contactnums)){
                    Intent intent=new Intent(context, PersonsMainActivity.class);
                    intent.putExtra("fragmentType",1);
                    startActivity(intent);
                }else{
                    // Null if no pager was ever passed or after onDestroy cleared it; in that case
                    // the tap does nothing.
                    if(mParentViewPager!=null){
                        mParentViewPager.setCurrentItem(1);
                    }
                }
            }
        });
    }
    @Override
    public View getCustomEmptyFooterView() {
        initEmptyView();
        return emptyView;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        VideoListVo listvo = ((VideoListBody) resultBod).getBody();
        try {
            if (isListViewRefreshing()) {
                String lasttime = listvo.getLasttime();
                userInfoUtil.setNewLastTime(lasttime);
                contactnums=listvo.getContactnums();//判断是关注了人还是没有关注人
                if (!TextUtils.isEmpty(listvo.getAccount())) {
                    userInfoUtil.setSpBalance(listvo.getAccount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        if (isListViewRefreshing()) {
            if (voList == null || voList.size() == 0) {
                if (getListView().findViewWithTag(footerEmptyViewTag) != null) {
                    getListView().removeFooterView(getListView().findViewWithTag(footerEmptyViewTag));
                    initEmptyView();
                    getListView().addFooterView(emptyView);
                }
            } else {
                if (getListView().findViewWithTag(footerEmptyViewTag) != null) {
                    getListView().removeFooterView(getListView().findViewWithTag(footerEmptyViewTag));
                }
            }
        }
    }

    @Override
    public void notifyLoadListSuccess() {
        super.notifyLoadListSuccess();
    }

    @Override
    public int getCustomRequestPageSize() {
        // Each request asks for 12 items.
        return 12;
    }

    @Override
    public int getCustomListCount() {
        return voList.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the avatar guard after returning, for example from a home page the guard let
        // through.
        isClickGoHomePage = true;
        if(mWatchVideoEnter!=null){
            mWatchVideoEnter.resume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // The shared static pager is released only when the activity is finishing or being
        // recreated for a configuration change.
        if (activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            mParentViewPager = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * ---------------------------------------------------------------------
     * ---- UI的生成
     * ---------------------------------------------------------------------
     */
    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container before placing the list. The header is added once:
        // getListHeaderView finds it by the base tag set here. It is passed as not selectable, so
        // taps on it are not list item clicks.
        containerView.removeAllViews();
        if (getListView() != null && getListHeaderView() == null) {
            if (mHeadView == null) {
                mHeadView = new LinearLayout(context);
            }
            mHeadView.setTag(this.getListHeaderViewTag());
            getListView().addHeaderView(mHeadView, null, false);
        }
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isUserListCache() {// 是否优先使用缓存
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

    @SuppressLint("InflateParams")
    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; the passed convertView is not read.
        View view = inflater.inflate(R.layout.item_videos_attention_list, null);
        View item_video_pic = view.findViewById(R.id.item_video_pic);
        LinearLayout.LayoutParams imgDirectLPVideos = (LinearLayout.LayoutParams) item_video_pic.getLayoutParams();
        // Sets the picture height to screenWidth, so the picture is as tall as the screen is wide.
        // The cast assumes the picture sits in a LinearLayout.
        imgDirectLPVideos.height = screenWidth;
        item_video_pic.setLayoutParams(imgDirectLPVideos);
        return view;
    }

    /**
     * Binds one row from voList, where position must be a valid index. The listeners capture
     * position and read voList again when tapped.
     */
    public void initItemVideo(View convertView, final int position) {
        // 头像,点击跳转到个人主页
        ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);
        user_photo.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                if (isClickGoHomePage) {
                    isClickGoHomePage = false;
                    GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
                }
            }
        });
        // 大V标志
        ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
        // The level-based badge is set first, then officiallevel "2" overrides it with the other
        // drawable and forces it visible, so this order decides which badge wins.
        PublicUtils.showUserV(use_v_or_not, voList.get(position).getLevel());
        // 普通V
        if ("2".equals(voList.get(position).getOfficiallevel())) {
            use_v_or_not.setVisibility(View.VISIBLE);
            use_v_or_not.setImageResource(R.drawable.user_v_g);
        }
        ImageViewTopCrop video_big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.video_big_photo);
        video_big_photo.setImageURI(voList.get(position).getUrl(), context);

        TextView video_location = (TextView) convertView.findViewById(R.id.video_location);

        // The shown location is derived from two city fields.
        video_location.setText(UserInfoTrasformUtil.getTrasformCity(voList.get(position).getCity1(), voList.get(position).getCity2(), context));
        // 视频标题
        TextView video_title = (TextView) convertView.findViewById(R.id.video_title);
        if (!StringUtil.isEmpty(voList.get(position).getTitle())) {
            video_title.setText(voList.get(position).getTitle());
            video_title.setVisibility(View.VISIBLE);
        } else {
            video_title.setVisibility(View.GONE);
        }
        // 用户名称
        TextView videos_user_name = (TextView) convertView.findViewById(R.id.videos_user_name);
        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            videos_user_name.setText(voList.get(position).getNickname());
            // A VIP nickname uses the colour resource, and every other nickname uses a fixed ARGB
            // colour. An empty nickname is shown as blank text.
            if ("1".equals(voList.get(position).getVip())) { // 用户为VIP标示
                videos_user_name.setTextColor(context.getResources().getColor(R.color.color_vip_red_name));
            } else {
                videos_user_name.setTextColor(0xFF7E97C8);
            }
        } else {
            videos_user_name.setText("");
        }
        // 时间
        TextView video_time = (TextView) convertView.findViewById(R.id.video_time);
        // This formatted text is replaced below when the begin time is non-empty; when it is empty
        // the view is hidden, so the first text is never shown.
        String time=DateUtil.formatDateHM(voList.get(position).getBegintime());
        video_time.setText(time);
        if (!TextUtils.isEmpty(voList.get(position).getBegintime())) {
            video_time.setVisibility(View.VISIBLE);
            video_time.setText(UserInfoTrasformUtil.getShowTime(voList.get(position).getBegintime(), getActivity()));
        } else {
            video_time.setVisibility(View.GONE);
        }
        //正在直播显示
        ImageView videos_type= (ImageView) convertView.findViewById(R.id.videos_type);
        // Video type "1" shows the live icon, "2" the replay icon, and any other value hides the
        // badge.
        if("1".equals(voList.get(position).getVideotype())){
            videos_type.setImageResource(R.drawable.icon_main_live);
            videos_type.setVisibility(View.VISIBLE);
        }else if("2".equals(voList.get(position).getVideotype())){
            videos_type.setImageResource(R.drawable.icon_main_reply);
            videos_type.setVisibility(View.VISIBLE);
        }else{
            videos_type.setVisibility(View.GONE);
        }
        //点击观看视频
        video_big_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Passes the whole list with the position so the tapped item is looked up when the
                // tap happens.
                toWatchVideo(voList, position);
            }
        });

    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
            View item_video = convertView.findViewById(R.id.item_video);
            LogApp.e("SubVideoReds", "position : " + position + "视频");
            // Made visible on every bind before its fields are filled.
            item_video.setVisibility(View.VISIBLE);
            initItemVideo(item_video, position);
    }

    /**
     * Removes only the first entry whose id equals the given one, then refreshes the list. A null
     * argument or null list leaves everything unchanged.
     */
    private void updateDeleted(VideoVo vo) {
        if (vo == null || voList == null) {
            return;
        }
        for (int i = 0; i < voList.size(); i++) {
            if (voList.get(i).getId().equals(vo.getId())) {
                voList.remove(i);
                updateListView();
                return;
            }
        }
    }
    /**
     * -------------------------------------------------------------------- ----
     * 重载获取数据部分 ---
     * ---------------------------------------------------------- -------
     */
    @Override
    public String getCustomRequestType() {
        // Request type sent by the base class for this list.
        return "F00.82";
    }

    @Override
    public List getViewListData() {
        // Returns the same list the rows and the count read from, so the base class and this
        // fragment share one list.
        return voList;
    }

    @Override
    public void addAll(ResponseBodyBase resultBody) {
        super.addAll(resultBody);
    }


    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // A refresh sends an empty map and so asks for the first page. Loading more sends the last
        // item as a cursor: if the last of 12 loaded videos has type "2", the map holds its id and
        // live = "2". An empty list during a load-more also sends an empty map.
        if (!isListViewRefreshing()) {
            VideoVo lastone = null;
            if (voList != null && voList.size() > 0) {
                lastone = voList.get(voList.size() - 1);
            }
            if (lastone != null) {
                bodyMap.put("id", lastone.getId());
                bodyMap.put("live", lastone.getVideotype());
            }
        }
        return bodyMap;
    }


    @Override
    public boolean isShowEmpty() {
        return true;
    }

    private void toWatchVideo(ArrayList<VideoVo> voList, int position) {
        // Covers the case where the enter helper was never created, for example when no activity
        // was attached in onCreate.
        if(mWatchVideoEnter==null){
            mWatchVideoEnter=new WatchVideoEnter(getActivity());
        }
        if(mWatchVideoEnter!=null){
            mWatchVideoEnter.enterVideo(voList.get(position), new WatchVideoEnter.DeleteDelegate() {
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
