/*
 * Static helpers behind the app's screens: they gate the video-publish and 趣点 entry points on
 * network state, a bound phone number and camera access, decide when to show the medal and
 * activity dialogs, and set level badges on views. startPublishLogic picks a prompt by network
 * type and hands off to enterPublish, which opens PublishVideoActivity or the login screen.
 * Several of these methods cast the Context to Activity, so callers must pass an Activity. The
 * only shared state is the static drawable that showUserNickNameV reuses between calls.
 */
package com.obnovan.qubo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.activity.video.PublishVideoActivity;
import com.obnovan.qubo.dialogs.ActiveDialog;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.swiperListView.nineoldandroids.animation.ObjectAnimator;
import com.obnovan.swiperListView.nineoldandroids.animation.ValueAnimator;
import com.obnovan.utils.DeviceInfoUtil;

public class PublicUtils {
	
	/**
	 * Holds the badge chosen by the latest showUserNickNameV call; being static, its value
	 * outlives each call and is shared by all of them.
	 */
	private static Drawable user_v_drawable = null;
	
	/**
	 * 发视频时的网络提示
	 * @param context
	 */
	public static void startPublishLogic(final Context context,
			final UserInfoPreUtil userInfoUtil) {
		// With no network only a toast is shown; otherwise the net type code picks one of the
		// paths below.
		if (DeviceInfoUtil.isNetworkAvailable(context)) {
			// 网络类型由 DeviceInfoUtil.getNetType 返回
			switch (DeviceInfoUtil.getNetType(context)) {
			// Type 1 only shows a single-button warning and never goes on to publishing.
			case 1:
				// The cast requires an Activity context, and no dialog is shown once that Activity
				// is finishing.
				if (!((Activity)context).isFinishing()) {
					CustomDialog.showAlignCenterSingleDialog(context, context.getResources().getString(R.string.direct_broadcast_2G_warmming), "确定", null);
				}
				break;
			// Types 2 and 3 ask first; publishing continues only from the right button, and the
			// left button's callback does nothing.
			case 2:
			case 3:
				if (!((Activity)context).isFinishing()) {
					CustomDialog.showAlignCenterDoubleDialog(context, context.getResources().getString(R.string.direct_broadcast_wift_warmming), context.getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
						
						@Override
						public void rightButtonClicked() {
							enterPublish(context, userInfoUtil);
						}
						
						@Override
						public void leftButtonClicked() {
							
						}
					});
				}
				break;
			// Type 4 goes straight to the publish checks, while any code other than 1 to 4 does
			// nothing.
			case 4:

				enterPublish(context, userInfoUtil);
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * 执行发布之前的判断
	 * @param context
	 * @param userInfoUtil
	 */
	private static void enterPublish(final Context context, final UserInfoPreUtil userInfoUtil) {
		// Checks run in order: bound phone number, then camera availability, then the once-a-day
		// notice, which delays but does not block opening PublishVideoActivity.
		if (UserInfoPreUtil.isBindMobile(context)) {
			// An unusable camera ends here with a warning, so the publish screen is never opened
			// in that case.
			if (!ToolUtils.isCameraCanUse()){
				if (!((Activity)context).isFinishing()) {
					CustomDialog.showAlignCenterSingleDialog(context, context.getResources().getString(R.string.direct_broadcast_cant_user_carmera),"确定" , null);
				}
				return;
			}
			
			// When the daily notice is due, the publish screen opens only from the notice's
			// confirm callback; otherwise it opens at once.
			if (UserInfoPreUtil.getInstance(context).isOneTimeInDayWarm()){
				CustomDialog.showAlignCenterSingleDialog(context, context.getResources().getString(R.string.warning_publish_notice_title), 
						                                context.getResources().getString(R.string.warning_publish_notice_content), 
						                                context.getResources().getString(R.string.warning_publish_notice_know),
						                                new CustomDialog.CustomDialogSingle() {
					@Override
					public void confirm() {
						Intent intent = new Intent();
						intent.setClass(context, PublishVideoActivity.class);
						context.startActivity(intent);
					}
				});
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PublishVideoActivity.class);
				context.startActivity(intent);
			}
		} else {
			//没有绑定手机号码，跳到登录界面
			Intent intent = new Intent();
			// Users without a bound number go to UserLoginActivity with REGTITLETYPE and ENTERTYPE
			// both set to 1.
			intent.putExtra("REGTITLETYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			intent.setClass(context, UserLoginActivity.class);

			context.startActivity(intent);
		}
	}
	
	
	/**
	 * 进入我的趣点界面
	 */
	public static void goMineQudianCenter(Context context) {
	    if (UserInfoPreUtil.isBindMobile(context)) {
			
			// Started for result with request code 444, so the reply arrives in the calling
			// Activity's onActivityResult; the cast requires an Activity context.
			Intent intent = new Intent(context, MineQudianActivity.class);
			((Activity)context).startActivityForResult(intent, 444);
			
		} else {
			// Without a bound number the same login extras as in enterPublish are sent, with a
			// plain startActivity.
			Intent intent = new Intent(context, UserLoginActivity.class);
			intent.putExtra("REGTITLETYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			intent.putExtra("ENTERTYPE", 1);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 甩手时图标动画效果
	 * 
	 * @param view
	 * @param btnBottom
	 */
	public static ValueAnimator setValuenimator(View view, int btnBottom) {
		// Moves the view's y between btnBottom - 25 and btnBottom + 25; for btnBottom 500 it goes
		// 475 → 525 → 475, each leg 1000 ms, repeating until the caller cancels it. The animator
		// is returned unstarted.
		ValueAnimator animator = ObjectAnimator.ofFloat(view, "y",
				new float[] { btnBottom - 25, btnBottom + 25 });
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(1000);
		return animator;
	}
	
	/**
	 * 判断是否显示勋章升级弹窗
	 * 
	 * @param vo
	 * @param infoPreUtil
	 */
	public static boolean isShowMedalRankDialog(PayVo vo, UserInfoPreUtil infoPreUtil) {
		// The cost level is saved as the new medal rank whenever the dialog is to be shown, so the
		// same level does not prompt twice in a row.
		boolean isShow = true;
		// With no stored rank, an empty or "0" level shows nothing and stores nothing, while "3"
		// is stored and returns true.
		if (TextUtils.isEmpty(infoPreUtil.getSpMedalRank())) {
			if (TextUtils.isEmpty(vo.getCostlevel()) || "0".equals(vo.getCostlevel())) {
				isShow = false;
			} else {
				infoPreUtil.setSpMedalRank(vo.getCostlevel());
			}
		} else {
			// With "3" stored, level "3" returns false and "4" is stored and returns true; a null
			// level never equals the stored text, so it is stored and returns true.
			if (infoPreUtil.getSpMedalRank().equals(vo.getCostlevel())) {
				isShow = false;
			} else {
				infoPreUtil.setSpMedalRank(vo.getCostlevel());
			}
		}
		return isShow;
	}

	
	/**
	 * 参与活动
	 * @param context
	 * @param infoPreUtil
	 */
	public static void publishActive(Context context,UserInfoPreUtil infoPreUtil) {
		
		//为真实会员
		if ("1".equals(infoPreUtil.getSpUserVip())) {
			// The last post time gates resubmission; when none is recorded the activity dialog
			// shows at once.
			String oldTime = infoPreUtil.getLastPostTime();
			
			if (StringUtil.isEmpty(oldTime)) {
				ActiveDialog diaog = new ActiveDialog(context);
				diaog.showActiveDialog();
				return;
			}
			String newTime = DateUtil.getNowDate();
			// When DateUtil.isTimeBefore24 returns false for the stored and current times, the
			// user only gets a toast; otherwise the dialog shows again.
			if (!DateUtil.isTimeBefore24(oldTime, newTime)) {
				Toast.makeText(context, "你已提交过，24小时后可再提", Toast.LENGTH_SHORT).show();
			} else {
				ActiveDialog diaog = new ActiveDialog(context);
				diaog.showActiveDialog();
			}
			
		} else {
			// Users whose VIP flag is not "1" get the upgrade prompt instead.
			showDialog(context);
		}
	}
	
	/**
	 * 显示弹窗
	 */
	private static void showDialog(final Context context) {
		// Unlike the publish helpers, this checks for a non-null Activity context before casting,
		// so any other context just skips the dialog.
		if (null != context 
				&& context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				CustomDialog.showAlignCenterDoubleDialog(context, 
						                                 context.getResources().getString(R.string.publish_active_title), 
						                                 context.getResources().getString(R.string.publish_active_content), 
						                                 context.getResources().getString(R.string.publish_active_go_upgrade), 
						                                 context.getResources().getString(R.string.publish_active_not_now), 
						                                 new CustomDialog.CustomDialogDouble() {
					
					@Override
					public void rightButtonClicked() {
						//前去升级
						context.startActivity(new Intent(context, MemberCenterActiviy.class));
					}
					
					@Override
					public void leftButtonClicked() {
						
					}
				});
			}
		}
	}

	/**
	 * 显示user大v闪
	 * @param imageView
	 * @param level
	 */
	public static void showUserV(ImageView imageView, String level) {
		if (null != imageView) {
			if (!StringUtil.isEmpty(level)) {
				// Level "0" hides the badge and "1" to "6" show the matching user_v drawable; any
				// other non-empty value leaves the view's visibility and image unchanged.
				switch (level) {
				case "0":
					imageView.setVisibility(View.GONE);
					break;
				case "1":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_1);
					break;
				case "2":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_2);
					break;
				case "3":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_3);
					break;
					
				case "4":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_4);
					break;
					
				case "5":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_5);
					break;
				case "6":
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.user_v_6);
					break;
					
				default:
					break;
				}
				
			} else {
				// An empty or null level hides the badge, the same as "0".
				imageView.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 显示用户昵称后面的大V(Drawable)
	 * @param context 
	 * @param nickName 
	 * @param level 
	 */
	public static void showUserNickNameV(Context context, TextView nickName, String level) {
		
		if (!StringUtil.isEmpty(level)) {
			// A level outside "0" to "6" keeps the drawable from the previous call, and that
			// drawable is then attached to this TextView.
			switch (level) {
			case "0":
				// Clearing the static drawable also stops a later unknown level from reattaching
				// an older badge.
				user_v_drawable = null;
				nickName.setCompoundDrawables(null, null, null, null);
				break;
			case "1":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_1);
				break;
			case "2":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_2);
				break;
				
			case "3":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_3);
				break;
			case "4":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_4);
				break;
			case "5":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_5);
				break;
			case "6":
				user_v_drawable = context.getResources().getDrawable(R.drawable.user_v_6);
				break;
				
			default:
				break;
			}
			
			if (null != user_v_drawable) {
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first; without this the badge would be zero-sized.
				user_v_drawable.setBounds(0, 0, user_v_drawable.getMinimumWidth(), user_v_drawable.getMinimumHeight());
				nickName.setCompoundDrawables(null, null, user_v_drawable, null);
			}
		} else  {
			// An empty level clears all four compound drawables, as "0" does.
			nickName.setCompoundDrawables(null, null, null, null);
		}
		
	}
}
