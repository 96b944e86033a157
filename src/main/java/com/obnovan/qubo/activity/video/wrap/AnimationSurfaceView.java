/*
 * Renders floating +1 and +10 bag icons and a looping six-frame loading spinner on a transparent,
 * on-top SurfaceView, and keeps a running bag total shown in a TextView. Construction decodes the
 * bitmaps on a background thread, and surfaceCreated (or startPaint) starts a loop that calls
 * DrawAnimi and then runSubTractLogic every 50 ms. Clicks, through PraisedLogic, and server
 * messages, through xmppLogic, only raise queued counts via addAnimation. The loop turns each
 * queued count into one AnimiItem per tick, moves every item along its matrix and drops it once
 * finished. initQubView must run first, since updateBagNumber posts through the Activity it
 * stores.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.push_vo.XmppMessageVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws the +1 / +10 bag animations and the loading frames on a transparent surface.
 */
public class AnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable, LiveConstants{
	String TAG = "AnimationSurfaceView";
	public static final int TYPE_1 = 0;
	public static final int TYPE_10 = 1;
	/**
	 * Static, so every instance shares it; surfaceCreated sets it from the view width, falling
	 * back to screenW when layout has given no width yet, and drawing uses it for both horizontal
	 * and vertical placement.
	 */
	public static int surfaceW;
	private SurfaceHolder surfaceHolder;
	Canvas canvas = null;
	private boolean isRunning;
	private Random random;
	private boolean isDrawZan = true;
	/**
	 * Initial pixel values used until initQubBag reads the dimension resources; addItem places the
	 * spawn x this far left of surfaceW and the spawn y the +1 height above it.
	 */
	private int live_animation_margin_right = 270;
	private Paint paint;
	private Bitmap[] mQubBagAddNumber; 
	public static final int QUB_BAG_BITMAP_NUMBERS = 2;
	Activity mActivity;
	protected ImageView live_qub_bag;
	protected TextView live_qub_bag_number;
	public int screenW;
	int live_addluck_1_height = 30;
 
	/**
	 * Number of draw ticks each loading frame stays on screen: at the 50 ms loop period that is
	 * about 100 ms per frame, so the six frames cycle in roughly 600 ms.
	 */
	final int MAXFRAME = 2;
	int timesFrame = 0;
	int mLoadAnimiIndes = 0;
	private Bitmap[] mLoadAnimiBitmap;
	
	private int mLoadBitmapWidth = 0;
	private int mLoadBitmapHeight = 0;
	boolean isloading = false;
	private boolean isAutoStart = true;
	public AnimationSurfaceView(Context context) {  
		super(context);
		init(context);
	}  

	public AnimationSurfaceView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public AnimationSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Index 0 holds the +1 image and index 1 the +10 image, matching TYPE_1 and TYPE_10, so an
	 * item's type indexes this array directly; each bitmap is scaled to its own dimension
	 * resources.
	 */
	public void initQubBag(){
		live_animation_margin_right = getResources().getDimensionPixelSize(R.dimen.live_animation_margin_right);
		mQubBagAddNumber = new Bitmap[QUB_BAG_BITMAP_NUMBERS];
		mQubBagAddNumber[0] = BitmapFactory.decodeResource(getResources(), R.drawable.live_money_add_1);  
		mQubBagAddNumber[1] = BitmapFactory.decodeResource(getResources(), R.drawable.live_money_add_10);  
		int live_addluck_1_width = getResources().getDimensionPixelSize(R.dimen.live_addluck_1_width);
		live_addluck_1_height = getResources().getDimensionPixelSize(R.dimen.live_addluck_1_height);
		mQubBagAddNumber[0] = ToolUtils.zoomImage(mQubBagAddNumber[0], live_addluck_1_width, live_addluck_1_height);
		int live_addluck_10_width = getResources().getDimensionPixelSize(R.dimen.live_addluck_10_width);
		int live_addluck_10_height = getResources().getDimensionPixelSize(R.dimen.live_addluck_10_height);
		mQubBagAddNumber[1] = ToolUtils.zoomImage(mQubBagAddNumber[1], live_addluck_10_width, live_addluck_10_height);
	}
	
