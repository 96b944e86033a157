/*
 * Shows a refreshing list of member trial cards in one of two modes picked by the "title" extra:
 * the user's own cards, or cards to give to the user named by the "userid" extra. onCreate fixes
 * the mode and receiver first, then looks up the container and loads the list. Each row is bound
 * from voList, the list returned by getViewListData. Tapping a row's button posts "F00.86" with
 * the card id, plus fuid when gifting; a "1" result triggers a reload from reset paging.
 * updateHeadData stores the server's lasttime in user preferences after each list response.
 */
package com.obnovan.qubo.activity.userlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.prop_vo.PropListVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员体验卡列表
 */
public class UserExperienceCardActivity extends RefreshingListBaseActivity {

    private static final String TAG = UserExperienceCardActivity.class.getSimpleName();
    /**
     * Values of the "title" extra; only TITLE_TYPE_SONG selects gifting mode, and every other
     * value, for example 5, is treated as own cards.
     */
    public static final int TITLE_TYPE_MINE = 0;
    public static final int TITLE_TYPE_SONG = 1;

    private int type = TITLE_TYPE_MINE;
    /**
     * Derived from type in onCreate; it decides how rows are drawn, whether the row button checks
     * card state, and whether fuid is sent with "F00.86".
     */
    private boolean isMineCard = true;
    /**
     * Backing list handed out by getViewListData and read by position when rows are bound; cleared
     * in onDestroy.
     */
    private ArrayList<PropVo> voList = new ArrayList<PropVo>();

