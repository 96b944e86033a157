/*
 * Queues live-room events (plain entries, +10 "add luck" entries and star-gift sends) and plays
 * them one at a time as animated cards in an effect overlay, while a second overlay shows
 * promotional strips. A single Handler drives both: message 0 polls the event queues and message 1
 * refreshes the promotion strip, both first posted two seconds after construction and acted on
 * only while isRunning is true. Star-gift events go to starlist and are always served before
 * alllist, which drops a repeat of the same user and effect type. Every card animation chain ends
 * in playAnimationEndLogic, which clears the overlay and posts the next poll a second later.
 * Callers feed events through addItem and stop everything with release.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.Rotate3d;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;

/*
 * 处理 动画效果信息 自定义
 */
public class VideoEffectWrap implements LiveConstants{
	String TAG="VideoEffectWrap";
	/**
	 * Gate checked by EffectViewLogic before starting a card; playAnimationEndLogic sets it back
	 * to true after each card finishes.
	 */
	private boolean  isAllowToShowNext=true;
	/**添加普通进入效果wrap
	 */
	public VideoEffectWrap(Activity ctx,View rootview, VideoEffectInterface mVideoEffectInterface,VideoVo videovo,int VideoState){
		activity=ctx;
		inflater=LayoutInflater.from(ctx);
		this.mVideoEffectInterface=mVideoEffectInterface;
		mLiveEffectView=(FrameLayout)rootview.findViewById(R.id.live_effect);
		mLiveAdvView=(FrameLayout)rootview.findViewById(R.id.live_adv);
		if(mLiveAdvView!=null){
			mLiveAdvView.setBackgroundResource(R.drawable.live_adv_back);
		}
		screenWidth=DeviceInfoUtil.getScreenWidth(activity);
		dp_5=activity.getResources().getDimensionPixelSize(R.dimen.dp_5);
		dp_18=activity.getResources().getDimensionPixelSize(R.dimen.dp_18);
		dp_50=activity.getResources().getDimensionPixelSize(R.dimen.dp_50);


		if (mLiveEffectView!=null) {
			// Makes the effect overlay a square of screenWidth by screenWidth, so y = screenWidth
			// is its bottom edge; the slide animations below compute their y values from this.
			FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
			mLiveEffectView.setLayoutParams(surfaceParams);
		}
			if(alllist==null){
			alllist = new ArrayList<VideoVo>();
		}
		mVideoState=VideoState;
		mViewHeight=activity.getResources().getDimensionPixelOffset(R.dimen.effect_view_height);

		this.isRunning=true;
		// Message 1 (promotion strip) and message 0 (first event poll) are both queued for two
		// seconds and are handled in that order.
		mHandler.sendEmptyMessageDelayed(1,2000);
		mHandler.sendEmptyMessageDelayed(0,2000);

		// When the room item has special and vip both equal to "1", the local user's own VIP entry
		// card is queued four seconds later, built from stored preferences with enterEffectType 0.
		if("1".equals(videovo.getSpecial())&&"1".equals(videovo.getVip())){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skips the entry if release has run during the four-second wait; addItem
					// would also return early then, because release nulls alllist.
					if(isRunning){
						VideoVo vo=new VideoVo();
						vo.setUserid(UserInfoPreUtil.getInstance(activity).getSpUserId());
						vo.setNickname(UserInfoPreUtil.getInstance(activity).getSpUserName());
						vo.setPhoto(UserInfoPreUtil.getInstance(activity).getSpUserPhotoUrl());
						vo.setUserid(UserInfoPreUtil.getInstance(activity).getSpUserId());
						vo.setCostlevel(videovo.getCostlevel());
						vo.setVip(videovo.getVip());
						vo.setCostlevel(videovo.getCostlevel());
						vo.setEnterEffectType(0);
						addItem(vo);
					}
				}
			},4000);
		}
	}




	/**
	 * Handles message 0. If either queue has items and the gate is open, it plays exactly one item
	 * and posts nothing; the next poll comes from playAnimationEndLogic when that card's animation
	 * ends. If the gate is closed while items wait, no poll is posted here either.
	 */
	private void EffectViewLogic(){
		if (starlist.size() > 0||alllist.size()>0) {

			if(isAllowToShowNext()){
				View view=null;
				// Star gifts take priority, so alllist is served only when starlist is empty.
				if(starlist.size()>0) {
					runStarView(starlist.get(0));
					starlist.remove(0);
				} else {
					// Type 0 (mEnterTypeVip) builds the entry card and every other type in alllist
					// gets the +10 card; type 2 never reaches alllist because addItem diverts it
					// to starlist.
					if (alllist.get(0).getEnterEffectType() == mEnterTypeVip) {
						view = getVipEnterView(alllist.get(0));
						playerEfferectAnimation(view);
					} else {
						view = getProAddLuck(alllist.get(0));
						playerEfferectAnimation(view);
					}
					// The head is removed only after its view is built, since both branches read
					// alllist.get(0).
					alllist.remove(0);
				}
			}
		}else{
			// Both queues empty: poll again in two seconds.
			mHandler.sendEmptyMessageDelayed(0,2000);
		}
	}

	/**
	 * Handles message 1. In state 0 the red-packet rule strip is added once and message 1 is not
	 * posted again, so the strip stays fixed; every other state starts the flip rotation, which
	 * reposts message 1 itself.
	 */
	private void AdvViewControlLogic(){
		if(mVideoState==0){
			//只显示红包规则，不循环
			if(mLiveAdvView!=null)
					mLiveAdvView.addView(getAdvRedBagRule(),0);
		}else{
			//advlayout 中广告循环显示
			AdvViewAnimationLogic();
		}
	}



	/**
	 *  文字缩放动画
	 */
	private void playScaleInNumber(final View view,final ImageView addStart){
		// Pops the gift-count image from 1.5x down to 1x over 200 ms, making it visible when the
		// pop starts; it triggers nothing afterwards, because for large gifts the gift-specific
		// effect ends the card.
		AnimatorSet animatorSet=getScale(addStart,200,0,1.5f,1f);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				addStart.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}


	/**
	 * 文字缩放后向上淡出
	 */
	private void playScaleNumble(final View view,final ImageView addStart){
		// Same 200 ms pop as playScaleInNumber, but its end starts playStarHideNormal, which
		// finishes the card for the small gift counts.
		AnimatorSet animatorSet=getScale(addStart,200,0,1.5f,1f);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				playStarHideNormal(view);
			}
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				addStart.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}

	/**
	 * 1314缩放效果
	 */
	private void playScale1314(final View view,final View viewScale) {
		// After the card slides in, the image grows from 0.1x to 1x while alpha goes from 0.5 to 1
		// over 800 ms. Then the card fades from +1500 to +2500 ms while the image shrinks back and
		// fades from +1700 to +2500 ms, so both end together, just as the card's fade clears the
		// overlay.
		AnimatorSet set1314=getScaleWithAlpha(viewScale,800,0,0.1f,1,0.5f,1f);
		set1314.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						playStarHideEffect(view, 1000, 1500);
						AnimatorSet set1314 = getScaleWithAlpha(viewScale, 800, 1700, 1f, 0.1f,1f,0f);
						set1314.start();
					}
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						viewScale.setVisibility(View.VISIBLE);

					}
				}
		);
		set1314.start();
	}
		/**
         * 福星1314
         */
		private void playstar1314(final View view,final ImageView addStart){
			// The card is laid out as in the other large gifts: wrap width, bottom-centred, raised
			// by dp_18. The extra image is centred with the same bottom margin.
			ImageView view1314=new ImageView(activity);
			view1314.setImageResource(R.drawable.star_add_eff_1314);
			FrameLayout.LayoutParams params1314=new FrameLayout.LayoutParams(-2,-2);
			params1314.gravity= Gravity.CENTER;
			// Kept hidden until playScale1314 starts, so it does not show at full size before the
			// grow-in.
			view1314.setVisibility(View.GONE);
			params1314.bottomMargin=dp_18;
			AnimatorSet animatorSet=getPlayerShowUPAnimator(view,dp_18);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					playScaleInNumber(view,addStart);
					playScale1314(view,view1314);
				}
			});
			animatorSet.start();
			// Clears the previous card before the new views are added; the animator was started a
			// few lines earlier but only draws once the view is attached.
			if(mLiveEffectView!=null)
				mLiveEffectView.removeAllViews();
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,mViewHeight);
			params.gravity= Gravity.BOTTOM|Gravity.CENTER;
			if(mLiveEffectView!=null) {
				mLiveEffectView.addView(view, params);
				mLiveEffectView.addView(view1314,params1314);
			}
		}


	/**
	 * 9999帧动画后放大淡出
	 */
	private void play9999Frame(final View view,final ImageView viewScale) {
		// The image's drawable is cast to AnimationDrawable and its frames are started before the
		// timed fade-out.
		AnimationDrawable  mAnimationDrawable=(AnimationDrawable)viewScale.getDrawable();
		if(mAnimationDrawable!=null)
			mAnimationDrawable.start();
		// Frames play for 1500 ms. From there, the card fades over +1000..+2500 ms and the image
		// scales from 1x to 1.5x while fading over the same window, so they finish together.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playStarHideEffect(view, 1000, 1500);
				AnimatorSet set999 = getScaleWithAlpha(viewScale, 1500, 1000, 1f, 1.5f, 1f, 0f);
				set999.start();
			}
		},1500);
	}

	/**
	 * 福星9999
	 */
	private void playStar9999(final View view,final ImageView addStart){
		// Same layout and slide-in as the other large gifts; after the slide, the count pop and
		// the frame animation of play9999Frame run together.
		ImageView view9999=new ImageView(activity);
		view9999.setImageResource(R.drawable.star_add_eff_9999);
		FrameLayout.LayoutParams params999=new FrameLayout.LayoutParams(-2,-2);
		params999.gravity= Gravity.CENTER;
		params999.bottomMargin=dp_18;
		AnimatorSet animatorSet=getPlayerShowUPAnimator(view,dp_18);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playScaleInNumber(view,addStart);
				play9999Frame(view,view9999);
			}
		});
		animatorSet.start();
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,mViewHeight);
		params.gravity= Gravity.BOTTOM|Gravity.CENTER;
		if(mLiveEffectView!=null) {
			mLiveEffectView.addView(view, params);
			mLiveEffectView.addView(view9999,params999);
		}
	}

	/**
	 * 999帧动画后淡出
	 */
	private void play999Frame(final View view,final ImageView viewScale) {
		AnimationDrawable  mAnimationDrawable=(AnimationDrawable)viewScale.getDrawable();
		if(mAnimationDrawable!=null)
			mAnimationDrawable.start();
		// Frames run for 2000 ms. The card then fades over +1500..+2500 ms, and the image fades
		// over the same window without scaling.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playStarHideEffect(view, 1000, 1500);
				AnimatorSet set999 = getAlphaAnimator(viewScale, 1500, 1000, 1f, 0);
				set999.start();
			}
		},2000);
	}

	/**
	 * 福星999
	 */
	private void playstar999(final View view,final ImageView addStart){
		// The large-gift setup again, ending in play999Frame.
		ImageView view999=new ImageView(activity);
		view999.setImageResource(R.drawable.star_add_eff_999);
		FrameLayout.LayoutParams params999=new FrameLayout.LayoutParams(-2,-2);
		params999.gravity= Gravity.CENTER;
		params999.bottomMargin=dp_18;

		AnimatorSet animatorSet=getPlayerShowUPAnimator(view,dp_18);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playScaleInNumber(view,addStart);
				play999Frame(view,view999);
			}
		});
		animatorSet.start();
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,mViewHeight);
		params.gravity= Gravity.BOTTOM|Gravity.CENTER;
		if(mLiveEffectView!=null) {
			mLiveEffectView.addView(view, params);
			mLiveEffectView.addView(view999,params999);
		}
	}

	/**
	 * 520 内部结节明暗
	 */
	private void playStarEffect520(final View view,final View viewScale) {
		// Runs on the inflated 520 layout: the star part shrinks from 2x to 1x over 500 ms, made
		// visible when it starts, and the background part is set visible when that shrink ends.
		final	ImageView star_add_eff_star=(ImageView) viewScale.findViewById(R.id.star_add_eff_520_1);
		final ImageView star_add_eff_background=(ImageView) viewScale.findViewById(R.id.star_add_eff_520_2);
		AnimatorSet scaleStar=getScale(star_add_eff_star,500,0,2f,1);
		scaleStar.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				star_add_eff_background.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				star_add_eff_star.setVisibility(View.VISIBLE);
			}
		});
		scaleStar.start();

		// The background's 0-to-1 fade runs from 200 to 700 ms, but the background is only set
		// visible at 500 ms, when the star shrink ends.
		AnimatorSet alphaset=	getAlphaAnimator(star_add_eff_background,500,200,0,1);
		alphaset.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// At 700 ms the closing phase starts. The card fades over +1500..+2500 ms, the
				// star grows to 8x while fading over +1500..+2500 ms, and the background fades
				// over +2000..+2500 ms, so all three end together.
				playStarHideEffect(view, 1500, 1000);
				AnimatorSet set520 = getScaleWithAlpha(star_add_eff_star, 1000, 1500, 1f, 8f,1,0);
				set520.start();

				AnimatorSet setScaleAndAlphaBack = getAlphaAnimator(star_add_eff_background, 500, 2000, 1, 0);
				setScaleAndAlphaBack.start();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

			}
		});

		alphaset.start();

	}


	/**
     * 福星520
     */
		private void playstar520(final View view,final ImageView addStart){
			// Unlike the other large gifts, the extra layout is inflated and fills the whole
			// overlay, with match_parent on both axes.
			final View view520 = inflater.inflate(R.layout.ef_item_520, null);
			FrameLayout.LayoutParams params365=new FrameLayout.LayoutParams(-1,-1);
			params365.gravity= Gravity.CENTER;
			params365.bottomMargin=dp_18;
		AnimatorSet animatorSet=getPlayerShowUPAnimator(view,dp_18);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playScaleInNumber(view,addStart);
				playStarEffect520(view,view520);
			}
			});
		animatorSet.start();
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,mViewHeight);
		params.gravity= Gravity.BOTTOM|Gravity.CENTER;
		if(mLiveEffectView!=null) {
				mLiveEffectView.addView(view, params);
				mLiveEffectView.addView(view520, params365);
			}
	}

	/**
	 * 365 旋转后放大淡出
	 */
	private void playStarRotation365(final View view,final View viewRotation) {
		// The extra image spins for two seconds, then the card and the image finish together.
		AnimatorSet rotation365=	getRotationAnimator(viewRotation);
		rotation365.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playStarHideEffect(view, 1500, 1000);
				// Card fade (+1500..+2500 ms) and image growth to 2x with fade (+1500..+2500 ms)
				// end at the same moment.
				AnimatorSet set365=getScaleWithAlpha(viewRotation,1000,1500,1f,2f,1,0);
        		set365.start();

			}
		});
		rotation365.start();

	}

	/**
	 * 福星365
     */
	private void playstar365(final View view,final ImageView addStart){
		// The large-gift setup again, ending in playStarRotation365.
		ImageView view365=new ImageView(activity);
		view365.setImageResource(R.drawable.star_add_eff_365);
		FrameLayout.LayoutParams params365=new FrameLayout.LayoutParams(-2,-2);
		params365.gravity= Gravity.CENTER;
		params365.bottomMargin=dp_18;
		AnimatorSet animatorSet=getPlayerShowUPAnimator(view,dp_18);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playScaleInNumber(view,addStart);
				playStarRotation365(view,view365);
			}
		});
		animatorSet.start();
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,mViewHeight);
		params.gravity= Gravity.BOTTOM|Gravity.CENTER;
		if(mLiveEffectView!=null) {
			mLiveEffectView.addView(view, params);
			mLiveEffectView.addView(view365,params365);
		}
	}


	/** 向上移动福星动画
	 */
	private void playShowUpNormal(final View view,final ImageView addStart){

		// Small gift counts use offset 0, so the card rises from the overlay's bottom edge to
		// exactly one card height above it.
		AnimatorSet animatorSet=getPlayerShowUPAnimator(view,0);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				playScaleNumble(view,addStart);
			}
		});
		animatorSet.start();

		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		// The small-gift card spans the full overlay width, while large-gift cards wrap their
		// content and are centred.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-1,mViewHeight);
		params.gravity= Gravity.BOTTOM;
		if(mLiveEffectView!=null)
			mLiveEffectView.addView(view, params);
	}


	/**
	 * 滚动效果淡化
	 * @param view
	 * @param time 淡化花费的时间
	 * @param startdelay 淡化前等待的时间
     */
	private void playStarHideEffect(View view,int time,int startdelay){
		// Fades the card out after startdelay ms over time ms; its end is the only point where
		// large-gift cards release the gate and schedule the next poll.
		AnimatorSet animatorSet=getAlphaAnimator(view,time,startdelay,1f,0f);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				playAnimationEndLogic();
			}
		});
		animatorSet.start();
	}

	/**
	 *  向上淡化消失
	 */
	private void playStarHideNormal(final View view){
		// After an 800 ms pause the card slides up one more card height while fading out over 200
		// ms; for example, with screenWidth 1080 and mViewHeight 120 it moves from y 960 to 840.
		ValueAnimator aHideUp = ObjectAnimator.ofFloat(view, "y", screenWidth - mViewHeight,
				(screenWidth - mViewHeight * 2));
		aHideUp.setDuration(200);
		aHideUp.setInterpolator(new AccelerateInterpolator());
		ValueAnimator aHideAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
		aHideAlpha.setDuration(200);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.playTogether(aHideUp,aHideAlpha);
		animatorSet.setStartDelay(800);
		// The listener sits on the slide animator; the slide and the fade share duration and
		// delay, so it fires as the card disappears.
		aHideUp.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
					playAnimationEndLogic();
			}
		});
		animatorSet.start();
	}

	/**
	 * 向上滑入，停留后再向上淡出
	 */
	private void playerEfferectAnimation(View view){
		// Plain card without a gift effect: it rises one card height while fading in, pauses,
		// rises one more while fading out. For example, screenWidth 1080 and mViewHeight 120 give
		// y 1080 to 960, then 960 to 840.
		ValueAnimator aShowUp = ObjectAnimator.ofFloat(view, "y", screenWidth,screenWidth -mViewHeight);
		aShowUp.setDuration(200);
		aShowUp.setInterpolator(new AccelerateInterpolator());
		ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
		aShowAlpha.setDuration(200);

		ValueAnimator aHideUp = ObjectAnimator.ofFloat(view, "y", screenWidth - mViewHeight,
				(screenWidth - mViewHeight * 2)		);
		aHideUp.setDuration(200);
		// This delay counts from the end of the show animators, because the set plays the hide
		// animators after them; one card lasts about 200 + 800 + 200 = 1200 ms.
		aHideUp.setStartDelay(800);
		aHideUp.setInterpolator(new AccelerateInterpolator());
		ValueAnimator aHideAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
		aHideAlpha.setStartDelay(800);
		aHideAlpha.setDuration(200);
		AnimatorSet animatorSet=new AnimatorSet();
		// Two separate chains: position (show up, then hide up) and alpha (fade in, then fade out)
		// run in parallel.
		animatorSet.play(aShowUp).before(aHideUp);
		animatorSet.play(aShowAlpha).before(aHideAlpha);
		animatorSet.start();
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-1,mViewHeight);
		params.gravity= Gravity.BOTTOM;
		if(mLiveEffectView!=null)
			mLiveEffectView.addView(view, params);


			// Attached after start, which still takes effect because the fade-out ends about 1.2 s
			// later; its end drives the next poll.
			aHideAlpha.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
						playAnimationEndLogic();
				}
			});

	}

	/**
	 * Shared end of every card chain: it reopens the gate, clears the effect overlay (including
	 * any extra gift image) and polls the queues again one second later.
	 */
	private void playAnimationEndLogic(){
		setAllowToShowNext(true);
		if(mLiveEffectView!=null)
			mLiveEffectView.removeAllViews();
		mHandler.sendEmptyMessageDelayed(0,1000);
	}
	


	/**
	 * Callbacks for taps on the promotion strips. The boolean results are not read here.
	 */
	public interface VideoEffectInterface {
		void showRedBagRule();
		boolean isBuyVip();
		boolean isBuyChatFrame();
		boolean isBuyAddLuck();
		boolean getExpression(int type);
	}

	/**
	 * 获得带有 vip 的信息布局 普通进入
	 */
	 private View getVipEnterView(VideoVo vo) {
		View view = inflater.inflate(
				R.layout.ef_item_effect, null);
		// Tag 0 is set on the inflated card.
		view.setTag(0);
		ImageViewSimpleDrawee civ_watch_head=(ImageViewSimpleDrawee) view.findViewById(R.id.civ_watch_head);
		civ_watch_head.setImageURI(vo.getPhoto(),300);
		TextView user_name=(TextView)view.findViewById(R.id.user_name);
		String nickName = "";
		if (!StringUtil.isEmpty(vo.getNickname())) {
			nickName=vo.getNickname();
		}
		// Names over 8 characters are cut to 8 plus an ellipsis; for example "abcdefghij" becomes
		// "abcdefgh…". A null or empty nickname gives an empty name.
		if (nickName.length() > 8)
			nickName = nickName.substring(0, 8) + "…";

		StringBuffer bf = new StringBuffer();
		// Only vip equal to "1" gets the red name colour; any other value, including null, gets
		// the blue-grey one.
		if("1".equals(vo.getVip())){
			//根据是否是VIP设置颜色
			bf.append("<font color=#ff0000>");
			bf.append(nickName);
			bf.append("</font>");
		} else {
			bf.append("<font color=#8099c0>");
			bf.append(nickName);
			bf.append("</font>");
		}
		user_name.setText(Html.fromHtml(bf.toString()));
		user_name.setPadding(dp_18,0,dp_5,0);
		TextView effect_type=(TextView)view.findViewById(R.id.effect_type);
		effect_type.setText("我来了");
		ImageView star_add=(ImageView)view.findViewById(R.id.star_add);
		star_add.setVisibility(View.GONE);
		ImageView star_animi_star=(ImageView)view.findViewById(R.id.star_animi_star);
		star_animi_star.setVisibility(View.GONE);
		ImageView ic_insignia=(ImageView)view.findViewById(R.id.ic_insignia);
		// A missing or non-numeric costlevel leaves i at -1, which hides the insignia below.
		int i=-1;
		try {
			i=Integer.parseInt(vo.getCostlevel());
		} catch (Exception e) {
		}
		// Levels are 1-based: costlevel "3" picks mInsigniaid[2], while "0" or any value above the
		// array length hides the badge.
		if(i>0&&i<=ConfigConstants.mInsigniaid.length)
			ic_insignia.setImageResource(ConfigConstants.mInsigniaid[i-1]);
		else {
			ic_insignia.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Builds the gift card for one star-gift event and starts its animation directly; no view is
	 * returned. The switch on getSendStars picks the layout tweaks and the animation chain.
	 */
	private void runStarView(VideoVo vo){
		View view = inflater.inflate(
				R.layout.ef_item_effect, null);
		view.setTag(0);
		ImageViewSimpleDrawee civ_watch_head=(ImageViewSimpleDrawee) view.findViewById(R.id.civ_watch_head);
		if(civ_watch_head!=null)
		civ_watch_head.setImageURI(vo.getPhoto(),300);
		TextView user_name=(TextView)view.findViewById(R.id.user_name);
		String nickName = "";
		if (!StringUtil.isEmpty(vo.getNickname())) {
			nickName=vo.getNickname();
		}
		if (nickName.length() > 8)
			nickName = nickName.substring(0, 8) + "…";
		StringBuffer bf = new StringBuffer();
		if("1".equals(vo.getVip())){
			//根据是否是VIP设置颜色
			bf.append("<font color=#ff0000>");
			bf.append(nickName);
			bf.append("</font>");
		} else {
			bf.append("<font color=#8099c0>");
			bf.append(nickName);
			bf.append("</font>");
		}
		user_name.setText(Html.fromHtml(bf.toString()));
		//padding 在 switch 中设定
		ImageView ic_insignia=(ImageView)view.findViewById(R.id.ic_insignia);
		int i=-1;
		try {
			i=Integer.parseInt(vo.getCostlevel());
		} catch (Exception e) {
		}
		if(i>0&&i<=ConfigConstants.mInsigniaid.length)
			ic_insignia.setImageResource(ConfigConstants.mInsigniaid[i-1]);
		else {
			ic_insignia.setVisibility(View.GONE);
		}
		TextView effect_type=(TextView)view.findViewById(R.id.effect_type);
		effect_type.setText("送主播福星");
		ImageView star_add=(ImageView)view.findViewById(R.id.star_add);
		ImageView star_animi_star=(ImageView)view.findViewById(R.id.star_animi_star);
		View ef_type=view.findViewById(R.id.ef_type);
		ImageView use_v_or_not=(ImageView) view.findViewById(R.id.use_v_or_not);
		// The V badge is first set from the user level, then forced on for officiallevel "2", and
		// finally hidden again for the small gift counts in the switch.
		if (vo!=null) {
			PublicUtils.showUserV(use_v_or_not, vo.getLevel());
		} else {
			use_v_or_not.setVisibility(View.GONE);
		}
		if ("2".equals(vo.getOfficiallevel())) {
			use_v_or_not.setVisibility(View.VISIBLE);
			use_v_or_not.setImageResource(R.drawable.user_v_g);
		}

		// Counts 1, 10, 19, 77, 99, 188 and 250 share the small slide-and-pop chain. Counts 520,
		// 999, 9999, 1314 and 365 each get their own large effect, and any other count falls back
		// to the plain card.
		switch (vo.getSendStars()) {
			case 1:
				// Right padding of dp_50 on the name is applied only to the small-gift counts.
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_1);
				star_add.setImageResource(R.drawable.star_add_1);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 10:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_10);
				star_add.setImageResource(R.drawable.star_add_10);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 19:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_19);
				star_add.setImageResource(R.drawable.star_add_19);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 77:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_77);
				star_add.setImageResource(R.drawable.star_add_77);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 99:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_99);
				star_add.setImageResource(R.drawable.star_add_99);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 188:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_188);
				star_add.setImageResource(R.drawable.star_add_188);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 250:
				user_name.setPadding(dp_18, 0, dp_50 , 0);

				star_animi_star.setImageResource(R.drawable.ic_send_star_250);
				star_add.setImageResource(R.drawable.star_add_250);
				use_v_or_not.setVisibility(View.GONE);
				playShowUpNormal(view,star_add);
				break;
			case 520:
				// bf still holds the coloured name, so the gift caption is appended after it. The
				// card then drops the type row, the animated star and the insignia, and gets a
				// rounded background instead.
				bf.append("<font color=#fcd602>");
				bf.append("送福星");
				bf.append("</font>");
				user_name.setText(Html.fromHtml(bf.toString()));
				user_name.setPadding(dp_18, dp_5, dp_5, dp_5);
				star_animi_star.setImageResource(R.drawable.ic_send_star_520);
				star_add.setImageResource(R.drawable.star_add_520);
				star_animi_star.setVisibility(View.GONE);
				ef_type.setVisibility(View.GONE);
				user_name.setBackgroundResource(R.drawable.shape_r5_aa000000);
				ic_insignia.setVisibility(View.GONE);
				playstar520(view,star_add);
				break;

			case 999:
				bf.append("<font color=#fcd602>");
				bf.append("送福星");
				bf.append("</font>");
				user_name.setText(Html.fromHtml(bf.toString()));
				user_name.setPadding(dp_18, dp_5, dp_5, dp_5);
				star_animi_star.setImageResource(R.drawable.ic_send_star_999);
				star_add.setImageResource(R.drawable.star_add_999);
				star_animi_star.setVisibility(View.GONE);
				ef_type.setVisibility(View.GONE);
				user_name.setBackgroundResource(R.drawable.shape_r5_aa000000);
				ic_insignia.setVisibility(View.GONE);
				playstar999(view,star_add);
				break;
			case 9999:
				bf.append("<font color=#fcd602>");
				bf.append("送福星");
				bf.append("</font>");
				user_name.setText(Html.fromHtml(bf.toString()));
				user_name.setPadding(dp_18, dp_5, dp_5, dp_5);
				star_animi_star.setImageResource(R.drawable.ic_send_star_9999);
				star_add.setImageResource(R.drawable.star_add_9999);
				star_animi_star.setVisibility(View.GONE);
				ef_type.setVisibility(View.GONE);
				ic_insignia.setVisibility(View.GONE);
				user_name.setBackgroundResource(R.drawable.shape_r5_aa000000);
				playStar9999(view,star_add);
				break;
			case 1314:
				bf.append("<font color=#fcd602>");
				bf.append("送福星");
				bf.append("</font>");
				user_name.setText(Html.fromHtml(bf.toString()));
				user_name.setPadding(dp_18, dp_5, dp_5, dp_5);
				star_animi_star.setImageResource(R.drawable.ic_send_star_1314);
				star_add.setImageResource(R.drawable.star_add_1314);
				star_animi_star.setVisibility(View.GONE);
				ef_type.setVisibility(View.GONE);
				user_name.setBackgroundResource(R.drawable.shape_r5_aa000000);
				ic_insignia.setVisibility(View.GONE);
				playstar1314(view,star_add);
				break;
			case 365:
				bf.append("<font color=#fcd602>");
				bf.append("送福星");
				bf.append("</font>");
				user_name.setText(Html.fromHtml(bf.toString()));
				user_name.setPadding(dp_18, dp_5, dp_5, dp_5);
				star_animi_star.setImageResource(R.drawable.ic_send_star_365);
				star_add.setImageResource(R.drawable.star_add_365);
				star_animi_star.setVisibility(View.GONE);
				ef_type.setVisibility(View.GONE);
				user_name.setBackgroundResource(R.drawable.shape_r5_aa000000);
				ic_insignia.setVisibility(View.GONE);
				playstar365(view,star_add);
				break;
			// An unlisted count keeps the card as built, with its images unchanged, and plays the
			// plain slide without any pop.
			default:
				playerEfferectAnimation(view);
				break;
		}

	}


		/**
		 * Builds, without starting it, the card for types other than 0 in alllist: the same name,
		 * colour and insignia rules as the entry card, plus a visible "+10" label and hidden star
		 * images.
		 */
		private View getProAddLuck(VideoVo vo){
			View view = inflater.inflate(
					R.layout.ef_item_effect, null);
			ImageViewSimpleDrawee civ_watch_head=(ImageViewSimpleDrawee) view.findViewById(R.id.civ_watch_head);
			civ_watch_head.setImageURI(vo.getPhoto(),300);
			TextView user_name=(TextView)view.findViewById(R.id.user_name);
			String nickName = "";
			if (!StringUtil.isEmpty(vo.getNickname())) {
				nickName=vo.getNickname();
			}
			if (nickName.length() > 8)
				nickName = nickName.substring(0, 8) + "…";

			StringBuffer bf = new StringBuffer();
			if("1".equals(vo.getVip())){
				//根据是否是VIP设置颜色
				bf.append("<font color=#ff0000>");
				bf.append(nickName);
				bf.append("</font>");
			} else {
				bf.append("<font color=#8099c0>");
				bf.append(nickName);
				bf.append("</font>");
			}
			user_name.setText(Html.fromHtml(bf.toString()));
			user_name.setPadding(dp_18,0,dp_5,0);
			TextView effect_add10=(TextView)view.findViewById(R.id.effect_add10);
			effect_add10.setVisibility(View.VISIBLE);
			effect_add10.setText("+10");
			TextView effect_type=(TextView)view.findViewById(R.id.effect_type);
			effect_type.setText("点赞成金");
			ImageView star_add=(ImageView)view.findViewById(R.id.star_add);
			star_add.setVisibility(View.GONE);
			ImageView star_animi_star=(ImageView)view.findViewById(R.id.star_animi_star);
			star_animi_star.setVisibility(View.GONE);
			ImageView ic_insignia=(ImageView)view.findViewById(R.id.ic_insignia);
			int i=-1;
			try {
				i=Integer.parseInt(vo.getCostlevel());
			} catch (Exception e) {
			}
			if(i>0&&i<=ConfigConstants.mInsigniaid.length)
				ic_insignia.setImageResource(ConfigConstants.mInsigniaid[i-1]);
			else {
				ic_insignia.setVisibility(View.GONE);
			}
			return view;
		}

	/**
	 * 点赞成金推广块
	 */
	 private View getAdvAddLuck() {
		// Each promotion strip inflates the same layout with its own text. Taps go through
		// OnClickLimitListener to the callback, which is skipped when no callback was given.
		View view = inflater.inflate(
				R.layout.ef_item_adv, null);
		TextView adv_content=(TextView) view.findViewById(R.id.adv_content);
		adv_content.setText(R.string.ef_adv_addluck);
		adv_content.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				 if(mVideoEffectInterface!=null)
					 mVideoEffectInterface.isBuyAddLuck();
			}
		});
		return view;
	}
	/**
	 * 聊天框推广块
	 */
	 private View getAdvChatFrame() {
		View view = inflater.inflate(
				R.layout.ef_item_adv, null);
		TextView adv_content=(TextView) view.findViewById(R.id.adv_content);
		 adv_content.setText(R.string.ef_adv_chatframe);
		 adv_content.setOnClickListener(new OnClickLimitListener() {
			 @Override
			 public void onClickLimit(View v) {
				 if(mVideoEffectInterface!=null)
					 mVideoEffectInterface.isBuyChatFrame();
			 }
		 });
		return view;
	}
	/**
	 * 红包内容推广块
	 */
	 private View getAdvRedBagRule() {
		View view = inflater.inflate(
				R.layout.ef_item_adv, null);
		TextView adv_content=(TextView) view.findViewById(R.id.adv_content);
		 adv_content.setText(R.string.ef_adv_redbag_rule);
		 adv_content.setOnClickListener(new OnClickLimitListener() {
			 @Override
			 public void onClickLimit(View v) {
				 if(mVideoEffectInterface!=null)
					 mVideoEffectInterface.showRedBagRule();
			 }
		 });
		return view;
	}
	/**
	 * VIP推广块
	 */

	 private View getAdvBuyVip() {
		View view = inflater.inflate(
				R.layout.ef_item_adv, null);
		TextView adv_content=(TextView) view.findViewById(R.id.adv_content);
		adv_content.setText(R.string.ef_adv_buy_vip);
		adv_content.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(mVideoEffectInterface!=null)
					mVideoEffectInterface.isBuyVip();
			}
		});
		return view;
	}
	/**
	 * 聊天面板大表情广告
	 */
	 private View getAdvBigEmojiView() {
		View view = inflater.inflate(
				R.layout.ef_item_adv, null);
		TextView adv_content=(TextView) view.findViewById(R.id.adv_content);
		adv_content.setText(R.string.ef_adv_big_emoji);
		adv_content.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(mVideoEffectInterface!=null)
					mVideoEffectInterface.getExpression(1);
			}
		});
		return view;
	}
		/**
		 * enterEffectType values: 0 picks the entry card, 2 sends the event to starlist, and 1 (or
		 * any other value) gets the +10 card.
		 */
		public static final int mEnterTypeVip=0;
		public static final int mEnterTypeAdd10=1;
		public static final int mEnterTypeAddStar=2;
		/**
		 * FIFO queue of entry and +10 events; release sets it to null, after which addItem ignores
		 * new events.
		 */
		public ArrayList<VideoVo> alllist = new ArrayList<VideoVo>();
		/**
		 * Star-gift queue; addItem inserts at the front, so the newest gift plays first.
		 */
		public ArrayList<VideoVo> starlist = new ArrayList<VideoVo>();
		 /**
		  * Pixel fallbacks that the constructor overwrites with dimension resources.
		  */
		 int dp_5=10;
	 	 int dp_18=36;
		 int dp_50=100;
		/**
		 * Replaced by the device screen width in the constructor; all slide positions are computed
		 * from it.
		 */
		int screenWidth=640;
		/**
		 * Entry point for new events; not synchronized, so it shares the lists with the handler
		 * thread without locking.
		 */
		public	void addItem(VideoVo vo) {
				if (alllist == null)
					return;
				// Events lacking a user id, nickname or photo are dropped.
				if (vo == null
						|| StringUtil.isEmpty(vo.getUserid())
						|| StringUtil.isEmpty(vo.getNickname())
						|| StringUtil.isEmpty(vo.getPhoto()))
					return;
				// Star gifts skip the duplicate check: the same user sending twice queues two
				// cards.
				if(vo.getEnterEffectType()==mEnterTypeAddStar){
					starlist.add(0,vo);
					return;
				}

				boolean isExist=false;
				// A user already waiting with the same effect type is not queued again; the same
				// user with a different type is still added.
				for(int i=0;i<alllist.size();i++){
					if(alllist.get(i).getUserid().equals(vo.getUserid())&&(vo.getEnterEffectType()==alllist.get(i).getEnterEffectType())&&!isExist) {
						isExist=true;
						break;
					}
				}

				if(!isExist){
					alllist.add(vo);
				}



	}



		/**
		 * Created with the no-argument constructor, so it runs on the constructing thread's
		 * Looper. Messages still pending after release are delivered but ignored through
		 * isRunning.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(isRunning){
					LogApp.e("handleMessage", TAG + msg.what);
					switch (msg.what) {
						case 0:
							EffectViewLogic();
							break;
						case 1:
							AdvViewControlLogic();
							break;
					}
				}
			}

		};

	/**
	 * Returns a new strip view for the current state and advances loadAdvIndex after every call.
	 * For example, state 1 gives red-packet rule, add luck, chat frame, big emoji, then wraps back
	 * to the red-packet rule on the fifth call.
	 */
	public View getAdvView(){
		View tempView=null;
		switch (mVideoState){
			case 0:
				// State 0 always returns the red-packet rule; the index still wraps at 4 and
				// advances.
				if(loadAdvIndex>=4){
					loadAdvIndex=0;
				}
				tempView=getAdvRedBagRule();

				break;
			case 1:
				if(loadAdvIndex>=4){
					loadAdvIndex=0;
				}
				switch (loadAdvIndex) {
					case 0:
						tempView=getAdvRedBagRule();
						break;
					case 1:
						tempView=getAdvAddLuck();
						break;
					case 2:
						tempView=getAdvChatFrame();
							break;
					case 3:
						tempView=getAdvBigEmojiView();
						break;
					default:
						tempView=getAdvBuyVip();
						break;
				}

				break;
			case 2:
				// State 2 cycles through three strips: chat frame, big emoji, buy VIP.
				if(loadAdvIndex>=3){
					loadAdvIndex=0;
				}
				switch (loadAdvIndex) {
					case 0:
						tempView=getAdvChatFrame();
						break;
					case 1:
						tempView=getAdvBigEmojiView();
						break;
					case 2:
						tempView=getAdvBuyVip();
						break;
					default:
						tempView=getAdvBuyVip();
						break;
				}
				break;
			default:
				tempView=getAdvBuyVip();
				break;
		}
		// Incremented for every state, including the default branch.
		loadAdvIndex++;
		return tempView;
	}


	/**
	 * The strip currently shown and the one flipping in; after each flip the incoming one becomes
	 * viewTop and viewBotton is rebuilt on the next message 1.
	 */
	View viewTop;
	View viewBotton;

	/**
	 * One flip step: any missing view is created from getAdvView, both views get Rotate3d
	 * animations with the arguments shown, and when the longer bottom animation ends the old top
	 * is removed and the views swap.
	 */
	private void AdvViewAnimationLogic(){
		boolean isNeedAddViewTop=false;
		// On the first run both views are created. Later viewTop already holds the previous bottom
		// view, so only a new bottom is created.
		if(viewTop==null){
			isNeedAddViewTop=true;
			viewTop= getAdvView();
		}
		boolean isNeddAddViewBotton =false;
		if(viewBotton==null){
			isNeddAddViewBotton=true;
			viewBotton=getAdvView();
		}
		viewTop.clearAnimation();
		viewBotton.clearAnimation();
		Rotate3d	topAnimation =new Rotate3d(0, 90, 0, 0);
		Rotate3d	bottonAnimation =new Rotate3d(-90, 0, 0, mViewHeight);

		// fillAfter keeps each final transform until clearAnimation is called in the swap.
		topAnimation.setFillAfter(true);
		topAnimation.setDuration(1000);
		bottonAnimation.setFillAfter(true);
		// The bottom runs 1200 ms against the top's 1000 ms, so its end listener fires after both
		// animations have finished.
		bottonAnimation.setDuration(1200);

		bottonAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting moves the view removal out of the animation callback. A posted Runnable
				// is not a Message, so handleMessage's isRunning check does not apply to it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (viewBotton != null&&viewTop!=null&&mLiveAdvView!=null) {
							viewTop.clearAnimation();
							viewBotton.clearAnimation();
							mLiveAdvView.removeView(viewTop);
							viewTop=viewBotton;//控件换位置
							viewBotton=null;
							// The next flip comes ten seconds after this one ends.
							mHandler.sendEmptyMessageDelayed(1,10*1000);
						}
					}
				});
			}
		});

		// The new bottom view goes in at index 0 so it is drawn beneath the current top view.
		if(isNeddAddViewBotton&&mLiveAdvView!=null)
			mLiveAdvView.addView(viewBotton,0);

		if(isNeedAddViewTop&&mLiveAdvView!=null)
			mLiveAdvView.addView(viewTop);

		viewTop.startAnimation(topAnimation);
		viewBotton.startAnimation(bottonAnimation);
	}

	/**
	 * Effect overlay for event cards and overlay for promotion strips; either may be null when
	 * rootview lacks the id.
	 */
	protected FrameLayout mLiveEffectView,mLiveAdvView;
	LayoutInflater inflater;
	Activity activity;
	VideoEffectInterface mVideoEffectInterface;

	/**
	 * Slide-in duration used by getPlayerShowUPAnimator.
	 */
	private final int SHOWUPTIME=200;//向上移动的时间
	private final int HIDEUPTIME=200;//向上移动的时间
	private final int HIDEUPDELAYTIME=800;//当前停留的 时间
	/**
	 * Cleared by release; it gates message handling and the delayed self-entry card.
	 */
	boolean isRunning=true;

	int mVideoState;
	/**
	 * Shared cursor into the strip cycle; getAdvView wraps it per state.
	 */
	int loadAdvIndex=0;				//自动加载的广告的索引
	 /**
	  * Card height in pixels, replaced by the effect_view_height dimension in the constructor;
	  * each slide step moves one such height.
	  */
	 int mViewHeight=120;


	/**
	 * Stops message handling and drops queued alllist events. Pending messages are left in the
	 * queue, and starlist and running animations are left as they are.
	 */
	public  void release(){
		this.isRunning=false;
		if(alllist!=null){
			alllist.clear();
			alllist=null;
		}
	}

	/**
	 * Tap handler that asks the callback about buying a chat frame.
	 */
	OnClickLimitListener mOnClickLimitListener =new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			if(mVideoEffectInterface!=null)
				mVideoEffectInterface.isBuyChatFrame();
		}
	};

	/**
	 * The getter and setter only log and access the flag.
	 */
	public boolean isAllowToShowNext() {
		LogApp.i(TAG, "isAllowToShowNext:"+isAllowToShowNext);
		return isAllowToShowNext;
	}

	public void setAllowToShowNext(boolean isAllowToShowNext) {
		LogApp.i(TAG, "setAllowToShowNext:"+isAllowToShowNext);
		this.isAllowToShowNext = isAllowToShowNext;

	}




	/**
	 * 设置旋转动画
	 */
	private AnimatorSet getRotationAnimator(View view){
		// Two full turns backwards (720 to 0 degrees) over two seconds.
		ValueAnimator aRotation365 = ObjectAnimator.ofFloat(view, View.ROTATION, 720f, 0);
		aRotation365.setDuration(2000);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.playTogether(aRotation365);
		return animatorSet;
	}

	/**
	 * Slides the view up by one card height, from offsetbotton above the overlay's bottom edge,
	 * with an overshoot, while fading it in over SHOWUPTIME. For example, with screenWidth 1080,
	 * mViewHeight 120 and offset 36, y goes from 1044 to 924.
	 */
	private AnimatorSet getPlayerShowUPAnimator(View view,int offsetbotton){
		ValueAnimator aShowUp = ObjectAnimator.ofFloat(view, "y",
				(screenWidth-offsetbotton), (screenWidth-mViewHeight)-offsetbotton);
		aShowUp.setDuration(SHOWUPTIME);
		aShowUp.setInterpolator(new OvershootInterpolator());
		ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		aShowAlpha.setDuration(SHOWUPTIME);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.playTogether(aShowUp,aShowAlpha);
		return animatorSet;
	}

	/**
	 * Single alpha animator wrapped in a set so that the delay and listeners apply at set level.
	 */
	private AnimatorSet getAlphaAnimator(View view,int time,int startdelay,float fromAlpha,float toAlpha){
		ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
		aShowAlpha.setDuration(time);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.setStartDelay(startdelay);
		animatorSet.playTogether(aShowAlpha);
		return animatorSet;
	}


	/**
	 * The two float arguments are the start and end scale, applied to both axes together with an
	 * accelerating curve.
	 */
	private AnimatorSet getScale(View view,int Time,int Startdelay,float srcXrat,float srcYrat){

		ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, srcXrat, srcYrat);
		scaleX.setDuration(Time);
		scaleX.setInterpolator(new AccelerateInterpolator());

		ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, srcXrat, srcYrat);
		scaleY.setDuration(Time);
		scaleY.setInterpolator(new AccelerateInterpolator());

		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.setStartDelay(Startdelay);
		animatorSet.playTogether(scaleX,scaleY);
		return animatorSet;
	}

	/**
	 * Like getScale, with an alpha change of the same duration and delay.
	 */
	private AnimatorSet getScaleWithAlpha(View view,int Time,int Startdelay,float srcXrat,float srcYrat,float fromeAlpha,float toAlpha){

		ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, srcXrat, srcYrat);
		scaleX.setDuration(Time);
		scaleX.setInterpolator(new AccelerateInterpolator());

		ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, srcXrat, srcYrat);
		scaleY.setDuration(Time);
		scaleY.setInterpolator(new AccelerateInterpolator());

		ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, "alpha", fromeAlpha, toAlpha);
		aShowAlpha.setDuration(Time);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.setStartDelay(Startdelay);
		animatorSet.playTogether(scaleX,scaleY,aShowAlpha);
		return animatorSet;
	}

}
