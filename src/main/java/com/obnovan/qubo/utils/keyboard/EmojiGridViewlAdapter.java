/*
 * Grid adapter for the normal emoji page: each cell shows one drawable from an int array of
 * resource ids. A tap reports the drawable's entry name to the registered
 * OnItemImageViewCheckedListener. Cells are square and sized once in the constructor from the
 * width DeviceInfoUtil.getScreenWidth gives. getView recycles rows through the ViewHolder tag, and
 * bindView refreshes the image, tag and click handler on every call.
 */
package com.obnovan.qubo.utils.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnovan.qubo.R;
import com.obnovan.utils.DeviceInfoUtil;

public class EmojiGridViewlAdapter extends BaseAdapter {
	private ViewHolder holder = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mItemResId;
	private int[] mSourceData;
	int mNumColumns = 4;
	int mPaddingDp = 10;
	int singleWH = 100;

	private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;


	public EmojiGridViewlAdapter(Context context, int[] data,int mNC,int paddingdp) {
		mContext = context;
		this.mNumColumns = mNC;
		this.mPaddingDp = context.getResources().getDimensionPixelSize(paddingdp);
		// Six columns on a width of 1080 with 20 px padding give (1080 - 240) / 6 = 140 px per
		// cell; integer division drops any remainder.
		singleWH = (DeviceInfoUtil.getScreenWidth(context) - mNumColumns * mPaddingDp * 2) / mNumColumns;
		mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mSourceData = data;
	}

	@Override
	public int getCount() {
		return mSourceData.length;
	}

	@Override
	public Object getItem(int position) {
		return mSourceData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getClickedItemResId() {
		return mItemResId;
	}

	@Override
	public View getView(final int position , View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.emoji_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
			// Square cell; unlike the fashion adapter, no padding is set on the image itself.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singleWH, singleWH);
			holder.icon.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindView(position, holder);
		return convertView;
	}

	public void setOnItemImageViewCheckedListener(OnItemImageViewCheckedListener onItemImageViewCheckedListener) {
		mOnItemImageViewCheckedListener = onItemImageViewCheckedListener;
	}

	static class ViewHolder {
		ImageView icon;
	}

	private void bindView(final int position, ViewHolder holder) {
		holder.icon.setImageResource(mSourceData[position]);
		holder.icon.setTag(mSourceData[position]);


		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemResId = mSourceData[position];
				// The listener receives the entry name after the slash in the type/entry form, not
				// the numeric id.
				mOnItemImageViewCheckedListener.OnItemImageViewChecked(mContext.getResources().getResourceName(mItemResId).split("/")[1]);
			}
		});
	}
}
