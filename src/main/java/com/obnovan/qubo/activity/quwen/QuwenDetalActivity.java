/*
 * Shows one item passed in through the intent, with a tap-to-play video area, a paged comment list
 * and a horizontal row of participating users, and lets the user comment, reply, praise comments
 * and share. onCreate sends an entry request, wires the input bar and top bar, and starts the
 * comment list load that the base class drives through getCustomRequestType,
 * getCustomRequestBodyMap and getViewListData. Each time a refreshing load ends, the participant
 * row is reloaded from page one. The video views are built, paused, resumed and torn down by
 * messages to mHandler, so that work runs on the main thread. Comments, praises and shares all go
 * through postCommentOrPraise, which reads the did and duid fields set by whichever comment the
 * user last tapped.
 */
package com.obnovan.qubo.activity.quwen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.MediaController;
import com.obnovan.qubo.activity.video.wrap.MediaPlayWrap;
import com.obnovan.qubo.adapter.AdapterActivePersonRecycler;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.keyboard.CommonInputBar;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayProp;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.obnovan.qubo.vo.praised_share_comment_vo.PraiseShareCommentVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.quwen.QuwenVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class QuwenDetalActivity extends RefreshingListBaseActivity implements CommonInputBar.CommonInputBarDelegate,
		MediaPlayWrap.MediaPlayListen {
	
	/**
	 * Values sent as the "type" field by postCommentOrPraise; its success handler compares against
	 * them to decide whether to insert a new comment or toggle a praise.
	 */
	protected static final String OPERATION_COMMENT = "3";
	protected static final String OPERATION_SHARE = "2";
	protected static final String OPERATION_PARISE = "1";
	
	/**
	 * The item shown by this activity instance.
	 */
	QuwenVo mQuwenVo;
	/**
	 * Intent extra key under which the caller passes the serialized item that onCreate reads into
	 * mQuwenVo.
	 */
	public static String VideoDetailStr = "quwen_detail";

	/**
	 * Created in initView and added at index 0 of video_top_layout, so the animation view and the
	 * controller draw over it.
	 */
	SurfaceView mPlayView;

	// 播放动画；
	AnimationSurfaceView animationView;

	/**
	 * The cover image stays until the player reports onPrepared; the overlay and play button are
	 * hidden on tap and shown again in onCompletion.
	 */
	ImageViewSimpleDrawee mImage_cover;
	View quwen_play_cover;
	View mQuwen_detail_play;
	
	private LinearLayout ll_user;
	/**
	 * Built in initView with this activity as its listener, so it is null until message 0 has been
	 * handled, which is why the pause and resume messages check it.
	 */
	MediaPlayWrap mMediaPlayWrap;
	// RecyclerView
	RecyclerView mRecyclerView;
	/**
	 * Added hidden at the bottom of the video area and handed to the player wrapper.
	 */
	MediaController mMediaController;
	/**
	 * Adapter over mAllUsersList; the list is mutated in place and the adapter is notified in
	 * updateReycleView.
	 */
	AdapterActivePersonRecycler mListAllHeadItemADapter;

	protected CommonInputBar commonInputBar;
	/**
	 * Root view of the input bar, made visible whenever updateInputBar shows the bar.
	 */
	private View comonInputBarView;

	/**
	 * HTML for the comment row being bound, rebuilt on every bind.
	 */
	private String replyContent;
	/**
	 * Total participant rows reported by the server; the scroll listener loads more only while the
	 * loaded count is below it.
	 */
	private int mtotalRows;
	/**
	 * Pager from the last participant response; null makes the next request ask for page 1.
	 */
	private PagerVo pagerDic_direct;
	/**
	 * True while a participant page request is in flight, so repeated scroll events don't start
	 * overlapping requests; cleared in onFinish.
	 */
	private boolean isLoadingMore;

	private TextView qubo_video_comment;
	private ShareDialog shareDialog;
	/**
	 * Id and user id of the comment being replied to or praised, sent with every
	 * postCommentOrPraise call; the comment button clears both to "" so the next comment carries
	 * empty target values.
	 */
	private String did;
	private String duid;

	/**
	 * Index in volist of the comment whose praise request is in flight; the success handler
	 * updates that row.
	 */
	private int prisePistion = 0;
	/**
	 * Set when the entry request succeeds and returned to the caller as "isWatchSuccess" by
	 * closeActivity.
	 */
	private boolean watch_video_success = false;
	/**
	 * Nickname of the comment being replied to; copied into the locally built comment as its reply
	 * nickname.
	 */
	private String commentedUserName = "";

	/**
	 * Set by sendMessage when a reply target name is present and cleared when the post finishes.
	 */
	boolean isCommentUser = false;
	/**
	 * Comment rows the base class renders through getViewListData; newly posted comments go in at
	 * index 0.
	 */
	private ArrayList<VideoCommentVo> volist = new ArrayList<VideoCommentVo>();
	/**
	 * False from a praise tap until its request finishes, so only one praise runs at a time and
	 * prisePistion can't change mid-request.
	 */
	private boolean isPraiseViewClikble = true;
	/**
	 * Blocks repeated play taps; cleared in onResume and onCompletion.
	 */
	boolean isClickedPlayer = false;
	/**
	 * Once playback has ended, the next play tap replays through playMauaml instead of starting
	 * the stream again.
	 */
	boolean isCompletioned = false;
	FrameLayout video_top_layout;
	int reTryCount = 0;
	/**
	 * Created during field setup on the main thread, so messages sent from the worker threads
	 * below are handled there: 0 builds the video area, 1 tears it down, 2 resumes and 3 pauses
	 * the player.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				break;
			case 1:
				DestroyView();
				break;
			case 2:
				if (mMediaPlayWrap != null)
					mMediaPlayWrap.onResume();
				break;
			case 3:
				if (mMediaPlayWrap != null)
					mMediaPlayWrap.onPause();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		// Any failure here, such as a missing extra, is swallowed and leaves mQuwenVo null;
		// enterRequest and getCustomRequestBodyMap check for null before reading it.
		try {
			mQuwenVo = (QuwenVo) getIntent().getSerializableExtra(VideoDetailStr);
			getUserInfoUtil().setTempShowIDShare(mQuwenVo.getShowid());
		} catch (Exception e) {
		}

		containerView = (ViewGroup) findViewById(R.id.container);
		qubo_video_comment = (TextView) findViewById(R.id.qubo_video_comment);
		// Opening the bar from this button clears the reply target, so the text is posted as a
		// plain comment.
		qubo_video_comment.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				did = "";
				duid = "";
				updateInputBar();

			}
		});
		// 处理表情
		Resources re = getResources();
		// Two pairs of image getters, one at the normal emoji size and one at the larger fashion
		// size; getImgStr and getFashionImgStr each choose within their pair.
		int emojiWidth = re.getDimensionPixelSize(R.dimen.comment_input_emoji_width);
		int emojiHeight = re.getDimensionPixelSize(R.dimen.comment_input_emoji_height);
		mImageGetterStr = StringUtil.getImageGetterStr(this, emojiWidth, emojiHeight);
		mImageGetterContent = StringUtil.getImageGetter(this, emojiWidth, emojiHeight);
		int emojiFashionWidth = re.getDimensionPixelSize(R.dimen.comment_input_fashion_emoji_width);
		int emojiFashionHeight = re.getDimensionPixelSize(R.dimen.comment_input_fashion_emoji_height);
		mFashionImageGetterStr = StringUtil.getImageGetterStr(this, emojiFashionWidth, emojiFashionHeight);
		mFashionImageGetterContent = StringUtil.getImageGetter(this, emojiFashionWidth, emojiFashionHeight);

		comonInputBarView = findViewById(R.id.common_input_bar);
		// The message is handled on the main thread only after onCreate returns, so initView runs
		// after the input bar, top bar and first list load are set up.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);

			}
		}).start();

		enterRequest();
		initInputBar();
		initCurrentTopBar();
		// 设置数据
		setListViewRefreshing();
		// The list is put into its refreshing state first; getCustomRequestBodyMap and
		// notifyLoadListEnd branch on isListViewRefreshing, so this load sends no paging cursor
		// and its end also loads the participants.
		loadListData();
	}
	
	/**
	 * Reports that the item was joined, sending its id, a join flag and the network type; only
	 * success is acted on, by setting watch_video_success. Nothing is sent when the item or its id
	 * is missing.
	 */
	private void enterRequest() {
		if (mQuwenVo == null || StringUtil.isEmpty(mQuwenVo.getShowid())) 
			return;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", mQuwenVo.getShowid());
		bodyMap.put("join", "1");//参与
		// Network type from DeviceInfoUtil, sent as a decimal string.
		bodyMap.put("network", new StringBuilder(String.valueOf(DeviceInfoUtil.getNetType(this))).toString());
		CommonRequestWrapDelegateAbstractImpl commonrequestwarpdelegateimpl = new CommonRequestWrapDelegateAbstractImpl() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				watch_video_success = true;
			}
			
			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {
			}
			
			@Override
			public void requestServerFailure(Context cxt) {
			}
			
			@Override
			public void requestFinish() {
			}
		};
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.14", bodyMap, commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();
		
	}

	/**
	 * Pausing and resuming the player go through mHandler, so they are queued behind initView and
	 * are skipped by its null check if the player doesn't exist yet.
	 */
	@Override
	public void onPause() {
		super.onPause();
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(3);

			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the play button after returning to the screen.
		isClickedPlayer = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(2);

			}
		}).start();
	}

	/**
	 * Runs from message 1 after onDestroy: releases the player, animation view and controller,
	 * then drops view references, cached strings, image getters and the comment list so the
	 * activity holds no more of them.
	 */
	private void DestroyView() {
		if (mMediaPlayWrap != null)
			mMediaPlayWrap.release();
		if (animationView != null) {
			animationView.release();
			animationView = null;
		}
		if (mImage_cover != null) {
			mImage_cover.destroyDrawingCache();
			mImage_cover = null;
		}
		if (quwen_play_cover != null) {
			quwen_play_cover.destroyDrawingCache();
			quwen_play_cover = null;
		}
		if (mQuwen_detail_play != null) {
			mQuwen_detail_play.destroyDrawingCache();
			mQuwen_detail_play = null;
		}
		if (mMediaController != null) {
			mMediaController.relese();
			mMediaController.removeAllViews();
			mMediaController.destroyDrawingCache();
			mMediaController = null;
		}
		if (commonInputBar != null)
			commonInputBar = null;
		if (commentedUserName != null)
			commentedUserName = null;
		if (duid != null)
			duid = null;
		if (did != null)
			did = null;
		if (mRecyclerView != null)
			mRecyclerView = null;
		if (volist != null) {
			volist.clear();
			volist = null;
		}
		if (mImage_cover != null) {
			mImage_cover.destroyDrawingCache();
			mImage_cover = null;
		}
		if (mImageGetterStr != null)
			mImageGetterStr = null;
		if (mImageGetterContent != null)
			mImageGetterContent = null;
		if (mFashionImageGetterStr != null)
			mFashionImageGetterStr = null;
		if (mFashionImageGetterContent != null)
			mFashionImageGetterContent = null;
		if (qubo_video_comment != null) {
			qubo_video_comment.destroyDrawingCache();
			qubo_video_comment = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The base teardown runs first; DestroyView follows later, once message 1 reaches the main
		// thread.
		super.onDestroy();
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);

			}
		}).start();
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	protected void startLoadingAnima() {
		if (animationView != null)
			animationView.startLoadingAnima();
	}

	protected void stopLoadingAnima() {
		if (animationView != null)
			animationView.stopLoadingAnima();
	}

	/**
	 * Both the back button and the back key come here; the removal of the player views is posted,
	 * so it runs after finish() is called, and the result carries whether the entry request
	 * succeeded.
	 */
	private void closeActivity() {
		reMovePlayerViewLogic();
		Intent intent = new Intent();
		intent.putExtra("isWatchSuccess", watch_video_success);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * Detaches the surface, animation view and controller from the video area, releasing the last
	 * two; each is null-checked, so views DestroyView already cleared are skipped.
	 */
	private void reMovePlayerViewLogic() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (video_top_layout != null) {
					if (mPlayView != null) {
						video_top_layout.removeView(mPlayView);
						mPlayView = null;
					}
					if (animationView != null) {
						video_top_layout.removeView(animationView);
						animationView.release();
						animationView = null;
					}
					if (mMediaController != null) {
						video_top_layout.removeView(mMediaController);
						mMediaController.relese();
						mMediaController = null;
					}

				}
			}
		});
	}

	/**
	 * Sizes the video area from the screen aspect ratio. For 1080x1776 the ratio is about 1.64, so
	 * the area is 1080x999 (1080*296/320) and the surface is 999x999 centered; for 1080x2160 the
	 * ratio is 2.0, so both are 1080x1080.
	 */
	private void initView() {

		video_top_layout = (FrameLayout) findViewById(R.id.video_top_layout);
		LinearLayout.LayoutParams parentLayoutParams;
		if ((float) screenHeight / screenWidth < 1.7) {
			parentLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 296 / 320);
		} else {
			parentLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		}
		if (video_top_layout != null)
			video_top_layout.setLayoutParams(parentLayoutParams);
		FrameLayout.LayoutParams playViewParams;
		if ((float) screenHeight / screenWidth <= 1.7) {
			playViewParams = new FrameLayout.LayoutParams(screenWidth * 296 / 320, screenWidth * 296 / 320);
			playViewParams.gravity = Gravity.CENTER;
		} else {
			playViewParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
		}
		FrameLayout.LayoutParams floatParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The cover image and the middle overlay are stretched to fill the video area, and the
		// cover loads the item's image URL.
		mImage_cover = (ImageViewSimpleDrawee) findViewById(R.id.image_cover);
		// 播放器中间区域
		quwen_play_cover = findViewById(R.id.quwen_play_cover);

		if (quwen_play_cover != null) {
			quwen_play_cover.setLayoutParams(floatParams);
		}
		if (mImage_cover != null) {
			mImage_cover.setLayoutParams(floatParams);
			mImage_cover.setImageURI(mQuwenVo.getUrl(), context);
		}
		// Insert order sets stacking: surface at index 0, animation view at 1, controller appended
		// last on top.
		mPlayView = new SurfaceView(this);
		animationView = new AnimationSurfaceView(this);
		video_top_layout.addView(mPlayView, 0, playViewParams);
		video_top_layout.addView(animationView, 1, floatParams);

		mMediaController = new MediaController(this);
		FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		controllerParams.gravity = Gravity.BOTTOM;
		video_top_layout.addView(mMediaController, controllerParams);
		mMediaController.setVisibility(View.GONE);
		// The player wrapper gets the surface and the controller; the play button below depends on
		// it existing.
		mMediaPlayWrap = new MediaPlayWrap(this, mPlayView, this);
		mMediaPlayWrap.setMediaController(mMediaController);

		mQuwen_detail_play = findViewById(R.id.quwen_detail_play);
		mQuwen_detail_play.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The flag makes a second tap a no-op until playback ends or the screen resumes.
				if (!isClickedPlayer) {
					isClickedPlayer = true;
					// Posting through a Handler made on the main thread runs the start on a later
					// pass of the message loop.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							quwen_play_cover.setVisibility(View.GONE);
							mQuwen_detail_play.setVisibility(View.GONE);
							// After a finished playback the wrapper replays; otherwise the stream
							// URL is started with the loading animation. With an empty URL, the
							// tap only hides the overlay and the button.
							if (isCompletioned) {
								// 视频已经播放结束了
								mMediaPlayWrap.playMauaml();
							} else {
								if (!StringUtil.isEmpty(mQuwenVo.getLiveurl())) {
									mMediaPlayWrap.startWatch(mQuwenVo.getLiveurl());
									startLoadingAnima();
								}
							}

						}
					});

				}
			}
		});
		// Tapping the video area force-closes the soft keyboard.
		video_top_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				if (commonInputBar != null)
					commonInputBar.coloseSoftInputForce();

			}
		});
	}

	/**
	 * Toggles the input bar; showing it also makes its root view visible.
	 */
	protected void updateInputBar() {
		if (commonInputBar.isBarVisable())
			commonInputBar.hideChatInputBar();
		else {
			commonInputBar.showChatInputBar();
			comonInputBarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bar starts hidden, with its text field focusable and emoji input enabled by
	 * updateInputBarStatus.
	 */
	private void initInputBar() {
		comonInputBarView = findViewById(R.id.common_input_bar);
		commonInputBar = new CommonInputBar(this, comonInputBarView, this);
		commonInputBar.checkKeyboardHeight();
		commonInputBar.initChatInputBar();
		commonInputBar.hideChatInputBar();
		updateInputBarStatus();
	}

	private void initCurrentTopBar() {
		ImageButton goBackBtn = (ImageButton) findViewById(R.id.btn_back);
		goBackBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {

				closeActivity();
			}
		});

		TextView shareBtn = (TextView) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				if (!isFinishing()){
					showShareDialog();
				}
			}
		});
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		// 参与主播
		mRecyclerView = (RecyclerView) findViewById(R.id.join_publish_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mListAllHeadItemADapter = new AdapterActivePersonRecycler(inflater, mAllUsersList);
		mRecyclerView.setAdapter(mListAllHeadItemADapter);
		isLoadingMore = false;
		// Horizontal participant list sharing mAllUsersList with its adapter.
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int arg0) {

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int totalItemCount = mLayoutManager.getItemCount();
				// Loads the next page when fewer items than the total are loaded and the user
				// scrolls toward the end (dx > 0). For example, 10 loaded of 25 with a swipe left
				// requests page 2; isLoadingMore blocks further requests until onFinish.
				if (totalItemCount < mtotalRows && dx > 0 && !isLoadingMore) {
					isLoadingMore = true;
					getSeletedPodcaster();
				}
			}
		});
	}
	
	/**
	 * When the register prompt is on and the stored device-mobile value isn't "1", a dialog asks
	 * first: the right button opens the login screen and the left shares anyway. Otherwise it
	 * shares directly, with the item's share URL, title and image URL.
	 */
	protected void showShareDialog() {
		if (getUserInfoUtil().isNoticeRegisterWithShare() && !"1".equals(getUserInfoUtil().getSpUserDeviceMobile())){
			CustomDialog.showAlignCenterDoubleDialog(QuwenDetalActivity.this,
					getResources().getString(R.string.warning_share_title), 
					getResources().getString(R.string.warning_share_content), 
					getResources().getString(R.string.warning_share_right),
					getResources().getString(R.string.warning_share_left),
					new CustomDialog.CustomDialogDouble() {
						
						@Override
						public void rightButtonClicked() {
							Intent intent = new Intent();
							intent.putExtra("REGTITLETYPE", 0);
							intent.putExtra("ENTERTYPE", 1);
							intent.putExtra("ENTERTYPE", 1);
							intent.setClass(QuwenDetalActivity.this, UserLoginActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void leftButtonClicked() {
							initShareDialog();
							shareDialog.show(mQuwenVo.getShareurl(), mQuwenVo.getTitle(), "趣播-玩赚手机直播，视频聊天交友", mQuwenVo.getUrl(), getShareType());
							
						}
					});
		} else {
			initShareDialog();
			shareDialog.show(mQuwenVo.getShareurl(), mQuwenVo.getTitle(), "趣播-玩赚手机直播，视频聊天交友", mQuwenVo.getUrl(), getShareType());
		}
	}
	
	/**
	 * Share type passed to the share dialog; protected so a subclass can return another value.
	 */
	protected int getShareType() {
		return 2;
	}
	
	/**
	 * Makes the text field clickable and focused and enables its click handling and the emoji
	 * button.
	 */
	private void updateInputBarStatus() {
		EditText msgContentEdit = commonInputBar.getMsgContentEdit();
		msgContentEdit.setClickable(true);
		msgContentEdit.setFocusable(true);
		msgContentEdit.setFocusableInTouchMode(true);
		msgContentEdit.requestFocus();
		enableMsgContentEditInput();
		enableEmojBtnResponseInput();
	}

	private void enableEmojBtnResponseInput() {
		commonInputBar.enableButtonEmoji();
	}

	private void enableMsgContentEditInput() {
		commonInputBar.enableMsgContentEditClick();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_video_detail;
	}

	/**
	 * Replaces whatever the container holds with the list view, filling it in both directions.
	 */
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}

	/**
	 * Refreshes the participant row and resets its item click to open that user's home page;
	 * returns early once the recycler is gone after DestroyView.
	 */
	public void updateReycleView() {
		if (mAllUsersList == null || mAllUsersList.size() < 0 || mRecyclerView == null)
			return;
		mListAllHeadItemADapter.notifyDataSetChanged();

		mListAllHeadItemADapter.setmActiveItemClicked(new AdapterActivePersonRecycler.ActiveItemClicked() {

			@Override
			public void OnItemClicked(String userid, String star, String vip) {
				GoUserHomePageUtil.goUserHomePage(QuwenDetalActivity.this, userid, star, vip);
			}
		});
	}

	/**
	 * Inflates a new row every time instead of reusing convertView, so initCustomCovertView always
	 * binds onto fresh views.
	 */
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_quwen_video_detail, null);
		return convertView;
	}

	/**
	 * Binds comment volist[position] to the row and attaches avatar, praise and reply handlers
	 * that capture that comment and position.
	 */
	@Override
	public void initCustomCovertView(View convertView, final int position) {
		final VideoCommentVo vo = volist.get(position);

		ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.user_photo);
		ImageView user_type = (ImageView) convertView.findViewById(R.id.use_v_or_not);
		TextView user_name = (TextView) convertView.findViewById(R.id.nameTv);
		TextView content = (TextView) convertView.findViewById(R.id.textTv);
		TextView loacl = (TextView) convertView.findViewById(R.id.localTv);
		ImageView praised_view = (ImageView) convertView.findViewById(R.id.praised_view);
		TextView praiseNum = (TextView) convertView.findViewById(R.id.praiseTv);
		if (vo != null) {
			user_photo.setImageURI(vo.getPhoto(), 300);
			// 设置是否显示加V；
			PublicUtils.showUserV(user_type, vo.getLevel());
			// 设置名称
			if (!TextUtils.isEmpty(vo.getNickname())) {
				user_name.setText(vo.getNickname());
				// VIP users get a red name; everyone else gets the blue-grey color.
				if ("1".equals(vo.getVip())) {
					user_name.setTextColor(0xffff0000);
				} else {
					user_name.setTextColor(0xff566a95);
				}
			} else {
				user_name.setText("");
			}
			// 设置留言内容;
			if (!TextUtils.isEmpty(vo.getContent())) {
				content.setVisibility(View.VISIBLE);
				// Comment type "2" uses the fashion emoji getters and puts the @mention on its own
				// line via <br>; other types keep the mention and text on one line with the normal
				// getters. The @ prefix is added only when the comment has a reply user id.
				if ("2".equals(vo.getCommenttype())) {
					if (!TextUtils.isEmpty(vo.getReuserid())) {
						replyContent = "<font color='#a5aec1'>@" + vo.getRenickname() + "</font>" + "  <font color='#343434'><br>"
								+ vo.getContent() + "</font>";
					} else {
						replyContent = "<font color='#343434'>" + vo.getContent() + "</font>";
					}
					content.setText(getFashionReceivedStr(replyContent));
				} else {
					if (!TextUtils.isEmpty(vo.getReuserid())) {
						replyContent = "<font color='#a5aec1'>@" + vo.getRenickname() + "</font>" + "  <font color='#343434'>"
								+ vo.getContent() + "</font>";
					} else {
						replyContent = "<font color='#343434'>" + vo.getContent() + "</font>";
					}
					content.setText(getReceivedStr(replyContent));
				}
			} else {
				content.setVisibility(View.INVISIBLE);
			}
			// 留言时间
			if (!TextUtils.isEmpty(vo.getCreatetime())) {
				loacl.setVisibility(View.VISIBLE);
				String createtime = vo.getCreatetime();
				String formatGameDiscussDate = DateUtil
						.formatGameDiscussDate(DateUtil.StringToDate(createtime));
				loacl.setText(formatGameDiscussDate);
			} else {
				loacl.setVisibility(View.INVISIBLE);
			}
			// 点赞数
			if (!TextUtils.isEmpty(vo.getOpt1())) {
				// An empty praise count shows as "0".
				praiseNum.setText(vo.getOpt1());
			} else {
				praiseNum.setText("0");
			}
			// 判断是否点赞
			if (!TextUtils.isEmpty(vo.getFavor())) {
				// The favor field is parsed as an integer, and only 1 shows the praised icon.
				if (Integer.parseInt(vo.getFavor()) == 1) {
					praised_view.setImageResource(R.drawable.user_praised);
				} else {
					praised_view.setImageResource(R.drawable.user_unpraised);
				}
			} else {
				praised_view.setImageResource(R.drawable.user_unpraised);
			}
		}
		// 设置头像监听
		user_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				GoUserHomePageUtil.goUserHomePage(QuwenDetalActivity.this, vo);
			}
		});
		// 点赞按钮的监听
		LinearLayout praised_view_lay = (LinearLayout) convertView.findViewById(R.id.praised_view_lay);
		praised_view_lay.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				// Records which row and which comment the praise targets before posting it, so the
				// success handler can update that row.
				if (isPraiseViewClikble) {
					isPraiseViewClikble = false;
					prisePistion = position;
					did = vo.getId();
					duid = vo.getUserid();
					postCommentOrPraise(OPERATION_PARISE, "0", null);
				}

			}
		});
		// 回复监听
		content.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View arg0) {
				// Replying to your own comment only shows a warning; otherwise the bar opens with
				// an @nickname hint and the target comment and user are stored for the next send.
				if (!getUserInfoUtil().getSpUserId().equals(vo.getUserid())) {
					updateInputBar();
					commonInputBar.getMsgContentEdit().setHint("@" + vo.getNickname());
					commentedUserName = vo.getNickname();
					did = vo.getId();
					duid = vo.getUserid();
				} else {
					Toast.makeText(QuwenDetalActivity.this, R.string.video_detail_replay_warm, Toast.LENGTH_SHORT).show();

				}

			}
		});

	}

	// 处理表情
	private Html.ImageGetter mImageGetterStr = null;
	private Html.ImageGetter mImageGetterContent = null;

	/**
	 * Filters the HTML through StringUtil, then renders it with the normal-size emoji getters.
	 */
	public Spanned getReceivedStr(String orginStr) {
		orginStr = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(orginStr);
	}

	/**
	 * Uses the content getter when StringUtil.isContainDigitEmoction reports a match, and the
	 * string getter otherwise.
	 */
	private Spanned getImgStr(String orginImgStr) {
		Spanned cs;
		if (StringUtil.isContainDigitEmoction(orginImgStr)) {
			cs = Html.fromHtml(orginImgStr, mImageGetterContent, null);
		} else {
			cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		}
		return cs;
	}

	private Html.ImageGetter mFashionImageGetterStr = null;
	private Html.ImageGetter mFashionImageGetterContent = null;

	/**
	 * Fashion variant: a different filter and the larger emoji getters, used for comment type "2".
	 */
	public Spanned getFashionReceivedStr(String orginStr) {
		orginStr = StringUtil.FilterFashionGetHtml(orginStr);
		return getFashionImgStr(orginStr);
	}

	private Spanned getFashionImgStr(String orginImgStr) {
		Spanned cs;
		if (StringUtil.isContainDigitEmoction(orginImgStr)) {
			cs = Html.fromHtml(orginImgStr, mFashionImageGetterContent, null);
		} else {
			cs = Html.fromHtml(orginImgStr, mFashionImageGetterStr, null);
		}
		return cs;
	}

	@Override
	public String getCustomRequestType() {
		// Request type for the comment list the base class loads.
		return "F00.18";
	}

	/**
	 * Always sends the item id when present; on a load-more with rows already shown, the last
	 * row's opt1 and id go along as the paging cursor, so only older rows are returned after it.
	 */
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		if (mQuwenVo != null && !StringUtil.isEmpty(mQuwenVo.getShowid())) 
			bodyMap.put("showid", mQuwenVo.getShowid());
		// 集合中必须存在数据 屏蔽下拉刷新
		if (!isListViewRefreshing() && volist != null && volist.size() > 0) {
			
			bodyMap.put("opt1", volist.get(volist.size() - 1).getOpt1());
			bodyMap.put("id", volist.get(volist.size() - 1).getId());
		}

		return bodyMap;
	}

	/**
	 * After a refreshing comment load, the participant row is reloaded too; load-more pages leave
	 * it alone.
	 */
	@Override
	public void notifyLoadListEnd() {

		if (isListViewRefreshing()) {
			getSeletedPodcaster();
		}
	}

	// 参与的拉去接口

	int mPageSize = 10;
	/**
	 * Shared with the participant adapter; cleared on refresh and appended to page by page.
	 */
	ArrayList<UserVo> mAllUsersList = new ArrayList<UserVo>();

	/**
	 * Requests one page of participants, clearing the pager, total and list first when the comment
	 * list is refreshing so that paging starts over.
	 */
	private void getSeletedPodcaster() {

		if (isListViewRefreshing()) {
			pagerDic_direct = null;
			mtotalRows = 0;
			if (mAllUsersList != null) {
				mAllUsersList.clear();
			}
		}

		// The page number is the pager's current page plus one; a null pager or unparsable value
		// counts as 0, so the first request asks for page 1, and a pager at "2" gives page 3.
		int curPage = 0;
		try {
			curPage = Integer.parseInt(pagerDic_direct.getCurrentPage());
		} catch (Exception e) {
		}
		curPage++;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", mQuwenVo.getShowid());
		// The creation time of the last loaded user is sent as an extra cursor.
		if (mAllUsersList != null && mAllUsersList.size() > 0) {
			bodyMap.put("date", mAllUsersList.get(mAllUsersList.size() - 1).getCreatetime());
		}

		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(this, "F00.64", getUserInfoUtil()
				.getSpUserToken(), curPage, mPageSize, mtotalRows, bodyMap);
		// No request is sent when the post entity can't be built.
		if (null == stringEntity) {
			return;
		}
		RequestClient.post(this, stringEntity, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				if (!isFinishing())
					Toast.makeText(QuwenDetalActivity.this, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				if (!isFinishing()) {
					CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(QuwenDetalActivity.this,
							"F00.64", responseString);
					if (resultBody != null) {
						ResultHeaderVo resultVo = resultBody.getHeader();
						if (resultVo != null) {
							String result = resultVo.getResult();
							if (result != null) {
								// Only result "1" counts as success; then the pager and total are
								// updated and the page's users are appended.
								if ("1".equals(result)) {
									UserListVo listVo = ((UserListBody) resultBody).getBody();
									if (listVo != null) {
										if (listVo.getPager() != null) {
											pagerDic_direct = listVo.getPager();
										}
										try {
											// An unparsable or missing total becomes 0, which
											// stops the scroll listener from loading more.
											mtotalRows = Integer.parseInt(pagerDic_direct.getTotalRows());
										} catch (Exception e) {
											mtotalRows = 0;
										}
										ArrayList<UserVo> visitComment = listVo.getDetail();
										if (mAllUsersList == null)
											mAllUsersList = new ArrayList<UserVo>();

										// An empty page hides the participant section with
										// INVISIBLE, which keeps its space in the layout.
										if (visitComment != null && visitComment.size() > 0) {
											ll_user.setVisibility(View.VISIBLE);
											mAllUsersList.addAll(visitComment);
										} else {
											ll_user.setVisibility(View.INVISIBLE);
										}

										return;
									}
								} else {
									// Any result other than "1" is shown to the user as the toast
									// text.
									if (!isFinishing())
										Toast.makeText(QuwenDetalActivity.this, result, Toast.LENGTH_SHORT).show();
									return;
								}

							}
						}
					}
					// Reached when the body, header, result or list body is missing.
					Toast.makeText(QuwenDetalActivity.this, R.string.request_failure, Toast.LENGTH_SHORT).show();
				}

			}

			// Runs after success or failure, so the row is refreshed and more loads are allowed
			// again either way.
			@Override
			public void onFinish() {
				if (!isFinishing()) {
					updateReycleView();
					isLoadingMore = false;
				}

			}

		});

	}

	/**
	 * The base class builds the comment list from this same list object, so in-place changes show
	 * after notifyDataSetChanged.
	 */
	@Override
	public List getViewListData() {
		return volist;
	}

	/**
	 * The comment button is shown while the keyboard is closed and hidden while it is open.
	 */
	@Override
	public void softInputClose() {
		if (qubo_video_comment != null)
			qubo_video_comment.setVisibility(View.VISIBLE);
	}

	@Override
	public void softInputOpen() {
		if (qubo_video_comment != null)
			qubo_video_comment.setVisibility(View.GONE);
	}

	/**
	 * Plain comments post with comment type "1"; a stored reply nickname marks the post as a
	 * reply, and the text and hint are reset afterwards.
	 */
	@Override
	public void sendMessage(String msgContent) {
		if (!TextUtils.isEmpty(commentedUserName))
			isCommentUser = true;
		postCommentOrPraise(OPERATION_COMMENT, "1", StringUtil.replaceEmoji(msgContent));
		commonInputBar.getMsgContentEdit().setText("");
		commonInputBar.getMsgContentEdit().setHint("想聊就聊");
		commonInputBar.hideChatInputBar();

	}

	/**
	 * Fashion comments post with comment type "2" and leave the text and hint as they are.
	 */
	@Override
	public void sendFashionMessage(String msgContent) {
		postCommentOrPraise(OPERATION_COMMENT, "2", StringUtil.replaceEmoji(msgContent));
		commonInputBar.hideChatInputBar();

	}

	/**
	 * Returns true when the item already has the expression flag "1". Otherwise it opens a
	 * purchase dialog for prop item "6" and returns false; a successful payment sets the flag
	 * locally, so the next call returns true, and broadcasts a UI update.
	 */
	@Override
	public boolean getExpression(int type) {
		if ("1".equals(mQuwenVo.getExpression()))
			return true;

		PropVo vo = new PropVo();
		vo.setItemid("6");
		mDialogPayProp = new DialogPayProp(null, vo, context, new PaystateInterfaceImpl() {

			@Override
			public void succeed(PayVo payVo) {

				mQuwenVo.setExpression("1");
				mDialogPayProp.dialogDismiss();
				BroadCastUtil.sendBroadCastForUpdateSelfUI(context);

			}

			@Override
			public void payResult() {
				super.payResult();
				PayUtils.showPayResults(QuwenDetalActivity.this, mDialogPayProp, 0);
			}
		});
		mDialogPayProp.showDialog();
		return false;
	}

	private DialogPayBase mDialogPayProp;

	/**
	 * Posts a comment, praise or share for the item id saved in onCreate, tagged with the current
	 * did and duid, and updates the list locally on success.
	 */
	private void postCommentOrPraise(final String type, final String commentType, final String content) {

		// Nothing is sent without the id saved from the intent in onCreate.
		if (StringUtil.isEmpty(getUserInfoUtil().getTempShowIDShare()))
			return;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", getUserInfoUtil().getTempShowIDShare());
		bodyMap.put("type", type);

		switch (type) {
		case OPERATION_COMMENT:
			bodyMap.put("content", content);
			bodyMap.put("commenttype", commentType);
			break;
		case OPERATION_SHARE:
			break;
		case OPERATION_PARISE:
			break;
		}
		// Target ids are sent for every type, so a share carries whatever comment was last tapped.
		bodyMap.put("did", did);
		bodyMap.put("duid", duid);
		bodyMap.put("network", new StringBuilder(String.valueOf(DeviceInfoUtil.getNetType(this))).toString());
		CommonRequestWrapDelegateAbstractImpl commonrequestwarpdelegateimpl = new CommonRequestWrapDelegateAbstractImpl() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				PraiseShareCommentBody body = (PraiseShareCommentBody) resultBody;
				if (body != null) {
					// A new comment is built from the stored user profile plus the server-returned
					// opt1 and id, inserted at the top, and the list scrolls to it.
					if (type.equals(OPERATION_COMMENT)) {
						PraiseShareCommentVo vo = body.getBody();
						VideoCommentVo vo2 = new VideoCommentVo();
						vo2.setOpt1(vo.getOpt1());
						vo2.setContent(content);
						vo2.setFavor("0");
						vo2.setPhoto(getUserInfoUtil().getSpUserPhotoUrl());
						vo2.setNickname(getUserInfoUtil().getSpUserName());
						vo2.setId(vo.getDid());
						vo2.setReuserid(duid);
						vo2.setVip(getUserInfoUtil().getSpUserVip());
						vo2.setStar(getUserInfoUtil().getSpUserStar());
						vo2.setUserid(getUserInfoUtil().getSpUserId());
						vo2.setRenickname(commentedUserName);
						vo2.setCreatetime(DateUtil.getNowDate());
						vo2.setCommenttype(commentType);
						volist.add(0, vo2);
						getListAdapter().notifyDataSetChanged();
						if (getListView() != null)
							getListView().setSelection(0);
					} else if (type.equals(OPERATION_PARISE)) {
						// 说明这次点赞的是来自列表的
						if (TextUtils.isEmpty(volist.get(prisePistion).getOpt1()))
							volist.get(prisePistion).setOpt1("0");
						// Toggles the praised row, treating an empty count as "0". For example,
						// favor "0" with count "4" becomes favor "1" with "5", and favor "1" with
						// "0" becomes favor "0" and stays at "0" because the count never goes
						// below zero.
						if (TextUtils.isEmpty(volist.get(prisePistion).getFavor())
								|| Integer.parseInt(volist.get(prisePistion).getFavor()) == 0) {
							volist.get(prisePistion).setFavor("1");
							volist.get(prisePistion).setOpt1(
									String.valueOf(Integer.parseInt(volist.get(prisePistion).getOpt1()) + 1));
						} else {
							volist.get(prisePistion).setFavor("0");
							if (Integer.parseInt(volist.get(prisePistion).getOpt1()) > 0) {
								volist.get(prisePistion).setOpt1(
										String.valueOf(Integer.parseInt(volist.get(prisePistion).getOpt1()) - 1));
							} else {
								volist.get(prisePistion).setOpt1(
										String.valueOf(Integer.parseInt(volist.get(prisePistion).getOpt1())));
							}

						}
						getListAdapter().notifyDataSetChanged();
					}
				}
			}

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {
			}

			// Runs after any outcome, so the praise button is re-enabled even when the request
			// fails.
			@Override
			public void requestFinish() {
				isPraiseViewClikble = true;
				isCommentUser = false;
			}
		};
		// Posted through the wrapper with a progress-dialog text resource.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.15", bodyMap, R.string.progress_dialog_tip_type2,commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();

	}

	// 分享相关
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Forwards the result to the share dialog's SSO handling once that dialog exists.
		super.onActivityResult(arg0, arg1, arg2);
		if(shareDialog != null)
			shareDialog.initActivityResultSsoHandler(arg0, arg1, arg2);

	}

	/**
	 * Creates the share dialog once and reuses it; a successful share is recorded through
	 * postCommentOrPraise with an empty content.
	 */
	private void initShareDialog() {
		if (shareDialog == null)
			shareDialog = new ShareDialog(this,new UMShareUtil.ShareUtilCallBack() {

				@Override
				public void shareSuccess() {
					postCommentOrPraise(OPERATION_SHARE, "0", "");
				}

				@Override
				public void shareFailed() {

				}

				@Override
				public void shareCancel() {

				}

				@Override
				public void shareStart() {

				}
			});
	}

	/**
	 * Playback has started rendering: the loading animation stops and the cover image is hidden.
	 */
	@Override
	public void onPrepared() {
		stopLoadingAnima();
		if (mImage_cover != null)
			mImage_cover.setVisibility(View.GONE);

	}

	/**
	 * Shows the play button and overlay again and marks the video as finished, so the next tap
	 * replays it.
	 */
	@Override
	public void onCompletion() {
		isClickedPlayer = false;
		isCompletioned = true;
		mQuwen_detail_play.setVisibility(View.VISIBLE);
		quwen_play_cover.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a message, then closes the screen after 3000 ms.
	 */
	@Override
	public void onError() {
		Toast.makeText(this, R.string.cant_watch_now, Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

			}
		}, 3000);
	}

	/**
	 * Shows the loading animation while the player is buffering and hides it when buffering ends.
	 */
	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			startLoadingAnima();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			stopLoadingAnima();
			break;

		default:
			break;
		}
	}

};