	/**
	 * Resets only the sub-frame counter and not mLoadAnimiIndes, so the spinner resumes at the
	 * frame it last showed.
	 */
	public void startLoadingAnima(){
		isloading = true;
		timesFrame = 0;
	}
	public void stopLoadingAnima(){
		isloading = false;
	}
	
	public void initLoadinit(){
		mLoadAnimiBitmap = new Bitmap[6];
		// six consecutive loading frame drawables
		for(int i = 0; i < 6; i++){
			mLoadAnimiBitmap[i] = BitmapFactory.decodeResource(getResources(), 2130838192 + i);
		}
		// Only the first frame is measured, and DrawAnimi uses that size to centre all six frames;
		// fixed sizes are used if it reports zero.
		mLoadBitmapWidth = mLoadAnimiBitmap[0].getWidth();
		mLoadBitmapHeight = mLoadAnimiBitmap[0].getHeight();
		if(mLoadBitmapWidth == 0){
			mLoadBitmapWidth = 160;
		}
		if(mLoadBitmapHeight == 0){
			mLoadBitmapHeight = 158;
		}
	}
	
	/**
	 * Registers this view as its own surface callback, sets up a white anti-aliased paint, and
	 * puts the surface on top with a translucent format so only drawn pixels cover the video
	 * beneath.
	 */
	public void init(Context context){  
		surfaceHolder = this.getHolder();  
		surfaceHolder.addCallback(this);  
		screenW = DeviceInfoUtil.getScreenWidth(context);
		//画笔  
		paint = new Paint();  
		//设置抗锯齿  
		paint.setAntiAlias(true);  
		//颜色，白色  
		paint.setColor(Color.WHITE);  
		//字体大小  
		paint.setTextSize(adjustFontSize(screenW)); 
		random = new Random();
		setFocusable(true);
		setZOrderMediaOverlay(false);
		setZOrderOnTop(true);
		//背景透明
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		// Decoding runs off the UI thread, so the draw loop can start before the bitmaps exist;
		// DrawAnimi null-checks both arrays for that reason.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initLoadinit();
		    	initQubBag();
			}
		}).start();
		
	}  

	/**
	 * Takes nextInt(max) and folds it into range with a modulo: min 90, max 180 gives 0..179 % 91
	 * = 0..90, plus 90 = 90..180, while min 0, max 10 gives 0..9, never 10. A max that is not
	 * positive throws IllegalArgumentException.
	 */
	public int getRandomNumber(int min, int max){  
		  int re = random.nextInt(max)%(max-min+1)+min;  
		  return re;  
	}  
	
	/**
	 * Starts the loop by hand after setAutoStart(false); run exits at once unless surfaceCreated
	 * has already set isRunning.
	 */
	public void startPaint(){
		Thread thread_draw = new Thread(this);
        thread_draw.setName("drawAnimationThread");
        thread_draw.start();
	}
	
	public void setAutoStart(boolean isAutoStart) {
		this.isAutoStart = isAutoStart;
	}
	
	//SurfaceView创建时触发  
	@Override  
	public void surfaceCreated(SurfaceHolder holder) {  
		LogApp.i(TAG, "surfaceCreated");
		surfaceW = this.getWidth();
		if(surfaceW == 0){
			surfaceW = screenW;
		}
		// isRunning is the only stop signal for the draw loop; surfaceDestroyed clears it.
		isRunning = true; 
		//开启动画绘制线程  
        if(isAutoStart){
        	Thread thread_draw = new Thread(this);
        	thread_draw.setName("drawAnimationThread");
        	thread_draw.start();
        }
	}  

	//SurfaceView改变时触发，比如横竖屏切换  
	@Override  
	public void surfaceChanged(SurfaceHolder holder, int format, int width,  
			int height) {  
		// Keeps the latest holder so DrawAnimi locks the current one.
		surfaceHolder = holder;
	}  

	@Override
	 public void layout(int l, int t, int r, int b) {
	  super.layout(l, t, r, b);

	 }

	//SurfaceView销毁时触发  
	@Override  
	public void surfaceDestroyed(SurfaceHolder holder) {  
		LogApp.i(TAG, "surfaceDestroyed");
		// Clearing the flag ends the run loop after its current tick and makes DrawAnimi skip
		// posting to the destroyed surface.
		isRunning = false;  
	}  
	
	/**
	 * Recycles every decoded bitmap and nulls the arrays; the draw code checks these arrays for
	 * null before use, so afterwards it simply draws nothing.
	 */
	public void release(){
		if(mQubBagAddNumber != null){
			for(int i = 0; i < mQubBagAddNumber.length; i++){
				if(mQubBagAddNumber[i] != null&&!mQubBagAddNumber[i].isRecycled()){
					mQubBagAddNumber[i].recycle();
				}
				mQubBagAddNumber[i] = null;
			}
			mQubBagAddNumber = null;
		}
		
		if(mLoadAnimiBitmap != null){
			for(int i = 0; i < mLoadAnimiBitmap.length; i++){
				if(mLoadAnimiBitmap[i] != null&&!mLoadAnimiBitmap[i].isRecycled()){
					mLoadAnimiBitmap[i].recycle();
				}
				mLoadAnimiBitmap[i] = null;
			}
			mLoadAnimiBitmap = null;
		}
		
		if(live_qub_bag != null){
			live_qub_bag.destroyDrawingCache();
			live_qub_bag = null;
		}
	}
	
	/**
	 * Draws one frame in four guarded stages: lock and clear the canvas, draw the current loading
	 * frame, draw and then advance every bag item, and post the canvas. Each stage catches its own
	 * exceptions, so a failure in one still lets the canvas be unlocked.
	 */
	public void DrawAnimi(){
		if(isRunning){
			try {
				if(!surfaceHolder.getSurface().isValid()){
					return;
				}
			} catch (Exception e1) {
				LogApp.i(TAG, e1.getMessage());
				return;
			} 
			try{
				// A null lock keeps the canvas from an earlier frame; the method returns only if
				// no canvas was ever obtained.
				Canvas canvasdraw = surfaceHolder.lockCanvas();
				if(canvasdraw!=null){
					canvas = canvasdraw;
				}
				if(canvas == null){
					return;
				}
				// 清除画布
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); 
			}catch(Exception e){
				try{
					if(isRunning){
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}catch (Exception e2) {
					LogApp.i(TAG, e2.getMessage());
					e2.printStackTrace();
				}
			}
			
			try {
				if(isloading && mLoadAnimiBitmap != null && mLoadAnimiBitmap[mLoadAnimiIndes] != null){
					canvas.drawBitmap(mLoadAnimiBitmap[mLoadAnimiIndes], (surfaceW - mLoadBitmapWidth)/ 2, (surfaceW - mLoadBitmapHeight) / 2, paint);  
					// Moves to the next frame every MAXFRAME ticks and wraps after the sixth:
					// ticks 0-1 show frame 0, ticks 2-3 show frame 1, and tick 12 is back at frame
					// 0.
					timesFrame++;
					if(timesFrame >= MAXFRAME){
						mLoadAnimiIndes++;
						timesFrame = 0;
					}
					if(mLoadAnimiIndes >= 6){
						mLoadAnimiIndes = 0;
					}
				}
			} catch (Exception e) {
				LogApp.i(TAG, e.getMessage());
				e.printStackTrace();
			}
			
			try {
				if(listAnimi.size() > 0){
					int i = 0;
					//draw matrix
					for(i = 0; i < listAnimi.size(); i++){
						if(!isRunning){
							continue;
						}
						if(listAnimi.get(i) != null && listAnimi.get(i).getMatris() != null 
								&& mQubBagAddNumber != null && mQubBagAddNumber[listAnimi.get(i).getmType()] != null){
							if(isDrawZan()){
								canvas.drawBitmap(mQubBagAddNumber[listAnimi.get(i).getmType()], listAnimi.get(i).getMatris(), paint);  
							}
							
						} else {
							listAnimi.remove(i);
						}
					}
					//trans matrix
					for(i = 0; i < listAnimi.size(); i++){
						if(!isRunning){
							continue;
						}
						if(listAnimi.get(i).isFinished() || listAnimi.get(i) == null ||listAnimi.get(i).getMatris() == null){
							listAnimi.remove(i);
						} else {
							listAnimi.get(i).TransMatris();
						}
					}
				}
			}catch (Exception e) {
				LogApp.i(TAG, e.getMessage());
				e.printStackTrace();
			}
			
			// 视图更新完毕后unlock，才能显示出来
			try{
				if(isRunning){
					surfaceHolder.unlockCanvasAndPost(canvas);
				} 
			}catch(Exception e){
				LogApp.i(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	
    /**
     * One floating icon: a Matrix translated from a start point toward a target in equal steps
     * over mDrawFrames ticks.
     */
    class AnimiItem{
    	int mDrawFrames;
    	float mOriginX;
    	float mOriginY;
    	float mTargetX;
    	float mTargetY;
    	Matrix mMatrix;
    	float mTransX;
    	float mTransY;
    	int duration;
    	int mType = TYPE_1;
    	
    	public AnimiItem(float sx, float sy, int frames, int type){
    		mType = type;
    		
    		// The start jitters by up to 9 px and the target by up to 39 px horizontally; both
    		// flip left together when the 0..2 roll is 0 or 1, two of its three values.
    		int offset_originX = getRandomNumber(0, 10);
    		int offset_targetX = getRandomNumber(0, 40);
    		if(getRandomNumber(0, 3) <= 1){
    			offset_originX = -1 * offset_originX;
    			offset_targetX = -1 * offset_targetX;
    		}
    		
    		mOriginX = offset_originX + sx;
    		mOriginY = sy;
    		mTargetX = offset_targetX + sx;
    		if(surfaceW <= 0){
    			surfaceW = screenW;
    		}
    		int disy, movey;
    		// The rise is a random value between a twelfth and a sixth of surfaceW, e.g. 90..180
    		// px at width 1080; if surfaceW/6 is 0, nextInt(0) throws and the catch recomputes
    		// from screenW.
    		try {
    			disy = surfaceW / 6;
    			movey = getRandomNumber(disy/2, disy);
    		} catch (Exception e) {
    			disy = screenW / 6;
    			movey = getRandomNumber(disy/2, disy);
    		}
    		
    		mTargetY = mOriginY - movey;
    		mMatrix = new Matrix();
    		mMatrix.setTranslate(mOriginX, mOriginY);
    		mDrawFrames = frames;
    		// Per-tick step chosen so that after mDrawFrames TransMatris calls the matrix sits on
    		// the target; e.g. a rise of 120 over 10 frames moves -12 px each tick.
    		mTransX = (mTargetX - mOriginX) / mDrawFrames;
    		mTransY = (mTargetY - mOriginY) / mDrawFrames;
    	}
    	
    	public int getmType(){
    		return mType;
    	}
    	
    	public Matrix getMatris(){
    		return mMatrix;
    	}
    	
    	public void setMatris(Matrix matris){
    		this.mMatrix = matris;
    	}
    	
    	public void TransMatris(){
    		mMatrix.postTranslate(mTransX, mTransY);
    	}
    	
    	public void releseItem(){
    		if(mMatrix != null){
    			mMatrix = null;
    		}
    	}
    	
    	public boolean isFinished(){
    		mDrawFrames--;
    		return mDrawFrames < 0;
    	}
    }
    
    /**
     * Items in flight; within this class only the drawing thread adds entries (through
     * runSubTractLogic) and removes them.
     */
    ArrayList<AnimiItem> listAnimi = new ArrayList<AnimiItem>();
    
    public void addItem(int type){
    	listAnimi.add(new AnimiItem(surfaceW - live_animation_margin_right, surfaceW - live_addluck_1_height, 10, type));  
    }
    
    //核心方法  
    public void run() { 
		 // Each tick draws a frame, then releases at most one queued +1 and one queued +10 item,
		 // so addAnimation(5, TYPE_1) appears as five icons over five ticks.
		 while (isRunning) {  
			 DrawAnimi();
			 runSubTractLogic();
			 try {
				 Thread.sleep(50L);   
			 } catch (InterruptedException e) {
				 new Thread(this).start();
				 e.printStackTrace();
			 }  
		 }
    } 
     
    /**
     * Picks the text size from screen-width bands: 720 px falls in the 800 band and returns 28,
     * and anything wider than 800 gets 30.
     */
    public static int adjustFontSize(int screenWidth) {
        if (screenWidth <= 240) {// for 240*320
            return 20;
        } else if (screenWidth <= 320) {
            return 22;
        } else if (screenWidth <= 480) {
            return 24;
        } else if (screenWidth <= 540) {
            return 26;
        } 
        else if(screenWidth<=800)
        {
        	return 28;
        }
        else {
            return 30;
        }
    }
    
    
    /**
     * Host callbacks: AniCommitPraised receives the batched tap count, and AniAddLuckPerson
     * receives the user shown for a +10 event.
     */
    public interface AnimationDelegate{
    	public void AniCommitPraised(int lastPraisedCount);
		public void AniAddLuckPerson(VideoVo attentionMessageVo);
    }
    
    AnimationDelegate mAnimationDelegate;
    /**
     * Finds the bag views inside rootView, seeds the total from opt1, picks the money or luck icon
     * from chance and shows the starting number. It must run before addAnimation or xmppLogic,
     * since updateBagNumber needs mActivity.
     */
    public void initQubView(Activity mAct, final VideoVo videoVo, View rootView, final int STATE_VIDEO, AnimationDelegate mAnimationDelegate){
    	mActivity = mAct;
    	this.mAnimationDelegate = mAnimationDelegate;
    	mAllAnimationNumber = StringUtil.string2int(videoVo.getOpt1());
		mIsInCommintPraisedNumber = false;
    	live_qub_bag = (ImageView) rootView.findViewById(R.id.live_qub_bag);
    	if("1".equals(videoVo.getChance())){
    		live_qub_bag.setImageResource(R.drawable.live_qub_bag_money);
    	} else {
    		live_qub_bag.setImageResource(R.drawable.live_qub_bag_luck);
    	}
    	live_qub_bag.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// On the publisher's own screen taps are ignored, with an optional toast
					// saying only viewers may tap.
					if(STATE_VIDEO == STATE_PUSH){
						if(UserInfoPreUtil.getInstance(mActivity).isPublisherAddLuckNotice()){
							Toast.makeText(mActivity, "仅限观众点击哦!", Toast.LENGTH_SHORT).show();
						}
						return;
					}
					PraisedLogic(videoVo);
			}
		});
    	live_qub_bag_number = (TextView) rootView.findViewById(R.id.live_qub_bag_number);
    	
    	updateBagNumber();
    }

	private int mAllAnimationNumber = 0;
	/**
	 * A gold video reports the current user to the delegate and queues one +10 icon; any other
	 * video queues one +1. Each tap is counted, and the first tap in a window schedules one
	 * delayed commit that sends the whole count.
	 */
	private void PraisedLogic(final VideoVo videoVo) {
		if(isRunning){
			if ("1".equals(videoVo.getGold())) {
				VideoVo data = new VideoVo();
				data.setUserid(UserInfoPreUtil.getInstance(mActivity).getSpUserId());
				data.setNickname(UserInfoPreUtil.getInstance(mActivity).getSpUserName()); 
				data.setPhoto(UserInfoPreUtil.getInstance(mActivity).getSpUserPhotoUrl());
				data.setUserid(UserInfoPreUtil.getInstance(mActivity).getSpUserId());
				data.setCostlevel(videoVo.getCostlevel());
				data.setVip(videoVo.getVip());
				data.setEnterEffectType(1);
				if(mAnimationDelegate != null){
					mAnimationDelegate.AniAddLuckPerson(data);
				}
				addAnimation(1, TYPE_10);
			} else {
				addAnimation(1, TYPE_1);
			}
			mCountPraisedNumberInTime++;
			//delay to commint times and praise;
			if(!mIsInCommintPraisedNumber){
				mIsInCommintPraisedNumber = true;
				// The window is the video's delaytime in seconds, or 2 if it does not parse; "1.5"
				// gives 1500 ms. The Handler binds to the calling thread's looper, which for a
				// click is the main thread.
				double delaytime = 2;
				try {
					delaytime = Double.parseDouble(videoVo.getDelaytime());
				} catch (Exception e) {
				}
				int time = (int)(delaytime * 1000);
				new Handler().postDelayed(new Runnable() {
					public void run() { 
						if(mAnimationDelegate != null){
							mAnimationDelegate.AniCommitPraised(mCountPraisedNumberInTime);
						}
						mCountPraisedNumberInTime = 0;
						mIsInCommintPraisedNumber = false;
					} 
				}, time); 
			}
		}
	}
	
	boolean mIsInCommintPraisedNumber = false;
	int mCountPraisedNumberInTime = 0;
	private int mAnimatiomNumber1 = 0;
	private int mAnimatiomNumber10 = 0;

	/**
	 * Adds to the displayed total at once (n for +1, 10 * n for +10) while queueing n icons for
	 * the draw loop to release one per tick.
	 */
	public void addAnimation(int n, int type){
		if(type == TYPE_1){
			mAnimatiomNumber1+=n;
			mAllAnimationNumber = mAllAnimationNumber + n;
		} else if(type == TYPE_10){
			mAnimatiomNumber10+=n;
			mAllAnimationNumber = mAllAnimationNumber + 10 * n;
		}
		updateBagNumber();
	}
	
	private void runSubTractLogic(){
		if(mAnimatiomNumber1 > 0){
			mAnimatiomNumber1--;
			addItem(TYPE_1);
		} 
		if(mAnimatiomNumber10 > 0){
			mAnimatiomNumber10--;
			addItem(TYPE_10);
		}
	}
	
	//check 是否超出赞的数量和领取金钱的数量
	public void xmppLogic(XmppMessageVo msgvo){
		// Brings the local total up to the server total in opt1 and animates only the difference.
		// With gold "1", server 1037, local 1000 and optnums 3: the gap of 37 queues three +10
		// (leaving 7), then three +1 (leaving 4), then four +1, ending at 1037.
		int sAll = StringUtil.string2int(msgvo.getOpt1());
		int cAll = mAllAnimationNumber;
		int mOptnums = msgvo.getOptnums();
		int dvalue = sAll - cAll;
		if(dvalue > 0){
			if("1".equals(msgvo.getGold()) && dvalue >= 10){
				VideoVo data = new VideoVo();
				data.setUserid(msgvo.getUserid());
				data.setNickname(msgvo.getNickname());
				data.setPhoto(msgvo.getPhoto());
				data.setCostlevel(msgvo.getCostlevel());
				data.setUserid(msgvo.getUserid());
				data.setEnterEffectType(1);
				data.setVip(msgvo.getVip());
				if(mAnimationDelegate != null){
					mAnimationDelegate.AniAddLuckPerson(data);
				}
				addAnimation(dvalue / 10, TYPE_10);
				dvalue = dvalue % 10;
			} 
			
			if(dvalue >= mOptnums){
				addAnimation(mOptnums, TYPE_1);
				dvalue = dvalue - mOptnums;
			}
				
			if(dvalue > 0){
				if(dvalue < 10){
					addAnimation(dvalue, TYPE_1);
				} else if(dvalue>10&&dvalue<50){
					 // For larger gaps only a random share is animated; the rest, addValue, goes
					 // straight into the total, so the total still rises by exactly dvalue.
					 int aniValue = ToolUtils.getRandomNumber(10, 20);
					 int addValue = dvalue - aniValue;
					 mAllAnimationNumber = mAllAnimationNumber + addValue;
					 addAnimation(aniValue, TYPE_1);
				} else {
					 int aniValue = ToolUtils.getRandomNumber(20, 50);
					 int addValue = dvalue - aniValue;
					 mAllAnimationNumber = mAllAnimationNumber + addValue;
					 addAnimation(aniValue, TYPE_1);
				}
			}

		}
	}

	protected void updateBagNumber() {
		// The TextView may only be touched on the UI thread, so the formatted text is posted
		// through the Activity.
		final String number = ToolUtils.getNumberFromeK(mAllAnimationNumber + "");
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(live_qub_bag_number != null){
					live_qub_bag_number.setText(number);
				} 
			}
		});
		
	}
	
	public boolean isDrawZan() {
		return isDrawZan;
	}

	public void setDrawZan(boolean isDrawZan) {
		this.isDrawZan = isDrawZan;
	}
}
