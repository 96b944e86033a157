/*
 * Shows a ranked list of users under a header that features the first "top one" user and a link to
 * the full ranking. Each list or header response saves the header text, rules text and top user in
 * updateHeadData. When the list load ends, notifyLoadListEnd attaches the header once and rebinds
 * it. Rows are built from voList by position. Follow buttons on the header and on rows send
 * requests through one FocusPersonWrap. The shared isClickHeadFocus flag then tells
 * focusPersonCallback whether the header's top user or a list row should take the new contact
 * state.
 */
package com.obnovan.qubo.fragment.main.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.obnovan.qubo.activity.SubPseronsRankActivity;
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
import com.obnovan.qubo.widget.roundedimage.RoundedImageView;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FocusPersonInterface so the FocusPersonWrap created in onCreate can report follow
 * results back through focusPersonCallback.
 */
public class SubPseronsRedsRankFragment extends RefreshingListLazyBaseFragment implements FocusPersonWrap.FocusPersonInterface {
    /**
     * Created in onCreate with this fragment as its callback target, so follow clicks before
     * onCreate would find it null.
     */
    FocusPersonWrap focusPersonWrap;
    View fragmentView;



    private TextView add_focus;
    private RoundedImageView person_head_image;
    private TextView person_reds_head_all_rank;
    private TextView person_reds_rank_rules;

    private String content;
    private String ruls;
    private View mHeadView;
    private View mFooterView;
    private Drawable user_v_drawable;
    private ArrayList<UserVo> topOne;
    private TextView qubo_video_follow_layout;

    /**
     * Backing data for the rows; getViewListData hands out this same list, and rows, callbacks and
     * updateNumbers all index into it by list position.
     */
    ArrayList<UserVo> voList = new ArrayList<>();

    /**
     * Replaced in onCreate by the double_reds_psersons dimension in pixels, so 124 only holds
     * before onCreate runs.
     */
    int allMarginWidth = 124 ;


    boolean isClickGoHomePage = true;

    // true when the follow action came from the header's top user, false for list items
    private boolean isClickHeadFocus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        focusPersonWrap = new FocusPersonWrap(context, this);
        allMarginWidth = context.getResources().getDimensionPixelSize(R.dimen.double_reds_psersons);
        screenWidth = DeviceInfoUtil.getScreenWidth(getActivity());
        screenHeight = DeviceInfoUtil.getScreenHeight(getActivity());

