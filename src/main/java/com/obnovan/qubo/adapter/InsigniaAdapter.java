/*
 * Shows a list of title ranks, one row per record, and reuses recycled rows through a holder that
 * caches the row's six child views. The list given to the constructor is kept as is, and
 * notifyData appends to it, so the caller and the adapter share one list. Each bind sets every
 * text, and the visibility of the two card views, so a recycled row shows nothing left over from
 * its last record. The row icon is picked by position from a fixed resource array in
 * ConfigConstants.
 */
package com.obnovan.qubo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;

import java.util.ArrayList;

public class InsigniaAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<RankVipVo> voList;
	private Context mContext;
	public InsigniaAdapter(final ArrayList<RankVipVo> voList,final Context context){
		this.voList=voList;
		this.mContext=context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends rather than replaces, so records already shown stay and duplicates are kept; it
	 * changes the caller's original list in place.
	 */
	public void notifyData(ArrayList<RankVipVo> newvoList){
		voList.addAll(newvoList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return voList.size();
	}

	@Override
	public Object getItem(int position) {
		return voList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			try {
				convertView = mInflater.inflate(R.layout.item_rank_insignia, null);
			} catch (Exception e) {
				convertView = mInflater.inflate(R.layout.item_rank_insignia, null);
			}
			mViewHolder = new ViewHolder();
			mViewHolder.medal_name = (TextView) convertView.findViewById(R.id.medal_name);
			mViewHolder.medal_level = (ImageView) convertView.findViewById(R.id.medal_level);
			mViewHolder.medal_cost_money = (TextView) convertView .findViewById(R.id.medal_cost_money);
			mViewHolder.medal_send_out = (TextView) convertView .findViewById(R.id.medal_send_out);
			mViewHolder.medal_send_num = (TextView) convertView .findViewById(R.id.medal_send_num);
			mViewHolder.medal_special = (TextView) convertView .findViewById(R.id.medal_send_special);
			// Storing the holder as the tag lets the else branch below get the cached views back
			// without calling findViewById again.
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		// Every text below is set in both branches, even to an empty string, so text from a record
		// that was bound to this recycled row earlier never shows through.
		RankVipVo vo = voList.get(position);
		//父头衔名字
		if (!StringUtil.isEmpty(vo.getCostlevelname())) {
			mViewHolder.medal_name.setText(vo.getCostlevelname());
		} else {
			mViewHolder.medal_name.setText("");
		}
		//父头衔图标
		if(position<ConfigConstants.mInsigniaid.length){
			mViewHolder.medal_level.setImageResource(ConfigConstants.mInsigniaid[position]);
		}else{
			// Positions past the end of the icon array fall back to the first icon; with five
			// icons, rows 5, 6 and onward all show icon 0.
			mViewHolder.medal_level.setImageResource(ConfigConstants.mInsigniaid[0]);
		}
		//父头衔规则
		if (!StringUtil.isEmpty(vo.getCostlevellimit())) {
			mViewHolder.medal_cost_money.setText(vo.getCostlevellimit());
		} else {
			mViewHolder.medal_cost_money.setText("");
		}
		//赠送的会员体验卡
		if (!StringUtil.isEmpty(vo.getProductname())) {
			// The product name is shown with a fixed suffix appended to it.
			mViewHolder.medal_send_out.setText((vo.getProductname())+"会员体验卡");
		} else {
			mViewHolder.medal_send_out.setText("");
		}
		//体验卡的数量
		if (!StringUtil.isEmpty(vo.getNums())) {
			mViewHolder.medal_send_num.setText("x"+vo.getNums());
			mViewHolder.medal_send_num.setVisibility(View.VISIBLE);
		} else {
			// The view is hidden here; the branch above makes it visible again when a
			// recycled row is later bound with a count.
			mViewHolder.medal_send_num.setVisibility(View.GONE);
		}
		//如果体验卡数量为0，则隐藏会员体验卡，数量为0显示为无
		if(!StringUtil.isEmpty(vo.getNums())&&Integer.parseInt(vo.getNums())==0){
			// This runs after the count block, so for nums "0" the count view first reads "x0" and
			// is visible, then gets the fixed none text here while the product line is hidden. A
			// non-empty count must be an integer string, because it is parsed.
			mViewHolder.medal_send_out.setVisibility(View.GONE);
			mViewHolder.medal_send_num.setText("无");
		}else{
			// Making this visible again undoes a GONE set when a zero-count record was bound to
			// this row earlier.
			mViewHolder.medal_send_out.setVisibility(View.VISIBLE);
		}
		//特权
		if(!StringUtil.isEmpty(vo.getSpecial())&& Integer.parseInt(vo.getSpecial())==1){
			// Only a special value that parses to 1 shows the yes text; empty or any other number
			// shows the no text, and a non-empty value must be an integer string.
			mViewHolder.medal_special.setText("有");
		}else{
			mViewHolder.medal_special.setText("无");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView medal_name;
		ImageView medal_level;
		TextView medal_cost_money;
		TextView medal_send_out;
		TextView medal_send_num;
		TextView medal_special;//特权  1表示有
	}
	
}
