/*
 * Base screen for watching a video: it fades a cover image over the player, shows the uploader's
 * avatar and badge, and offers report, follow and share actions, which are hidden for the viewer's
 * own video. onCreate builds the views from mVideoVo, and subclasses supply the time display, the
 * restart logic and the end warning. Leaving goes through ExitWarmming and videoEnterQuit, which
 * send an enter/quit request of type "0". The same request with type "2" polls the video state
 * every 5000 ms on detectionHandler until playback can resume or a "-25" result ends it.
 * closeActivity always returns mVideoVo as the activity result.
 */
package com.obnovan.qubo.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil.ShareUtilCallBack;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.activity.video.dialog.DialogVideoFininedWrap;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnterQuit;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.CustomDialog.CustomDialogDouble;
import com.obnovan.qubo.utils.ImageLoader;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.ReportUser.ReportUserInfoWrapBase.ReportCallbackInterface;
import com.obnovan.qubo.utils.ReportUser.ReportUserWrap;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.FocusPersonWrap.FocusPersonInterface;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;

/**
 * 观看视频界面基本上逻辑基类
 */
public abstract class WatchVideoBaseAvtivity extends VideoBaseActivity
{
	// 封面
	protected ImageView image_cover;
	// 关注按钮
	protected TextView live_focus;
	/**
	 * Touch area for the follow button; it is looked up and given a new listener on each
	 * updateFollowText call.
	 */
	protected View live_focus_touch;
	// 分享
	protected TextView live_share;
	// ***********底部信息***************
	// 用户信息点击
	private View user_photo_layout;
	// 用户头像
	private ImageViewSimpleDrawee user_photo;
	// 是否是加V用户
	private ImageView use_v_or_not;
	// 举报
	private View video_user_report;
	// 分享工具
	private ShareDialog shareDialog;
	//视频结束弹出框
	DialogVideoFininedWrap dialogVideoFininedWrap;
	/**
	 * Looked up only for the viewer's own video, where it is shifted left to fill the space of the
	 * hidden avatar.
	 */
	private View video_time_head_info;

	/**
	 * 展示loading图片
	 */
	protected void showImageCover()
	{
		// Runs only from GONE, so a second call during a fade-in does nothing; the cover counts as
		// hidden only once hideImageCover has set it to GONE.
		if ((image_cover != null) && (image_cover.getVisibility() == View.GONE))
		{
			final Animation alpha = new AlphaAnimation(0, 1);
			alpha.setDuration(300);
			alpha.setFillAfter(true);
			if (image_cover != null)
			{
				// The view has to be visible before the animation starts, or the 0-to-1 fade would
				// not be drawn.
				image_cover.setVisibility(View.VISIBLE);
			}
			alpha.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(final Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(final Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(final Animation animation)
				{
				}
			});
			image_cover.startAnimation(alpha);
		}
	}

