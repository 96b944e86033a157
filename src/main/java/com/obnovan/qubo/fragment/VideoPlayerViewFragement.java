/*
 * Shows a video in an overlay that grows out of an on-screen rectangle, plays it in a square
 * surface, and shrinks back into that rectangle when dismissed. onCreateView starts the opening
 * scale animation; when it ends, the main-thread handler builds the player views and starts
 * playback through MediaPlayWrap. Playback callbacks (onPrepared, onInfo, onCompletion, onError)
 * drive the loading animation, the cover image and the exit hint. A tap or onBackPressed runs
 * close(), whose animation depends on whether playback was prepared, then asks MainActivity to
 * hide the player. Lifecycle pause, resume and destroy reach the player as handler messages.
 */
package com.obnovan.qubo.fragment;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.MediaController;
import com.obnovan.qubo.activity.video.wrap.MediaPlayWrap;
import com.obnovan.qubo.utils.ImageLoader;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class VideoPlayerViewFragement extends Fragment implements MediaPlayWrap.MediaPlayListen{
	FrameLayout mFragemnetView;
	ImageView mImage_cover;	
	SurfaceView mPlayView;
	AnimationSurfaceView animationView;
	MediaController mMediaController;
	MediaPlayWrap mMediaPlayWrap;	
	FrameLayout mVideoViewParentLayout;
	View touch_quit;
	Rect mRect;
	float mScaleX=0;
	float mScaleY=0;
	float mCenter = 0;
	private String videourl;
	private String videophoto;
	int screenWidth = 0;// 屏幕的宽
	int screenHeight = 0;// 屏幕的高
	private int red_head_margin_left = 36;
	private float center_left = 0.0f;
	/** Used when the system rebuilds the fragment; onCreate reads the saved arguments. */
	public VideoPlayerViewFragement() {
	}
	/**
	 * Copies the three values into the arguments bundle so that onCreate can read them back after
	 * the system recreates the fragment with the no-argument constructor.
	 */
	public VideoPlayerViewFragement(String videoUrl,String videoPhotoUrl,Rect rect) {
		this.mRect=rect;
		videourl=videoUrl;
		videophoto=videoPhotoUrl;
		Bundle args = new Bundle();
		args.putString("videourl", videoUrl);
		args.putString("videophoto", videoPhotoUrl);
		args.putParcelable("rect", rect);
		setArguments(args);
	}
	/**
	 * Message codes: 0 builds the player views, 1 releases everything, 2 resumes playback, 3
	 * pauses it. Worker threads send these codes, so the work itself runs on the thread whose
	 * looper this handler was created on.
	 */
	Handler mHandler=new Handler(){	
	    //必须在主线程运行
	    @Override
	    public void handleMessage(Message msg) {	
	    	switch (msg.what) {
			case 0:
			    	initVideoView();
				break;	
			case 1:
			    	DestroyView();
				break;
			case 2:
				    if(mMediaPlayWrap!=null){
				    	mMediaPlayWrap.onResume();
				    }
				break;
			case 3:
				    if(mMediaPlayWrap!=null){
				    	mMediaPlayWrap.onPause();
				    }
				break;
			default:
				break;
			}		   
	    }
	};
	
	boolean isCompletion = false;
	/**
	 * isClosing stops repeated taps from starting close() again before its animation ends;
	 * isPrepaed chooses which close animation runs.
	 */
	boolean isClosing=false;
	boolean isPrepaed=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRect = getArguments().getParcelable("rect");
		videourl = getArguments().getString("videourl");
		videophoto = getArguments().getString("videophoto");
		screenWidth = DeviceInfoUtil.getScreenWidth(getActivity()) ;
		screenHeight = DeviceInfoUtil.getScreenHeight(getActivity());
		red_head_margin_left = getResources().getDimensionPixelSize(R.dimen.red_head_margin_left);
		// Horizontal pivot of the scale animations as a fraction of the view width; the check
		// below keeps it at 0.1 or more.
		center_left = red_head_margin_left/screenWidth;
		if(center_left < 0.1){
			center_left = 0.1f;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mFragemnetView = (FrameLayout)inflater.inflate(getlayoutId(), null);
		initView();
		return mFragemnetView;
	}
	
	/**
	 * Runs on a later turn of the looper; detaches the controller and surface from their parent,
	 * then releases the player.
	 */
	private void removeMediaView(){
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				if(mVideoViewParentLayout!=null){
					if(mMediaController!=null){
						mVideoViewParentLayout.removeView(mMediaController);	
					}
					if(mPlayView!=null){
						mVideoViewParentLayout.removeView(mPlayView);	
					}
				}	
				if(mMediaPlayWrap!=null){
					mMediaPlayWrap.release();
				}
			}
		});
	}
	
	private void close(){
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if(mVideoViewParentLayout!=null){
					if(animationView!=null){
						mVideoViewParentLayout.removeView(animationView);	
					}
				}
			}
		});
		// Hides the exit hint and tears down the loading view and controller at once, while the
		// animation and view removal wait for a later turn of the looper.
		touch_quit.setVisibility(View.GONE);
		if(animationView!=null){
			animationView.release();
			animationView=null;
		}		
		if(mMediaController!=null){
			mMediaController.relese();
			mMediaController=null;	
		}		
		if(mMediaPlayWrap!=null){
			mMediaPlayWrap.pause();
		}
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				// Prepared playback shrinks only the square play view; otherwise the cover is
				// hidden, the player released, and the whole fragment view shrinks using the scale
				// and pivot values computed in initView.
				if (isPrepaed) {
					mFragemnetView.setBackgroundResource(R.color.transparent);
					// 用此时一半的高度减去初始状态下一半的高度
					mCenter = (float) ((float)(mRect.top - frame.top - ((screenHeight - screenWidth )/2))/(float)screenWidth);
					LogApp.e("mCenter", mCenter + "");
					mScaleX = (float) (mRect.right - mRect.left)/(float)screenWidth;
					// Both scales divide by screenWidth because the play view is square,
					// screenWidth on each side.
					mScaleY = (float) (mRect.bottom - mRect.top)/(float)screenWidth;
					ScaleAnimation scAnimi = new ScaleAnimation(1f, mScaleX, 1f, mScaleY, Animation.RELATIVE_TO_SELF, center_left, Animation.RELATIVE_TO_SELF,mCenter);
					scAnimi.setDuration(animiTime);
					scAnimi.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {	}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (isPrepaed) {
								// Frees the media views only after the shrink finishes, so the
								// surface stays visible while it animates.
								removeMediaView();
							}
							if(getActivity()!=null&&!getActivity().isFinishing()){
								((MainActivity)getActivity()).hidePlayerView();						
							}
							isClosing = false;
						}
					});
					if (mPlayView != null) {
						mPlayView.startAnimation(scAnimi);
					}
				} else {
					mImage_cover.setVisibility(View.GONE);
					removeMediaView();
					if (mMediaPlayWrap != null) {
						mMediaPlayWrap.release();
					}
					LogApp.e("mCenter", mCenter + "");
					ScaleAnimation scAnimi = new ScaleAnimation(1f, mScaleX, 1f,mScaleY, Animation.RELATIVE_TO_SELF, center_left,Animation.RELATIVE_TO_SELF, mCenter);
					scAnimi.setDuration(animiTime);
					scAnimi.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {	}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (isPrepaed) {
								removeMediaView();
							}
							if(getActivity()!=null&&!getActivity().isFinishing()){
								((MainActivity)getActivity()).hidePlayerView();						
							}
							isClosing=false;
						}
					});
					// In this branch the whole overlay animates, because the play view may not be
					// worth animating before playback is prepared.
					mFragemnetView.startAnimation(scAnimi);
				}
			}
		});
	}
	
	private void initView(){
		mFragemnetView.setBackgroundResource(R.color.black);
		mFragemnetView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(!isClosing){
					isClosing=true;
					close();
				}
			}
		});
		mVideoViewParentLayout = (FrameLayout)mFragemnetView.findViewById(R.id.video_view_layout);
		// Cover is square, screenWidth on each side, centered like the play view built later.
		FrameLayout.LayoutParams playViewParams = new FrameLayout.LayoutParams(screenWidth,screenWidth);
		playViewParams.gravity = Gravity.CENTER;
		mImage_cover=(ImageView) mFragemnetView.findViewById(R.id.image_cover);
		mImage_cover.setLayoutParams(playViewParams);
		mImage_cover.setVisibility(View.GONE);
		touch_quit = (View)mFragemnetView.findViewById(R.id.touch_quit);
		if(mImage_cover!=null){
			new Handler().post(new Runnable() {				
				@Override
				public void run() {	
					ImageLoader.LoadImageFuzzy(getActivity(),videophoto, mImage_cover);
				}
			});		
		}
		// Opening animation grows from the rectangle's size to full size. Example on 1080x1920
		// with rect (0,600,540,1140): mScaleX 0.5, mScaleY 540/1920 ≈ 0.28, pivot Y 600/1920 ≈
		// 0.31.
		mCenter= (float)(mRect.top)/(float)screenHeight;
		mScaleX = (float)(mRect.right  - mRect.left)/(float)screenWidth;
		mScaleY = (float)(mRect.bottom - mRect.top)/(float)screenHeight;
		ScaleAnimation scAnimi=new ScaleAnimation(mScaleX, 1f, mScaleY, 1f, Animation.RELATIVE_TO_SELF, center_left, Animation.RELATIVE_TO_SELF,
				mCenter);
		scAnimi.setDuration(animiTime);
		scAnimi.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Shows the blurred cover, then sends message 0 from a thread so that
				// initVideoView runs through the handler.
				mImage_cover.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {					
					@Override
					public void run() {
						mHandler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
		mFragemnetView.startAnimation(scAnimi);
	}
	
	Rect frame;
	final int animiTime = 300;
	int reTryCount = 0;
	private void initVideoView(){
		animationView = new AnimationSurfaceView(getActivity());
		frame = new Rect();
		// Preset as a fallback status-bar height in case reading the visible display frame throws.
		frame.top = 50;
		try {
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		} catch (Exception e) {
		}
		FrameLayout.LayoutParams playViewParams = new FrameLayout.LayoutParams(screenWidth,screenWidth);
		// Centers the square vertically in the space below the status bar: with height 1920, width
		// 1080 and top 50 the margin is (1920 - 1080 - 50)/2 = 395.
		playViewParams.topMargin = (screenHeight - screenWidth - frame.top)/ 2	;
		mPlayView = new SurfaceView(getActivity());
		// Index 0 keeps the surface beneath the loading view added at index 1; the controller is
		// added last, on top, aligned to the bottom.
		mVideoViewParentLayout.addView(mPlayView, 0, playViewParams);
		mMediaPlayWrap = new MediaPlayWrap(getActivity(), mPlayView,this);
		mMediaPlayWrap.setCompletionAutoHideMediaController(false);
		// 开始播放时隐藏退出提示层
		mMediaPlayWrap.setmVideoViewStartCallBack(new MediaPlayWrap.VideoViewStartCallBack() {
			@Override
			public void VideoStart() {
				if (touch_quit != null) { 
					touch_quit.setVisibility(View.GONE);					
				}
			}
		});
		// 显示加载动画
		FrameLayout.LayoutParams animationParams = new FrameLayout.LayoutParams(screenWidth,screenWidth);
		animationParams.topMargin = (screenHeight - screenWidth - frame.top)/ 2;
		mVideoViewParentLayout.addView(animationView, 1, animationParams);
		mMediaController = new MediaController(getActivity());
		FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		controllerParams.gravity = Gravity.BOTTOM;
		mVideoViewParentLayout.addView(mMediaController, controllerParams);
		mMediaPlayWrap.setMediaController(mMediaController);
		// With an empty URL nothing is played and no loading animation starts.
		if(!StringUtil.isEmpty(videourl)){
			mMediaPlayWrap.startWatch(videourl);
			startLoadingAnima();
		}
	}
	
	/**
	 * Releases the player, loading view and controller and drops view references; reached through
	 * message 1 after onDestroy.
	 */
	private void DestroyView(){
		if(mMediaPlayWrap!=null){
			mMediaPlayWrap.release();
		}
		if(mPlayView!=null){
			mPlayView=null;	
		}
		if(animationView!=null){
			animationView.release();
			animationView=null;
		}
		if (mImage_cover != null){
			mImage_cover.destroyDrawingCache();
			mImage_cover=null;
		}
		if(mMediaController!=null){
			mMediaController.relese();
			mMediaController=null;	
		}
		if(mFragemnetView!=null){
			mFragemnetView=null;
		}
	}
	
	protected void startLoadingAnima() {
		if (animationView != null) {
			animationView.startLoadingAnima();
		}
	}
	
	protected void stopLoadingAnima() {
		if (animationView != null) {
			animationView.stopLoadingAnima();
		}
	}

	/**
	 * Calls close() without the isClosing check that the tap listener applies.
	 */
	public void onBackPressed() {
		close();
	}
	
	private int getlayoutId() {
		return R.layout.fr_player_video;
}
	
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
		// Re-enables tap-to-close, then sends message 2 so the player resumes through the handler.
		isClosing=false;
		new Thread(new Runnable() {
		@Override
		public void run() {
				mHandler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		new Thread(new Runnable() {
		@Override
		public void run() {
			    mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onPrepared() {
		// Marks playback ready, which makes close() shrink the play view rather than the whole
		// overlay, and replaces the cover and loading animation with video.
		isPrepaed=true;
		if(mImage_cover != null){
			mImage_cover.setVisibility(View.GONE);
		}
		stopLoadingAnima();
	}

	@Override
	public void onCompletion() {
		isCompletion=true;
		if(touch_quit != null){
			// Shows the exit hint again when the video ends; VideoStart hides it once playback
			// begins.
			touch_quit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {
		// Shows a message, then hides the player after 3000 ms; the activity is checked both times
		// because it may be finishing during the delay.
		if(getActivity()!=null&&!getActivity().isFinishing()){
			Toast.makeText(getActivity(), R.string.cant_watch_now, Toast.LENGTH_SHORT).show();
		}
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(getActivity()!=null&&!getActivity().isFinishing()){
					((MainActivity)getActivity()).hidePlayerView();						
				}
			}
		}, 3000);
	}

	@Override
	public void onInfo(int what, int extra) {
		// Shows the loading animation while the player buffers and hides it when buffering ends;
		// other info codes are ignored.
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
}
