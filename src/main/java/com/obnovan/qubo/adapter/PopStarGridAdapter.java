/*
 * Fills a fixed grid of items whose images, names and prices come from parallel arrays in
 * ConfigConstants, and sizes each cell so four columns fit across the screen. The row count comes
 * from mSendStarId, so the name and price arrays must be at least as long. Clicking a cell plays a
 * short bounce scale animation and passes the price divided by 10 to the listener given to the
 * constructor.
 */
package com.obnovan.qubo.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class PopStarGridAdapter extends BaseAdapter {
	
	private int mItemResId;//点击后的ID
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Reassigned on each getView call, so it only ever holds the holder of the row being bound at
	 * that moment.
	 */
	private ViewHolder holder = null;
	int mNumColumns = 4;
	int mPaddingDp = 10;
	int singleWH=100;
	private OnGridItemClickListener itemClickListener;
	public PopStarGridAdapter(Context context,OnGridItemClickListener listener){
		this.itemClickListener=listener;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Overwrites the default with the pixel size of the dp_5 dimension resource.
		mPaddingDp=context.getResources().getDimensionPixelSize(R.dimen.dp_5);
		// Each of the four cells loses the padding on both of its sides. A 1080-pixel screen with
		// 15-pixel padding gives (1080 − 4·15·2) / 4 = 240, and the int cast drops any fraction.
		singleWH=(int) ((DeviceInfoUtil.getScreenWidth(context)-mNumColumns*mPaddingDp*2)/mNumColumns);
	}

	@Override
	public int getCount() {
		return ConfigConstants.mSendStarId.length;
	}

	@Override
	public Object getItem(int position) {
		return ConfigConstants.mSendStarId[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getClickedItemResId() {
		return mItemResId;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_popstar_list, null);
			View watcher_list_layout = convertView.findViewById(R.id.watcher_list_layout);
			// The cast requires the cell's parent in item_popstar_list to be a LinearLayout; the
			// width is set once, at inflate time, so recycled cells keep it.
			LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) watcher_list_layout.getLayoutParams();
			params.width=singleWH;
			watcher_list_layout.setLayoutParams(params);
			holder.ivPopStar = (ImageView) convertView.findViewById(R.id.iv_pop_star);
			holder.tvPopStarDes = (TextView) convertView.findViewById(R.id.tv_pop_star_des);
			holder.tvPopStarMoney = (TextView) convertView.findViewById(R.id.tv_pop_star_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind so that it captures the current position; a recycled
		// cell must not keep reporting the item it showed before.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				playAnimator(v);
				// A price of "100" reports 10, and "15" reports 1 because integer division
				// truncates; each price must be an integer string.
				itemClickListener.onItemClickListener(Integer.parseInt(ConfigConstants.mSendStarMoney[position])/10);
			}
		});
		holder.ivPopStar.setImageResource(ConfigConstants.mSendStarId[position]);
		holder.tvPopStarDes.setText(ConfigConstants.mSendStarName[position]);
		holder.tvPopStarMoney.setText(ConfigConstants.mSendStarMoney[position]);
		return convertView;
	}
	
	/**
	 * Scales the clicked view from 80% to full size on both axes at once, over 500 ms, with a
	 * bounce at the end.
	 */
	private void playAnimator(View view) {
		ValueAnimator animX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f,1.0f);
		animX.setDuration(500);
		animX.setInterpolator(new BounceInterpolator());
		ValueAnimator animY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1.0f);
		animY.setDuration(500);
		animY.setInterpolator(new BounceInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY);
		set.start();
	}

	/**
	 * No data is held here, so a redraw simply reads the static ConfigConstants arrays again.
	 */
	public void updateView() {
		super.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView ivPopStar;
		TextView tvPopStarDes;
		TextView tvPopStarMoney;
	}
	
	public interface OnGridItemClickListener {
		/**
		 * Receives the clicked item's price divided by 10.
		 */
		public void onItemClickListener(int starNum);
	}
	
}
