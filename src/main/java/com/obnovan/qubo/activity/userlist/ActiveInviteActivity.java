/*
 * Shows the paged, pull-to-refresh list of users taking part in an event and lets the viewer
 * follow or unfollow each one. The event object arrives in the intent; its labelid and, when
 * loading further pages, the last loaded user's id and date form the list request body.
 * initCustomCovertView fills each row from voList by position, and follow taps go through
 * FocusPersonWrap, whose callback writes the new contact state back into voList and refreshes the
 * list. A follow-state result from a user's profile screen is applied to the matching row in the
 * same way.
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
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *  
 * @ClassName:  ActiveInviteActivity   
 * @Description:参与播客
 */
public class ActiveInviteActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {

    /**
     * The event whose participants are listed; getCustomRequestBodyMap reads its labelid for every
     * request.
     */
    private EnterActiveVo mActiveVo;
    /**
     * Intent extras key under which the caller puts the serialized event.
     */
    public static String ACTVIE_DATA="actvie_data";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure reading the extra is swallowed, leaving mActiveVo null.
        try{
            mActiveVo=(EnterActiveVo)getIntent().getExtras().getSerializable(ACTVIE_DATA);
        }catch (Exception e){

        }
        // containerView and focusPersonWrap are set before loadListData starts the first load:
        // addCustomListViewToContainer uses the container, and row follow taps use the wrapper.
        QuboApplication.getInstance().addActivity(this);
        initView();
        initData();
        loadListData();
    }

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
        if(voList != null){
            voList.clear();
        }
        if(focusPersonWrap!=null){
            focusPersonWrap=null;
        }
        if (mActiveVo!=null){
            mActiveVo=null;
        }
    }

    private void initView(){
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    private void initData(){
        focusPersonWrap = new FocusPersonWrap(this,this);
    }


    @Override
    protected String getViewTitle() {
        return "活动参与播客";
    }

    @Override
    public String getCustomRequestType() {
        return "F00.57";
    }

    /**
     * A refresh sends only labelid, so the first page is requested. Loading more adds the last
     * row's userid and date as a cursor. Example: with 20 users loaded, the 20th user's id and
     * date are sent; with an empty list no cursor is added.
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("labelid",mActiveVo.getLabelid());
        if(!isListViewRefreshing()){
            //需要加载后面的页
            UserVo lastone = null;
            if(voList!=null&&voList.size()>0){
                lastone = voList.get(voList.size()-1);
            }
            if(lastone!=null){
                bodymap.put("id",lastone.getUserid());
                bodymap.put("date",lastone.getDate());
            }
        }
        return bodymap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_list;
    }
    @Override
    protected boolean getSwipeAble() {
        return true;
    }
    private FocusPersonWrap focusPersonWrap;

    /**
     * Clears the container first so a repeated call never stacks two list views.
     */
    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addAll(ResponseBodyBase resultBody) {
        super.addAll(resultBody);
    }

    private ArrayList<UserVo> voList = new ArrayList<UserVo>();

    /**
     * Inflates a fresh row every time and ignores convertView, so each row starts from the layout
     * defaults before initCustomCovertView fills it.
     */
    @Override
    public View getCustomCovertView(int position, View convertView, final ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_person_active_invite_list, null);
        return view;
    }

    /**
     * Binds every field of row position from voList and attaches click handlers that capture that
     * position.
     */
    @Override
    public void initCustomCovertView(final View convertView, final int position) {
        ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee)convertView.findViewById(R.id.user_photo);
        //用户头像
        user_photo.setImageURI(voList.get(position).getPhoto(),300);

        //用户昵称
        TextView user_name = (TextView)convertView.findViewById(R.id.user_name);
        // Cleared up front so an empty nickname shows blank. The VIP red or black colour is set
        // only when a nickname exists.
        user_name.setText("");
        if(StringUtil.isEmpty(voList.get(position).getNickname()) == false) {
            user_name.setText(voList.get(position).getNickname());
            if("1".equals(voList.get(position).getVip())){
                //vip用户
                user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
            }else{
                //非vip用户
                user_name.setTextColor(getResources().getColor(R.color.black));
            }
        }else{
            user_name.setText("");
        }

        //用户qubo id
        TextView qubot_user_id = (TextView)convertView.findViewById(R.id.qubot_user_id);
        // Shown as "ID:" plus the user id, or hidden entirely when the id is empty.
        if(StringUtil.isEmpty(voList.get(position).getUserid())==false){
            qubot_user_id.setText("ID:"+voList.get(position).getUserid());
            qubot_user_id.setVisibility(View.VISIBLE);
        }else{
            qubot_user_id.setVisibility(View.GONE);
        }
        //用户v图标
        ImageView use_v_or_not = (ImageView)convertView.findViewById(R.id.use_v_or_not);
        if (voList.get(position)!=null){
            // The level decides the badge first; an officiallevel of "2" then forces the user_v_g
            // badge visible, overriding that result.
            PublicUtils.showUserV(use_v_or_not,voList.get(position).getLevel());
       }else{
            use_v_or_not.setVisibility(View.GONE);
        }

        if("2".equals(voList.get(position).getOfficiallevel())){
            use_v_or_not.setVisibility(View.VISIBLE);
            use_v_or_not.setImageResource(R.drawable.user_v_g);
        }
        //用户地区
        TextView qubo_user_location = (TextView)convertView.findViewById(R.id.qubo_user_location);
        qubo_user_location.setText(UserInfoTrasformUtil.getTrasformCity2(voList.get(position).getCity1(), voList.get(position).getCity2(), this));

        //添加分割线
        View view_lin = convertView.findViewById(R.id.view_line);
        // Visible by default. From position 1 on, it is hidden for the last row or for a row whose
        // hot is "1" after a row whose hot is "0". Example: hot values 0,0,1,1 hide the divider at
        // position 2 and at position 3 as the last row. Row 0 always keeps its divider, even when
        // it is the only row.
        view_lin.setVisibility(View.VISIBLE);
        if(position>=1) {
            if (position == voList.size() - 1 || (position >= 1 && "1".equals(voList.get(position).getHot()) && "0".equals(voList.get(position - 1).getHot()))) {
                //最后一条，或者hot由0变为1的第一条，都不显示下方分割线
                view_lin.setVisibility(View.INVISIBLE);
            }
        }
        //隐藏分类标题
        TextView qubo_person_type_title = (TextView)convertView.findViewById(R.id.qubo_person_type_title);
        qubo_person_type_title.setVisibility(View.GONE);

        //加关注按钮
        TextView add_fouces = (TextView)convertView.findViewById(R.id.add_fouces);
        //0未关注1已关注2互相关注
        if("0".equals(voList.get(position).getContact())){
            add_fouces.setText("+关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
        }else if("1".equals(voList.get(position).getContact())){
            add_fouces.setText("已关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }else if("2".equals(voList.get(position).getContact())){
            add_fouces.setText("互相关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }
        // The viewer's own row keeps the button's space but hides it, so it cannot follow
        // themselves.
        if(voList.get(position).getUserid().equals(getUserInfoUtil().getSpUserId())){
            add_fouces.setVisibility(View.INVISIBLE);
        }else{
            add_fouces.setVisibility(View.VISIBLE);
        }

        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Guards against a position captured before the list shrank.
                if(position<voList.size()) {
                    // Unfollowing (contact "1" or "2") needs confirmation in a dialog, shown only
                    // while the activity is not finishing. Following (contact "0") calls
                    // focusAction at once. The third WrapParams value is 0 on the unfollow path
                    // and 1 on the follow path.
                    if ("1".equals(voList.get(position).getContact())||"2".equals(voList.get(position).getContact())) {
                        if (!isFinishing()) {
                            CustomDialog.showAlignCenterDoubleDialog(ActiveInviteActivity.this, "确定取消对“" + voList.get(position).getNickname() + "”的关注吗？", 
                            		getResources().getString(R.string.dialog_text_ok), 
                            		getResources().getString(R.string.dialog_text_no), 
                            		new CustomDialog.CustomDialogDouble() {
								@Override
								public void rightButtonClicked() {
				                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), ActiveInviteActivity.this);
								}
								
								@Override
								public void leftButtonClicked() {
									
								}
							});
                        }
                    }else if("0".equals(voList.get(position).getContact())){
                            focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), ActiveInviteActivity.this);
                    }
                }
            }
        });

        // Tapping the row body or the photo both open that user's home page, with the same
        // stale-position guard.
        convertView.findViewById(R.id.container_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(position<voList.size()) {
                    GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
                }
            }
        });
        user_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if(position<voList.size()) {
                   
                    GoUserHomePageUtil.goUserHomePage(context, voList.get(position));
                }
				
			}
		});


    }

    /**
     * Returns voList itself, not a copy; rows and the request cursor read the same list.
     */
    @Override
    public List getViewListData() {
        return voList;
    }

	/**
	 * Ignores a null result or a position that is no longer in the list; otherwise stores the
	 * returned contact state and redraws.
	 */
	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		if(focusActionVo != null){
			if(listViewPosition<voList.size()) {
				voList.get(listViewPosition).setContact(focusActionVo.getContact());
				updateListView();
			}
		}
		
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the follow state only for an OK result carrying a userVo extra; any error
		// reading it is ignored.
		if(requestCode==OtherUserProfileActivity.UPDATE_FOLLOWSTATE){
			if(resultCode==RESULT_OK&&data!=null){
				try{
					UserVo uservo=(UserVo)data.getSerializableExtra("userVo");
					if(uservo!=null){
						//更新人员关注状态
						updateNumbers(uservo);
					}
				}catch (Exception e){
					
				}
			}
		
		}
	}

	  /**
	    * 关注状态变化后返回，更新列表中该用户的关注状态
	    * //0未关注1已关注2 互相关注
	    */
	   private void updateNumbers(UserVo vo){
		   // Updates only the first row whose userid matches, redraws once, and stops; a user
		   // listed twice keeps the old state in later rows.
		   for(int i=0;i<voList.size();i++){
			   if(vo.getUserid().equals(voList.get(i).getUserid())){
				   voList.get(i).setContact(vo.getContact());
				   updateListView();
				   return;
			   }
		   }
	   }




}
