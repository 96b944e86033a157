/*
 * Holds the shared state of the user info editing screens: view fields a subclass fills in, the
 * preferences helper, and a sex picker whose choice is written into tvUserSex. submitUserInfo
 * validates the trimmed nickname, keeps the built UserVo in a field and posts it. The success
 * delegate reads that field back to update preferences and finish with RESULT_OK. Subclasses must
 * assign userNickName and tvUserSex before calling submitUserInfo or getSexString.
 */
package com.obnovan.qubo.activity.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.UserSexSelectDialogWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.socialsdk.activity.UMActivity;

import java.util.HashMap;

public class EditUserInfoBaseActivity extends UMActivity {
	protected Handler handler = new Handler();
	protected Context context;
	protected LayoutInflater inflate;

	protected TextView tvUserSex;
	protected EditText userNickName;
	protected TextView user_remake_type;
	protected TextView userSignature;
	protected LinearLayout container;
	protected ImageView image_next_2;
	protected boolean hasNotifySex;

	/**
	 * Last user data posted; the success delegate reads it, so it is set before the request is
	 * sent.
	 */
	private UserVo submitUserInfo;

	private UserInfoPreUtil userInfoPreUtil;

	private UserSexSelectDialogWrap userSexSelectDialogWrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);

		context = this;
		inflate = LayoutInflater.from(context);
		userInfoPreUtil = UserInfoPreUtil.getInstance(this);

		// 性别选择对话框
		userSexSelectDialogWrap = new UserSexSelectDialogWrap(this, new UserSexSelectDialogWrapDelegateImpl());

	}

	public UserSexSelectDialogWrap getUserSexSelectDialogWrap() {
		return userSexSelectDialogWrap;
	}

	public UserVo getSubmitUserInfo() {
		return submitUserInfo;
	}

	public void setSubmitUserInfo(UserVo submitUserInfo) {
		this.submitUserInfo = submitUserInfo;
	}

	protected String getUserNickName() {
		return userNickName.getText().toString();
	}

	protected void submitUserInfo() {
		UserVo OtherUserVo = new UserVo();

		String nickName = getUserNickName();

		// Trimmed, so "  abc  " is sent as "abc"; whitespace-only input becomes empty and shows
		// the empty-name toast.
		nickName = nickName.trim();

		if (!StringUtil.isEmpty(nickName)) {
			// At most 15 characters after trimming; 16 shows the over-length toast and nothing is
			// sent.
			if (nickName.length() <= 15) {
				OtherUserVo.setNickname(nickName);

				String sexStr = getSexString();
				// Sex is left unset when the label is neither the woman nor the man label, such as
				// the placeholder; the success handler then keeps the stored sex.
				if (getString(R.string.user_sex_woman_tip).equals(sexStr)) {
					OtherUserVo.setSex("1");
				} else if (getString(R.string.user_sex_man_tip).equals(sexStr)) {
					OtherUserVo.setSex("2");
				}

				setSubmitUserInfo(OtherUserVo);

				// The request body is built from the same UserVo that is stored for the success
				// handler.
				HashMap<String, String> bodyMap = InterfaceResultParser.getCompleteUserInfoBodyMap(OtherUserVo);

				CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.38", bodyMap, R.string.progress_dialog_tip_type2,
						new SubmitUserInfoRequestWrapDelegateImpl());
				commonRequestWrap.postCommonRequest();
			} else {
				Toast.makeText(this, R.string.user_basicinfo_complelete_register_edittext_input_over_length, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.user_basicinfo_complelete_register_edittext_input_null, Toast.LENGTH_SHORT).show();
		}
	}

	private class SubmitUserInfoRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {
		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// Only non-empty fields overwrite preferences, so an unset sex leaves the stored code
			// unchanged.
			if (!StringUtil.isEmpty(getSubmitUserInfo().getSex())) {
				getUserInfoPreUtil().setSpUserSex(getSubmitUserInfo().getSex());
			}
			if (!StringUtil.isEmpty(getSubmitUserInfo().getNickname())) {
				getUserInfoPreUtil().setSpUserName(getSubmitUserInfo().getNickname());
			}
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
			// Failures are left to the default handling; the screen is not finished, so the user
			// can try again.
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
		}

		@Override
		public void requestServerFailure(Context cxt) {
			super.requestServerFailure(cxt);
		}
	}

	protected String getSexString() {
		return tvUserSex.getText().toString();
	}

	public UserInfoPreUtil getUserInfoPreUtil() {
		// Fetched again through getInstance on every call, which replaces anything set through
		// setUserInfoPreUtil.
		userInfoPreUtil = UserInfoPreUtil.getInstance(this);
		return userInfoPreUtil;
	}

	public void setUserInfoPreUtil(UserInfoPreUtil userInfoPreUtil) {
		this.userInfoPreUtil = userInfoPreUtil;
	}

	private class UserSexSelectDialogWrapDelegateImpl implements UserSexSelectDialogWrap.UserSexSelectDialogWrapDelegate {
		@Override
		public void showUserSexSelect(String sexString) {
			tvUserSex.setText(sexString);
		}
	}

}
