/*
 * Shows the user's message list: a paged list whose rows are styled by message type and open a
 * matching screen when tapped. The refreshing-list base class drives loading. It asks this class
 * for the request type and the body map, hands back header data through updateHeadData, and builds
 * rows through getCustomCovertView followed by initCustomCovertView. voList is the list the base
 * class fills and renders, returned by getViewListData. Row rendering also records the newest
 * message time, and the next-page request uses the oldest loaded message time as a cursor.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.newActive.NewActiveDetailActivity;
import com.obnovan.qubo.activity.quwen.QuwenDetalActivity;
import com.obnovan.qubo.activity.userlist.UserExperienceCardActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.message_vo.MessageListBody;
import com.obnovan.qubo.vo.message_vo.MessageListVo;
import com.obnovan.qubo.vo.message_vo.MessageVo;
import com.obnovan.qubo.vo.quwen.QuwenVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 消息中心
 * @FileName: MessageCenterActivity.java
 */
public class MessageCenterActivity extends RefreshingListBaseActivity {

    View fragmentView;
    /**
     * Shared preference helper for the signed-in user; it is set in onCreate before any row can
     * render, because rows write the last message time through it.
     */
    UserInfoPreUtil userInfoUtil;

    private TextView user_nickname;
    /**
     * Guard for the avatar tap on type "5" rows, so a second tap within one second does not open
     * the user home page twice.
     */
    boolean isEable = true;

