/*
 * Lets the user type an inviter's ID, looks that user up with a "F00.11" request, and shows the
 * matched user's photo, badge, nickname and remark. On confirm it returns the user id to the
 * caller as the "userid" extra with RESULT_OK. mUserVo links the request callback and the confirm
 * button: confirm only returns a result once a lookup has stored a user. Emoji are stripped from
 * the field as the user types, and skip closes the screen without setting a result.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 用户邀请人ID输入页面
 */

public class UserInputInviterIDActivity extends UMActivity{
	
	EditText input_id_edit_text;
	View tv_jump;
	TextView tv_sure;
	Button search_id_btn;
	View layout_show_botton;
	ImageViewSimpleDrawee user_photo;//用户头像
	ImageView use_v_or_not;//用户认证加V标识
	TextView user_des;//用户简介
	TextView user_nickname;
	/**
	 * Assigned only in requestSuccess, and set to null when the body holds no user. The failure
	 * callbacks leave it unchanged, so an earlier match stays available to confirm.
	 */
	UserVo mUserVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_user_input_inviter_id, true);
		initView();
	}

	private void initView() {
		layout_show_botton = findViewById(R.id.layout_show_botton);
		// Kept hidden until updateInfo shows it; clearUserInfo does not hide it again.
		layout_show_botton.setVisibility(View.INVISIBLE);
		input_id_edit_text = (EditText) findViewById(R.id.input_id_edit_text);
		input_id_edit_text.setSoundEffectsEnabled(false);
		
		input_id_edit_text.addTextChangedListener(new TextWatcher() {
           @Override
           public void onTextChanged(CharSequence s,int start,int before,int count)
           {
        	   
           }
           
           @Override
           public void beforeTextChanged(CharSequence s,int start,int count,int after){}
           
           @Override
           public void afterTextChanged(Editable s){
        	   // setText fires afterTextChanged again, but the text is then emoji-free, so the
        	   // second pass changes nothing and the recursion stops. setSelection puts the caret
        	   // back at the end, because setText moves it.
        	   if(StringUtil.isContainEmoji(UserInputInviterIDActivity.this, input_id_edit_text.getText().toString())) {
        		   input_id_edit_text.setText(StringUtil.replaceEmoji(input_id_edit_text.getText().toString()));
        		   input_id_edit_text.setSelection(input_id_edit_text.getText().toString().length());
        	   }
           }
        });
		
		input_id_edit_text.requestFocus();
		search_id_btn = (Button) findViewById(R.id.search_id_btn);
		search_id_btn.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Input is trimmed first, so a whitespace-only ID is rejected without a request.
				if(!StringUtil.isEmpty(input_id_edit_text.getEditableText().toString().trim())){
					loadUserDetailInfo();
				}else{
					Toast.makeText(UserInputInviterIDActivity.this, "邀请人ID不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_jump = findViewById(R.id.tv_jump);
		tv_jump.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
				finish();
			}
		});
		user_photo = (ImageViewSimpleDrawee) findViewById(R.id.user_photo);
		user_photo.setVisibility(View.INVISIBLE);
		use_v_or_not = (ImageView) findViewById(R.id.use_v_or_not);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		user_des = (TextView) findViewById(R.id.user_des);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if(mUserVo != null){
					Intent it = new Intent();
					it.putExtra("userid", mUserVo.getUserid());
					UserInputInviterIDActivity.this.setResult(Activity.RESULT_OK, it);
					finish();
				}else{
					Toast.makeText(UserInputInviterIDActivity.this, "您还没有输入邀请您的用户ID哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 更新邀请人界面信息
	 */
	private void updateInfo() {
		layout_show_botton.setVisibility(View.VISIBLE);
		user_photo.setVisibility(View.VISIBLE);
		user_photo.setImageURI(mUserVo.getPhoto(), 300);
				if(mUserVo != null) {
					PublicUtils.showUserV(use_v_or_not, mUserVo.getLevel());
				}else {
					use_v_or_not.setVisibility(View.GONE);
				}
				// Runs after showUserV, so an officiallevel of "2" overrides the badge with the
				// user_v_g image.
				if("2".equals(mUserVo.getOfficiallevel())){
					use_v_or_not.setVisibility(View.VISIBLE);
					use_v_or_not.setImageResource(R.drawable.user_v_g);
				}
				// An empty nickname or remark writes "", so text from a previous lookup does not
				// remain.
				if(!StringUtil.isEmpty(mUserVo.getNickname())){
					user_nickname.setText(mUserVo.getNickname());
				}else{
					user_nickname.setText("");
				}
				if(!StringUtil.isEmpty(mUserVo.getRemark())){
					user_des.setText(mUserVo.getRemark());
				}else{
					user_des.setText("");
				}
	}
	
	private void clearUserInfo(){
		// Resets only the photo and the two texts; the badge and the panel's visibility keep their
		// last state.
		user_photo.setImageResource(R.drawable.commone_user_head);
		user_nickname.setText("");
		user_des.setText("");
	}
	
	/**
	 * 加载用户信息
	 */
	protected void loadUserDetailInfo() {
		HashMap<String,String> bodyMap = new HashMap<String, String>();
		// The server receives the trimmed ID under the key "fuid"; the progress dialog uses tip
		// string type6 while the request runs.
		bodyMap.put("fuid", input_id_edit_text.getEditableText().toString().trim());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.11", bodyMap, R.string.progress_dialog_tip_type6, new CommonRequestWrapDelegateAbstractImpl() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// This callback expects CommonRequestWrap to have parsed the response as a
				// UserBody for this request code.
				UserBody body = (UserBody) resultBody;
				mUserVo = body.getBody();
				if(mUserVo != null){
					updateInfo();
				}else{
					clearUserInfo();
					Toast.makeText(UserInputInviterIDActivity.this, "你所提交ID对应的用户不存在", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void requestServerResponseResultFailure(Context cxt,ResultHeaderVo resultvo,CommonResultBody resultBody) {
				// The base class handles the failure first, then the displayed user data is
				// cleared.
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
				clearUserInfo();
			}
			
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				clearUserInfo();
			}
		
		});
		commonRequestWrap.postCommonRequest();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops view references after the base teardown; each field is null-checked so the method
		// can run on a partly set-up instance.
		if(user_photo!=null){
			user_photo.destroyDrawingCache();
			user_photo = null;
		}
		if(use_v_or_not != null){
			use_v_or_not.destroyDrawingCache();
			use_v_or_not = null;
		}
		if(tv_sure!=null){
			tv_sure = null;
		}
		if(tv_jump != null){
			tv_jump = null;
		}
		if(user_des!=null){
			user_des = null;
		}
		if(user_nickname!=null){
			user_nickname = null;
		}
		if(input_id_edit_text!=null){
			input_id_edit_text = null;
		}
		if(search_id_btn != null){
			search_id_btn = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
