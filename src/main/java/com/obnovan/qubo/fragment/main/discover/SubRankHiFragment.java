/*
 * Shows a spending leaderboard with a weekly tab and an overall tab in a paged list, under a
 * header that shows the first-place user and the viewer's own rank. The REQUEST_TYPE field is the
 * single switch. getPageVo, getCustomListCount, getViewListData, getCustomRequestBodyMap and the
 * row binder all read it, so flipping a tab changes which pager, list and request body the base
 * list class works with. Each server response passes through updateHeadData, which stores the
 * pager, total row count and rank for the active tab. Follow and unfollow taps go through
 * FocusPersonWrap, whose callback patches the stored contact state and redraws the list through
 * updateListHandler.
 */
package com.obnovan.qubo.fragment.main.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.rank.GetRankActivity;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.fragment.base.RefreshingListLazyBaseFragment;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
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

/**
 * Implements FocusPersonInterface so that focusPersonWrap can report each finished follow or
 * unfollow back through focusPersonCallback.
 */
public class SubRankHiFragment extends RefreshingListLazyBaseFragment implements FocusPersonWrap.FocusPersonInterface {

    private static final String TAG = "SubRankHiFragment";
    /*
     * 主视图
     */
    View fragmentView;

    /**
     * The list header row. It is inflated once and added to the ListView in
     * addCustomListViewToContainer, and initHeadView fills it in.
     */
    private View headView;

    protected LayoutInflater nflater;
    UserListVo listVo;
    /**
     * Top entries of the weekly ranking. They are taken from the response only during a
     * pull-to-refresh on the weekly tab, and updateHeadView reads element 0.
     */
    ArrayList<UserVo> topOne;

    /**
     * Row being bound, shared across calls. Each initCustomCovertView call overwrites it, so click
     * handlers must not rely on it still holding their own row.
     */
    private UserVo mUserVo;
    Drawable user_v_drawable;
    /**
     * 周排行
     */
    private RadioButton tv_week_rank;
    /**
     * 总排行
     */
    private RadioButton tv_total_rank;
    private TextView tv_head_first_rank;

    boolean isClickToHomePage = false;

    /**
     * 周排行和总排的标识 2 周 1 总
     */
    private int REQUEST_TYPE = 2;
    /**
     * 总排行的pagerVo
     */
    PagerVo totalPageVo = new PagerVo();
    /**
     * 周排行的
     */
    PagerVo weekPageVo = new PagerVo();
    /**
     * Total row count of whichever tab is showing. It is copied from mWeekTotalRows or mTotalRows
     * when the tab changes, or on a page-1 response.
     */
    private String mtotalRows;
    /**
     * Total row count reported for the overall tab. isCustomLoadMoreData compares it with
     * totalvoList.size().
     */
    private String mTotalRows;
    /**
     * Total row count reported for the weekly tab. It is compared with voList.size().
     */
    private String mWeekTotalRows;
    private PagerVo pagerDic_direct;

    /**
     * True when the last follow tap came from the header button and false when it came from a list
     * row. focusPersonCallback reads it to decide which data to patch.
     */
    private boolean isClickHeadFocus = false;

    /**
     * Built in onCreate with this fragment as callback, so it exists before any follow button can
     * be tapped.
     */
    private FocusPersonWrap focusPersonWrap;

    /**
     * Follow button of the most recently bound list row, overwritten on every bind.
     */
    private TextView add_focus;
    /**
     * Follow button in the header for the first-place user. focusPersonCallback redraws it after a
     * header follow action.
     */
    private TextView qubo_video_follow_layout;

    /**
     * Rows of the weekly tab (REQUEST_TYPE 2).
     */
    ArrayList<UserVo> voList = new ArrayList<>();
    /**
     * The viewer's overall rank as a string, taken only from page 1 of an overall response.
     */
    private String totalCurrentRank;
    /**
     * The viewer's weekly rank as a string, taken only from page 1 of a weekly response.
     */
    private String weekCurrentRank;
    /**
     * 当前周排行或者总排行名次
     */
    private String currentRank;
    /**
     * Rows of the overall tab (REQUEST_TYPE 1).
     */
    ArrayList<UserVo> totalvoList = new ArrayList<>();
    int mPageSize = 3;
    ArrayList<UserVo> weekVoList = new ArrayList<>();

