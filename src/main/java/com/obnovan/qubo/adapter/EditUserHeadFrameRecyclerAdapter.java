/*
 * Lets the user pick one avatar frame from a list of icons. Each HeadFrameVo carries a selected
 * flag, and mCurIndex mirrors the most recently tapped index. Tapping a different entry runs
 * updateSelect, which leaves only that entry selected and redraws the list; the index is then
 * stored and the ItemClicked listener, if set, is told. Each bind shows the selected entry with a
 * highlighted border and an orange name, and the rest with a transparent border and grey text.
 */
package com.obnovan.qubo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.headframe.HeadFrameVo;

import java.util.List;

public class EditUserHeadFrameRecyclerAdapter extends RecyclerView.Adapter<EditUserHeadFrameRecyclerAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<HeadFrameVo> mDatas;

	ItemClicked mItemClicked;

	/**
	 * Starts at -1 before any tap and changes only on a tap, not when updateSelect or clearSelect
	 * is called directly.
	 */
	int mCurIndex = -1;

	public int getmCurIndex() {
		return mCurIndex;
	}

	public void setmItemClicked(ItemClicked mItemClicked) {
		this.mItemClicked = mItemClicked;
	}

	private Context context;

	public EditUserHeadFrameRecyclerAdapter(Context context, List<HeadFrameVo> datats) {
		// The inflater is built from the given context, so callers pass only a context rather than
		// an inflater.
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datats;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_head_frame, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.head_frame_back = view.findViewById(R.id.head_frame_back);
		viewHolder.head_frame_icon = (ImageView) view.findViewById(R.id.head_frame_icon);
		viewHolder.head_frame_name = (TextView) view.findViewById(R.id.head_frame_name);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		final HeadFrameVo vo = mDatas.get(position);

		if (vo.isSelected()) {
			viewHolder.head_frame_back.setBackgroundResource(R.drawable.shape_r41_ff665d58_s2_fffea201);
		} else {
			viewHolder.head_frame_back.setBackgroundResource(R.drawable.shape_r41_ff665d58_s2_00000000);
		}

		// The icon is the item's own drawable resource, previewing the frame.
		viewHolder.head_frame_icon.setImageResource(vo.getResID());
		viewHolder.head_frame_name.setText(vo.getName());
		if (vo.isSelected()) {
			viewHolder.head_frame_name.setTextColor(0xfffea201);
		} else {
			viewHolder.head_frame_name.setTextColor(0xffd5d5d6);
		}

		viewHolder.head_frame_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A repeat tap on the current entry is ignored, so the listener fires only when
				// the choice actually changes.
				if (mCurIndex != position) {
					updateSelect(position);
					mCurIndex = position;
					if (mItemClicked != null) {
						mItemClicked.OnItemClicked(position);
					}
				}
			}
		});

	}

	/**
	 * Loops over every item, setting true only where the index equals postion. With five items and
	 * postion 0, only the first stays selected. An out-of-range postion leaves none selected. The
	 * whole list is then redrawn.
	 */
	public void updateSelect(int postion) {
		for (int i = 0; i < mDatas.size(); i++) {
			if (i == postion) {
				mDatas.get(i).setSelected(true);
			} else {
				mDatas.get(i).setSelected(false);
			}
		}
		EditUserHeadFrameRecyclerAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Clears every flag and redraws; mCurIndex keeps its value, so a tap on that same index is
	 * ignored afterwards.
	 */
	public void clearSelect() {
		for (int i = 0; i < mDatas.size(); i++) {
			mDatas.get(i).setSelected(false);
		}
		EditUserHeadFrameRecyclerAdapter.this.notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		View head_frame_back;
		ImageView head_frame_icon;
		TextView head_frame_name;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface ItemClicked {
		public void OnItemClicked(int position);
	}
}
