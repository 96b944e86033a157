/*
 * Binds a list of UserVo to small avatar cells, each with a badge image over it. Tapping an avatar
 * passes that user's id, star and vip values to the ActiveItemClicked listener set through the
 * setter. The list is kept by reference, so changes the caller makes show up after the usual
 * notify calls.
 */
package com.obnovan.qubo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.List;

public class AdapterActivePersonRecycler extends RecyclerView.Adapter<AdapterActivePersonRecycler.ViewHolder> {
	private LayoutInflater mInflater;
	private List<UserVo> mDatas;

	/**
	 * Optional listener; while it is null, avatar taps do nothing.
	 */
	ActiveItemClicked mActiveItemClicked;

	public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
		this.mActiveItemClicked = mActiveItemClicked;
	}

	public AdapterActivePersonRecycler(LayoutInflater mInflater, List<UserVo> datats) {
		this.mInflater = mInflater;
		this.mDatas = datats;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_videos_active_person_head, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.user_photo = (ImageViewSimpleDrawee) view.findViewById(R.id.user_photo);
		viewHolder.use_v_or_not = (ImageView) view.findViewById(R.id.use_v_or_not);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {

		viewHolder.user_photo.setImageURI(mDatas.get(i).getPhoto(), 300);
		// The click handler reads mDatas at tap time using the index bound here, so it reports
		// whatever user sits at that index when the tap happens.
		viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (mActiveItemClicked != null) {
					mActiveItemClicked.OnItemClicked(mDatas.get(i).getUserid(), mDatas.get(i).getStar(),
							mDatas.get(i).getVip());
				}
			}
		});
		// A null entry hides the badge; otherwise PublicUtils.showUserV decides the badge from the
		// user's level.
		if (mDatas.get(i) != null) {
			PublicUtils.showUserV(viewHolder.use_v_or_not, mDatas.get(i).getLevel());
		} else {
			viewHolder.use_v_or_not.setVisibility(View.GONE);
		}

		// An officiallevel of "2" overrides the level-based result: the badge is forced visible
		// with the user_v_g drawable.
		if ("2".equals(mDatas.get(i).getOfficiallevel())) {
			viewHolder.use_v_or_not.setVisibility(View.VISIBLE);
			viewHolder.use_v_or_not.setImageResource(R.drawable.user_v_g);
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageViewSimpleDrawee user_photo;
		ImageView use_v_or_not;// V标识
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface ActiveItemClicked {
		public void OnItemClicked(String userid, String star, String vip);
	}
}
