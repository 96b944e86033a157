package com.obnovan.qubo.activity.userlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.prop_vo.PropVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 道具装备: the privileges and props the current user holds (F00.70), each with its end date.
 */
public class UserPropertyActivity extends RefreshingListBaseActivity {

    private ArrayList<PropVo> voList = new ArrayList<PropVo>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        voList.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        containerView = (LinearLayout) findViewById(R.id.container_view);
        loadListData();
    }

    @Override
    protected String getViewTitle() {
        return "道具装备";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_experience;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public String getCustomRequestType() {
        return "F00.70";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        return new HashMap<String, String>();
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        return inflater.inflate(R.layout.item_person_experience_card, null);
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        if (position >= voList.size()) {
            return;
        }
        PropVo vo = voList.get(position);
        TextView tv_vip_name = (TextView) convertView.findViewById(R.id.tv_vip_name);
        TextView tv_vip_validity_last = (TextView) convertView.findViewById(R.id.tv_vip_validity_last);
        TextView tv_vip_des = (TextView) convertView.findViewById(R.id.tv_vip_des);
        Button btn_vip_user = (Button) convertView.findViewById(R.id.btn_vip_user);
        ImageView iv_vip_img = (ImageView) convertView.findViewById(R.id.iv_vip_img);
        ImageView iv_vip_line = (ImageView) convertView.findViewById(R.id.iv_vip_line);
        convertView.findViewById(R.id.tv_vip_come).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_vip_price).setVisibility(View.GONE);

        tv_vip_name.setText(vo.getItemname());
        tv_vip_des.setText(vo.getItemdescribe());
        if (!TextUtils.isEmpty(vo.getExpiredtime())) {
            tv_vip_validity_last.setText(getString(R.string.vip_end,
                    DateUtil.DateToStringYMD(DateUtil.StringToDate(vo.getExpiredtime()))));
        } else {
            tv_vip_validity_last.setText("");
        }
        // Icons as in the prop pay dialog: 4 福袋, 5 侦探, 6 表情; the VIP cards use the card icon.
        switch (vo.getItemid()) {
            case PropVo.ID_PROP_THE_ALCHEMIST:
                iv_vip_img.setBackgroundResource(R.drawable.ic_prop_icon1);
                break;
            case PropVo.ID_PROP_SCOUT:
                iv_vip_img.setBackgroundResource(R.drawable.ic_prop_icon2);
                break;
            case PropVo.ID_PROP_EXPRESSION:
                iv_vip_img.setBackgroundResource(R.drawable.ic_prop_icon3);
                break;
            default:
                iv_vip_img.setBackgroundResource(PropVo.PROP_STATE_3.equals(vo.getState())
                        ? R.drawable.ic_prop_experience_overdue : R.drawable.ic_prop_experience);
                break;
        }
        // State "3" is expired; any other state is a prop in effect.
        btn_vip_user.setClickable(false);
        if (PropVo.PROP_STATE_3.equals(vo.getState())) {
            btn_vip_user.setText("已过期");
            btn_vip_user.setTextColor(0xFFB6B3B4);
            btn_vip_user.setBackgroundResource(R.drawable.shape_r0_stb6b3b4_sdfdfdf);
            iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_2);
        } else {
            btn_vip_user.setText("使用中");
            btn_vip_user.setTextColor(0xFF000000);
            btn_vip_user.setBackgroundResource(R.drawable.shape_r0_st000000_sff9e19);
            iv_vip_line.setBackgroundResource(R.drawable.ic_prop_line_1);
        }
    }
}
