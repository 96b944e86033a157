/*
 * Lets the user pick a chat bubble background. The current choice is read as an index string from
 * getUserInfoUtil, then shown on a preview text view and highlighted in a horizontal list built
 * from ConfigConstants. Tapping an item only changes mCurChatFrame and the preview. The save and
 * cancel buttons post the index to the server, and on success the index is written back to the
 * stored setting. mCurChatFrame is the state shared by the list callback, the buttons and the
 * success handler.
 */
package com.obnovan.qubo.activity.config.chatframe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.adapter.EditUserChatFrameRecyclerAdapter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.widget.CustomRecyclerView;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

public class EditUserChatFrameActivity extends TopBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);

		// A non-numeric or missing stored value makes parseInt throw, and the choice falls back to
		// index 0.
		try {
			mCurChatFrame = Integer.parseInt(getUserInfoUtil().getSpChatFrame());
		} catch (Exception e) {
			mCurChatFrame = 0;
		}
		QuboApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_edit_chat_frame;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "多彩气泡框";
	}

	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;

	TextView mSaveHeadFrame;
	TextView mCancelChatFrame;
	ImageViewSimpleDrawee user_head;
	TextView user_text;

	CustomRecyclerView mListFrame;
	EditUserChatFrameRecyclerAdapter mEditUserHeadFrameRecyclerAdapter;

	private int mCurChatFrame = 0;
	/**
	 * Holds one entry per mChatName. The name is passed as both of the first two constructor
	 * arguments.
	 */
	ArrayList<chatFrameVo> voList = new ArrayList<chatFrameVo>();

	/**
	 * Indexes outside mChatFrameid fall back to a plain rounded drawable. For example, if
	 * mChatFrameid has 5 entries, index 5 or -1 shows shape_r15_e3e3e3.
	 */
	private void updateChatFrame(int resid) {

		// Returns when the preview view has not been bound yet.
		if (null == user_text) {
			return;
		}

		if (resid < 0 || resid >= ConfigConstants.mChatFrameid.length) {
			user_text.setBackgroundResource(R.drawable.shape_r15_e3e3e3);
		} else {
			user_text.setBackgroundResource(ConfigConstants.mChatFrameid[resid]);
		}
	}

	private void initView() {
		// The loop is bounded by mChatName but also reads mChatFrameid[i], so mChatFrameid must be
		// at least as long, or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ConfigConstants.mChatName.length; ++i) {
			voList.add(new chatFrameVo(ConfigConstants.mChatName[i],
					ConfigConstants.mChatName[i],
					ConfigConstants.mChatFrameid[i], false));
		}

		user_head = (ImageViewSimpleDrawee) findViewById(R.id.user_head);
		user_head.setImageURI(getUserInfoUtil().getSpUserPhotoUrl(), 300);

		user_text = (TextView) findViewById(R.id.user_text);
		// Must follow the user_text lookup, or the null guard in updateChatFrame skips the
		// preview.
		updateChatFrame(mCurChatFrame);

		mCancelChatFrame = (TextView) findViewById(R.id.cancel_chat_frame);
		mCancelChatFrame.setOnClickListener(mOnClickLimitListener);

		mListFrame = (CustomRecyclerView) findViewById(R.id.list_frame);
		final LinearLayoutManager list_frame_listManager = new LinearLayoutManager(
				this);
		list_frame_listManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mListFrame.setLayoutManager(list_frame_listManager);
		// Once the first item is fully visible, the parent is allowed to intercept touch events
		// again.
		mListFrame.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (list_frame_listManager
						.findFirstCompletelyVisibleItemPosition() == 0) {
					mListFrame.getParent().requestDisallowInterceptTouchEvent(
							false);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}
		});
		mEditUserHeadFrameRecyclerAdapter = new EditUserChatFrameRecyclerAdapter(
				LayoutInflater.from(this), voList);
		mEditUserHeadFrameRecyclerAdapter
				.setmItemClicked(new EditUserChatFrameRecyclerAdapter.ItemClicked() {
					// A tap only previews the frame; nothing is stored until the save button
					// succeeds.
					@Override
					public void OnItemClicked(int index) {
						mCurChatFrame = index;
						updateChatFrame(mCurChatFrame);
					}
				});
		mListFrame.setAdapter(mEditUserHeadFrameRecyclerAdapter);

		if (null != mEditUserHeadFrameRecyclerAdapter) {
			// Highlights the stored choice so the list and the preview start out in agreement.
			mEditUserHeadFrameRecyclerAdapter.updateSelect(mCurChatFrame);
		}

		mSaveHeadFrame = (TextView) findViewById(R.id.save_chat_frame);
		mSaveHeadFrame.setOnClickListener(mOnClickLimitListener);
	}

	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			onClickEvent(v);
		}
	};

	/**
	 * Both buttons compare the index as a string with the stored string. For example, with "2"
	 * stored and index 2 chosen, saving shows the no-change toast and sends no request.
	 */
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Cancel resets the preview and the list to index 0 before any request is made. If "0" is
		// already stored, it only shows a toast.
		case R.id.cancel_chat_frame:
			mCurChatFrame = 0;
			updateChatFrame(mCurChatFrame);

			if (null != mEditUserHeadFrameRecyclerAdapter) {
				mEditUserHeadFrameRecyclerAdapter.updateSelect(0);
			}

			// 恢复默认气泡框
			if (!String.valueOf(mCurChatFrame).equals(
					getUserInfoUtil().getSpChatFrame())) {
				saveChatFrame(mCurChatFrame, 0);
			} else {
				Toast.makeText(this, "已选择默认气泡框", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.save_chat_frame:
			// Blocks saving an index that has no frame resource.
			if (mCurChatFrame < 0
					|| mCurChatFrame >= ConfigConstants.mChatFrameid.length) {
				Toast.makeText(this, "选择一个喜欢的气泡框", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!String.valueOf(mCurChatFrame).equals(
					getUserInfoUtil().getSpChatFrame())) {
				saveChatFrame(mCurChatFrame, 1);
			} else {
				Toast.makeText(this, "你没有更换气泡框，无需保存", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The request sends type "2" and the index as a decimal string. type only picks the success
	 * toast and whether the screen closes: 0 stays open, 1 finishes.
	 */
	private void saveChatFrame(final int code, final int type) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "2");
		bodyMap.put("code", code + "");

		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this,
				"F00.90", bodyMap, R.string.progress_dialog_tip_type2,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {

						if (getUserInfoUtil() != null) {
							// Stores mCurChatFrame as it is when the response arrives, not the
							// code that was submitted.
							getUserInfoUtil().setSpChatFrame(
									mCurChatFrame + "");
						}

						if (type == 0) {
							Toast.makeText(EditUserChatFrameActivity.this,
									"恢复默认气泡框成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(EditUserChatFrameActivity.this,
									"保存气泡框成功", Toast.LENGTH_SHORT).show();
							// 保存气泡框成功退出界面
							finish();
						}
					}

					// These failure overrides only call super. The stored setting is left
					// unchanged while the preview keeps the picked frame.
					@Override
					public void requestServerResponseResultFailure(Context cxt,
							ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						super.requestServerResponseResultFailure(cxt, resultvo,
								resultBody);
					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
					}
				});

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Releases the view references and empties voList, the list handed to the adapter, after the
	 * base teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCancelChatFrame != null) {
			mCancelChatFrame = null;
		}

		if (mSaveHeadFrame != null) {
			mSaveHeadFrame = null;
		}

		if (mListFrame != null) {
			mListFrame = null;
		}

		if (mCancelChatFrame != null) {
			mCancelChatFrame = null;
		}

		if (user_head != null) {
			user_head.destroyDrawingCache();
			user_head = null;
		}

		if (voList != null) {
			voList.clear();
		}
	}
}