    /**
     * Receiver id from the "userid" extra; it is sent only in gifting mode, and is null if the
     * extra is absent.
     */
    private String userID="";

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(voList!=null){
            voList.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A missing extra falls back to TITLE_TYPE_MINE.
            type = getIntent().getIntExtra("title",TITLE_TYPE_MINE);
        } catch(Exception e) {
            e.printStackTrace();
        }
        if(type==TITLE_TYPE_SONG){
            isMineCard=false;
        } else {
            isMineCard=true;
        }
        // Both extras are read before super.onCreate so the mode and receiver are already set if
        // base setup calls the overridden hooks.
        userID = getIntent().getStringExtra("userid");
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        // containerView must be found before loading, because addCustomListViewToContainer
        // dereferences it.
        initView();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout)findViewById(R.id.container_view);
    }

    @Override
    protected String getViewTitle() {
        return "会员体验卡";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_experience;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public String getCustomRequestType() {
        return "F00.73";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        // The list request carries no body parameters.
        HashMap<String, String> bodymap = new HashMap<>();
        return bodymap;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clearing first keeps a single list view in the container if this is called again.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each binding starts
        // from the layout's defaults.
        convertView = inflater.inflate(R.layout.item_person_experience_card,null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // A position past the end of voList leaves the row unbound.
        if(voList!=null && voList.size()>position) {
            final PropVo vo = voList.get(position);
            TextView tv_vip_name = (TextView)convertView.findViewById(R.id.tv_vip_name);
            TextView tv_vip_validity_last = (TextView)convertView.findViewById(R.id.tv_vip_validity_last);
            TextView tv_vip_come = (TextView)convertView.findViewById(R.id.tv_vip_come);
            TextView tv_vip_des = (TextView)convertView.findViewById(R.id.tv_vip_des);
            TextView tv_vip_price = (TextView)convertView.findViewById(R.id.tv_vip_price);
            Button btn_vip_user = (Button)convertView.findViewById(R.id.btn_vip_user);
            ImageView iv_vip_img = (ImageView)convertView.findViewById(R.id.iv_vip_img);
            ImageView iv_vip_line = (ImageView)convertView.findViewById(R.id.iv_vip_line);

            if(isMineCard) {
                // An empty state, or a value other than "1" to "3", leaves the button and images
                // at their layout defaults.
                if(!TextUtils.isEmpty(vo.getState())) {
                    if(vo.getState().equals("1")) {
                        //未使用
                        btn_vip_user.setText("开通使用");
                        btn_vip_user.setTextColor(Color.BLACK);
                        btn_vip_user.setBackgroundResource(R.drawable.shape_r0_st000000_sff9e19);
                        btn_vip_user.setClickable(true);
                        iv_vip_img.setBackgroundResource(R.drawable.ic_prop_experience);
                        iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_1);
                    } else if(vo.getState().equals("2")) {
                        //使用中
                        btn_vip_user.setText("使用中");
                        btn_vip_user.setTextColor(0xFFB6B3B4);
                        btn_vip_user.setBackgroundResource(R.drawable.shape_r0_stb6b3b4_sdfdfdf);
                        btn_vip_user.setClickable(false);
                        iv_vip_img.setBackgroundResource(R.drawable.ic_prop_experience_overdue);
                        iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_2);
                    }else if(vo.getState().equals("3")) {
                        //已过期
                        btn_vip_user.setText("已过期");
                        btn_vip_user.setTextColor(0xFFB6B3B4);
                        btn_vip_user.setBackgroundResource(R.drawable.shape_r0_stb6b3b4_sdfdfdf);
                        btn_vip_user.setClickable(false);
                        iv_vip_img.setBackgroundResource(R.drawable.ic_prop_experience_overdue);
                        iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_2);
                    } else if(vo.getState().equals("3")) {
                        //已过期
                        btn_vip_user.setText("已过期");
                        btn_vip_user.setTextColor(0xFFB6B3B4);
                        btn_vip_user.setBackgroundResource(R.drawable.shape_r0_stb6b3b4_sdfdfdf);
                        btn_vip_user.setClickable(false);
                        iv_vip_img.setBackgroundResource(R.drawable.ic_prop_experience_overdue);
                        iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_2);
                    }
                }
                // A type that is not numeric leaves comeType at 0 and reaches the default branch,
                // so "abc" shows the "系统" text.
                if(!TextUtils.isEmpty(vo.getType())) {
                    int comeType = 0;
                    try {
                        comeType = Integer.parseInt(vo.getType());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //来自
                    String comeS = String.format(context.getString(R.string.vip_come),"12个月会员礼包");
                    switch (comeType) {
                        case 1:
                            comeS = String.format(context.getString(R.string.vip_come),"12个月会员礼包");
                            break;
                        case 3:
                            if(!TextUtils.isEmpty(vo.getNickname())) {
                                comeS = String.format(context.getString(R.string.vip_come_send),vo.getNickname());
                            }
                            break;
                        case 2:
                            comeS = String.format(context.getString(R.string.vip_come),"消费等级升级");
                            break;
                        case 4:
                            // Type 4 shows the source as "ID:" followed by the card's fuid, using
                            // the vip_come_ format.
                            comeS = String.format(context.getString(R.string.vip_come_),"ID:"+vo.getFuid());
                            break;
                        case 5:
                            comeS = String.format(context.getString(R.string.vip_come_office),"用户升级");
                            break;
                        case 6:
                            comeS = String.format(context.getString(R.string.vip_come_lb),"首次充值");
                            break;
                        default:
                            comeS = String.format(context.getString(R.string.vip_come_send),"系统");
                            break;
                    }
                    // The listener is attached for every type, but it opens a user home page only
                    // when the raw type string is exactly "3".
                    tv_vip_come.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            if("3".equals(vo.getType())){
                                GoUserHomePageUtil.goUserHomePage(context,vo.getFuid(),vo.getStar(),vo.getVip());
                            }
                        }
                    });
                    // The formatted text is parsed as HTML, so the format strings can carry
                    // markup.
                    tv_vip_come.setText(Html.fromHtml(comeS));
                }
            } else {
                // Gifting mode ignores state: it sets only the label and image, and the click
                // handler sends without a state check.
                btn_vip_user.setText("选定赠送");
                iv_vip_img.setBackgroundResource(R.drawable.ic_prop_experience);
            }

            //vip名称
            if(!TextUtils.isEmpty(vo.getItemname())) {
                tv_vip_name.setText(vo.getItemname());
                tv_vip_price.setText("会员体验卡");
            }
            //有效时长
            if(!TextUtils.isEmpty(vo.getExpiredtime())) {
                // The expiry string is parsed to a Date, reformatted as year-month-day, and placed
                // into the vip_end format.
                String last = String.format(getString(R.string.vip_end,  DateUtil.DateToStringYMD(DateUtil.StringToDate(vo.getExpiredtime()))));
                tv_vip_validity_last.setText(last);
            }
            //描述
            if(!TextUtils.isEmpty(vo.getItemdescribe())) {
                tv_vip_des.setText(vo.getItemdescribe());
            }
            // In own mode only state "1" (unused) sends the request, so tapping an in-use or
            // expired card does nothing.
            btn_vip_user.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if(!isMineCard) {
                        toUseExperienceCard(vo);
                    } else if(vo.getState().equals("1")) {
                        toUseExperienceCard(vo);
                    }
                }
            });

        }
    }


    /**
     * Runs after the base class has processed the list response; the body is cast to PropListVo
     * and its lasttime is saved as the last time the card list was fetched.
     */
    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        //记录体验卡列表的最后获取时间
        super.updateHeadData(resultBod);
        PropListVo propListVo = (PropListVo)resultBod.getBody();
        String lasttime = propListVo.getLasttime();
        getUserInfoUtil().setLastGetexperienceCardTime(lasttime);
    }

    //F00.86 使用体验卡（赠送时带上对方fuid）
    private void toUseExperienceCard(final PropVo vo) {
        // The card is identified by its id.
        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put("id", vo.getId());
        if(!isMineCard) {
            // When gifting, the receiver taken from the "userid" extra is added as fuid.
            bodyMap.put("fuid", userID);
        }
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.86", bodyMap, new CommonRequestWrapDelegateAbstractImpl() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // Only a header result of "1" counts as success; any other result leaves the list
                // and VIP flag unchanged.
                if("1".equals(resultBody.getHeader().getResult())){
                    ToastTools.showToast(context,"使用成功！");
                    // When a card is used for oneself, the local VIP flag is set and broadcast
                    // before the list reloads, so the main and member screens update their display too.
                    if(isMineCard) {
                        UserInfoPreUtil.getInstance(UserExperienceCardActivity.this).setSpUserVip("1");
                        BroadCastUtil.sendBroadCastForUpdateMain(context);
                        BroadCastUtil.sendBroadCastForUpdateMember(context);
                    }
                    // Paging is reset before loadListData, so the reload fetches the list again
                    // with the changed card states.
                    resetPageVo();
                    loadListData();//刷新列表
                }
            }

            // These overrides only forward to the default delegate handling for server errors,
            // network failure and completion.
            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
        // The request is posted here, and its outcome arrives through the delegate callbacks
        // above.
        commonRequestWrap.postCommonRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
