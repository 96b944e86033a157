package com.obnovan.qubo.fragment.main.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.List;

/**
 * Horizontal strip of top users. Each cell is one third of the screen width, so three cells fill
 * the screen at a time.
 */
public class NewPersonTopAdapter extends RecyclerView.Adapter<NewPersonTopAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewSimpleDrawee user_photo;
        ImageView use_v_or_not;
        TextView user_name;
        TextView watch_num;
        TextView item_type;
        TextView rank_type;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    ActiveItemClicked mActiveItemClicked;

    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }

    public interface ActiveItemClicked {
        void OnItemClicked(String url, String activeid, String actname);
    }

    private LayoutInflater mInflater;
    private List<UserVo> mDatas;
    private Context context;

    public NewPersonTopAdapter(LayoutInflater mInflater, List<UserVo> datats, Context context) {
        this.mInflater = mInflater;
        this.mDatas = datats;
        this.context = context;
        // Screen width is read once here. A later rotation keeps the old width.
        width = DeviceInfoUtil.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private int width;

    @Override
    public NewPersonTopAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_new_person_top, viewGroup, false);
        // Example: on a 1080 pixel wide screen each item is 360 pixels wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        NewPersonTopAdapter.ViewHolder viewHolder = new NewPersonTopAdapter.ViewHolder(view);
        viewHolder.user_photo = (ImageViewSimpleDrawee) view.findViewById(R.id.user_photo);
        viewHolder.use_v_or_not = (ImageView) view.findViewById(R.id.use_v_or_not);
        viewHolder.user_name = (TextView) view.findViewById(R.id.user_name);
        viewHolder.watch_num = (TextView) view.findViewById(R.id.watch_num);
        viewHolder.item_type = (TextView) view.findViewById(R.id.tag_remak);
        viewHolder.rank_type = (TextView) view.findViewById(R.id.rank_type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NewPersonTopAdapter.ViewHolder viewHolder, final int position) {
        // This dereferences the item before the null check below, so a null entry in mDatas throws
        // here.
        viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
        viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Reads the item at click time by the bound position, so the list should not
                // change under the adapter without a notify.
                GoUserHomePageUtil.goUserHomePage(context, mDatas.get(position));
            }
        });

        if (mDatas.get(position) != null) {
            PublicUtils.showUserV(viewHolder.use_v_or_not, mDatas.get(position).getLevel());
        } else {
            viewHolder.use_v_or_not.setVisibility(View.GONE);
        }
        // An official level of "2" overrides the badge set just above with a fixed image.
        if ("2".equals(mDatas.get(position).getOfficiallevel())) {
            viewHolder.use_v_or_not.setVisibility(View.VISIBLE);
            viewHolder.use_v_or_not.setImageResource(R.drawable.user_v_g);
        }
        // Every branch sets the color or the text explicitly because recycled holders keep the
        // previous item's state. An empty nickname clears only the text and leaves the last color.
        if (!StringUtil.isEmpty(mDatas.get(position).getNickname())) {
            viewHolder.user_name.setText(mDatas.get(position).getNickname());
            if ("1".equals(mDatas.get(position).getVip())) {
                viewHolder.user_name.setTextColor(context.getResources().getColor(
                        R.color.color_vip_red_name));
            } else {
                viewHolder.user_name.setTextColor(Color.BLACK);
            }
        }else{
            viewHolder.user_name.setText("");
        }
        // Counts are formatted by getNumberFromeK; a missing count shows "0".
        if (!StringUtil.isEmpty(mDatas.get(position).getNums())) {
            viewHolder.watch_num.setText(ToolUtils.getNumberFromeK(mDatas.get(position).getNums()));
        }else{
            viewHolder.watch_num.setText("0");
        }
        // Type "1" and "2" are viewer rankings; any other non-empty type is the like ranking. With
        // no type, rank_type keeps its earlier text and the tag is made INVISIBLE, not GONE, so
        // the cell keeps its height.
        if (!StringUtil.isEmpty(mDatas.get(position).getType())) {
            viewHolder.item_type.setVisibility(View.VISIBLE);
            if ("1".equals(mDatas.get(position).getType())) {
                viewHolder.rank_type.setText("昨日总观众");
                viewHolder.item_type.setText("最佳女主播");
            }else if ("2".equals(mDatas.get(position).getType())) {
                viewHolder.rank_type.setText("昨日总观众");
                viewHolder.item_type.setText("最佳男主播");
            }else{
                viewHolder.rank_type.setText("昨日总点赞");
                viewHolder.item_type.setText("最强点赞王");
            }
        }else{
            viewHolder.item_type.setVisibility(View.INVISIBLE);
        }
    }


}
