/*
 * Shows the current user's ID and five share targets on an invite screen, and sends a share
 * through UMShareUtil when one of them is tapped. onCreate reads a ShareVo from the launching
 * intent and the user's ID and photo URL from stored user info, then initView binds the views.
 * Each tap builds a new UMShareUtil for that platform and asks it to share. onActivityResult
 * passes results on to the latest UMShareUtil so it can finish a platform's sign-on step.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.vo.ShareVo;
import com.obnovan.utils.OnClickLimitListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友
 *
 */
public class InviteFriendActivity extends TopBarBaseActivity implements
		UMShareUtil.ShareUtilCallBack {
	private ShareVo vo;
	private String InvitedId = null;
	private UMShareUtil umShareUtil;
	private String userPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// The intent must carry a ShareVo under "shareVo", because every share branch calls
		// vo.getShareurl().
		vo = (ShareVo) getIntent().getSerializableExtra("shareVo");
		// This is the user's own ID: it is shown on screen and put into the WeChat and QQ texts as
		// the ID a new user enters at sign-up.
		InvitedId = getUserInfoUtil().getSpUserId();
		userPhoto = getUserInfoUtil().getSpUserPhotoUrl();
		initView();
	};

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		// The back button just finishes this screen, using the same click-limiting listener type
		// as the share rows.
		back.setOnClickListener(new OnClickLimitListener() {
			public void onClickLimit(View v) {
				finish();
			}
		});
		title.setText(getViewTitle());

		TextView tv_invited_id = (TextView) findViewById(R.id.tv_invited_id);
		tv_invited_id.setText(InvitedId);

		RelativeLayout rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		RelativeLayout rl_weixin_cicle = (RelativeLayout) findViewById(R.id.rl_weixin_circle);
		RelativeLayout rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
		RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		RelativeLayout rl_qq_circle = (RelativeLayout) findViewById(R.id.rl_qq_cirle);

		rl_weixin.setOnClickListener(mOnClickLimitListener);
		rl_weixin_cicle.setOnClickListener(mOnClickLimitListener);
		rl_sina.setOnClickListener(mOnClickLimitListener);
		rl_qq.setOnClickListener(mOnClickLimitListener);
		rl_qq_circle.setOnClickListener(mOnClickLimitListener);

	}

	@Override
	protected String getViewTitle() {
		return "邀请好友赚取趣点";
	}

	@Override
	protected int getLayoutId() {

		return R.layout.act_invite_friend;
	}

	/**
	 * A single listener serves all five share rows and dispatches on the clicked view's id.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			shareDialogClick(v);

		}
	};

	private void shareDialogClick(View v) {

		// WeChat and QQ share the same ID-bearing texts with the user's photo. Moments and Qzone
		// use a generic text with the photo. Sina gets no second text and uses vo.getCodeimg() as
		// its image.
		switch (v.getId()) {

		case R.id.rl_weixin:
			// The field is replaced on every tap, so onActivityResult reaches the instance that
			// started the most recent share.
			umShareUtil = new UMShareUtil(InviteFriendActivity.this, this,
					vo.getShareurl(), "这个好，天天领红包！注册时，填我ID："
							+ InvitedId + "，一起领钱哈", "下载“趣播”，注册时填我的ID："
							+ InvitedId + "，奖现金", userPhoto);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.rl_weixin_circle:
			umShareUtil = new UMShareUtil(InviteFriendActivity.this, this,
					vo.getShareurl(), "什么红包群都弱爆了，我玩趣播天天领红包，还不用抢！速来", "趣播-直播新鲜事，结识新朋友",
					userPhoto);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.rl_sina:
			umShareUtil = new UMShareUtil(InviteFriendActivity.this, this,
					vo.getShareurl(), "什么红包群都弱爆了，我玩趣播天天领红包，还不用抢！速来", null,
					vo.getCodeimg());
			umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
			break;
		case R.id.rl_qq:
			umShareUtil = new UMShareUtil(InviteFriendActivity.this, this,
					vo.getShareurl(), "这个好，天天领红包！注册时，填我ID："
							+ InvitedId + "，一起领钱哈", "下载“趣播”，注册时填我的ID："
							+ InvitedId + "，奖现金", userPhoto);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
			break;
		case R.id.rl_qq_cirle:
			umShareUtil = new UMShareUtil(InviteFriendActivity.this, this,
					vo.getShareurl(), "什么红包群都弱爆了，我玩趣播天天领红包，还不用抢！速来", "趣播，超好玩的手机直播！奖现金！",
					userPhoto);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
			break;

		default:
			break;
		}

	}

	/**
	 * The share outcome callbacks from UMShareUtil leave this screen unchanged.
	 */
	@Override
	public void shareSuccess() {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The field is null until the first share tap, so a result that arrives before any share
		// only goes to super.
		if (umShareUtil != null) {
			umShareUtil.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the ShareVo reference when the screen is destroyed.
		if (vo != null) {
			vo = null;
		}
	}

}