    /**
     * Filled from the list header on each pull-to-refresh; keeps its "0" default until then.
     */
    private String vip = "0";
    /**
     * Filled from the list header on refresh and copied onto the QuwenVo when a type "6" row is
     * tapped.
     */
    private String expression="0";
    /**
     * Guard for the whole-row tap; it is cleared while a tap is handled and restored one second
     * later by a delayed Runnable.
     */
    boolean isClickEable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        userInfoUtil = UserInfoPreUtil.getInstance(MessageCenterActivity.this);
        // Opening this screen counts as reading everything, so the stored unread count is cleared
        // before any data loads.
        userInfoUtil.setUnReadMessage("0");
        // initView runs first so containerView exists before the base class attaches its list view
        // to it.
        initView();
        initCustomTopBar();
        // Resets the paging state and starts the first load, which goes out as a refresh with an
        // empty request body.
        resetPageVo();
        loadListData();
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fr_notice_center_page;
    }

    private void initCustomTopBar() {
        user_nickname = (TextView) findViewById(R.id.title);
        user_nickname.setText("我的消息");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Attaching does nothing if the container was not found. removeAllViews keeps a second
        // call from stacking two list views.
        if (containerView != null) {
            containerView.removeAllViews();
            containerView.addView(listView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call; the convertView passed in is not reused.
        return inflater.inflate(R.layout.item_my_center_fr, null);
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);
        // vip and expression are read only on a refresh, so loading further pages keeps the header
        // values from the first page. The body is cast to MessageListBody, so the base class must
        // parse this request into that type.
        if (isListViewRefreshing()) {
            MessageListVo listvo = ((MessageListBody) resultBod).getBody();
            vip = listvo.getVip();
            expression = listvo.getExpression();
        }
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // The first row holds the newest message, and its create time is stored as the last
        // message time whenever that row is bound.
        if (position == 0) {
            userInfoUtil.setMessageLastTime(voList.get(0).getCreatetime());
        }

        View line = convertView.findViewById(R.id.line);
        // Only the first row shows the divider line; every other row hides it.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        ImageViewSimpleDrawee item_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.item_photo);
        TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) convertView.findViewById(R.id.content_tv);
        TextView tv_go_center = (TextView) convertView.findViewById(R.id.tv_go_center);
        TextView tv_creteTime = (TextView) convertView.findViewById(R.id.tv_creteTime);
        // Empty or null content and create time are shown as an empty string, so no text is left
        // over from another binding.
        if (!StringUtil.isEmpty(voList.get(position).getContent())) {
            content_tv.setText(voList.get(position).getContent());
        } else {
            content_tv.setText("");
        }
        if (!StringUtil.isEmpty(voList.get(position).getCreatetime())) {
            tv_creteTime.setText(voList.get(position).getCreatetime());
        } else {
            tv_creteTime.setText("");
        }
        // A null message type skips all styling and keeps the layout's defaults. Each type sets
        // the title and the action label, picks the server photo at size 300 or the system
        // drawable, and decides whether the avatar is tappable.
        if (voList.get(position).getMessagetype() != null) {
            switch (voList.get(position).getMessagetype()) {
                case "1":
                    title_tv.setText("系统消息");

                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    tv_go_center.setText("");
                    item_photo.setEnabled(false);
                    break;
                case "2":
                    title_tv.setText("成功开通趣播会员");
                    tv_go_center.setText("进入会员中心");
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    item_photo.setEnabled(false);
                    break;
                case "3":
                    title_tv.setText("消费等级升级");
                    tv_go_center.setText("查看等级勋章");
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    item_photo.setEnabled(false);
                    break;
                case "4":
                    title_tv.setText("趣播会员到期提醒");
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    tv_go_center.setText("进入会员中心");
                    item_photo.setEnabled(false);
                    break;
                // Gift messages: producttype "2" is a prop, "1" is a membership, and any other
                // value, including null, is shown as an experience card. The row tap uses the same
                // three-way split.
                case "5":
                    if ("2".equals(voList.get(position).getProducttype())) {
                        title_tv.setText("送你道具");
                        tv_go_center.setText("进入道具箱");
                        if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                            item_photo.setImageURI(R.drawable.message_system);
                        } else {
                            item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                        }
                        item_photo.setEnabled(true);
                    } else if ("1".equals(voList.get(position).getProducttype())) {
                        title_tv.setText("送你趣播会员身份");
                        tv_go_center.setText("进入会员中心");
                        if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                            item_photo.setImageURI(R.drawable.message_system);
                        } else {
                            item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                        }
                        item_photo.setEnabled(true);
                    } else{
                        if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                            item_photo.setImageURI(R.drawable.message_system);
                        } else {
                            item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                        }
                        item_photo.setEnabled(true);
                        title_tv.setText("送你趣播会员体验卡");
                        tv_go_center.setText("查看会员体验卡");
                    }

                    // The Runnable that resets isEable is posted on every tap, even when the tap
                    // was ignored. For example, a tap at 0 ms opens the page and a tap at 500 ms
                    // is dropped. The flag comes back at 1000 ms and again at 1500 ms.
                    item_photo.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            if (isEable) {
                                isEable = false;
                                GoUserHomePageUtil.goUserHomePage(context,voList.get(position).getFuid(),voList.get(position).getStar(),voList.get(position).getVip());
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isEable = true;
                                }
                            }, 1000);
                        }
                    });
                    break;
                case "6":
                    title_tv.setText("你被小编搞趣了!");
                    tv_go_center.setText(voList.get(position).getTitle());
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    item_photo.setEnabled(false);

                    break;
                case "7":
                    title_tv.setText("有奖活动");
                    tv_go_center.setText("去参加");
                    // The avatar gets a click listener only when a photo URL is present. Without a
                    // photo it is disabled and shows the system drawable.
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setEnabled(false);
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                        item_photo.setEnabled(true);
                        item_photo.setOnClickListener(new OnClickLimitListener() {
                            @Override
                            public void onClickLimit(View v) {
                                GoUserHomePageUtil.goUserHomePage(context,voList.get(position).getFuid(),voList.get(position).getStar(),voList.get(position).getVip());
                            }
                        });
                    }
                    break;
                case "8":
                    // Type "8" takes the title, the action label and the content from the message
                    // itself, so describe overrides the content set above.
                    title_tv.setText(voList.get(position).getTitle());
                    tv_go_center.setText(voList.get(position).getKeyword());
                    content_tv.setText(voList.get(position).getDescribe());
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    item_photo.setEnabled(false);
                    break;
                case "10":
                    if (StringUtil.isEmpty(voList.get(position).getPhoto())) {
                        item_photo.setImageURI(R.drawable.message_system);
                    } else {
                        item_photo.setImageURI(voList.get(position).getPhoto(), 300);
                    }
                    item_photo.setEnabled(false);
                    // A null functype is mapped to "" so the string switch cannot throw. A
                    // functype outside "1" to "8" falls to default and leaves the title and label
                    // as the layout set them.
                    switch (voList.get(position).getFunctype() == null ? "" : voList.get(position).getFunctype()) {
                        case "1":
                            title_tv.setText("你赢得了积极用户奖");
                            tv_go_center.setText("查看会员体验卡");
                            break;
                        case "2":
                            title_tv.setText("你赢得了活跃用户奖");
                            tv_go_center.setText("查看会员体验卡");
                            break;
                        case "3":
                            title_tv.setText("大V你好!");
                            tv_go_center.setText("查看会员体验卡");
                            break;
                        case "4":
                            title_tv.setText("你升级到V2啦!");
                            tv_go_center.setText("查看会员体验卡");
                            break;
                        case "5":
                            title_tv.setText("你升级到V3啦!");
                            tv_go_center.setText("查看会员体验卡");
                            break;
                        case "6":
                            title_tv.setText("你升级到V4啦!");
                            // Functype "6" to "8" rows say "go live", and the row tap for exactly
                            // these values starts the publish flow rather than the experience card
                            // screen.
                            tv_go_center.setText("快开直播吧");
                            break;
                        case "7":
                            title_tv.setText("你升级到V5啦!");
                            tv_go_center.setText("快开直播吧");
                            break;
                        case "8":
                            title_tv.setText("你升级到V6啦!");
                            tv_go_center.setText("快开直播吧");
                            break;
                        default:
                            break;
                    }
                    break;

                // Types "11" and "12" always use the system drawable and ignore any photo URL.
                case "11":
                    title_tv.setText("首次充值6元以上送礼");
                    tv_go_center.setText("查看会员体验卡");
                    item_photo.setEnabled(false);
                    item_photo.setImageURI(R.drawable.message_system);
                    break;
                case "12":
                    title_tv.setText("首次充值6元以上送礼");
                    tv_go_center.setText("进入道具箱");
                    item_photo.setEnabled(false);
                    item_photo.setImageURI(R.drawable.message_system);
                    break;
                default:
                    break;

            }

        }
        RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        // The listener captures position, so voList.get(position) is read when the tap happens,
        // not when the row is bound.
        contentLayout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Taps that arrive while isClickEable is false are ignored, but each of them still
                // posts another reset below.
                if (isClickEable) {
                    isClickEable = false;
                    // The message type is compared as a string with the literal first, so a null
                    // type matches no branch and falls to the final else.
                    if ("5".equals(voList.get(position).getMessagetype())) {
                        if ("2".equals(voList.get(position).getProducttype())) {
                            Intent intent = new Intent(context, UserPropertyActivity.class);
                            startActivity(intent);
                        } else if ("1".equals(voList.get(position).getProducttype())) {
                            Intent intent = new Intent(context, MemberCenterActiviy.class);
                            context.startActivity(intent);
                        } else{
                            Intent intent = new Intent(context, UserExperienceCardActivity.class);
                            context.startActivity(intent);
                        }
                    }else if ("11".equals(voList.get(position).getMessagetype())) {
                        Intent intent = new Intent(context, UserExperienceCardActivity.class);
                        context.startActivity(intent);
                    }else if ("12".equals(voList.get(position).getMessagetype())) {
                        Intent intent = new Intent(context, UserPropertyActivity.class);
                        context.startActivity(intent);
                    } else if ("1".equals(voList.get(position).getMessagetype())) {
                        // system messages open nothing
                    } else if ("7".equals(voList.get(position).getMessagetype())) {
                        if (voList.get(position) != null) {
                            // Only the label id is filled in; the remaining EnterActiveVo fields
                            // are passed as null.
                            EnterActiveVo enterActiveVo = new EnterActiveVo(voList.get(position).getLabelid()
                                    , null, null, null, null, null, null, null, null, null);
                            Intent mIntent = new Intent();
                            mIntent.putExtra(NewActiveDetailActivity.ACTIVE_DATA, enterActiveVo);
                            mIntent.setClass(context, NewActiveDetailActivity.class);
                            context.startActivity(mIntent);
                        }
                    } else if ("6".equals(voList.get(position).getMessagetype())) {
                        // The header's expression value is copied onto the QuwenVo before it is
                        // sent to the detail screen. The value is whatever the last refresh
                        // returned, or "0" before any refresh.
                        QuwenVo qvo = voList.get(position).getEnterQuwenVo();
                        qvo.setExpression(expression);
                        goQuwenDetail(qvo);
                    } else if ("3".equals(voList.get(position).getMessagetype())) {
                        Intent intent = new Intent(context, UserRankInsigniaActivity.class);
                        UserVo mUserVo = new UserVo();
                        // The rank screen receives a UserVo that carries only the signed-in user's
                        // id, under the key "uservo".
                        mUserVo.setUserid(userInfoUtil.getSpUserId());
                        intent.putExtra("uservo", mUserVo);
                        context.startActivity(intent);
                    } else if ("8".equals(voList.get(position).getMessagetype())) {
                        Intent webIntent = new Intent(context, QaWebViewActivity.class);
                        // The web view gets the message link and its title, the same title shown
                        // on the row.
                        webIntent.putExtra(QaWebViewActivity.ACTIVE_URL, voList.get(position).getLinkurl());
                        webIntent.putExtra("title", voList.get(position).getTitle());
                        context.startActivity(webIntent);
                    }else if ("10".equals(voList.get(position).getMessagetype())) {
                        // Functype "6", "7" and "8" match the "快开直播吧" rows and start the publish
                        // logic. Any other functype, including null, opens the experience card
                        // screen.
                        if("6".equals(voList.get(position).getFunctype())||"7".equals(voList.get(position).getFunctype())||"8".equals(voList.get(position).getFunctype())){
                            PublicUtils.startPublishLogic(context, userInfoUtil);
                        }else{
                            Intent intent = new Intent(context, UserExperienceCardActivity.class);
                            context.startActivity(intent);
                        }

                    } else {
                        // Types "2" and "4", any type with no branch above, and a null type all
                        // open the member center.
                        Intent intent = new Intent(context, MemberCenterActiviy.class);
                        context.startActivity(intent);
                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickEable = true;
                    }
                }, 1000);

            }
        });

    }

    private void goQuwenDetail(QuwenVo vo) {
        Intent intent = new Intent();
        // The QuwenVo is passed under QuwenDetalActivity.VideoDetailStr, the key defined by the
        // detail screen.
        intent.putExtra(QuwenDetalActivity.VideoDetailStr, vo);
        intent.setClass(this, QuwenDetalActivity.class);
        startActivity(intent);
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        // A refresh sends an empty map, so the first page comes back. A load-more sends the create
        // time of the last loaded message as "date". For example, if the list ends with a message
        // created at time T, the next request asks for messages relative to T. Nothing is added if
        // the list is empty.
        if (!isListViewRefreshing() && voList != null && voList.size() > 0) {
            bodymap.put("date", voList.get(voList.size() - 1).getCreatetime());
        }
        return bodymap;
    }

    @Override
    public String getCustomRequestType() {
        // Returned to the base class as the request type for every page of this list.
        return "F00.72";
    }

    @Override
    public List getViewListData() {
        // Returns the same list that the row callbacks read by position, so the base class's count
        // and the rows stay in step.
        return voList;
    }

    /**
     * Created when the activity is constructed and never replaced, so it is never null by the time
     * the base class loads or binds rows.
     */
    ArrayList<MessageVo> voList = new ArrayList<MessageVo>();

}