	/**
	 * 隐藏loading图片
	 */
	protected void hideImageCover()
	{
		if ((image_cover != null) && (image_cover.getVisibility() == View.VISIBLE))
		{
			final Animation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(300);
			// fillAfter keeps the cover transparent once the fade ends, until the posted step
			// below sets it to GONE.
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Sets GONE in a later message-loop pass rather than inside the animation
					// callback. The null check covers onDestroy or another step clearing
					// image_cover before the post runs.
					new Handler().post(new Runnable()
					{

						@Override
						public void run()
						{
							if (image_cover != null)
							{
								image_cover.setVisibility(View.GONE);
							}
						}
					});
				}
			});
			image_cover.startAnimation(alpha);
		}
	}

	protected void showPauseView()
	{
		showImageCover();
	}

	@Override
	protected void showOperaterView()
	{
	}

	protected void hidePauseView()
	{
		hideImageCover();
	}

	@Override
	protected void hideOperaterView()
	{
	}

	/**
	 * 持续时间逻辑处理
	 * 
	 * @param countTime
	 */
	protected abstract void TimeLogic(String countTime);

	protected abstract void VideoOverWarmming();

	/**
	 * Despite its name, true means a report may still be sent; a successful report sets it to
	 * false, so later taps only show the "no need to report again" toast.
	 */
	protected boolean isReported = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature only works before content is added, so it runs ahead of
		// super.onCreate; initView needs mVideoVo and the layout, so it runs after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		initView();
		initBottonFuction();
	}

	@Override
	protected void updateCountTime(String time)
	{
		// The base player reports elapsed time here, and each subclass decides how to show it.
		TimeLogic(time);
	}

	private ReportUserWrap reportUserWrap;
	ReportCallbackInterface reportUserCallBack = new ReportCallbackInterface()
	{

		@Override
		public void reportCallback(String reportUserType)
		{
			// Only result "1" counts as success; any other value is ignored without feedback.
			switch (reportUserType)
			{
			case "1":
				isReported = false;
				Toast.makeText(WatchVideoBaseAvtivity.this, "举报成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void reportUser(String userid, String reporttype)
	{
		// A new wrapper is built per report, carrying the reported user id plus the id of the
		// video being watched.
		reportUserWrap = new ReportUserWrap(WatchVideoBaseAvtivity.this, userid, mVideoVo.getId(),
				reportUserCallBack);
		reportUserWrap.reportAction(reporttype);
	}

	@SuppressLint("NewApi")
	private void initView()
	{
		// 视频封面
		image_cover = (ImageView) findViewById(R.id.image_cover);
		// Makes the cover a square, screenWidth by screenWidth, for example 1080x1080 on a
		// 1080-pixel-wide screen; CENTER_CROP fills it without distortion.
		FrameLayout.LayoutParams selectedParams = new FrameLayout.LayoutParams(screenWidth,
				screenWidth);
		image_cover.setLayoutParams(selectedParams);
		image_cover.setScaleType(ScaleType.CENTER_CROP);
		// mVideoVo must already be non-null here, because it is dereferenced without a check, as
		// it is again below.
		String ulr = mVideoVo.getPicurl();
		if (!StringUtil.isEmpty(ulr))
		{
            ulr = StringUtil.replaceNormalUrl(ulr,this);
            ImageLoader.LoadImageFuzzy(this, ulr, image_cover);
		}

		// 用户点击层
		user_photo_layout = (View) findViewById(R.id.user_photo_layout);
		// 用户头像
		user_photo = (ImageViewSimpleDrawee) findViewById(R.id.user_photo);
		// 是否是加V用户
		use_v_or_not = (ImageView) findViewById(R.id.use_v_or_not);
		live_share = (TextView) findViewById(R.id.live_share);

		// 举报功能
		video_user_report = (ImageView) findViewById(R.id.video_user_report);
		// Viewers cannot report their own video, so the report button is only shown for other
		// users' videos.
		if (isMyself(mVideoVo.getUserid()))
		{
			video_user_report.setVisibility(View.GONE);
		}
		else
		{
			video_user_report.setVisibility(View.VISIBLE);
		}
		video_user_report.setOnClickListener(new OnClickLimitListener()
		{
			@Override
			public void onClickLimit(View v)
			{
				if (!isFinishing())
				{
					CustomDialog.showAlignCenterDoubleDialog(WatchVideoBaseAvtivity.this,
							getResources().getString(R.string.reported_dialog_comfirm_tip_title),
							getResources().getString(R.string.reported_dialog_comfirm_tip), "否",
							"是", new CustomDialogDouble()
							{

								@Override
								public void rightButtonClicked()
								{
								}

								@Override
								public void leftButtonClicked()
								{
									// The report request is sent from leftButtonClicked, after the
									// confirmation dialog, and only while isReported is still
									// true.
									if (mVideoVo != null && isReported)
									{
										reportUser(mVideoVo.getUserid(), "1");
									}
									else
									{
										Toast.makeText(WatchVideoBaseAvtivity.this, "无需重复举报！",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				}

			}
		});
		// 判断当前用户是不是自己
		if (isMyself(mVideoVo.getUserid()))
		{
			user_photo_layout.setVisibility(View.GONE);
			video_time_head_info = findViewById(R.id.video_time_head_info);
			if(video_time_head_info != null){
				// The cast requires video_time_head_info to sit in a LinearLayout; the margin and
				// padding changes take up the space of the hidden avatar.
				LinearLayout.LayoutParams params = (LayoutParams) video_time_head_info.getLayoutParams();
				int dp_8 = getResources().getDimensionPixelSize(R.dimen.dp_8);
				params.leftMargin = dp_8;
				
				int dp_5 = getResources().getDimensionPixelSize(R.dimen.dp_5);
				video_time_head_info.setPadding(dp_5, 0, 0, 0);
			}
		}
		else
		{
			user_photo_layout.setVisibility(View.VISIBLE);
			user_photo.setImageURI(mVideoVo.getPhoto(), 300);
			user_photo.setOnClickListener(new OnClickLimitListener()
			{

				@Override
				public void onClickLimit(View v)
				{
					// Tapping the avatar asks the base class to refresh or show that user's info
					// by id.
					updateUserInfor(mVideoVo.getUserid());
				}
			});

			if (mVideoVo != null)
			{
				use_v_or_not.setVisibility(View.VISIBLE);
				PublicUtils.showUserV(use_v_or_not, mVideoVo.getLevel());
			}
			else
			{
				use_v_or_not.setVisibility(View.GONE);
			}

			// Checked after showUserV, so an official level of "2" overrides the level-based badge
			// with the user_v_g image and forces it visible.
			if ("2".equals(mVideoVo.getOfficiallevel()))
			{
				use_v_or_not.setVisibility(View.VISIBLE);
				use_v_or_not.setImageResource(R.drawable.user_v_g);
			}
		}
		live_share.setOnClickListener(new OnClickLimitListener()
		{

			@Override
			public void onClickLimit(View v)
			{
				if (!isFinishing())
				{
					showShareDialog();
				}
			}
		});
		live_focus = (TextView) findViewById(R.id.live_focus);

		// 判断当前用户是不是自己
		if (isMyself(mVideoVo.getUserid()))
		{
			live_focus.setVisibility(View.GONE);
		}
		else
		{
			live_focus.setVisibility(View.VISIBLE);
			// 初始化
			updateFollowText(live_focus, mVideoVo);
		}

	}

	/**
	 * 更新关注按钮样式及显示
	 * 
	 * @param textview
	 */
	protected void updateFollowText(TextView textview, final VideoVo vo)
	{
		// contact "0" means not followed, "1" means followed and "2" means mutual follow; any
		// other value leaves the text and color unchanged.
		if ("0".equals(vo.getContact()))
		{
			textview.setText("+关注");
			textview.setTextColor(0xFFFFDE04);
		}
		else if ("1".equals(vo.getContact()))
		{
			textview.setText("已关注");
			textview.setTextColor(0xFFD5D5D5);
		}
		else if ("2".equals(vo.getContact()))
		{
			textview.setText("互相关注");
			textview.setTextColor(0xFFD5D5D5);
		}

		live_focus_touch = findViewById(R.id.live_focus_touch);
		if (live_focus_touch != null)
		{
			// Replaces any earlier listener, so the tap always acts on the vo passed most
			// recently. Refreshing through the callbacks passes mVideoVo back in.
			live_focus_touch.setOnClickListener(new OnClickLimitListener()
			{
				@Override
				public void onClickLimit(View v)
				{

					if ("1".equals(vo.getContact()) || "2".equals(vo.getContact()))
					{
						CustomDialog.showAlignCenterDoubleDialog(WatchVideoBaseAvtivity.this,
								"确定取消对“" + vo.getNickname() + "”的关注吗？", getResources()
										.getString(R.string.dialog_text_ok), getResources()
										.getString(R.string.dialog_text_no),
								new CustomDialogDouble()
								{
									@Override
									public void rightButtonClicked()
									{
										// The unfollow runs from rightButtonClicked. Its
										// WrapParams end in 0, while the follow branch below uses
										// 1. The server's new contact value is then written into
										// mVideoVo and the button is redrawn.
										FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
												WatchVideoBaseAvtivity.this,
												new FocusPersonInterface()
												{

													@Override
													public void focusPersonCallback(
															int listViewPosition,
															FocusActionVo focusActionVo)
													{
														if ((mVideoVo != null) && focusActionVo != null)
														{
                                                            mVideoVo.setContact(focusActionVo.getContact());
														    updateFollowText(live_focus, mVideoVo);
														}
													}
												});
										focusPersonWrap.focusAction(new WrapParams(vo.getUserid(),
												-1, 0),
												WatchVideoBaseAvtivity.this);
									}

									@Override
									public void leftButtonClicked()
									{
									}
								});
					}
					else if ("0".equals(vo.getContact()))
					{
						// A follow needs no confirmation and is sent right away; the callback
						// syncs the result the same way as an unfollow.
						FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
								WatchVideoBaseAvtivity.this, new FocusPersonInterface()
								{

									@Override
									public void focusPersonCallback(int listViewPosition,
											FocusActionVo focusActionVo)
									{
										if ((mVideoVo != null) && focusActionVo != null)
										{
                                            mVideoVo.setContact(focusActionVo.getContact());
										    updateFollowText(live_focus, mVideoVo);
										}
									}
								});
						focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), -1,
								1), WatchVideoBaseAvtivity.this);
					}
				}
			});

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops any pending type "2" poll so no request or UI update runs after the activity is
		// destroyed.
		detectionHandler.removeCallbacksAndMessages(null);
		if (shareDialog != null)
		{
			shareDialog = null;
		}

		if (dialogVideoFininedWrap != null)
		{
			dialogVideoFininedWrap = null;
		}

		if (user_photo_layout != null)
		{
			user_photo_layout.destroyDrawingCache();
			user_photo_layout = null;
		}

		if (user_photo != null)
		{
			user_photo.destroyDrawingCache();
			user_photo = null;
		}

		if (use_v_or_not != null)
		{
			use_v_or_not.destroyDrawingCache();
			use_v_or_not = null;
		}

		if (live_share != null)
		{
			live_share.destroyDrawingCache();
			live_share = null;
		}
		if (reportUserWrap != null)
		{
			reportUserWrap = null;
		}
		if (reportUserCallBack != null)
		{
			reportUserCallBack = null;
		}
	}

	/**
	 * 退出当前Activity
	 */
	protected void closeActivity()
	{
		// isRunning is cleared before finishing. The caller gets the possibly updated mVideoVo,
		// such as a changed follow state, under the "VideoVo" key with RESULT_OK.
		isRunning = false;
		Intent intent = new Intent();
		intent.putExtra("VideoVo", mVideoVo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 退出提示 主要是判断进入源
	 */
	@Override
	protected void ExitWarmming(int enterSrc)
	{
		//点击退出触发
		if (enterSrc == 0)
		{
			closeActivity();
		}
		else
		{
			// For a non-zero source the quit request is sent first. A failure closes the activity,
			// and success with source 1 shows the end dialog, which closes it when dismissed.
			// Success with any other source leaves the activity open.
			videoEnterQuit(mVideoVo.getId(), "0", enterSrc);
			
		}
	}
	

	
	/**
	 * Created on the activity's thread, so poll callbacks run there; onDestroy clears everything
	 * queued on it.
	 */
	private final Handler detectionHandler = new Handler();

	/**
	 * Schedules another type "2" request 5000 ms later. Each failure or "0" video type schedules
	 * one more, so polling continues until a different video type or a "-25" result arrives, or
	 * the activity is destroyed.
	 */
	private void reQuestDetection(){
		detectionHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Polls always pass entersrc 0, and only type "2" results matter for the
				// follow-up.
				videoEnterQuit(mVideoVo.getId(),
						"2", 0);
			}
		}, 5000);
	}

	protected void videoEnterQuit(String id, final String type, final int entersrc)
	{
		WatchVideoEnterQuit enterQuit = new WatchVideoEnterQuit(this,
				new CommonRequestWrapDelegateAbstractImpl()
				{
					@Override
					public void requestServerFailure(Context cxt)
					{
						// A network failure while polling only schedules the next poll; for a quit
						// request it closes the activity right away.
						if (type.equals("2"))
						{
							reQuestDetection();
						}
						else
						{
							closeActivity();
						}
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody)
					{
						// A result ID of "-25" is handled like a finished video: playback stops,
						// the end dialog shows the recommended list and watcher count, and
						// dismissing it closes the activity. Any other failure retries polling
						// requests of type "2" and closes the activity after a quit request.
						if ("-25".equals(resultvo.getResultID()))
						{
							hidePauseView();
							isRunning = false;
							stopLoadingAnima();
							ArrayList<VideoVo> reVolist = null;
							// The cast assumes a VideoBody result. When the body or its detail is
							// missing, reVolist stays null and is passed to the dialog as is.
							if (resultBody != null && ((VideoBody) resultBody).getBody() != null)
							{
								reVolist = ((VideoBody) resultBody).getBody().getDetail();
							}
							dialogVideoFininedWrap = new DialogVideoFininedWrap(WatchVideoBaseAvtivity.this);
							int  mWatchers = 0;
							if(mVideoPersonWarp != null){
								// The watcher count falls back to 0 without mVideoPersonWarp and
								// is passed as text, for example 37 becomes "37".
								mWatchers = mVideoPersonWarp.getAllNumbers();
							}
							dialogVideoFininedWrap.showDialog(reVolist, mWatchers + "", new OnDismissListener()
							{
								
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									closeActivity();
								}
							});
						}
						else
						{
							if (type.equals("2"))
							{
								reQuestDetection();
							}
							else
							{
								closeActivity();
							}
						}
					}

					@Override
					public void requestSuccess(CommonResultBody resultBody)
					{
						// The body is copied into mVideoVo only when both are non-null. The type
						// "2" branch below polls again when vo is missing.
						VideoVo vo = ((VideoBody) resultBody).getBody();
						if ((vo != null) && (mVideoVo != null))
						{
							mVideoVo.updateVo(vo);
						}
						if (type.equals("2"))
						{

							// Example: videotype "0" or no body stops the spinner, shows the cover
							// and polls again after 5000 ms. Any other videotype, such as "1",
							// hides the cover and hands off to restartWatch.
							if (vo == null || "0".equals(vo.getVideotype()))
							{
								stopLoadingAnima();
								showPauseView();
								reQuestDetection();
							}
							else
							{
								hidePauseView();
								restartWatch();
							}
						}
						else if (type.equals("0") && entersrc == 1)
						{
							//正常退出时候后台调用接口
							isRunning = false;
							stopLoadingAnima();
							dialogVideoFininedWrap = new DialogVideoFininedWrap(WatchVideoBaseAvtivity.this);
							int  mWatchers = 0;
							if(mVideoPersonWarp != null){
								mWatchers = mVideoPersonWarp.getAllNumbers();
							}
							ArrayList<VideoVo> reVolist = null;
							if (resultBody != null && ((VideoBody) resultBody).getBody() != null)
							{
								reVolist = ((VideoBody) resultBody).getBody().getDetail();
							}
							dialogVideoFininedWrap.showDialog(reVolist,mWatchers+"" , new OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									closeActivity();
								}
							});
							
						}
					}
				});
		// The third argument is always 0, whatever entersrc is; videoLocalCountTime sends the
		// locally counted watch time with every request.
		enterQuit.enterWatchVideo(id, type, 0, videoLocalCountTime);
	}

	/**
	 * Called when a type "2" poll reports a videotype other than "0"; subclasses resume playback
	 * there.
	 */
	protected abstract void restartWatch();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null)
		{
			// The share dialog is built only on first use, so results arriving before any share
			// attempt are not forwarded.
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}

	}

	
	private void initShareDialog()
	{
		// Lazy and created at most once per activity; onDestroy clears it.
		if (shareDialog == null)
		{
			shareDialog = new ShareDialog(WatchVideoBaseAvtivity.this, new ShareUtilCallBack()
			{

				/**
				 * 分享成功后提交到后台
				 */
				@Override
				public void shareSuccess()
				{
					// A successful share is reported as video operation "2", and the stored user
					// info is flagged with "1" by setIsNeedLoad96.
					videoOperation("2", "0", "");

					getUserInfoUtil().setIsNeedLoad96("1");
				}

				@Override
				public void shareStart()
				{
				}

				@Override
				public void shareFailed()
				{
				}

				@Override
				public void shareCancel()
				{
				}

			});

		}
	}

	/**
	 * 分享类型
	 * 
	 * @return
	 */
	protected int getShareType()
	{
		// Always 2 here; subclasses override it to change the type passed to ShareDialog.show.
		int type = 2;
		return type;
	}

	/**
	 * 显示分享
	 */
	private void showShareDialog()
	{
		// The prompt is shown only when the notice flag is on and the stored device mobile value
		// is not "1"; otherwise sharing starts directly.
		if(getUserInfoUtil().isNoticeRegisterWithShare() && !"1".equals(getUserInfoUtil().getSpUserDeviceMobile())){
			CustomDialog.showAlignCenterDoubleDialog(WatchVideoBaseAvtivity.this, getResources().getString(R.string.warning_share_title), getResources().getString(R.string.warning_share_content),
					getResources().getString(R.string.warning_share_right), getResources().getString(R.string.warning_share_left),
					new CustomDialogDouble()
					{
						@Override
						public void rightButtonClicked()
						{
							//提示登录
							Intent intent = new Intent();
							// The right button opens the login screen without sharing; the left
							// button shares anyway, in the same way as the else branch.
							intent.putExtra("REGTITLETYPE", 0);
							intent.putExtra("ENTERTYPE", 1);
							intent.putExtra("ENTERTYPE", 1);

							intent.setClass(WatchVideoBaseAvtivity.this, UserLoginActivity.class);
							WatchVideoBaseAvtivity.this.startActivity(intent);
						}
						@Override
						public void leftButtonClicked()
						{
							initShareDialog();
							shareDialog.show(mVideoVo.getShareurl(), mVideoVo.getTitle(),
									"趣播-玩赚手机直播，视频聊天交友", mVideoVo.getPicurl(), getShareType());
						}
					});
		}else{
			initShareDialog();
			shareDialog.show(mVideoVo.getShareurl(), mVideoVo.getTitle(),
					"趣播-玩赚手机直播，视频聊天交友", mVideoVo.getPicurl(), getShareType());
		}
	}

	@Override
	public void FouchPersonCall(UserVo mUservo)
	{
		if((mUservo != null) && (mVideoVo != null) && (live_focus != null)){
			// Only a change about this video's uploader is applied; updates about other users are
			// ignored. Any null argument or a missing live_focus also skips it.
			if (mVideoVo.getUserid().equals(mUservo.getUserid())){
				mVideoVo.setContact(mUservo.getContact());
				updateFollowText(live_focus, mVideoVo);
			}
		}
	}
}
