/*
 * Shows a rate badge whose drawable matches a rate from 1 to 6, but only when the rate is higher
 * than any rate accepted so far by any caller. Each accepted rate runs a scale-up animation that
 * shows the view when it starts and hides it 2.5 seconds after it ends.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.obnovan.qubo.R;

public class ScaleRateWarp{

	/**
	 * Shared across all views and calls, and nothing here lowers it, so a repeated or smaller rate
	 * is ignored.
	 */
	static int lastRate = 0 ;
	public static void addScaleRateEffect(int rate , final ImageView live_rate ) {
		if(lastRate < rate){
			if(live_rate != null){
				// It is raised before the range check, so a rate above 6 shows nothing yet still
				// blocks later rates from 1 to 6.
				lastRate = rate ;
				if(1 == rate){
					live_rate.setImageResource(R.drawable.live_rate_1_5) ;
				}else if(2 == rate){
					live_rate.setImageResource(R.drawable.live_rate_2) ;
				}else if(3 == rate){
					live_rate.setImageResource(R.drawable.live_rate_3) ;
				}else if(4 == rate){
					live_rate.setImageResource(R.drawable.live_rate_4) ;
				}else if(5 == rate){
					live_rate.setImageResource(R.drawable.live_rate_5) ;
				}else if(6 == rate){
					live_rate.setImageResource(R.drawable.live_rate_6) ; 
				}else {
					return ;
				}
				playAnimation(live_rate);
			}
		}
	}

	private static void playAnimation(final ImageView imageview) {
		if(imageview != null){
			 imageview.clearAnimation(); 
			 // Grows from 30% to full size around the view's centre; fill-after keeps the full
			 // size once the 600 ms run ends.
			 Animation anim = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);  
			 anim.setDuration(600);  
			 anim.setFillAfter(true);
			 anim.setInterpolator(new AccelerateInterpolator());
	         anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(imageview != null){
					imageview.setVisibility(View.VISIBLE);
				}
			}
			
	        	@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// hide the badge again a while after the animation finishes
	    			Handler handler = new Handler() ;
	    			handler.postDelayed(new  Runnable() {
						@Override
						public void run() {
							if(imageview != null){
								// Clearing the animation drops the held fill-after state before
								// the view is hidden.
								imageview.clearAnimation();
								imageview.setVisibility(View.GONE);
							}						
						}
					}, 2500); 
					
				}
			});
			imageview.startAnimation(anim);  
		}
	}
}
