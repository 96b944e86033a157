/*
 * Shows a guide screen with two stacked anchor cards inside a VDHLayout, each playing a looping
 * local video, and then sends the user on to login or the main screen. initView copies two bundled
 * mp4 assets into the sdcard cache, sizes both cards the same way and starts the top video.
 * initEvents then wires the cancel and like buttons and the layout's callbacks. When the layout
 * reports the top card gone, the single shared MediaPlayWrap is replaced by one on the bottom
 * card's surface. Skipping, or the layout's callJump, ends in afterAction, which stores the
 * current version name and picks the next screen from saved user data.
 */
package com.obnovan.qubo.activity.userguide;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.wrap.MediaPlayWrap;
import com.obnovan.qubo.widget.VDHLayout;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 用户主播页面
 */

public class UserAnchorVideoActivity extends UserLoginBaseActivity{
	private static final String TAG = "UserAnchorVideoActivity";
	private VDHLayout layout_anchor_vdh;
	private ImageView iv_anchor_cancel;
	private ImageView iv_anchor_like;
	private TextView iv_anchor_jump;// 跳过按钮
	
	private View layout_anchor_top;
	private View layout_anchor_botton;
	
	private TextView tv_anchor_name_top;
	private TextView tv_anchor_name_bottom;
	private TextView tv_anchor_praise_top;
	private TextView tv_anchor_praise_bottom;
	
	/**
	 * Display-only praise counts, drawn at random in initView and written straight into the two
	 * praise TextViews.
	 */
	private int topPraisenums;
	private int bottomPraisenums;
	
	/**
	 * One player serves both cards; releseTopVideo swaps it for a new instance, so lifecycle
	 * methods must read this field rather than keep a copy.
	 */
	private MediaPlayWrap mMediaPlayWrap;
	private SurfaceView mVideoSurfaceViewTop = null;
	private SurfaceView mVideoSurfaceViewBottom = null;
	/**
	 * Filled by initView with paths under the sdcard cache directory once the assets are copied
	 * there.
	 */
	private String rawMediaPlayerTopUrl = "";
	private String rawMediaPlayerBottomUrl = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// A width of 480 px or less selects the compact layout; initView checks the same threshold
		// to pick its side margins, so the two checks must stay in step.
		int Width = DeviceInfoUtil.getScreenWidth(this);
		if(Width <= 480){
			setContentView(R.layout.act_anchor_video_small, false);
		}else{
			setContentView(R.layout.act_anchor_video, false);
		}
		