        // Called before any load; updateHeadData only records header data while
        // isListViewRefreshing() is true.
        setListViewRefreshing();

    }

    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        // Header attachment waits until a list load has finished, so the header binds the content,
        // rules and top user saved by updateHeadData during that load.
        addHeadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rules link disables itself when tapped to block a second launch of the ranking
        // screen; coming back here turns it on again. The null checks cover a resume before the
        // header has ever been built.
        if (mHeadView != null && person_reds_rank_rules != null) {
            person_reds_rank_rules.setClickable(true);
            person_reds_rank_rules.setEnabled(true);
        }
        isClickGoHomePage = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @SuppressLint("InflateParams")
    @Override
    public View getFragmentView() {
        // Inflated with no parent, hence the lint suppression; containerView must be set here
        // because addCustomListViewToContainer later empties it and adds the list view to it.
        fragmentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        containerView = (ViewGroup) fragmentView.findViewById(R.id.container_view);
        return fragmentView;
    }

    protected int getLayoutId() {
        return R.layout.fr_reds_rank;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Removing existing children first means repeated calls leave exactly one list view in the
        // container, filling it in both directions.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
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
    public boolean isShowEmpty() {
        return false;
    }


    private void addHeadView(){
        // The header is added only once, when the list exists and has no header yet. It is added
        // as not selectable and tagged so getListHeaderView can find it on later calls. The
        // contents are still rebound on every call.
        if (getListView() != null && getListHeaderView() == null ) {
            mHeadView = inflater.inflate(R.layout.item_reds_person_head, null);
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setTag(getListHeaderViewTag());
            getListView().addHeaderView(mHeadView, null, false);
        }
        UpdateHeadView();
    }


    @Override
    public void updateHeadData(ResponseBodyBase resultBody) {
        // The cast assumes this fragment's responses are always UserListBody. A null body leaves
        // the saved header fields as they were.
        super.updateHeadData(resultBody);
        UserListBody body = (UserListBody) resultBody;
        UserListVo listvo = body.getBody();
        try {

            // Saving only during a refresh means a later page load keeps the header fields from
            // the last refresh. An exception inside the try also leaves them unchanged.
            if (isListViewRefreshing() && listvo != null) {
                content = listvo.getContent();
                ruls = listvo.getRuls();
                topOne = listvo.getTopone();

            }
        } catch (Exception e) {
        }
    }


    private void UpdateHeadView() {
        if (mHeadView != null) {
            // The rules link is the view with id person_reds_head_all_rank. Its text is rebuilt
            // from ruls each time the header is bound.
            person_reds_rank_rules = (TextView) mHeadView.findViewById(R.id.person_reds_head_all_rank);


            // With no rules text, only the underlined all-rank label is shown. Otherwise the rules
            // HTML comes first, then two spaces, then the label. For example, ruls "Weekly" gives
            // "Weekly  " followed by the underlined label.
            if(StringUtil.isEmpty(ruls))
            {
                person_reds_rank_rules.setText(Html.fromHtml("<u>"+context.getResources().getString(R.string.get_all_rank)+"</u>"));
            }else {
                person_reds_rank_rules.setText(Html.fromHtml(ruls +"  " +"<u>"+context.getResources().getString(R.string.get_all_rank)+"</u>"));
            }


            final ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) mHeadView.findViewById(R.id.user_photo);
            RelativeLayout user_detail = (RelativeLayout) mHeadView.findViewById(R.id.user_detail);

            // Only element 0 of topOne is shown. An empty or null list hides the whole user_detail
            // block, and no follow listener is set.
            if (topOne != null && topOne.size() > 0) {
                user_detail.setVisibility(View.VISIBLE);
                user_photo.setImageURI(topOne.get(0).getPhoto(), 300);
                user_photo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        GoUserHomePageUtil.goUserHomePage(context, topOne.get(0));
                    }
                });

                TextView user_name = (TextView) mHeadView.findViewById(R.id.user_name);

                if (topOne.get(0) != null && !StringUtil.isEmpty(topOne.get(0).getNickname())) {
                    user_name.setText(topOne.get(0).getNickname());
                    // Only the exact string "1" turns the name red. Any other value, including
                    // null, leaves it black.
                    if ("1".equals(topOne.get(0).getVip())) {//1为贵族
                        user_name.setTextColor(Color.RED);
                    } else {
                        user_name.setTextColor(Color.BLACK);
                    }
                } else {
                    user_name.setText("");
                }

                ImageView user_v = (ImageView) mHeadView.findViewById(R.id.user_v);
                if (topOne.get(0) != null) {
                    // PublicUtils.showUserV decides the badge from the level. The officiallevel
                    // check below can then force a different badge to show even if the level hid
                    // it.
                    PublicUtils.showUserV(user_v, topOne.get(0).getLevel());
                } else {
                    user_v.setVisibility(View.INVISIBLE);
                }
                if ("2".equals(topOne.get(0).getOfficiallevel())) {
                    user_v.setVisibility(View.VISIBLE);
                    user_v.setImageResource(R.drawable.user_v_g);
                }
                TextView user_fans = (TextView) mHeadView.findViewById(R.id.rank_hi_cost_number);
                // The count is formatted by ToolUtils.getNumberFromeK when present. An empty or
                // missing value shows a literal "0".
                if (!StringUtil.isEmpty(topOne.get(0).getNums())) {
                    user_fans.setText(ToolUtils.getNumberFromeK(topOne.get(0).getNums()));
                } else {
                    user_fans.setText("0");
                }
                // Kept in a field because focusPersonCallback updates this same header button
                // after a header follow request finishes.
                qubo_video_follow_layout =  (TextView)mHeadView.findViewById(R.id.add_fouces);
                updateFollowText(qubo_video_follow_layout, topOne.get(0), topOne.get(0).getContact(),0);

                // The follow button is hidden when the top user is the signed-in user, so users
                // cannot follow themselves.
                if(topOne.get(0).getUserid().equals(userInfoUtil.getSpUserId())){
                    qubo_video_follow_layout.setVisibility(View.GONE);
                }else{
                    qubo_video_follow_layout.setVisibility(View.VISIBLE);
                }
                qubo_video_follow_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if(topOne.size() > 0) {
                            // Marks this follow request as coming from the header, so
                            // focusPersonCallback updates topOne and this button instead of
                            // voList.
                            isClickHeadFocus = true;
                        }
                        // Contact "1" and "2" are the followed states in updateFollowText. Tapping
                        // then asks for confirmation first, and only the right dialog button sends
                        // a request, with third argument 0. Contact "0" sends a request at once
                        // with third argument 1. Any other value does nothing.
                        if ("1".equals(topOne.get(0).getContact()) || "2".equals(topOne.get(0).getContact())) {
                            if (!getActivity().isFinishing()) {
                                CustomDialog.showAlignCenterDoubleDialog(getActivity(), "确定取消对“" + topOne.get(0).getNickname() + "”的关注吗？", context.getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {

                                    @Override
                                    public void leftButtonClicked() {

                                    }

                                    @Override
                                    public void rightButtonClicked() {
                                        // Position 0 is passed because the header shows topOne's
                                        // first element; focusPersonCallback uses it as the index
                                        // into topOne.
                                        focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(), 0, 0), getActivity());
                                    }
                                });
                            }

                        } else if ("0".equals(topOne.get(0).getContact())) {

                            focusPersonWrap.focusAction(new WrapParams(topOne.get(0).getUserid(), 0, 1), getActivity());
                        }

                    }
                });

            } else {
                user_detail.setVisibility(View.GONE);
            }


            person_reds_rank_rules.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // Disabled before starting the activity so a fast second tap cannot open the
                    // ranking screen twice. onResume turns it back on.
                    person_reds_rank_rules.setClickable(false);
                    person_reds_rank_rules.setEnabled(false);
                    Intent intent = new Intent(context, SubPseronsRankActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }




    @SuppressLint("InflateParams")

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {

        // Always inflates a fresh row and ignores convertView, so initCustomCovertView binds every
        // field of a new view each time.
        View view = inflater.inflate(R.layout.item_red_rank, null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {

        TextView rand_number_over_than_5 = (TextView) convertView.findViewById(R.id.rand_number_over_than_5);
        // Positions start at 0 and displayed ranks at 1, so position 4 shows "5".
        rand_number_over_than_5.setText(position + 1 + "");
        View line_de = convertView.findViewById(R.id.line_de);
        View view_top = convertView.findViewById(R.id.view_top);
        View view_bottom = convertView.findViewById(R.id.view_bootom);
        // Both views are made visible first because a row is fully rebound. The first row then
        // hides view_top and the last row (position voList.size()-1) hides view_bottom; a one-item
        // list hides both.
        view_top.setVisibility(View.VISIBLE);
        view_bottom.setVisibility(View.VISIBLE);

        if(position == 0){
            view_top.setVisibility(View.INVISIBLE);
        }

        if(position == voList.size()-1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }


        RelativeLayout rl_first_position = (RelativeLayout)convertView.findViewById(R.id.rl_first_position);
        rl_first_position.setVisibility(View.GONE);
        // Only the first row shows rl_first_position and hides the line_de divider. Every other
        // row shows the divider and hides the block.
        if (position == 0) {
            line_de.setVisibility(View.INVISIBLE);
            rl_first_position.setVisibility(View.VISIBLE);
        } else {
            line_de.setVisibility(View.VISIBLE);
            rl_first_position.setVisibility(View.GONE);
        }

       TextView persion_date = (TextView) convertView.findViewById(R.id.reds_persion_date);
        // The content text saved from the last refresh goes on every row, but only the first row's
        // rl_first_position block is visible. A fixed Chinese title is used when no content came
        // back.
        if (!StringUtil.isEmpty(content)) {
            persion_date.setText(content);
        } else {
            persion_date.setText("红人收视榜");
        }

       ImageViewSimpleDrawee rank_num = (ImageViewSimpleDrawee) convertView.findViewById(R.id.rank_num);
        // Positions 0, 1 and 2 get their own drawables. Positions 3 to 98 share item_num_4, and 99
        // and up use item_num_5. For example, position 98 (rank 99) uses item_num_4 and position
        // 99 (rank 100) uses item_num_5.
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

        ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.reds_photo);
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);

        // The listener captures position, not the UserVo, so a tap opens whichever user is at that
        // index of voList when the tap happens.
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
            }
        });
        TextView reds_user_type = (TextView) convertView.findViewById(R.id.reds_user_type);
        if(!StringUtil.isEmpty(voList.get(position).getTag())) {
            reds_user_type.setVisibility(View.VISIBLE);
            reds_user_type.setText(voList.get(position).getTag());
        }else{
            reds_user_type.setVisibility(View.GONE);
        }

        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            user_name.setText(voList.get(position).getNickname());
            user_name.setVisibility(View.VISIBLE);
            if ("1".equals(voList.get(position).getVip())) {//1为贵族
                user_name.setTextColor(Color.RED);
            } else {
                user_name.setTextColor(Color.BLACK);
            }
        } else {
            user_name.setVisibility(View.GONE);
        }

        ImageView user_v = (ImageView) convertView.findViewById(R.id.user_v);
        if (voList.get(position) != null) {
            PublicUtils.showUserV(user_v, voList.get(position).getLevel());
        } else {
            user_v.setVisibility(View.INVISIBLE);
        }
        // Matches the header's badge logic: officiallevel "2" always shows the user_v_g badge,
        // whatever showUserV did with the level.
        if ("2".equals(voList.get(position).getOfficiallevel())) {
            user_v.setVisibility(View.VISIBLE);
            user_v.setImageResource(R.drawable.user_v_g);
        }

        TextView user_fans = (TextView) convertView.findViewById(R.id.user_fans);
        if (!StringUtil.isEmpty(voList.get(position).getNums())) {
            user_fans.setText(ToolUtils.getNumberFromeK(voList.get(position).getNums()));

        } else {
            user_fans.setText("0");
        }

        // The field is overwritten by each row bound, so it only points at the last bound row. The
        // click listener below works from the captured position instead.
        add_focus = (TextView) convertView.findViewById(R.id.add_focus);
        if(voList.get(position).getUserid().equals(userInfoUtil.getSpUserId())){
            add_focus.setVisibility(View.GONE);
        }else{
            add_focus.setVisibility(View.VISIBLE);
        }
        // Sets the row's label and background from its current contact value. Values other than
        // "0", "1" and "2" leave whatever the inflated layout had.
        updateFollowText(add_focus, voList.get(position), voList.get(position).getContact(), position);
        add_focus.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // Clears the header flag so the callback updates voList at this row's position
                // rather than the header.
                isClickHeadFocus = false;

                if ("1".equals(voList.get(position).getContact()) ||"2".equals(voList.get(position).getContact()) ) {
                    if (!getActivity().isFinishing()) {
                        CustomDialog.showAlignCenterDoubleDialog(getActivity(), "确定取消对“" + voList.get(position).getNickname() + "”的关注吗？",
                                getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {

                                    @Override
                                    public void leftButtonClicked() {
                                        //do nothing;
                                    }

                                    @Override
                                    public void rightButtonClicked() {
                                        // Passing the row position lets focusPersonCallback find
                                        // and update this same voList entry.
                                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), getActivity());
                                    }
                                });
                    }
                } else if ("0".equals(voList.get(position).getContact())) {
                    focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), getActivity());
                }
            }
        });
    }


    /**
     * Maps contact "0" to the follow label with one background, and "1" (followed) and "2"
     * (mutual) to their labels with a shared grey background. vo and position are not read.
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
            // Which list gets the update depends on the last follow button tapped, because
            // isClickHeadFocus is shared by the header and every row. A null result changes
            // nothing.
            if(isClickHeadFocus){
                // Out-of-range positions return without changes. For the header, position 0 passes
                // whenever topOne has at least one element.
                if(listViewPosition>=topOne.size()){
                    return;
                }
                topOne.get(listViewPosition).setContact(focusActionVo.getContact());
                // Only the header button's text and background are refreshed; the header is not
                // rebound.
                updateFollowText(qubo_video_follow_layout, topOne.get(0),focusActionVo.getContact(),0);
            }else {
                if (listViewPosition >= voList.size()) {
                    return;
                }
                // The list path stores the new contact and rebinds the rows through
                // updateListView, so the row's button picks up the new state.
                voList.get(listViewPosition).setContact(focusActionVo.getContact());
                updateListView();
            }
        }
    }

    @Override
    public String getCustomRequestType() {
        return "F00.65";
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a profile screen closing with RESULT_OK and a "userVo" extra changes anything. A
        // missing or wrong-typed extra is ignored.
        if (requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
                    if (uservo != null)
                        updateNumbers(uservo);
                } catch (Exception e) {

                }
            }
        }

    }


    /**
     * Finds the first voList entry with the same user id and copies its contact state, then
     * rebinds the list and stops. topOne is not updated here, so the header button keeps its old
     * state.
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
