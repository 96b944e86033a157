/*
 * Sets up the included block of the personal page: the live-video record row and eight item rows,
 * each looked up in the container view by id. initIncludeView assigns each row to its field, has
 * initQudianItemView set its label, description and red dot, and then attaches a click listener.
 * Most rows start an activity directly. The video and VIP rows instead call
 * OnIncludeViewClickListener, and the video row does so only while LiveRecordingWrap last reported
 * videos. Getters expose the red dots, labels and recording wrapper so the caller can update them
 * and start the record load.
 */
package com.obnovan.qubo.fragment.main.self;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.qudian.GetQudianActivity;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.activity.qudian.StarChangeQudianActivity;
import com.obnovan.qubo.activity.qudian.WelfarerRecordActivity;
import com.obnovan.qubo.activity.userHomePage.MessageCenterActivity;
import com.obnovan.qubo.activity.userHomePage.UserContactUsActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 描述： 该页面的接入的事件
 */
public class SelfIncludeViewWrap {

	
	/**
	 * Stays null when the constructor receives a null container view, and so do all the views
	 * below and every getter's result.
	 */
	private Activity mContext;
	private View mContinerView;
	
	private View user_red_live,user_normal_minemessage,user_normal_minequdian;
	private View user_normal_qudian,user_normal_star,user_normal_vip;
	private View user_normal_prop,user_normal_box,user_normal_back;

	/**
	 * ll_user_video receives the click that opens the videos; ll_item_video is handed to
	 * LiveRecordingWrap, which fills it with thumbnails or the empty-state text.
	 */
	private LinearLayout ll_user_video,ll_item_video;
	private LiveRecordingWrap recordingWrap;
	private ImageView item_point_qudian,item_point_makequdian;
	private ImageView item_point_message,item_point_vip;
	private TextView item_des_qudian,item_name_vip;
	/**
	 * May be null or set at any time; each click checks it when it happens, so a listener set
	 * after construction still takes effect.
	 */
	private OnIncludeViewClickListener mIncludeViewClickListener;
	
	private UserInfoPreUtil userInfoUtil;
	/**
	 * Read only once, when the VIP row is built; afterwards only a click on that row changes the
	 * dot, by hiding it.
	 */
	private boolean isShowVipPoint;//是否显示vip小红点提示
	
	public ImageView getItemPointMessage() {
		return item_point_message;
	}
	
	public ImageView getItemPointQudian() {
		return item_point_qudian;
	}

	public View getUserNormalProp() {
		return user_normal_prop;
	}
	public LiveRecordingWrap getRecordingWrap() {
		return recordingWrap;
	}
	public TextView getItemDesQudian() {
		return item_des_qudian;
	}
	
	public TextView getItemNameVip() {
		return item_name_vip;
	}
	
	public OnIncludeViewClickListener getIncludeViewClickListener() {
		return mIncludeViewClickListener;
	}

	public void setIncludeViewClickListener(
			OnIncludeViewClickListener mIncludeViewClickListener) {
		this.mIncludeViewClickListener = mIncludeViewClickListener;
	}


	/**
	 * The two clicks this class does not handle itself; the caller decides what they open.
	 */
	public interface OnIncludeViewClickListener{
		void onUserVideoClickListener();
		void onUserVipClickListener();
	}
	
