/*
 * Runs the broadcaster's side of a live video session, from camera preview through publishing to
 * exit. onCreate sizes the preview surface and creates the CameraView, and StartPublishLiveWarp
 * handles the pre-live screen. Publishing begins when that wrap reports success through
 * uploadLivePhotoSuccess, which starts the native stream, audio capture, a 5-second heartbeat loop
 * and the XMPP connection. Native stream events pass through LiveObs into mLiveHandler on the main
 * thread, where a failed connection triggers a retry two seconds later. The flags isRunning,
 * isPublishing and isCommintHearBeat are shared by onPause/onResume, the heartbeat loop and the
 * exit dialog, and they decide which of these keep running.
 */
package com.obnovan.qubo.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.dialog.DialogLottery;
import com.obnovan.qubo.activity.video.dialog.DialogRedPackageHas;
import com.obnovan.qubo.activity.video.dialog.DialogRedPackageNo;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.CommintVideoState;
import com.obnovan.qubo.activity.video.wrap.ScaleRateWarp;
import com.obnovan.qubo.activity.video.wrap.StartPublishLiveWarp;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.video.hearBeat_vo.HeartBeatBody;
import com.obnovan.qubo.vo.video.hearBeat_vo.HeartBeatVo;
import com.obnovan.qubo.vo.video.quit_vo.QuitLiveBody;
import com.obnovan.qubo.vo.video.quit_vo.QuitLiveVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.xmpp.XmppManager;
import com.obnovan.utils.OnClickLimitListener;
import com.dortarix.vinnylive.AudioRecordThread;
import com.dortarix.vinnylive.CameraView;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.LiveParam;
import com.dortarix.vinnylive.NativeLive;

import java.util.HashMap;

public class PublishVideoActivity extends VideoBaseActivity implements CameraView.CameraCallback,StartPublishLiveWarp.StartUploadClicked{
	final String TAG="PublishVideoActivity";
	private CameraView mCameraView;
	/**
	 * True from the first startPublish until the live is closed or the server rejects a heartbeat;
	 * onResume and onPause use it to decide whether to restart or stop the stream.
	 */
	private boolean isPublishing = false;
	/**
	 * Makes the count-up timer start only on the first successful connect, so a reconnect after a
	 * dropped connection keeps the running time.
	 */
	private boolean isFristConnected = true;
	
    private StartPublishLiveWarp mStartPublishLiveWarp;
    
	private AudioRecordThread mAudioRecordThread;
	
	View mOprate_view;
	
    protected ImageView live_box_icon;
	protected View live_box_layout;
	protected ImageView live_carmera;
	protected ImageView live_rate;
	private View mBottonCoverView;
	SurfaceView surfaceView;
	
	/**
	 * True while the heartbeat loop should keep re-posting itself; StartHeartBeat checks it so
	 * that repeated calls do not start a second loop.
	 */
	private boolean isCommintHearBeat = false;
	/**
	 * True only while one heartbeat request is in flight, from HeartBeatCommint until its
	 * requestFinish.
	 */
	private boolean isCommintHearBeating = false;
	
	/**
	 * Set by onPause when a heartbeat is still in flight, so its requestFinish sends a pause
	 * request after it; onResume clears it.
	 */
	private boolean isNeedPauseWhenHeatBestFinished = false;
	
	protected ImageView live_star_icon;
	protected TextView live_star_number;
	
	DialogLottery mDialogLottery;
	
	/**
	 * Both callbacks are empty, so the lottery dialog on the broadcaster's side triggers no
	 * follow-up here.
	 */
	DialogLottery.LotteryCallBack mLotteryCallBack = new DialogLottery.LotteryCallBack() {
		
		@Override
		public void LotteryFouchPersonCall(VideoVo mvideovo) {
		}
		
		@Override
		public void UpdateLottoryNumber() {
		}
	};
	
	@Override
	protected void updateStarNumbers(int allNumber) {
		if(allNumber>startNumber){
			startNumber=allNumber;
			updateStarUI();
		}

	}