		// initView must run first: initEvents dereferences iv_anchor_cancel, iv_anchor_like and
		// layout_anchor_vdh, which initView assigns.
		initView();
		initEvents();
		iv_anchor_jump = (TextView) findViewById(R.id.iv_anchor_jump);
		iv_anchor_jump.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				afterAction();
				if(mMediaPlayWrap != null){
					mMediaPlayWrap.release();
				}
			}
		});
	}

	private void initEvents() {
		iv_anchor_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hasRemove is false while the front card is still present, so the front card is
				// removed first and the back card after it.
				if(!layout_anchor_vdh.hasRemove){
					// Cancel passes true and an offset of user_anchor_top minus a random 0–300
					// from getRandomNumber; for example, a dimen of 400 and a draw of 120 gives
					// 280. Like instead always passes user_anchor_top plus 150.
					layout_anchor_vdh.removeMenu(layout_anchor_vdh.getmAutoBackViewFront(), true,getResources().getDimensionPixelSize(R.dimen.user_anchor_top)-ToolUtils.getRandomNumber(0, 300));
				}else{
					layout_anchor_vdh.removeMenu(layout_anchor_vdh.getmAutoBackViewBack(), true,getResources().getDimensionPixelSize(R.dimen.user_anchor_top)-150);
				}
			}
		});
		iv_anchor_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!layout_anchor_vdh.hasRemove){
					layout_anchor_vdh.removeMenu(layout_anchor_vdh.getmAutoBackViewFront(), false,getResources().getDimensionPixelSize(R.dimen.user_anchor_top)+150);
				}else{
					layout_anchor_vdh.removeMenu(layout_anchor_vdh.getmAutoBackViewBack(), false,getResources().getDimensionPixelSize(R.dimen.user_anchor_top)+150);
				}
			}
		});
		layout_anchor_vdh.setCallJump(new VDHLayout.ICallJump() {
			@Override
			public void callJump() {
				afterAction();
			}
		
			@Override
			public void releseTopVideo() {
				   // Frees the top player, then builds a fresh looping player on the bottom
				   // surface and starts it on the bottom file path.
				   mMediaPlayWrap.release();
					mMediaPlayWrap = null;
					mMediaPlayWrap = new MediaPlayWrap(UserAnchorVideoActivity.this, mVideoSurfaceViewBottom, null);
					mMediaPlayWrap.setRepeat(true);
					mMediaPlayWrap.startWatch(rawMediaPlayerBottomUrl);
			}

			@Override
			public void releseBottomVideo() {
				 mMediaPlayWrap.release();
			}
			
		});
	}

	private void initView() {
		
		// Each count comes from getRandomNumber(100000, 190000), so both labels show six-digit
		// numbers.
		topPraisenums = ToolUtils.getRandomNumber(100000,190000);
		bottomPraisenums = ToolUtils.getRandomNumber(100000,190000);
		String sdcardCacheBaseAbsolutePath = QuboApplication.getInstance().getQuboLocalStorageUtil().getSdcardCacheBaseAbsolutePath();
		// The assets are copied out so MediaPlayWrap can play them by file path; the top card uses
		// player_635231 and the bottom card uses player_469774.
		ToolUtils.copyAssestFileToSD(this, "player_469774.mp4", sdcardCacheBaseAbsolutePath+"/player_469774.mp4");
		ToolUtils.copyAssestFileToSD(this, "player_635231.mp4", sdcardCacheBaseAbsolutePath+"/player_635231.mp4");
		rawMediaPlayerTopUrl = sdcardCacheBaseAbsolutePath+"/player_635231.mp4";
		rawMediaPlayerBottomUrl = sdcardCacheBaseAbsolutePath+"/player_469774.mp4";
		Resources res = getResources();
		layout_anchor_vdh = (VDHLayout) findViewById(R.id.layout_anchor_vdh);
		layout_anchor_top = findViewById(R.id.layout_anchor_top);
		layout_anchor_botton = findViewById(R.id.layout_anchor_botton);
		tv_anchor_name_top = (TextView) layout_anchor_top.findViewById(R.id.tv_anchor_name);
		tv_anchor_name_top.setText("示例主播一");
		tv_anchor_name_bottom = (TextView) layout_anchor_botton.findViewById(R.id.tv_anchor_name);
		tv_anchor_name_bottom.setText("示例主播二");
		tv_anchor_praise_top = (TextView) layout_anchor_top.findViewById(R.id.tv_anchor_praise);
		tv_anchor_praise_bottom = (TextView) layout_anchor_botton.findViewById(R.id.tv_anchor_praise);
		tv_anchor_praise_top.setText(topPraisenums+"");
		tv_anchor_praise_bottom.setText(bottomPraisenums+"");
		FrameLayout.LayoutParams top_layoutParams = (FrameLayout.LayoutParams) layout_anchor_top.getLayoutParams();
		FrameLayout.LayoutParams bottom_layoutParams = (FrameLayout.LayoutParams) layout_anchor_botton.getLayoutParams();
		
		if(DeviceInfoUtil.getScreenWidth(this) <= 480){
			// Card height is the screen width minus both side margins plus font_size_40. For
			// example, width 480, a 35 dimen of 50 px and a 40 dimen of 60 px give 480-100+60 =
			// 440.
			top_layoutParams.height = DeviceInfoUtil.getScreenWidth(this)-res.getDimensionPixelSize(R.dimen.font_size_35)*2+res.getDimensionPixelSize(R.dimen.font_size_40);
			top_layoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.font_size_35);
		}else{
			top_layoutParams.height = DeviceInfoUtil.getScreenWidth(this)-res.getDimensionPixelSize(R.dimen.font_size_11)*2+res.getDimensionPixelSize(R.dimen.font_size_40);
			top_layoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.font_size_11);
		}
		
		top_layoutParams.topMargin = res.getDimensionPixelSize(R.dimen.user_anchor_top);
		// Keeps the left and right margins equal so the card is centred.
		top_layoutParams.rightMargin = top_layoutParams.leftMargin;
		
		layout_anchor_top.setLayoutParams(top_layoutParams);
		
		// The bottom card copies the top card's size and margins so the two cards overlap exactly
		// and the top one hides the bottom.
		bottom_layoutParams.height = top_layoutParams.height;
		bottom_layoutParams.topMargin = top_layoutParams.topMargin;
		bottom_layoutParams.leftMargin = top_layoutParams.leftMargin;
		bottom_layoutParams.rightMargin = top_layoutParams.leftMargin;
		layout_anchor_botton.setLayoutParams(bottom_layoutParams);
		
		iv_anchor_cancel = (ImageView) findViewById(R.id.iv_anchor_cancel);
		iv_anchor_like = (ImageView) findViewById(R.id.iv_anchor_like);
		
		mVideoSurfaceViewTop = (SurfaceView) layout_anchor_top.findViewById(R.id.sv_anchor_play_view);
		mVideoSurfaceViewBottom = (SurfaceView) layout_anchor_botton.findViewById(R.id.sv_anchor_play_view);
		mMediaPlayWrap = new MediaPlayWrap(this, mVideoSurfaceViewTop, null);
		mMediaPlayWrap.setRepeat(true);
		mMediaPlayWrap.startWatch(rawMediaPlayerTopUrl);
	}
	
	private String getCurVersion(){
		return StringUtil.getVersionName(getApplicationContext());
	}
	
	/**
	 * Saves the version name, then routes. A new-user flag of "1" or an empty saved sex goes to
	 * select-login. Otherwise a non-empty token goes to the main screen, and anything else goes to
	 * startLogin.
	 */
	public void afterAction(){
		String curVersion = getCurVersion();
		saveCurVersion(curVersion);
		if("1".equals(getUserInfoUtil().getSpUserIsNew()) || StringUtil.isEmpty(getUserInfoUtil().getSpUserSex())){
			goSelectLoginActivity();
		}else{
			if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())){
				goMainActivity();
			}else{
				startLogin();
			}
		}
	}
	
	private void saveCurVersion(String curVersion){
		projectUtil.setSpCurrentVersionName(curVersion);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle events are forwarded only when a player exists; the field is null-checked
		// because it can be replaced at runtime.
		if(mMediaPlayWrap != null){
			mMediaPlayWrap.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMediaPlayWrap != null){
			mMediaPlayWrap.onPause();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayWrap != null){
			mMediaPlayWrap.release();
		}
	}
}