	/**
	 * 两个点击需要自己判断，其他的封装
	 * @param continerView
	 */
	public SelfIncludeViewWrap(Activity context,View continerView,boolean isShowVipPoint){
		if(continerView !=null){
			mContext = context;
			mContinerView = continerView;
			this.isShowVipPoint = isShowVipPoint;
			userInfoUtil = UserInfoPreUtil.getInstance(mContext);
			initIncludeView();
		}
	}
	
	
	/**
	 * 描述：初始化个人中心的视频记录和各个item
	 *
	 */
	private void initIncludeView(){
		if(mContinerView != null){
			//视频直播记录
			user_red_live = mContinerView.findViewById(R.id.user_self_video);
			ll_user_video = (LinearLayout)user_red_live.findViewById(R.id.ll_user_video);
			ll_item_video = (LinearLayout)user_red_live.findViewById(R.id.ll_item_video);
			
			// Only creates the wrapper; no load starts here, so the caller must call
			// loadLiveRecords on getRecordingWrap() for the row to show anything. Until the first
			// callback, the video row has no click listener set by this class.
			recordingWrap = new LiveRecordingWrap(mContext, ll_item_video, new LiveRecordingWrap.LiveRecordingCallback() {
				
				@Override
				public void liveRecordingCallback(boolean hasVideo) {
					// A no-op listener replaces the previous one, so after a load without videos a
					// click on the row does nothing, even if earlier loads had videos.
					if(!hasVideo){
						ll_user_video.setOnClickListener(new OnClickLimitListener() {
							@Override
							public void onClickLimit(View v) {
								
							}
						});
					}else{
						ll_user_video.setOnClickListener(new OnClickLimitListener() {
							
							@Override
							public void onClickLimit(View v) {
								if(mIncludeViewClickListener!=null)
									mIncludeViewClickListener.onUserVideoClickListener();
							}
						});
					}
				}
			});
			
			//我的消息
			user_normal_minemessage = mContinerView.findViewById(R.id.user_self_minemessage);
			// Each field is assigned before initQudianItemView runs, because that method picks the
			// row's setup by comparing the view with these fields.
			initQudianItemView(user_normal_minemessage);
			//我的趣点
			user_normal_minequdian = mContinerView.findViewById(R.id.user_self_minequdian);
			initQudianItemView(user_normal_minequdian);
			//天天赚趣点
			user_normal_qudian = mContinerView.findViewById(R.id.user_self_qudian);
			initQudianItemView(user_normal_qudian);
			//福星换趣点
			user_normal_star = mContinerView.findViewById(R.id.user_self_star);
			initQudianItemView(user_normal_star);
			//开通VIP
			user_normal_vip = mContinerView.findViewById(R.id.user_self_vip);
			initQudianItemView(user_normal_vip);
			// 道具装备
			user_normal_prop = mContinerView.findViewById(R.id.user_self_prop);
			initQudianItemView(user_normal_prop);
			// 宝箱中奖记录
			user_normal_box = mContinerView.findViewById(R.id.user_self_box);
			initQudianItemView(user_normal_box);
			// 联系我们
			user_normal_back = mContinerView.findViewById(R.id.user_self_back);
			initQudianItemView(user_normal_back);
			
			
			user_normal_minemessage.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(MessageCenterActivity.class);
					// The message dot is only hidden here; nothing in this class shows it again.
					item_point_message.setVisibility(View.GONE);
				}
			});
			
			user_normal_minequdian.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(MineQudianActivity.class);
				}
			});
			
			user_normal_qudian.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(GetQudianActivity.class);
					// Storing "1" keeps this dot hidden when the page is built again, since
					// initQudianItemView checks the same preference.
					UserInfoPreUtil.getInstance(mContext).setMakeQudianNotice("1");//已点击
					item_point_makequdian.setVisibility(View.GONE);
				}
			});
			
			user_normal_star.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(StarChangeQudianActivity.class);
				}
			});
			
			user_normal_vip.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					if(mIncludeViewClickListener!=null)
						mIncludeViewClickListener.onUserVipClickListener();
					if(item_point_vip != null){
						item_point_vip.setVisibility(View.GONE);
					}
				}
			});
			
			user_normal_prop.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(UserPropertyActivity.class);
				}
			});
			
			user_normal_box.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(WelfarerRecordActivity.class);
				}
			});
			user_normal_back.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					startActivity(UserContactUsActivity.class);
				}
			});
		}
	}
	
	/**
	 * Starts the target with a plain explicit intent and no extras.
	 */
	private void startActivity(Class<?> clazz){
		Intent it = new Intent(mContext,clazz);
		mContext.startActivity(it);
	}
	
	/**
	 * 
	 * 描述：初始化所有的趣点item
	 *
	 * @param view 要初始化的item
	 * 
	 */
	private void initQudianItemView(View view){
		// Every row layout must contain these three ids, since the views found are used without a
		// null check.
		TextView item_name = (TextView)view.findViewById(R.id.item_name);
		TextView item_des = (TextView)view.findViewById(R.id.item_des);
		ImageView item_red_point = (ImageView)view.findViewById(R.id.item_red_point);
		
		/**=========================================================
		 *  所有趣点item的文字颜色都是一样的 Color.rgb(0x34, 0x34, 0x34)
		 *==========================================================*/
		item_name.setTextColor(0xff343434);
		
		// View does not override equals, so this is an identity check against the field of the
		// same row. A view not yet stored in a field matches no branch and gets only the shared
		// text colour.
		if(view.equals(user_normal_minemessage)){
			//我的消息
			item_name.setText("我的消息");
			item_point_message = item_red_point;
			item_point_message.setVisibility(View.GONE);
			
		}else if(view.equals(user_normal_minequdian)){
			//我的趣点
			item_name.setText("我的趣点");
			item_des_qudian = item_des;
			item_point_qudian = item_red_point;
			item_point_qudian.setVisibility(View.GONE);
		}else if(view.equals(user_normal_qudian)){
			//天天赚趣点
			item_name.setText("天天赚趣点");
			item_name.setTextColor(0xfffc363e);
			item_des.setText("6种办法");
			item_point_makequdian = item_red_point;
			// The dot shows until the row has been clicked once, which stores "1" in preferences.
			if("1".equals(UserInfoPreUtil.getInstance(mContext).getMakeQudianNotice())){//是否点击过天天赚趣点
				item_point_makequdian.setVisibility(View.GONE);//已点击
			}else{
				item_point_makequdian.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(user_normal_star)){
			//福星换趣点
			item_name.setText("福星换趣点");
			item_des.setVisibility(View.GONE);
			item_red_point.setVisibility(View.GONE);
		}else if(view.equals(user_normal_vip)){
			//开通或者趣播会员
			//根据是否是 VIP 
			if("1".equals(userInfoUtil.getSpUserVip())){
				item_name.setText("趣播会员");
			}else{
				item_name.setText("开通会员");
			}
			item_name_vip = item_name;
			item_point_vip = item_red_point;
			item_des.setVisibility(View.GONE);
			if(isShowVipPoint){
				item_point_vip.setVisibility(View.VISIBLE);
			}else{
				item_point_vip.setVisibility(View.GONE);
			}
		}else if(view.equals(user_normal_prop)){
			// 道具装备
			item_name.setText("道具装备");
		}else if(view.equals(user_normal_box)){
			// 宝箱中奖记录
			item_name.setText("宝箱中奖记录");
			item_des.setVisibility(View.GONE);
			item_red_point.setVisibility(View.GONE);
		}else if(view.equals(user_normal_back)){
			// 联系我们
			item_name.setText("联系反馈");
			item_des.setVisibility(View.GONE);
			item_red_point.setVisibility(View.GONE);
		}
	}
	
}
