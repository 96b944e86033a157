/*
 * Shows a paged list of the followers of the user given by the "userid" extra, fetched with
 * "F00.26" and that id as fuid. Each row shows the avatar, name, badge, ID, description and a
 * follow button whose label follows the row's contact value. Follow and unfollow go through
 * FocusPersonWrap, which reports back through focusPersonCallback with the row position so the
 * contact value can be updated in place. A profile screen returning UPDATE_FOLLOWSTATE syncs one
 * row by user id. Leaving by back or swipe always sets RESULT_OK.
 */
package com.obnovan.qubo.activity.userlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFansActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {
    public static final String TAG = UserFansActivity.class.getSimpleName();


    /**
     * Created in onCreate after super.onCreate and cleared in onDestroy; it performs follow and
     * unfollow requests for the row buttons.
     */
    private FocusPersonWrap focusPersonWrap;

    private ArrayList<UserVo> voList = new ArrayList<UserVo>();

    /**
     * Whose followers are listed; sent as fuid and compared with the logged-in id to choose the
     * title.
     */
    private String userID="";
    private String sex="";//用户性别
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean ifShowNoMoreView() {
        return true;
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
        if (focusPersonWrap!=null){
            focusPersonWrap=null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getViewTitle depends on userID and sex, so both are read before super.onCreate.
        userID = getIntent().getStringExtra("userid");
        sex = getIntent().getStringExtra("sex");
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        // The activity is passed twice; as a FocusPersonInterface it receives results in
        // focusPersonCallback.
        focusPersonWrap = new FocusPersonWrap(this,this);
        initView();
        // Paging is reset before the first load.
        resetPageVo();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout)findViewById(R.id.container_view);
    }

    @Override
    protected String getViewTitle() {
        // Example: when viewing another user whose sex is "2", the ids differ, so the title is
        // "他的粉丝"; a null userID never equals the logged-in id, so the sex branches decide.
        return getUserInfoUtil().getSpUserId().equals(userID)? "我的粉丝" : "1".equals(sex)? "她的粉丝"
        : "2".equals(sex)? "他的粉丝":"Ta的粉丝";
    }

    @Override
    public String getCustomRequestType() {
        return "F00.26";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_list;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    @Override
    public void addAll(ResponseBodyBase resultBody) {

        super.addAll(resultBody);
    }
    @Override
    public View getCustomCovertView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_person_list,null);
        return convertView;
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<>();
        // The list request asks for the followers of userID.
        bodymap.put("fuid", userID);
        return bodymap;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {

        final ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee)convertView.findViewById(R.id.user_photo);
        // The avatar is loaded at a requested size of 300.
        user_photo.setImageURI(voList.get(position).getPhoto(),300);

        TextView user_name = (TextView)convertView.findViewById(R.id.user_name);
        user_name.setText("");
        // The VIP red name colour is applied only when a nickname exists.
        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            user_name.setText(voList.get(position).getNickname());
            if("1".equals(voList.get(position).getVip())){
                user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
            }else {
                user_name.setTextColor(getResources().getColor(R.color.black));
            }
        }else{
            user_name.setText("");
        }
        ImageView use_v_or_not = (ImageView)convertView.findViewById(R.id.use_v_or_not);
        if(voList.get(position) != null ){
            PublicUtils.showUserV(use_v_or_not,voList.get(position).getLevel());
        }else {
            use_v_or_not.setVisibility(View.GONE);
        }
        // An officiallevel of "2" overrides the badge chosen from level with the user_v_g image
        // and forces it visible.
        if("2".equals(voList.get(position).getOfficiallevel())){
            use_v_or_not.setVisibility(View.VISIBLE);
            use_v_or_not.setImageResource(R.drawable.user_v_g);
        }
        TextView qubot_user_id = (TextView)convertView.findViewById(R.id.qubot_user_id);
        if(!StringUtil.isEmpty(voList.get(position).getUserid())) {
            qubot_user_id.setText("ID:"+voList.get(position).getUserid());
            qubot_user_id.setVisibility(View.VISIBLE);
        }else{
            qubot_user_id.setVisibility(View.GONE);
        }
        TextView qubot_user_des = (TextView)convertView.findViewById(R.id.qubot_user_des);
        qubot_user_des.setText("");
        // Level "1" users show "认证：" plus the reason, falling back to the remark; other levels
        // show the remark only.
        if ("1".equals(voList.get(position).getLevel())){
            if (!StringUtil.isEmpty(voList.get(position).getReason())){
                qubot_user_des.setText("认证："+voList.get(position).getReason());
            }else if(!StringUtil.isEmpty(voList.get(position).getRemark())){
                qubot_user_des.setText(voList.get(position).getRemark());
            }
        }else{
            if (!StringUtil.isEmpty(voList.get(position).getRemark())){
                qubot_user_des.setText(voList.get(position).getRemark());
            }
        }
        View view_lin = convertView.findViewById(R.id.view_line);
        view_lin.setVisibility(View.VISIBLE);

        // Example: in a 3-row list, row 2 hides its divider; row 0 always keeps it, even when it
        // is the only row, because position must be at least 1. A divider is also hidden on the
        // first row whose hot value is "1" right after one whose hot value is "0".
        if ((position >= 1&& position == voList.size()-1) ||
                (position >= 1 && "1".equals(voList.get(position).getHot()) && "0".equals(voList.get(position-1).getHot()))){
            view_lin.setVisibility(View.INVISIBLE);
        }
        TextView mQubo_person_type_title = (TextView)convertView.findViewById(R.id.qubo_person_type_title);
        mQubo_person_type_title.setVisibility(View.GONE);

        final TextView add_fouces = (TextView)convertView.findViewById(R.id.add_fouces);
        // Contact "0" is not followed, "1" is followed and "2" is mutual; any other value keeps
        // the layout's default label.
        if ("0".equals(voList.get(position).getContact())) {
            add_fouces.setText("+关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
        }else if ("1".equals(voList.get(position).getContact())){
            add_fouces.setText("已关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }else if ("2".equals(voList.get(position).getContact())){
            add_fouces.setText("互相关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }
        // The button is hidden on the viewer's own row but keeps its space.
        if(voList.get(position).getUserid().equals(getUserInfoUtil().getSpUserId())){//自己
            add_fouces.setVisibility(View.INVISIBLE);
        }else {
            add_fouces.setVisibility(View.VISIBLE);
        }

        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The position was captured at bind time, so it is checked against the current
                // list size before use.
                if(position<voList.size()) {
                    // Followed or mutual rows ask for confirmation and then unfollow with flag 0;
                    // unfollowed rows follow at once with flag 1.
                    if ("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact())) {
                        //取消关注
                        if(isFinishing()){
                            return;
                        }
                        CustomDialog.showAlignCenterDoubleDialog(UserFansActivity.this, "确定取消对“" + voList.get(position).getNickname() + "”的关注吗？", getResources().getString(R.string.dialog_text_ok),
                                getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {

                                    @Override
                                    public void rightButtonClicked() {
                                        // Only the right button starts the unfollow; the left
                                        // button's callback does nothing.
                                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), UserFansActivity.this);

                                    }

                                    @Override
                                    public void leftButtonClicked() {

                                    }
                                });
                    } else if ("0".equals(voList.get(position).getContact())) {
                        //添加关注
                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), UserFansActivity.this);
                    }
                }
            }
        });

        // Tapping the row or the avatar opens that user's home page.
        convertView.findViewById(R.id.container_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(position<voList.size()) {
                    GoUserHomePageUtil.goUserHomePage(context,voList.get(position));
                }
            }
        });
        //用户头像，添加监听
        user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(position<voList.size()) {
                    GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
                }
            }
        });

    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
        // A null result or an out-of-range position is ignored; otherwise the row's contact value
        // is replaced and the list redrawn, which updates the button label.
        if(focusActionVo!=null && listViewPosition < voList.size()){
            voList.get(listViewPosition).setContact(focusActionVo.getContact());
            updateListView();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return carrying a "userVo" extra updates the list; any exception while
        // reading it is swallowed and the list stays unchanged.
        if(requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE){
            if(resultCode == RESULT_OK && data != null){
                try{
                    UserVo uservo = (UserVo)data.getSerializableExtra("userVo");
                    if (uservo!=null){
                        updateNumbers(uservo);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Linear search by user id: only the first matching row is updated and redrawn, and no match
     * means no redraw.
     */
    private void updateNumbers(UserVo vo) {
        for (int i=0;i<voList.size();i++){
            if (vo.getUserid().equals(voList.get(i).getUserid())){
                voList.get(i).setContact(vo.getContact());
                updateListView();
                break;
            }
        }
    }

    @Override
    public void onSwipeBackFinishingLogic() {
        // Both exits, swipe and back, set RESULT_OK before finishing.
        setResult(RESULT_OK);
        super.onSwipeBackFinishingLogic();
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
