/*
 * Shows recommended users as rows, each with an avatar, a nickname coloured by VIP status and a
 * follow button whose label matches the contact state. Tapping the avatar or the name opens that
 * user's home page through GoUserHomePageUtil, guarded by a flag that only resume() clears.
 * Tapping the button either asks for confirmation and then unfollows, or follows straight away,
 * through FocusPersonWrap. Its callback writes the returned contact state back into the shared
 * list and refreshes that row.
 */
package com.obnovan.qubo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.List;

public class AdapterRecommondRedsRecycler extends RecyclerView.Adapter<AdapterRecommondRedsRecycler.ViewHolder> {
	private LayoutInflater mInflater;
	private List<UserVo> mDatas;

	/**
	 * Shared by every row: the first avatar or name tap sets it, and further taps are ignored
	 * until the host calls resume(). If resume() is never called, later taps do nothing.
	 */
	boolean isClickToHomePage = false;
	
	Activity mContext;

	public AdapterRecommondRedsRecycler(Activity context, LayoutInflater mInflater, List<UserVo> datats) {
		this.mContext = context;
		this.mInflater = mInflater;
		this.mDatas = datats;
	}

	/**
	 * Full refresh, for when the caller has changed the list it passed to the constructor.
	 */
	public void updateView() {
		notifyDataSetChanged();
	}

	public void resume() {
		isClickToHomePage = false;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_recommond_reds, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.user_photo = (ImageViewSimpleDrawee) view.findViewById(R.id.user_photo);// 头像
		viewHolder.add_fouces = (TextView) view.findViewById(R.id.add_fouces);
		viewHolder.user_nick_name = (TextView) view.findViewById(R.id.user_nick_name);
		viewHolder.frist_offsexView = view.findViewById(R.id.frist_offsexView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		if (position >= 0 || position < mDatas.size()) {
			// Only the first row shows the leading offset view, and the else branch resets it on a
			// recycled holder that was row 0 before.
			if (position == 0) {
				viewHolder.frist_offsexView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.frist_offsexView.setVisibility(View.GONE);
			}
			viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
			viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (!isClickToHomePage) {
						isClickToHomePage = true;
						GoUserHomePageUtil.goUserHomePage(mContext, mDatas.get(position));
					}
				}
			});
			if (!StringUtil.isEmpty(mDatas.get(position).getNickname())) {
				viewHolder.user_nick_name.setText(mDatas.get(position).getNickname());
				// A vip of "1" gets the red name colour; any other value, including null, gets the
				// link blue.
				if ("1".equals(mDatas.get(position).getVip())) {
					viewHolder.user_nick_name.setTextColor(mContext.getResources().getColor(R.color.color_vip_red_name));// VIP 红色
				} else {
					viewHolder.user_nick_name.setTextColor(mContext.getResources().getColor(R.color.color_link_blue));// 普通用户蓝色
				}
			} else {
				// Clears the text so a recycled holder does not keep the previous user's name.
				viewHolder.user_nick_name.setText("");
			}
			viewHolder.user_nick_name.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (!isClickToHomePage) {
						isClickToHomePage = true;
						GoUserHomePageUtil.goUserHomePage(mContext, mDatas.get(position));
					}
				}
			});
			// For contact values other than "0", "1" and "2", the button keeps whatever text and
			// style it was last bound with.
			if ("0".equals(mDatas.get(position).getContact())) {// 0 未关注，1已关注，2互相关注
				viewHolder.add_fouces.setText("+关注");
				viewHolder.add_fouces.setTextColor(Color.BLACK);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_ffffff_s2_000000);
			} else if ("1".equals(mDatas.get(position).getContact())) {
				viewHolder.add_fouces.setText("已关注");
				viewHolder.add_fouces.setTextColor(0xff474747);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			} else if ("2".equals(mDatas.get(position).getContact())) {
				viewHolder.add_fouces.setText("互相关注");
				viewHolder.add_fouces.setTextColor(0xff474747);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			}
			// Hides the button on the signed-in user's own row. INVISIBLE keeps its layout space,
			// so rows stay aligned.
			if (UserInfoPreUtil.getInstance(mContext).getSpUserId().equals(mDatas.get(position).getUserid())) {
				viewHolder.add_fouces.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.add_fouces.setVisibility(View.VISIBLE);
			}

			viewHolder.add_fouces.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Checks the index against the current size again, since the list may have
					// shrunk between binding and the tap.
					if (position < mDatas.size()) {
						// A user already followed ("1") or mutual ("2") gets a confirmation
						// dialog; only the right button sends the unfollow request.
						if ("1".equals(mDatas.get(position).getContact()) ||
								"2".equals(mDatas.get(position).getContact())) {
							// 取消关注
							CustomDialog.showAlignCenterDoubleDialog(mContext,
									"确定取消对“" + mDatas.get(position).getNickname() + "“的关注吗？",
									mContext.getResources().getString(R.string.dialog_text_ok),
									mContext.getResources().getString(R.string.dialog_text_no),
									new CustomDialog.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mContext,
													new FocusPersonWrap.FocusPersonInterface() {

														@Override
														public void focusPersonCallback(int listViewPosition,
																FocusActionVo focusActionVo) {
															// The callback position is the one passed in
															// WrapParams, so it matches the row being refreshed;
															// a null result leaves the row unchanged.
															if (focusActionVo != null
																	&& listViewPosition < mDatas.size()) {
																mDatas.get(listViewPosition)
																		.setContact(focusActionVo.getContact());
																notifyItemChanged(position); // 刷新
															}
														}
													});
											// The last WrapParams argument is 0 on this unfollow
											// path and 1 on the follow path below.
											focusPersonWrap.focusAction(
													new WrapParams(mDatas.get(position).getUserid(), position, 0),
													mContext);
										}

										@Override
										public void leftButtonClicked() {
										}
									});

						} else if ("0".equals(mDatas.get(position).getContact())) {
							// 加关注
							FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mContext,
									new FocusPersonWrap.FocusPersonInterface() {
										@Override
										public void focusPersonCallback(int listViewPosition,
												FocusActionVo focusActionVo) {
											// Stores the server's new contact value so the next
											// bind shows the matching label, for example "+关注"
											// becoming "已关注".
											if (focusActionVo != null && listViewPosition < mDatas.size()) {
												mDatas.get(listViewPosition).setContact(focusActionVo.getContact());
												notifyItemChanged(position); // 刷新
											}
										}
									});
							focusPersonWrap.focusAction(
									new WrapParams(mDatas.get(position).getUserid(), position, 1),
									mContext);
						}

					}
				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageViewSimpleDrawee user_photo;
		TextView user_nick_name;
		TextView add_fouces;
		View frist_offsexView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
