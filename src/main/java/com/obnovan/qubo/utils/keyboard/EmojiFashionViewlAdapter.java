/*
 * Grid adapter that shows one drawable per cell from an int array of resource ids and reports a
 * tap as the resource's entry name. The constructor computes one cell size from the width given by
 * DeviceInfoUtil.getScreenWidth, the column count and a padding dimension. getView reuses recycled
 * rows through the ViewHolder tag, then bindView sets the image, tag and click handler each time a
 * row is shown.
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
import com.obnovan.utils.OnClickLimitListener;

public class EmojiFashionViewlAdapter extends BaseAdapter {
    private ViewHolder holder = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResId;
    /**
     * Drawable ids in display order; a grid position indexes straight into this array.
     */
    private int[] mSourceData;
    int mNumColumns = 4;
    int mPaddingDp = 10;
    int singleWH = 100;

    private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;



    public EmojiFashionViewlAdapter(Context context, int[] data,int mNC,int paddingdp) {
        mContext = context;
        mNumColumns = mNC;
        // The argument is a dimension resource id, resolved here to pixels despite the field's
        // name.
        mPaddingDp = context.getResources().getDimensionPixelSize(paddingdp);
        // Width minus padding on both sides of every column, split evenly with integer division;
        // e.g. a width of 1080 with 3 columns and 20 px padding gives (1080 - 120) / 3 = 320.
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
            // Height is 130/140 of the width in integer math, so a 320 px wide cell is 297 px
            // tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singleWH, singleWH*130/140);
            holder.icon.setLayoutParams(params);
            holder.icon.setPadding(mPaddingDp,mPaddingDp,mPaddingDp,mPaddingDp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so a reused view shows the image and click target
        // of its new position.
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


        holder.icon.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Stored before notifying, so getClickedItemResId returns the id of the last tap.
                mItemResId = mSourceData[position];
                // getResourceName returns package:type/entry, so the part after the slash is the
                // bare entry name; e.g. pkg:drawable/name becomes name.
                mOnItemImageViewCheckedListener.OnItemImageViewChecked(mContext.getResources().getResourceName(mItemResId).split("/")[1]);
            }
        });
    }
}