    /**
     * 更新listview对应的数据的handler
     */
    Handler updateListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateListView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the screen size and an inflater before any view is built, because getFragmentView
        // and the row binder use inflater.
        screenWidth = DeviceInfoUtil.getScreenWidth(getActivity());
        screenHeight = DeviceInfoUtil.getScreenHeight(getActivity());
        inflater = LayoutInflater.from(getActivity());
        // Passing this registers the fragment as the receiver of focusPersonCallback.
        focusPersonWrap = new FocusPersonWrap(context, this);
        // Set before the first load; updateHeadData checks isListViewRefreshing before it takes
        // the top entries from a response.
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
        // Inflates the shared page layout with no parent. The container found below is where
        // addCustomListViewToContainer places the list.
        fragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        RelativeLayout main_layout = (RelativeLayout) fragmentView.findViewById(R.id.main_layout);
        main_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        containerView = (ViewGroup) fragmentView.findViewById(R.id.container_view);
        return fragmentView;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container first so the list view is never added twice.
        containerView.removeAllViews();
        if (getListView() != null) {
            // The header is added only when the list has none yet. The tag lets getListHeaderView
            // find it on later calls, so repeated calls do not stack headers.
            if (getListHeaderView() == null) {

                headView = inflater.inflate(R.layout.item_high_head_first, null);
                headView.setTag(getListHeaderViewTag());
                // Passing false makes the header row non-selectable in the ListView.
                getListView().addHeaderView(headView, null, false);
            }
        }
        // Runs on every call, so the header content and its tab listeners are refreshed even when
        // the header already existed.
        initHeadView(headView);
        containerView.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initHeadView(View headView) {

        // Fills the first-place block from topOne first; if topOne is still null at this point,
        // that block stays hidden.
        updateHeadView(headView);

        tv_week_rank = (RadioButton) headView.findViewById(R.id.tv_week_rank);
        tv_total_rank = (RadioButton) headView.findViewById(R.id.tv_total_rank);
        // The weekly tab starts highlighted, matching the default REQUEST_TYPE of 2.
        tv_week_rank.setTextColor(Color.BLACK);
        tv_total_rank.setTextColor(0xff898989);
        tv_week_rank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tv_week_rank.setTextColor(Color.BLACK);
                tv_total_rank.setTextColor(0xff898989);
                // Switching to the weekly tab also swaps the row count and rank so that the header
                // and load-more check follow the new tab.
                REQUEST_TYPE = 2;
                mtotalRows = mWeekTotalRows;

                currentRank = weekCurrentRank;
                // A network load is made only if this tab has no rows yet. Otherwise the cached
                // weekly rows are redrawn without a request.
                if (voList == null || voList.size() == 0) {
                    loadListData();
                } else {
                    updateListView();
                }
                // Redraws the rank line for the tab just chosen.
                changRankNumHead();
            }
        });
        tv_total_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tv_total_rank.setTextColor(Color.BLACK);
                tv_week_rank.setTextColor(0xff898989);
                // Mirrors the weekly handler for the overall tab, swapping in the overall pager
                // state and rank.
                REQUEST_TYPE = 1;
                mtotalRows = mTotalRows;
                currentRank = totalCurrentRank;
                if (totalvoList == null || totalvoList.size() == 0) {
                    loadListData();
                } else {
                    updateListView();
                }
                changRankNumHead();
            }
        });
        tv_head_first_rank = (TextView) headView.findViewById(R.id.tv_head_first_rank);
        // Draws the rank line from whatever currentRank already holds, so a rebuilt header keeps
        // the last known rank.
        changRankNumHead();
        TextView high_head_first_get_rank = (TextView) headView.findViewById(R.id.high_head_first_get_rank);
        //获取排行榜
        high_head_first_get_rank.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View arg0) {
                startActivity(new Intent(context, GetRankActivity.class));
            }
        });
    }

    /**
     * Builds the viewer's rank line from currentRank and REQUEST_TYPE. An empty or null rank hides
     * the line but keeps its space. "-1" means not ranked, shown with a weekly or overall wording.
     * A rank of 50 or less is shown out of 50, so "37" on the weekly tab gives "你周榜排名37/50". Above
     * 50, as with "120", a single not-yet-displayed message is used for both tabs.
     */
    public void changRankNumHead() {

        if (!TextUtils.isEmpty(currentRank)) {
            if ("-1".equals(currentRank)) {
                tv_head_first_rank.setVisibility(View.VISIBLE);
                if (REQUEST_TYPE == 2) {
                    tv_head_first_rank.setText("你本周未上榜");
                } else {
                    tv_head_first_rank.setText("你总榜未上榜");
                }

            } else {
                if (StringUtil.string2int(currentRank) <= 50) {
                    tv_head_first_rank.setVisibility(View.VISIBLE);
                    if (REQUEST_TYPE == 2) {
                        tv_head_first_rank.setText("你周榜排名" + currentRank + "/50");
                    } else {
                        tv_head_first_rank.setText("你总榜排名" + currentRank + "/50");
                    }
                } else if (StringUtil.string2int(currentRank) > 50) {
                    tv_head_first_rank.setVisibility(View.VISIBLE);
                    tv_head_first_rank.setText("你排" + currentRank + "名暂未登榜展示");
                }
            }
        } else {
            tv_head_first_rank.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PagerVo getPageVo() {
        // The base class pages through whichever pager this returns, so each tab keeps its own
        // page position.
        return 1 == REQUEST_TYPE ? totalPageVo : weekPageVo;
    }

    @Override
    public int getCustomListCount() {
        // The adapter count follows the active tab. Switching tabs and calling updateListView is
        // enough to show the other list.
        return 1 == REQUEST_TYPE ? totalvoList.size() : voList.size();
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so
        // initCustomCovertView binds every part of the row from scratch.
        convertView = inflater.inflate(R.layout.item_rank_hi_list, null);
        return convertView;
    }

    /**
     * Binds one ranking row for the active tab. It reads the user at position from totalvoList or
     * voList, shows the place as position+1, and picks a badge image by place. It also colors the
     * name for VIP users, shows level, official and spending marks, labels the amount as weekly or
     * overall spending, and sets up profile and follow taps.
     */
    @Override
    public void initCustomCovertView(View convertView, final int position) {
        if (1 == REQUEST_TYPE) {
            mUserVo = totalvoList.get(position);
        } else {
            mUserVo = voList.get(position);
        }

        ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.reds_photo);
        if (mUserVo != null) {
            reds_photo.setImageURI(mUserVo.getPhoto(), 300);
        }
        TextView rand_number_over_than_5 = (TextView) convertView.findViewById(R.id.rand_number_over_than_5);
        // Rows are in rank order, so the displayed place is position+1. Position 0 shows "1".
        rand_number_over_than_5.setText((position + 1) + "");
        View view_top = convertView.findViewById(R.id.view_top);
        View view_bottom = convertView.findViewById(R.id.view_bootom);
        view_top.setVisibility(View.VISIBLE);
        view_bottom.setVisibility(View.VISIBLE);
        // The connector lines above and below each row are hidden at the two ends of the active
        // list. With three rows, row 0 hides its top line and row 2 hides its bottom line.
        if (1 == REQUEST_TYPE) {
            if (position == 0) {
                view_top.setVisibility(View.INVISIBLE);
            }

            if (position == totalvoList.size() - 1) {
                view_bottom.setVisibility(View.INVISIBLE);
            }
        } else {

            if (position == 0) {
                view_top.setVisibility(View.INVISIBLE);
            }

            if (position == voList.size() - 1) {
                view_bottom.setVisibility(View.INVISIBLE);
            }
        }


        View rank_click_view = convertView.findViewById(R.id.rank_click_view);
        View line_de = convertView.findViewById(R.id.line_de);
        // No divider above the first row.
        if (position == 0) {
            line_de.setVisibility(View.INVISIBLE);
        } else {
            line_de.setVisibility(View.VISIBLE);
        }
        ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee) convertView.findViewById(R.id.rank_num);
        // The first three places get their own badge images. Positions 3 to 98 share item_num_4,
        // and position 99 and beyond use item_num_5.
        if (position == 0) {
            rank_num.setImageURI(R.drawable.item_num_1);
        } else if (position == 1) {
            rank_num.setImageURI(R.drawable.item_num_2);
        } else if (position == 2) {
            rank_num.setImageURI(R.drawable.item_num_3);
        } else if (position >= 99) {
            rank_num.setImageURI(R.drawable.item_num_5);
        } else {
            rank_num.setImageURI(R.drawable.item_num_4);
        }

        rank_click_view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Reads the row from the list at click time and checks the bound. If the tab or
                // data changed after binding, a stale position is ignored instead of indexing past
                // the end.
                if (1 == REQUEST_TYPE) {
                    if (position < totalvoList.size()) {
                        GoUserHomePageUtil.goUserHomePage(context, totalvoList.get(position));
                    }
                } else {
                    if (position < voList.size()) {
                        GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
                    }
                }
            }

        });

        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
        if (mUserVo != null && !StringUtil.isEmpty(mUserVo.getNickname())) {
            user_name.setText(mUserVo.getNickname());
            // A vip value of "1" shows the name in red; all other values show it in black.
            if ("1".equals(mUserVo.getVip())) {
                user_name.setTextColor(Color.RED);
            } else {
                user_name.setTextColor(Color.BLACK);
            }
        } else {
            user_name.setText("");
        }

        ImageView user_v = (ImageView) convertView.findViewById(R.id.user_v);

        if (mUserVo != null) {
            // PublicUtils.showUserV chooses the badge from the level. An officiallevel of "2" then
            // replaces it with the user_v_g image.
            PublicUtils.showUserV(user_v, mUserVo.getLevel());
        } else {
            user_v.setVisibility(View.INVISIBLE);
        }

        if ("2".equals(mUserVo.getOfficiallevel())) {
            user_v.setVisibility(View.VISIBLE);
            user_v.setImageResource(R.drawable.user_v_g);
        }


        ImageView rank_hi_icon_medal = (ImageView) convertView.findViewById(R.id.rank_hi_icon_medal);

        // The spending medal is shown only for a non-empty costlevel other than "0". Otherwise it
        // is GONE, so it takes no space.
        if (mUserVo != null && !TextUtils.isEmpty(mUserVo.getCostlevel()) && !"0".equals(mUserVo.getCostlevel())) {
            rank_hi_icon_medal.setVisibility(View.VISIBLE);
            RankVipVo.setInsigniaImage(mUserVo.getCostlevel(), rank_hi_icon_medal);
        } else {
            rank_hi_icon_medal.setVisibility(View.GONE);
        }


        TextView rank_hi_cost_name = (TextView) convertView.findViewById(R.id.rank_hi_cost_name);
        // Only the label text differs between tabs; the number always comes from getNums.
        if (2 == REQUEST_TYPE) {
            rank_hi_cost_name.setText("周消费趣点:");
        } else {
            rank_hi_cost_name.setText("总消费趣点:");
        }
        TextView rank_hi_qub_number = (TextView) convertView.findViewById(R.id.rank_hi_cost_number);

        // An empty amount is shown as "0" so that the row never shows a blank.
        if (mUserVo != null && !StringUtil.isEmpty(mUserVo.getNums())) {
            rank_hi_qub_number.setText(mUserVo.getNums());
        } else {
            rank_hi_qub_number.setText("0");
        }


        add_focus = (TextView) convertView.findViewById(R.id.add_focus);
        // Compares the row's user id with the stored user id so that the viewer is never offered a
        // follow button on their own row.
        if (mUserVo != null && mUserVo.getUserid().equals(userInfoUtil.getSpUserId())) {//自己不显示加关注
            add_focus.setVisibility(View.INVISIBLE);
        } else {
            add_focus.setVisibility(View.VISIBLE);
        }
        // Draws the follow button from the contact state. Any contact value other than "0", "1" or
        // "2" leaves the text and background untouched.
        updateFollowText(add_focus, mUserVo, mUserVo.getContact(), position);
        add_focus.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Marks this as a list-row action, so focusPersonCallback patches the tab list at
                // this position instead of topOne.
                isClickHeadFocus = false;
                if (1 == REQUEST_TYPE) {
                    // Re-reads the row by position because mUserVo may by now hold a row bound
                    // later.
                    mUserVo = totalvoList.get(position);
                } else {
                    mUserVo = voList.get(position);
                }
                focusedOpet(mUserVo, position);
            }
        });
    }

    /**
     * 处理关注的请求
     *
     * @param vo
     * @param position
     */
    protected void focusedOpet(UserVo vo, int position) {
        // Contact "1" (following) and "2" (mutual) both lead to an unfollow request. A confirm
        // dialog must be accepted first, and it is skipped when the activity is finishing. Contact
        // "0" sends the request right away with flag 1, and any other value does nothing. The
        // position is passed in WrapParams so the callback can find the row again.
        if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {
            if (!getActivity().isFinishing()) {
                CustomDialog.showAlignCenterDoubleDialog(getActivity(),
                        "确定取消对“" + vo.getNickname() + "”的关注吗？",
                        context.getResources().getString(R.string.dialog_text_ok),
                        context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 0), getActivity());
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        }
                );
            }
        } else if ("0".equals(vo.getContact())) {
            focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 1), getActivity());
        }
    }

    @Override
    public String getCustomRequestType() {
        // Both tabs use the same request type, and only the body from getCustomRequestBodyMap
        // tells them apart.
        return "F00.67";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        // The body value is the opposite of REQUEST_TYPE. The overall tab (REQUEST_TYPE 1) sends
        // type "2", and the weekly tab (REQUEST_TYPE 2) sends type "1".
        HashMap<String, String> bodymap = new HashMap<>();
        if (1 == REQUEST_TYPE) {
            bodymap.put("type", "2");
        } else {
            bodymap.put("type", "1");
        }
        return bodymap;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        // Stores the pager and total row count of the response under whichever tab is active. Rank
        // and the current-tab row count change only when the pager says page "1", so later pages
        // keep the rank from the first page. It then redraws the rank line if the header exists,
        // and on a weekly pull-to-refresh takes the top entries into topOne.
        super.updateHeadData(resultBod);

        UserListVo listvo = ((UserListBody) resultBod).getBody();
        if (1 == REQUEST_TYPE) {
            totalPageVo = resultBod.getPager();
            mTotalRows = totalPageVo.getTotalRows();
            if ("1".equals(totalPageVo.getCurrentPage())) {
                totalCurrentRank = ((UserListBody) resultBod).getBody().getRank();
                currentRank = totalCurrentRank;
                mtotalRows = mTotalRows;
            }
        } else if (2 == REQUEST_TYPE) {
            weekPageVo = resultBod.getPager();
            mWeekTotalRows = weekPageVo.getTotalRows();
            if ("1".equals(weekPageVo.getCurrentPage())) {
                weekCurrentRank = ((UserListBody) resultBod).getBody().getRank();
                currentRank = weekCurrentRank;
                mtotalRows = mWeekTotalRows;
            }
        }
        // changRankNumHead uses tv_head_first_rank, which exists only after the header has been
        // built.
        if (getListHeaderView() != null) {
            changRankNumHead();
        }

        // Any exception while reading the top entries is swallowed, leaving topOne as it was.
        try {
            if (isListViewRefreshing()) {
                //下拉刷新
                if (listvo != null) {
                    // Only the weekly tab supplies the top entries for the header, so an overall
                    // refresh leaves topOne unchanged.
                    if (2 == REQUEST_TYPE) {
                        topOne = listvo.getTop();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取顶部周排行
     *
     * @param headView
     */
    private void updateHeadView(View headView) {

        // Fills the first-place block of the header from topOne.get(0), with photo, name color,
        // level and official badges, spending medal and a follow button. An empty or null topOne
        // hides the block and the name.
        if (headView != null) {
            LinearLayout high_user_msg = (LinearLayout) headView.findViewById(R.id.high_user_msg);
            final TextView user_name = (TextView) headView.findViewById(R.id.high_head_user_name);

            if (topOne != null && topOne.size() > 0) {
                high_user_msg.setVisibility(View.VISIBLE);
                user_name.setVisibility(View.VISIBLE);

                ImageViewSimpleDrawee reds_photo = (ImageViewSimpleDrawee) headView.findViewById(R.id.reds_photo);

                if (!StringUtil.isEmpty(topOne.get(0).getPhoto())) {
                    reds_photo.setImageURI(topOne.get(0).getPhoto(), 300);
                }
                reds_photo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // The tap reads topOne at click time, so it opens whichever user is first
                        // when tapped.
                        GoUserHomePageUtil.goUserHomePage(context, topOne.get(0));
                    }
                });

                if (topOne.get(0) != null && !StringUtil.isEmpty(topOne.get(0).getNickname())) {
                    user_name.setText(topOne.get(0).getNickname());
                    if ("1".equals(topOne.get(0).getVip())) {
                        // VIP names are red in the header; other names use the grey-blue
                        // 0xff7989bf.
                        user_name.setTextColor(0xffff0000);
                    } else {
                        user_name.setTextColor(0xff7989bf);
                    }
                } else {
                    user_name.setText("");
                }

                ImageView user_v = (ImageView) headView.findViewById(R.id.user_v);

                if (topOne.get(0) != null) {
                    PublicUtils.showUserV(user_v, topOne.get(0).getLevel());
                } else {
                    user_v.setVisibility(View.INVISIBLE);
                }
                if (topOne.get(0).getOfficiallevel() != null && "2".equals(topOne.get(0).getOfficiallevel())) {
                    user_v.setVisibility(View.VISIBLE);
                    user_v.setImageResource(R.drawable.user_v_g);
                }
                ImageView rank_hi_icon_medal = (ImageView) headView.findViewById(R.id.rank_hi_icon_medal);

                if (topOne.get(0) != null && !TextUtils.isEmpty(topOne.get(0).getCostlevel()) && !"0".equals(topOne.get(0).getCostlevel())) {
                    rank_hi_icon_medal.setVisibility(View.VISIBLE);
                    RankVipVo.setInsigniaImage(topOne.get(0).getCostlevel(), rank_hi_icon_medal);
                } else {
                    rank_hi_icon_medal.setVisibility(View.GONE);
                }


                qubo_video_follow_layout = (TextView) headView.findViewById(R.id.add_focus);
                // Passes position 0 because the header always stands for the first entry of
                // topOne.
                updateFollowText(qubo_video_follow_layout, topOne.get(0), topOne.get(0).getContact(), 0);

                if (topOne.get(0).getUserid().equals(userInfoUtil.getSpUserId())) {//自己不显示加关注
                    // Unlike list rows, which use INVISIBLE, the header hides the viewer's own
                    // follow button with GONE.
                    qubo_video_follow_layout.setVisibility(View.GONE);
                } else {
                    qubo_video_follow_layout.setVisibility(View.VISIBLE);
                }
                qubo_video_follow_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (topOne != null && topOne.size() > 0) {
                            // Marks this as a header action so focusPersonCallback patches topOne
                            // and redraws the header button. Position 0 is passed in WrapParams
                            // for the same reason.
                            isClickHeadFocus = true;
                            if ("1".equals(topOne.get(0).getContact()) || "2".equals(topOne.get(0).getContact())) {
                                if (!getActivity().isFinishing()) {
                                    CustomDialog.showAlignCenterDoubleDialog(getActivity(),
                                            "确定取消对“" + topOne.get(0).getNickname() + "”的关注吗？",
                                            context.getResources().getString(R.string.dialog_text_ok),
                                            getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
                                                @Override
                                                public void rightButtonClicked() {
                                                    focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(), 0, 0), getActivity());
                                                }

                                                @Override
                                                public void leftButtonClicked() {

                                                }
                                            }
                                    );
                                }
                            } else if ("0".equals(topOne.get(0).getContact())) {
                                focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(), 0, 1), getActivity());
                            }
                        }
                    }
                });

            } else {
                high_user_msg.setVisibility(View.INVISIBLE);
                user_name.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public boolean isCustomLoadMoreData() {
        // More pages are offered while the active list holds fewer rows than the reported total.
        // With 20 weekly rows loaded and mWeekTotalRows "50", this returns true; at 50 or more it
        // returns false.
        boolean isNeedLoadMoreView;
        if (REQUEST_TYPE == 2) {
            if (voList.size() >= StringUtil.string2int(mWeekTotalRows)) {
                isNeedLoadMoreView = false;
            } else {
                isNeedLoadMoreView = true;
            }

        } else {
            if (totalvoList.size() >= StringUtil.string2int(mTotalRows)) {
                isNeedLoadMoreView = false;
            } else {
                isNeedLoadMoreView = true;
            }
        }

        return isNeedLoadMoreView;
    }

    @Override
    public List getViewListData() {
        // Returns the live list of the active tab.
        return 1 == REQUEST_TYPE ? totalvoList : voList;
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        // Requests data even when the list is empty.
        return true;
    }

    @Override
    public boolean isShowEmpty() {
        // Returns false, so no empty view is requested.
        return false;
    }

    /**
     * Maps a contact state to button text and background. "0" shows "+关注" on the yellow shape, "1"
     * shows "已关注", and "2" shows "互相关注", both on the grey shape. The vo and position parameters
     * are not read.
     */
    private void updateFollowText(TextView view, UserVo vo, String state, int position) {
        if ("0".equals(state)) {
            view.setText("+关注");
            view.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);

        } else if ("1".equals(state)) {
            view.setText("已关注");
            view.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);

        } else if ("2".equals(state)) {
            view.setText("互相关注");
            view.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }
    }


    @Override
    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
        if (focusActionVo != null) {
            if (isClickHeadFocus) {
                if (listViewPosition < topOne.size()) {
                    topOne.get(listViewPosition).setContact(focusActionVo.getContact());
                    // Only the header button is redrawn directly, since it is not part of the
                    // adapter rows.
                    updateFollowText(qubo_video_follow_layout, topOne.get(0), focusActionVo.getContact(), 0);
                }
            } else {
                if (1 == REQUEST_TYPE) {
                    if (listViewPosition < totalvoList.size()) {
                        totalvoList.get(listViewPosition).setContact(focusActionVo.getContact());
                    }
                } else {
                    if (listViewPosition < voList.size()) {
                        voList.get(listViewPosition).setContact(focusActionVo.getContact());
                    }
                }
            }
            updateListHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile screen opened for follow-state updates can return the user with a changed
        // contact state in the "userVo" extra, which is copied into the matching row.
        if (requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A failed cast or read of the extra is swallowed, leaving the rows unchanged.
                try {
                    UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
                    if (uservo != null) {
                        updateNumbers(uservo);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更新listview数据源
     *
     * @param vo
     */
    private void updateNumbers(UserVo vo) {
        // Walks voList, the weekly list, for the first row with the same user id. It copies the
        // returned contact onto that row and redraws once. The loop stops at the first match, so a
        // duplicate id further down is not updated.
        for (int i = 0; i < voList.size(); i++) {
            if (vo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(vo.getContact());
                updateListView();
                break;
            }
        }
    }


    /**
     * 创建广播接收器，用于处理信息更新相关广播
     *
     */
    class MsgUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UPDATE_HIRANK_ACTION".equals(action)) {

            }
        }
    }

}
