/*
 * Lets the user pick one chat frame style from a list. The choice lives in each chatFrameVo's
 * selected flag, with the tapped index mirrored in mCurIndex. Tapping a different item calls
 * updateSelect to mark only that item, records the index and tells the ItemClicked listener. Every
 * bind draws the selected item with a highlighted border and an orange name, and the others plain.
 */
package com.obnovan.qubo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.chatframe.chatFrameVo;

import java.util.List;

public class EditUserChatFrameRecyclerAdapter extends RecyclerView.Adapter<EditUserChatFrameRecyclerAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<chatFrameVo> mDatas;

	ItemClicked mItemClicked;

	/**
	 * -1 means no item has been tapped yet. Only a tap changes it, so after clearSelect it still
	 * holds the old index, and a tap on that same index is ignored.
	 */
	int mCurIndex=-1;

	public int getmCurIndex() {
		return mCurIndex;
	}

	public void setmItemClicked(ItemClicked mItemClicked) {
		this.mItemClicked = mItemClicked;
	}

	public EditUserChatFrameRecyclerAdapter(LayoutInflater mInflater, List<chatFrameVo> datats) {
		this.mInflater = mInflater;
		this.mDatas = datats;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_chat_frame, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.chat_frame_back = view.findViewById(R.id.chat_frame_back);
		viewHolder.chat_frame_text = (TextView) view.findViewById(R.id.chat_frame_text);
		viewHolder.chat_frame_name = (TextView) view.findViewById(R.id.chat_frame_name);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		chatFrameVo vo = mDatas.get(position);
		
		if (vo.isSelected()) {
			viewHolder.chat_frame_back.setBackgroundResource(R.drawable.shape_r41_ff665d58_s2_fffea201);
		} else {
			viewHolder.chat_frame_back.setBackgroundResource(R.drawable.shape_r41_ff665d58_s2_00000000);
		}

		viewHolder.chat_frame_text.setText(vo.getContent());
		// The text's background comes from the item's resource id, so each row previews its own
		// frame.
		viewHolder.chat_frame_text.setBackgroundResource(vo.getResID());
		viewHolder.chat_frame_name.setText(vo.getName());
		if (vo.isSelected()) {
			viewHolder.chat_frame_name.setTextColor(0xfffea201);
		} else {
			viewHolder.chat_frame_name.setTextColor(0xffd5d5d6);
		}

		viewHolder.chat_frame_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the item that is already current does nothing: no reselect and no
				// callback.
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
	 * Marks exactly one item as selected. For example, postion 2 in a four-item list sets item 2
	 * true and items 0, 1 and 3 false. An index outside the list clears them all. Both the old and
	 * the new selection change, so the whole list is refreshed.
	 */
	public void updateSelect(int postion) {
		for (int i = 0; i < mDatas.size(); i++) {
			if (i == postion) {
				mDatas.get(i).setSelected(true);
			} else {
				mDatas.get(i).setSelected(false);
			}
		}
		EditUserChatFrameRecyclerAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Unselects every item and redraws, but leaves mCurIndex as it is.
	 */
	public void clearSelect() {
		for (int i = 0; i < mDatas.size(); i++) {
			mDatas.get(i).setSelected(false);
		}
		EditUserChatFrameRecyclerAdapter.this.notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		View chat_frame_back;
		TextView chat_frame_text;
		TextView chat_frame_name;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface ItemClicked {
		public void OnItemClicked(int position);
	}
}
