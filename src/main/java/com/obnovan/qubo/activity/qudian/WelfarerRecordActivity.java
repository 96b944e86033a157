/*
 * Lists the user's treasure-chest prize records, loaded under request type "F00.102", with a year
 * heading inserted wherever the year changes. onCreate builds the top bar, and initTopbar also
 * inflates the header. It then computes a quarter-screen width for the year label and calls
 * loadListData. Rows are backed by voList, which getViewListData returns. Each row is inflated
 * fresh in getCustomCovertView and filled by initCustomCovertView, which decides on the year
 * heading and maps the record's type code to a prize name and a status line.
 */
package com.obnovan.qubo.activity.qudian;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.wealfare.WelfareVo;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.List;

public class WelfarerRecordActivity extends RefreshingListBaseActivity{
	private View mHeadView;
	/**
	 * These layout params are shared by every row's year label, so each label gets the same width.
	 */
	private LinearLayout.LayoutParams params;
	private   int ScreenWidth;
	/**
	 * initCustomCovertView indexes voList by list position, so positions must line up with this
	 * list.
	 */
	ArrayList<WelfareVo> voList = new ArrayList<WelfareVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar(); 
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		initTopbar();
		// 获取屏幕宽度
		ScreenWidth = DeviceInfoUtil.getScreenWidth(this);
		// The width is integer-divided by 4, so a 1080 px screen gives a label 270 px wide.
		params = new LinearLayout.LayoutParams((ScreenWidth) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		LinearLayout main_page = (LinearLayout) findViewById(R.id.main_page);
		main_page.setBackgroundColor(getResources().getColor(R.color.gray_common));
		loadListData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}
	private void initTopbar(){
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = ((TextView)findViewById(R.id.title));
		title.setText("宝箱中奖记录");
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();
				
			}
		});
		// The header is created here, so initTopbar must run before addCustomListViewToContainer
		// reads mHeadView.
		mHeadView = inflater.inflate(R.layout.item_welfarer_recoder_head, null);
		// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
		next.setVisibility(View.INVISIBLE);
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		if(mHeadView !=null  && getListView()!=null && getListHeaderView()==null){
			mHeadView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(mHeadView,null,false);
		}
		TextView welfare_recoder_head_tv = (TextView) mHeadView.findViewById(R.id.welfare_recoder_head_tv);
		// The header text is set on every call, and Html.fromHtml renders any markup in the string
		// resource.
		welfare_recoder_head_tv.setText(Html.fromHtml("福利来源 ：  " + getResources().getString(R.string.welfare_recoder_head)));
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so every row starts from the
		// layout's defaults.
		return inflater.inflate(
				R.layout.item_welfarer_ecoder, null);
	}
	@Override
	public void initCustomCovertView(View convertView, int position) {
		WelfareVo vo = voList.get(position);
		TextView tv_time_line = (TextView) convertView.findViewById(R.id.tv_time_line);
		tv_time_line.setLayoutParams(params);
		tv_time_line.setVisibility(View.GONE);
		LinearLayout title_item = (LinearLayout) convertView.findViewById(R.id.title_item); 
		title_item.setVisibility(View.GONE);
		// Position 0 always shows a year heading. Any later row shows one only when its year
		// differs from the previous record's, so years A, A, B produce headings at positions 0 and
		// 2.
		if(position == 0){
			tv_time_line.setVisibility(View.VISIBLE);
			title_item.setVisibility(View.VISIBLE);
			if (vo.getDate() != null) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(vo.getDate()) + "年");
			} else {
				tv_time_line.setText("");
			}
		}else {
			// The comparison uses the formatted year strings of this record and the one before it.
			if(position > 0 && !DateUtil.fromaterOutStringY(voList.get(position).getDate()).equals(DateUtil.fromaterOutStringY(voList.get(position - 1).getDate()))){
				tv_time_line.setVisibility(View.VISIBLE);
				title_item.setVisibility(View.VISIBLE);
				if (voList.get(position).getDate() != null) {
					tv_time_line.setText(DateUtil.fromaterOutStringY(voList.get(position).getDate()) + "年");
				} else {
					tv_time_line.setText("");
				}
			}else{
				tv_time_line.setVisibility(View.GONE);
				title_item.setVisibility(View.GONE);
			}
		}
		 
		//日期
		TextView tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time); 
		//时间  
		TextView tv_create_time_1 = (TextView) convertView.findViewById(R.id.tv_create_time_1); 
		 //中奖人员id
		TextView tv_resource = (TextView) convertView.findViewById(R.id.tv_resource); 
		//中奖信息
		TextView tv_prize = (TextView) convertView.findViewById(R.id.tv_prize); 
		//联系状态
		TextView tv_contact = (TextView) convertView.findViewById(R.id.tv_contact); 
		// One date value is split into a month-day text and an hour-minute text.
		if(vo != null && !StringUtil.isEmpty(vo.getDate())){
			tv_create_time.setText(DateUtil.fromaterOutStringMD(vo.getDate()));
			tv_create_time_1.setText(DateUtil.fromaterOutStringHM(vo.getDate()));
		}else{
			tv_create_time.setText("");
			tv_create_time_1.setText("");
		}
		// The source ID is shown in a colored font through Html.fromHtml.
		if(!StringUtil.isEmpty( vo.getSrcuid())){
			String liveid = 	" <font color='#66a2f2'>ID:" + vo.getSrcuid()+"</font>";
			tv_resource.setText(Html.fromHtml(liveid));
		}else{
			tv_resource.setText("");
		}
		// Type codes "0" to "9" each set a prize name and a status line that joins a fixed prefix
		// with receivetype. Any other code leaves both views with the text from the freshly
		// inflated layout.
		if( !StringUtil.isEmpty(vo.getType()) ){
			switch (vo.getType()) {
			case "0":
				tv_prize.setText("签名照");
				tv_contact.setText("联系客服"+vo.getReceivetype()); 
				break;
			case "1":
				tv_contact.setText("已加入"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("点赞成金");
				break;
			case "2":
				tv_contact.setText("联系客服"+vo.getReceivetype()); 
				tv_prize.setText("签名T恤");
				break;
			case "3":
				tv_contact.setText("已增加"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("趣点"+"\n"+"+666趣点");
				break;
			case "4":
				tv_contact.setText("联系客服"+vo.getReceivetype()); 
				tv_prize.setText("签名抱枕");
				break;
			case "5":
				tv_contact.setText("很遗憾"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("么么哒");
				break;
			case "6":
				tv_contact.setText("已增加"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("趣点"+"\n"+"+2趣点");
				break;
			case "7":
				tv_contact.setText("已加入"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("潮人大表情 ");
				break;
			case "8":
				tv_contact.setText("已加入"+"\n"+vo.getReceivetype()); 
				tv_prize.setText("会员体验卡");
				break; 
			case "9":
				tv_contact.setText("联系客服"+vo.getReceivetype()); 
				tv_prize.setText("10Q币");
				break;  
			}
		}
	}

	@Override
	public String getCustomRequestType() { 
		return "F00.102";
	}

	@Override
	public List getViewListData() {
		// The field itself is returned, so the list's data and this activity's voList are the same
		// object.
		return voList;
	}
}