	/**
	 * Builds the star and gift-box controls after publishing starts, since it reads mVideoVo,
	 * which only then holds the server's video data.
	 */
	private void initOprateView(){
		live_star_icon=(ImageView)findViewById(R.id.live_star_icon);
		live_star_number=(TextView)findViewById(R.id.live_star_number);
		// The star count starts from the video's stored value, and later updateStarNumbers calls
		// compare against it.
		startNumber=StringUtil.string2int(mVideoVo.getStars());
		new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
				playAnimation(live_star_icon);
				
			}
		}, 2000);
		
		updateStarUI();
		
		// The broadcaster cannot give stars; tapping only shows a hint toast, and only when the
		// user preference for that notice is on.
		live_star_icon.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                if (UserInfoPreUtil.getInstance(PublishVideoActivity.this).isPublisherStarNotice()) {
                    Toast.makeText(PublishVideoActivity.this, "仅限观众点击哦!", Toast.LENGTH_SHORT).show();
                }
            }
		});
		
		live_box_layout=findViewById(R.id.live_box_layout);
		// The gift box shows only when the video's gift field is exactly "1"; any other value,
		// null included, hides it.
		if("1".equals(mVideoVo.getGift())){
			live_box_layout.setVisibility(View.VISIBLE);
			
			live_box_icon=(ImageView)findViewById(R.id.live_box_icon);
			
			live_box_icon.setOnClickListener(new OnClickLimitListener() {

                @SuppressLint("DefaultLocale")
                @Override
                public void onClickLimit(View v) {
                    // The lottery dialog is built on the first tap and then reused for later taps.
                    if (mDialogLottery == null) {
                        mDialogLottery = new DialogLottery(PublishVideoActivity.this, STATE_VIDEO);
                    }
                    mDialogLottery.showDialog(mVideoVo, mLotteryCallBack);
                }
            });
         
        }else{
            live_box_layout.setVisibility(View.GONE);
        }
	}
	

	
	

	private int startNumber=0;
	
	
	/**
	 * Formats the count off the UI thread, then posts the text update with runOnUiThread, so any
	 * thread may call this. The null check covers calls made before initOprateView has looked up
	 * the label.
	 */
	private void updateStarUI(){
		final String text=ToolUtils.getNumberFromeK(startNumber+"");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(live_star_number!=null){
					live_star_number.setText(text);
				}
				
			}
		});
	
	}

	@Override
	protected void updateCountTime(String time) {
		if(live_time!=null){
			live_time.setText(time);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are assigned before super.onCreate, so any use of them during the base class's
		// creation already sees these values.
		isCommintHearBeat = false;
		STATE_VIDEO = 0;
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		isPublishing = false;
		// Animation auto-start stays off until onResume finds the live already publishing.
		animationView.setAutoStart(false);
		surfaceView = (SurfaceView) findViewById(R.id.play_view);
		// The preview keeps a 480:640 ratio at full screen width; for example, a width of 1080
		// gives 1080 * 640 / 480 = 1440 pixels of height.
		int surfaceHeight = screenWidth * 640 / 480;
		FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, surfaceHeight);

		surfaceView.setLayoutParams(surfaceParams);
		
		
		// The camera must be created after the surface gets its size, and its callback set, before
		// SurfaceViewCreated can arrive.
		mCameraView = new CameraView(this, surfaceView);
		mCameraView.init();
		mCameraView.setCallback(this);
		
		// initView needs the camera to exist, because its switch button calls changeCamera.
		initView();
		RegisterNetWorkReceiver();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isRunning = true;
		// Cleared so that a heartbeat finishing after this resume does not send a pause request.
		isNeedPauseWhenHeatBestFinished = false;
		if(isPublishing){
			startPublish();
			StartHeartBeat();
			
			if(animationView!=null){
				animationView.setAutoStart(true);
				 
			}
		 
			 XmppManager.getInstance(this).StartConnect(mVideoVo.getId(), this);
		}else{
            if(mStartPublishLiveWarp!=null){
                mStartPublishLiveWarp.onResume();
            }
         
        }
	 
	}

	@Override
	public void onPause() {
		super.onPause();
		if(isPublishing){
			stopPublish();
			StopHeartBeat();
			// The pause request below goes out now, but if a heartbeat is still running, its
			// requestFinish sends one more pause after it completes.
			if(isCommintHearBeating){
				isNeedPauseWhenHeatBestFinished = true;
			}
			ExitOrPauseLive(mVideoVo.getId(),1,ExitDirectQuit);
		}
	}
	@Override
	protected int getLayoutId() {
		LogApp.i(TAG, "getLayoutId");
		return R.layout.act_video_publish;
	}
	

	/**
	 * Any invalid state ends the activity: no video, an empty stream URL, an empty parameter
	 * string, or a negative SetParam result. Short-circuiting means SetParam runs only when the
	 * earlier checks pass, and its settings are applied before StartPublish.
	 */
	private void startPublish(){
		String param = LiveParam.getPublishLiveParam(this);
		if(mVideoVo == null || StringUtil.isEmpty(mVideoVo.getUrl()) || StringUtil.isEmpty(param) || NativeLive.SetParam(param) < 0){
			Toast.makeText(this, "直播数据异常，重试！", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			// When called again for a reconnect, the old stream, audio thread and loading
			// animation are stopped first, so only one publish runs at a time.
			if (isPublishing) {
				stopPublish();
			}
			// Set before the native start, so a later onPause still stops the stream even if
			// connection events have not arrived yet.
			isPublishing = true;
			if(mCameraView!=null){
				mCameraView.startPublish();
			}
		
		
			// A negative result from the native start closes the screen; otherwise the heartbeat,
			// audio capture and loading animation start, and the animation runs until mLiveHandler
			// gets the connect-OK event.
			if (NativeLive.StartPublish(mVideoVo.getUrl()) < 0) {
				Toast.makeText(this, "开始直播异常", Toast.LENGTH_SHORT).show();
				finish();
			} else {
                StartHeartBeat();
                startAudioCapture();
                startLoadingAnima();
			}
		}
	}

	/**
	 * Stops in the reverse order of startPublish: UI animation, camera frames, audio thread, and
	 * then the native publisher. It does not clear isPublishing, so callers that end the live set
	 * it themselves.
	 */
	private void stopPublish(){
		stopLoadingAnima();
		if(mCameraView!=null){
			mCameraView.stopPublish();
		}
		stopAudioCapture();
		NativeLive.StopPublish();
	}
	
	private void startAudioCapture(){
		LogApp.i(TAG, "startAudioCapture");
		// At most one recording thread exists; stopAudioCapture clears the field, so the next
		// start creates a new thread.
		if (mAudioRecordThread == null) {
			mAudioRecordThread = new AudioRecordThread(this);
			mAudioRecordThread.init();
			mAudioRecordThread.start();
		}
	}
	private void stopAudioCapture(){
        LogApp.i(TAG, "stopAudioCapture");
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopThread();
            mAudioRecordThread = null;
        }
    }

	
	@Override
	protected void ExitWarmming(int enterSrc) {
	    LogApp.i(TAG, "ExitWarmming11");
	    if(mStartPublishLiveWarp==null||!mStartPublishLiveWarp.isUploadingPhotoOrShare()){
	    	LogApp.i(TAG, "ExitWarmming");
	    
	    	if(!isPublishing){
	    		finish();
	    	}else{
	    		// Stays 0 when the viewer wrap does not exist, so the dialog then reports zero
	    		// viewers.
	    		int mWatches = 0;
	    		if(mVideoPersonWarp !=null){
	    			  mWatches = mVideoPersonWarp.getAllNumbers();
	    		}
	    		
	    		// Checked so that no dialog is shown on an activity that is already finishing.
	    		if(!isFinishing()){
	    		CustomDialog.showAlignCenterDoubleDialog(this,
	                        getResources().getString(R.string.direct_broadcast_stop_warmming_title),
	                        "本直播吸引了" + mWatches + "位观众", getResources().getString(R.string.direct_broadcast_continue),
	                       getResources().getString(R.string.direct_broadcast_stop),
	                        new CustomDialog.CustomDialogDouble() {

	                            @Override
	                            public void rightButtonClicked() {
	
	                            }

	                            @Override
	                            public void leftButtonClicked() {
	                            				                            		
	                            	// Flags are cleared before closeLive so that the heartbeat and
	                            	// reconnect paths see the live as over right away.
	                            	isRunning = false;
	                            	isPublishing = false;
	                            	closeLive();
	                            	// Without the chance flag "1", the exit request is sent and
	                            	// the screen closes at once. With it, the screen stays open
	                            	// until ExitOrPauseLive's response shows a red-packet dialog,
	                            	// whose dismissal then finishes the activity.
	                            	if(!"1".equals(mVideoVo.getChance())){
	                            		ExitOrPauseLive(mVideoVo.getId(),0,ExitDirectQuit);
	                            		finish();
	                            	}else{
	                            		ExitOrPauseLive(mVideoVo.getId(),0,ExitDetectRedbag);
	                            	}
	                            }
	                        });
	    		}
	    	}
	    }
	}
	
	
	
	/**
	 * Clearing isRunning stops both the heartbeat loop and the delayed reconnect in mLiveHandler,
	 * even for messages already queued. Then the chat link, the stream and the heartbeat are shut
	 * down.
	 */
	public void closeLive(){
	    LogApp.i(TAG, "closeLive");
	    isRunning = false;
		XmppManager.getInstance(this).StopConnect();
		stopPublish();
		StopHeartBeat();
		if(mCameraView!=null){
			mCameraView.setMaualRelease(true);
		}
	}


	@Override
	public void SurfaceViewCreated() {
		if(mStartPublishLiveWarp!=null){
			mStartPublishLiveWarp.initClickEvent();
		}
		
	}

	
	
	/**
	 * QuitType values for ExitOrPauseLive: a plain quit, or a quit that checks the response for a
	 * red-packet chance.
	 */
	private final int ExitDirectQuit = 0;
	private final int ExitDetectRedbag = 1;
	
	/**
	 * RequestType values; callers pass the literals 0 and 1, which match these.
	 */
	private final int STATEEXIT = 0;
	private final int STATEPAUSE = 1;
	
	/**
	 * Posts request F00.16 for both exit and pause; a pause adds type "0" to the body and is sent
	 * without the progress dialog. Only an exit response is handled. It stores the returned
	 * balance, and with ExitDetectRedbag it picks a dialog from the chance and total fields.
	 */
	private void ExitOrPauseLive(final String id,int RequestType,final int QuitType){
	    HashMap<String, String> bodyMap = new HashMap<String, String>();
	    bodyMap.put("id", id);
	    if (RequestType == STATEPAUSE) {
	        bodyMap.put("type", "0");
	    }
	    CommonRequestWrapDelegateAbstractImpl mCommonRequestWrapDelegateAbstractImpl = new CommonRequestWrapDelegateAbstractImpl() {

	        @Override
	        public void requestSuccess(CommonResultBody resultBody) {
	            if(RequestType==STATEEXIT){
	                QuitLiveVo quitVo = ((QuitLiveBody) resultBody).getBody();
	                if(quitVo!=null){
	                    if(!StringUtil.isEmpty(quitVo.getAccount())){
	                        getUserInfoUtil().setSpBalance(quitVo.getAccount());
	                    }
	                    
	                    // Example: chance "1" with total "5" shows the has-packet dialog and sets
	                    // the reload flag; chance "1" with total "0" or empty shows the no-packet
	                    // dialog. Each finishes the activity on dismiss.
	                    if(QuitType==ExitDetectRedbag){
	                        if("1".equals(quitVo.getChance())){
	                            if(!StringUtil.isEmpty(quitVo.getTotal())&&!"0".equals(quitVo.getTotal())){
	                                getUserInfoUtil().setIsNeedLoad96("1");
	                                DialogRedPackageHas mDialogRedPackageHas = new DialogRedPackageHas(PublishVideoActivity.this);
	                                mDialogRedPackageHas.showDialog(quitVo, new DialogInterface.OnDismissListener() {
                                        
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
	                                
	                            }else{
	                                DialogRedPackageNo mDialogRedPackageNo = new DialogRedPackageNo(PublishVideoActivity.this);
	                                mDialogRedPackageNo.showDialog(new DialogInterface.OnDismissListener() {
	                                    
	                                    @Override
	                                    public void onDismiss(DialogInterface dialog) {
	                                        finish();
	                                    }
	                                });
	                            }
	                        }else{
	                            Toast.makeText(PublishVideoActivity.this, "退出成功。期待你更多精彩生活", Toast.LENGTH_SHORT).show();
	                            finish();
	                        }
	                    }else{
	                        // Here the activity is not finished, because the ExitDirectQuit caller
	                        // has already called finish after sending the request.
	                        Toast.makeText(PublishVideoActivity.this, "退出成功。期待你更多精彩生活", Toast.LENGTH_SHORT).show();
	                    }
	                }else{
	                    // A response without a body still closes the screen, so the exit never
	                    // depends on the body being present.
	                    Toast.makeText(PublishVideoActivity.this, "退出成功。期待你更多精彩生活", Toast.LENGTH_SHORT).show();
	                    finish();
	                }
	            }
	        }

	        @Override
	        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
	            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
	        }

	        // Network failures are ignored for both exit and pause, so an exit with a red-packet
	        // chance has no finish on this path.
	        @Override
	        public void requestServerFailure(Context cxt) {
	        }
	    };
	    
	    CommonRequestWrap commonRequestWrap;
	    switch (RequestType) {
	        case STATEPAUSE:
	            commonRequestWrap = new CommonRequestWrap(this,
	                    "F00.16", bodyMap, mCommonRequestWrapDelegateAbstractImpl);
	            break;
	        default:
	            commonRequestWrap = new CommonRequestWrap(this,
	                    "F00.16", bodyMap, R.string.progress_dialog_tip_type1,
	                    mCommonRequestWrapDelegateAbstractImpl);
	            break;
	    }
	    commonRequestWrap.postCommonRequest();
	}
	   
	
	
	 @SuppressLint("HandlerLeak")
    public void StartHeartBeat() {
        LogApp.i(TAG, "StartHeartBeat");
        if (!isCommintHearBeat) {
            isCommintHearBeat = true;
            if (mHeartBeatHandler != null) {
                mHeartBeatHandler.sendEmptyMessage(0);
            }    
        }
    }

    public void StopHeartBeat() {
        LogApp.i(TAG, "StopHeartBeat");
        if (mHeartBeatHandler != null) {
            // Removing every pending message ends the 5-second cycle; clearing the flag also stops
            // a message that is already being handled from re-posting.
            mHeartBeatHandler.removeCallbacksAndMessages(null);
        }
        isCommintHearBeat = false;
    }


    long LasttimeCommint = 0;
    // 心跳timer
    Handler mHeartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogApp.e("handleMessage", "mHeartBeatHandler" + msg.what);
            if (isRunning && isCommintHearBeat) {
                long systime = System.currentTimeMillis();
                LogApp.i(TAG, "心跳上传"+(systime - LasttimeCommint));
                LasttimeCommint = systime;
                HeartBeatCommint();
                mHeartBeatHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

    };
    
    int hearBeatCommintCount = 0;
    /**
     * Sends one F00.17 heartbeat for the current video. If the video id cannot be read, it returns
     * without posting.
     */
    private void HeartBeatCommint(){
    	hearBeatCommintCount++;
        isCommintHearBeating = true;
        
        final long starttime = System.currentTimeMillis();
        LogApp.i(TAG, "HeartBeatCommint_"+hearBeatCommintCount +"_"+starttime);
        
        HashMap<String,String> bodyMap = new HashMap<String, String>();
        try {
            bodyMap.put("id", mVideoVo.getId());
        } catch (Exception e) {
            return;
        }
        
        CommonRequestWrap  commonRequestWrap = new CommonRequestWrap(this,
                                                                     "F00.17", 
                                                                     bodyMap, 
                                                                     new CommonRequestWrapDelegateAbstractImpl() {
    
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
            	LogApp.i(TAG, "HeartBeatCommint_requestSuccess"+hearBeatCommintCount +"_"+(System.currentTimeMillis()-starttime));
            }
            
            @Override
            public void requestFinish() {
            	 isCommintHearBeating = false;
                 if(isNeedPauseWhenHeatBestFinished){
                	 ExitOrPauseLive(mVideoVo.getId(),1,ExitDirectQuit);
                 }
                
                 isNeedPauseWhenHeatBestFinished = false;
            }

            @Override
            public void requestServerFailure(Context cxt) {
            }
            
            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
            	LogApp.e(TAG, "HeartBeatCommint_requestServerResponseResultFailure");
            	// Rejections are ignored once the loop is stopped, so a late response cannot end a
            	// live that was already paused or closed.
            	if(isCommintHearBeat){
	                // Codes -18 and -199 stop the stream, heartbeat and timer but leave the screen
	                // open. Code -25 also runs the default failure handling and closes the screen
	                // after 2 seconds. Code -19 shows the server's message and closes on confirm.
	                if("-18".equals(resultvo.getResultID())||"-199".equals(resultvo.getResultID())){
	                    isPublishing = false;
	                    stopPublish();
	                    StopHeartBeat();
	                    stopCountTime();
	                }else if("-25".equals(resultvo.getResultID())){
	                    super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
	                    isPublishing = false;
	                    stopPublish();
	                    StopHeartBeat();
	                    stopCountTime();
	                    new Handler().postDelayed(new Runnable() {
	                        @Override
	                        public void run() {
	                            finish();
	                        }
	                    }, 2000);
	
	                }else  if("-19".equals(resultvo.getResultID())){
	                    isPublishing = false;
	                    stopPublish();
	                    StopHeartBeat();
	                    // The message comes from the heartbeat body when one is present, otherwise
	                    // from the header's result text.
	                    String detail = "";
	                    if (resultBody != null) {
	                        HeartBeatBody body = (HeartBeatBody) resultBody;
	                        if (body != null) {
	                            HeartBeatVo vo = body.getBody();
	                            if (vo != null) {
	                                detail = vo.getDetail();
	                            }
	                        }
	                    }else{
	                        detail = resultvo.getResult();
	                    }
	                    CustomDialog.showAlignCenterSingleDialog(PublishVideoActivity.this,detail, 
	                                                             getResources().getString(R.string.dialog_text_sure),
	                                                             new CustomDialog.CustomDialogSingle() {
	                        @Override
	                        public void confirm() {
	                            finish();                        
	                        }
	                    });
	                    
	                }
            	}
            }
        });
        commonRequestWrap.postCommonRequest();
        LogApp.i(TAG, "HeartBeatCommint_postCommonRequest");
    }
    
	 
	/**
	 * Called by the native layer, possibly off the main thread. Only stream events matter here;
	 * they are forwarded to mLiveHandler while the screen is running, and the frame callbacks only
	 * log.
	 */
	private LiveObs.LiveCallback mLiveCallBack = new LiveObs.LiveCallback() {
		
        public void notifyVideoData(byte[] data) {
            LogApp.i(TAG, "notifyVideoData");
        }
        
        public void notifyAudioData(byte[] data, int size) {
        	LogApp.i(TAG, "notifyAudioData");
        }
        
        public void notifyEvent(int resultCode) {
            if(mLiveHandler!=null&&isRunning){
            	LogApp.i(TAG, "notifyEvent");
                mLiveHandler.sendEmptyMessage(resultCode);
            }
        }
    };
    
    
    @SuppressLint("HandlerLeak")
    private Handler mLiveHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		LogApp.e("handleMessage", "mLiveHandler"+msg.what);
    		super.handleMessage(msg);
    		//    消息码定义
    	    //  0-OK_PublishConnect; 1, 8-ERROR_PublishConnect / ERROR_Send
    		switch (msg.what) {
			case 0:
				//连接视频流服务器成功
				LogApp.i(TAG, "OK_PublishConnect");
				if(isFristConnected){
				    startCountTime();
				    isFristConnected = false;
				}
				stopLoadingAnima();
				break;
			case 1:
			case 8:	
				//连接视频流服务器失败
				LogApp.i(TAG, "ERROR_Send_or_ERROR_PublishConnect");
				LogApp.e(TAG, "连接中断");
				// Within this screen the failure state is reported to the server at most once,
				// even if many reconnects fail.
				if(!isCommintedFaildState){
				    isCommintedFaildState = true;
				    CommintVideoState.getInstance(PublishVideoActivity.this).CommitState(mVideoVo.getId(), "1", "-1");
				}
				startLoadingAnima();
	            new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(isRunning){
                            startPublish();
                        }
                        
                    }
                }, 2000);
				break;
			  
				 
			 
			default:
				break;
			}
    	};
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopHeartBeat();
        XmppManager.getInstance(this).StopConnect();
        destroyLive();
    }

	
	boolean isCommintedFaildState = false;
	
	protected void initView() {
		//直播
		mStartPublishLiveWarp = new StartPublishLiveWarp(this, mContentView,this);
		
		mBottonCoverView = (View)findViewById(R.id.bottonCoverView);
        // The cover spans the full screen height and starts at a top margin equal to the screen
        // width, so it sits just below a square top area of the preview; -1 is MATCH_PARENT for
        // the width.
        int coverViewHight=screenHeigth;
        FrameLayout.LayoutParams  coveParams = new FrameLayout.LayoutParams(-1, coverViewHight);
        coveParams.topMargin=screenWidth;
        mBottonCoverView.setLayoutParams(coveParams);
		
        live_type.setText(R.string.video_type_direct);
        
        live_carmera=(ImageView)findViewById(R.id.live_carmera);
        live_carmera.setOnClickListener(new OnClickLimitListener() {
        
            @Override
            public void onClickLimit(View v) {
            	 // The switch button is disabled for 1000 ms after each tap, so rapid taps cannot
            	 // start overlapping camera switches.
            	 if(mCameraView!=null){
            		 mCameraView.changeCamera();
            	 }
            	 if (live_carmera!=null) {
            		 live_carmera.setEnabled(false);
            	 }
                
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (live_carmera!=null) {
                            live_carmera.setEnabled(true);
                        }
                    }
                }, 1000);
			   
        	 
				
			}
		});
       
        // The time label shows the ready text until the first successful connect starts the
        // counter.
        if(live_time!=null){
            live_time.setText(R.string.ready_ing);
        }
		
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogApp.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	      // Results are passed to the start wrap, which handles the pre-live steps.
	      if(mStartPublishLiveWarp!=null){
	            mStartPublishLiveWarp.onActivityResult(requestCode, resultCode, data);
	        }
	}


	/**
	 * Releases views and the audio thread, clears the saved current label id and name in user
	 * preferences, and unregisters the network receiver that onCreate registered.
	 */
	protected void destroyLive() {
		if (mBottonCoverView != null) {
			mBottonCoverView.destroyDrawingCache();
			mBottonCoverView = null;
		}
		if (mCameraView != null) {
			mCameraView = null;
		}
		if (mAudioRecordThread != null) {
			mAudioRecordThread.stopThread();
			mAudioRecordThread = null;
		}
		if(getUserInfoUtil()!=null){
		    getUserInfoUtil().setSpCurLableId("");
            getUserInfoUtil().setSpCurLableName("");
		}
		
		if(live_carmera!=null){
			live_carmera.destroyDrawingCache();
			live_carmera=null;
		}
		
		
		if(live_carmera!=null){
			live_carmera.destroyDrawingCache();        
			live_carmera =null;
		}
		if(live_rate!=null){
			live_rate.destroyDrawingCache();
			live_rate = null;
		}
		UnRegisterNetWorkReceiver();
 
	}

	
	@Override
	public void uploadLivePhotoSuccess(VideoVo videovo) {
		if(isRunning){
			LogApp.i(TAG, "uploadLivePhotoSuccess");
			mVideoVo = videovo;
			NativeLive.AddObs();
			LiveObs.setCallback(mLiveCallBack);
			startPublish();
			initAndShowPublishingView();
			initBottonFuction();
			initOprateView();
		    XmppManager.getInstance(this).StartConnect(mVideoVo.getId(), this);
		}
		
	}
	
	/**
	 * Switches the screen to live mode: it turns the cover white, shows the bottom bar, and
	 * positions the rate badge and operation panel relative to the square preview area.
	 */
	private void initAndShowPublishingView(){
		if(isRunning){
			if(mBottonCoverView!=null){
				mBottonCoverView.setBackgroundColor(Color.WHITE);
			}
	
			
			
			if (live_botton==null) {
				live_botton = (View) findViewById(R.id.live_botton);
			}
 			live_botton.setVisibility(View.VISIBLE);
	        live_rate = (ImageView)findViewById(R.id.live_rate);
	        if(live_rate!=null){
		       int wr=getResources().getDimensionPixelSize(R.dimen.live_bag_rate_width);
		       int hr=getResources().getDimensionPixelSize(R.dimen.live_bag_rate_height);
		       
		       int marginR=getResources().getDimensionPixelSize(R.dimen.live_operate_width);
		       
				FrameLayout.LayoutParams rate_params = new FrameLayout.LayoutParams(wr, hr);
				// The badge's bottom edge lines up with the bottom of the square area: with a
				// width of 1080 and a badge height of 60, its top margin is 1020. It sits at the
				// right, offset by the operate-panel width, and starts invisible.
				rate_params.topMargin = screenWidth - hr;
				rate_params.gravity = Gravity.RIGHT;
				rate_params.rightMargin = marginR;
				live_rate.setLayoutParams(rate_params);
				live_rate.setVisibility(View.INVISIBLE);
	        }
	        
	        mOprate_view = findViewById(R.id.oprate_view);
			if(mOprate_view!=null){
				mOprate_view.setVisibility(View.VISIBLE);
		        
				int mviewEffectHeight=getResources().getDimensionPixelSize(R.dimen.qubo_personview_height);
				int operaHeight=getResources().getDimensionPixelSize(R.dimen.opreate_view_height);
				FrameLayout.LayoutParams operaParams=(FrameLayout.LayoutParams)mOprate_view.getLayoutParams();
				// The panel ends 6 pixels above the bottom of the person-view strip under the
				// square area; for example, 1080 + 120 - 90 - 6 = 1104 with a strip of 120 and a
				// panel of 90.
				operaParams.topMargin=screenWidth+mviewEffectHeight-operaHeight-6;
				mOprate_view.setLayoutParams(operaParams);
			}
			
		
	        if(animationView!=null){
	        	animationView.startPaint();
	        	// Lucky-person and praise events from the animation view are forwarded to the base
	        	// class's addLuckPerson and CommitPraised.
	        	animationView.initQubView(this, mVideoVo,mContentView,STATE_VIDEO,new AnimationSurfaceView.AnimationDelegate() {
	                
	                @Override
	                public void AniAddLuckPerson(VideoVo vo) {
	                addLuckPerson(vo);
	                    
	                }

                    @Override
                    public void AniCommitPraised(int numbs) {
                        CommitPraised(numbs);
                    }
	            });
	        }
		}
	 
	  
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void addScaleRateEffect(int scaletype) {
		// Passes the effect type to ScaleRateWarp, which applies it to the rate badge; the badge
		// is null until the live view has been built.
		ScaleRateWarp.addScaleRateEffect(scaletype, live_rate);
	}
	
	@Override
	protected void showOperaterView() {
		// Both toggles do nothing until initAndShowPublishingView has looked up the panel.
		if(mOprate_view!=null){
			mOprate_view.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void hideOperaterView() {
		if(mOprate_view!=null){
			mOprate_view.setVisibility(View.GONE);
		}
		
	}
 

 
}
