/*
 * Shows another user's photo in a large view that closes when tapped, along with their avatar, its
 * frame overlay and an optional VIP purchase prompt. initView reads the UserVo passed in the
 * intent under "userVo". It uses that user's VIP flag and the current user's stored VIP flag to
 * decide whether the prompt is visible. Tapping the prompt opens a VIP payment dialog. A
 * successful payment hides the prompt, stores the current user as VIP and broadcasts an update to
 * the main screen.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.OnClickLimitListener;

/**
 * The pay dialog is held in the field base so the payment callbacks can reach the dialog they
 * belong to.
 */
public class OtherUserPhotoActivity extends UMActivity {

	private ImageViewSimpleDrawee iv_show;
	private ProgressBar loading_progressBar;// 进度条
	private ImageView  iv_open_accessories;
	private ImageViewSimpleDrawee iv_open_head;
	private RelativeLayout rl_open_root;
	private UserVo userVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_big_photo, true);
		initView();
	}
	private void initView() {
		loading_progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		loading_progressBar.setVisibility(View.VISIBLE);
		iv_show = (ImageViewSimpleDrawee) findViewById(R.id.iv_show);
		iv_open_head = (ImageViewSimpleDrawee) findViewById(R.id.iv_open_head);
		iv_open_accessories = (ImageView) findViewById(R.id.iv_open_accessories);
		rl_open_root = (RelativeLayout) findViewById(R.id.rl_open_root);
		Intent intent = getIntent();
		String url = "";
		try {
			// A missing or wrongly typed extra leaves userVo null or throws; either way url stays
			// empty, so no photo loads and no tap handlers are attached.
			userVo = (UserVo) intent.getSerializableExtra("userVo");
			if(userVo != null){
				url = userVo.getPhoto();
				String  vip = userVo.getVip();
				// The prompt appears only when the viewed user's vip is "1" and the stored flag
				// for the current user is "0"; any other value, including null, hides it.
				if("1".equals(vip) && "0".equals(UserInfoPreUtil.getInstance(this).getSpUserVip())){
					rl_open_root.setVisibility(View.VISIBLE);
				}else{
					rl_open_root.setVisibility(View.GONE);
				}
				iv_open_head.setImageURI(url,300);
				// -1 is the fallback when headpicture is null or not a number, and it always fails
				// the range check below.
				int curHeadFrame = -1;

				try {
					curHeadFrame = Integer.parseInt(userVo.getHeadpicture());
				} catch (Exception e2) {
				}
				// Example: headpicture "2" picks mHeadFrameid[2] when the table has at least three
				// entries; "-1", "abc" or a value past the end shows a transparent frame instead.
				if (curHeadFrame >= 0 && curHeadFrame < ConfigConstants.mHeadFrameid.length) {
					iv_open_accessories.setImageResource(ConfigConstants.mHeadFrameid[curHeadFrame]);
				} else {
					iv_open_accessories.setImageResource(R.color.transparent);
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
			rl_open_root.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(url)){
			// Example: a URL containing "100x100" has that substring swapped for "0_0" before it
			// is loaded into iv_show; other URLs load unchanged.
			if(url.contains("100x100")){
				url = url.replace("100x100", "0_0");
			}
			if(loading_progressBar!=null)
			loading_progressBar.setVisibility(View.INVISIBLE);
			iv_show.setImageURI(url);
			iv_show.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					finish();
				}
			}) ;
			rl_open_root.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					// The VIP dialog is built with item id "2".
					final PropVo mPropVo= new PropVo();
					mPropVo.setItemid("2");
					// base is assigned only after the constructor returns, so the callbacks read
					// it through the field when they run rather than capturing it here.
					base = new DialogPayVip(mPropVo,OtherUserPhotoActivity.this,new PaystateInterfaceImpl(){
						@Override
						public void payResult() {
							PayUtils.showPayResults(OtherUserPhotoActivity.this, base, 1);
						}

						@Override
						public void succeed(PayVo payVo) {
							// On success the prompt is hidden and the stored flag is set to "1",
							// so later screens and a recreated activity treat the current user as
							// VIP.
							base.dialogDismiss();
							rl_open_root.setVisibility(View.GONE);
							UserInfoPreUtil.getInstance(OtherUserPhotoActivity.this).setSpUserVip("1");
							PayUtils.showTipsPaySuccess(OtherUserPhotoActivity.this, 0);
							BroadCastUtil.sendBroadCastForUpdateMain(OtherUserPhotoActivity.this);
						}
					});
					base.showDialog();
				}
			});
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; auto-repeat events from a held key have
		// a repeat count above zero and are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK   && event.getRepeatCount() == 0) {  
            finish(); 
		}
		return false;
	}
	DialogPayBase base ;
	@Override
	protected void onDestroy() {
		// Clears the view references, and detaches the prompt's child views, once the activity is
		// gone.
		super.onDestroy();
		if(iv_show!=null){
			iv_show = null;
		}
		if (iv_show  !=  null) {
			iv_show = null;
		}
		if (loading_progressBar !=  null) {
			loading_progressBar = null;
		}
		if (iv_open_accessories !=  null) {
			iv_open_accessories = null;
		}
		if (iv_open_head !=  null) {
			iv_open_head = null;
		}
		if (rl_open_root !=  null) {
			rl_open_root.removeAllViews();
			rl_open_root = null;
		}
	}

}
