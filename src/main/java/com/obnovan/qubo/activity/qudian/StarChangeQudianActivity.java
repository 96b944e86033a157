/*
 * Shows the user's star totals and monthly rankings in a list header, and lets the user exchange
 * the whole unexchanged star balance for points. onCreate inflates the header, wires its views in
 * initView, attaches the top bar, then calls loadListData. The header response arrives in
 * updateHeadData, which keeps it in vo and fills the views through updateView. The exchange button
 * reads that same vo, asks for confirmation, and then postExchange sends the balance under request
 * type "F00.103". On success the screen reloads and offers a link to the points page. The list has
 * no rows of its own: getViewListData returns null and getCustomListCount returns 0, so the header
 * is the whole visible content.
 */
package com.obnovan.qubo.activity.qudian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.rank.PersonsMainActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.star_exchage.StarExchageBody;
import com.obnovan.qubo.vo.star_exchage.StarExchageVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;
import java.util.List;

public class StarChangeQudianActivity extends RefreshingListBaseActivity{
	private View mHeadView;
	private TextView previous_month;
	private TextView previous_rank;
	private TextView previous_star;
	private TextView previous_star_num;
	private TextView automatic_exchanges_num;
	private TextView current_month;
	private TextView current_month_rank;
	private TextView current_star;
	private TextView current_star_num;
	private TextView history_exchange_star;
	private TextView un_exchange_star;
	private TextView qu_num;
	private TextView tv_exchang;
	private TextView go_to_earing_page;
	private LinearLayout exchage_auto_layout;
	private StarExchageVo vo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar(); 
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		initTopbar();
		LinearLayout main_page = (LinearLayout) findViewById(R.id.main_page);
		main_page.setBackgroundColor(getResources().getColor(R.color.gray_common));
		// The header is inflated with no parent, so it keeps no layout params from a container. It
		// must exist before initView looks up its children and before addCustomListViewToContainer
		// attaches it to the list.
		mHeadView = inflater.inflate(R.layout.item_star_change_qudian_head, null);
		initView();
		// Loading starts only after the header views are wired, so updateHeadData can write into
		// them.
		loadListData();
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		 // A null response leaves the header as it was. The cast means the response must be a
		 // StarExchageBody, or a ClassCastException is thrown.
		 if(resultBod != null){
			 // vo is kept in a field so the exchange click and postExchange use the balance from
			 // the latest load.
			 vo = ((StarExchageBody)resultBod).getBody();
			if( vo != null){
				updateView(vo); 
			}
		}
	}

	private void initView() {
		previous_month = (TextView) mHeadView.findViewById(R.id.previous_month);
		previous_rank= (TextView) mHeadView.findViewById(R.id.previous_rank);
		previous_star= (TextView) mHeadView.findViewById(R.id.previous_star);
		previous_star_num= (TextView) mHeadView.findViewById(R.id.previous_star_num);
		automatic_exchanges_num= (TextView) mHeadView.findViewById(R.id.automatic_exchanges_num);
		current_month= (TextView) mHeadView.findViewById(R.id.current_month);
		current_month_rank = (TextView) mHeadView.findViewById(R.id.current_month_rank);
		
		current_star = (TextView) mHeadView.findViewById(R.id.current_star);
		current_star_num = (TextView) mHeadView.findViewById(R.id.current_star_num);
		history_exchange_star = (TextView) mHeadView.findViewById(R.id.history_exchange_star);
		
		un_exchange_star = (TextView) mHeadView.findViewById(R.id.un_exchange_star);
		qu_num = (TextView) mHeadView.findViewById(R.id.qu_num);
		tv_exchang = (TextView) mHeadView.findViewById(R.id.tv_exchang);
		go_to_earing_page = (TextView) mHeadView.findViewById(R.id.go_to_earing_page);
		exchage_auto_layout =  (LinearLayout) mHeadView.findViewById(R.id.exchage_auto_layout);
		// The auto-exchange row stays hidden until updateView finds a last-month exchange count
		// above zero.
		exchage_auto_layout.setVisibility(View.GONE);
		// Wrapping the text in <u> makes Html.fromHtml render it underlined.
		go_to_earing_page.setText(Html.fromHtml("<u>" + getResources().getString(R.string.chage_star_go_eaing) +  "</u>"));
		go_to_earing_page.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(StarChangeQudianActivity.this, EaringActivity.class));
				
			}
		});
		tv_exchang = (TextView) mHeadView.findViewById(R.id.tv_exchang);
		tv_exchang.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// The exchange proceeds only when data has loaded and the balance parses above
				// zero. For example, a balance of "12" gives 12 and opens the confirmation, while
				// "0", or a click before any data arrives, shows the "not enough stars" toast.
				if(null != vo && StringUtil.string2int(vo.getBalance() )>0){
					//显示对话框
						if(context!=null&&context instanceof Activity){
							if(!((Activity)context).isFinishing()){
								CustomDialog.showAlignCenterDoubleDialog(
										context, null,
										context.getResources().getString(R.string.exchage_qudian_content),
										context.getResources().getString(R.string.dialog_text_ok),
										context.getResources().getString(R.string.dialog_text_no),
										new CustomDialog.CustomDialogDouble() {
											@Override
											public void rightButtonClicked() {
												// Only the right button sends the exchange; the left
												// button's handler does nothing.
												postExchange();
											}
	
											@Override
											public void leftButtonClicked() {
	
											}
										});
							}
					}
				}else{
					Toast.makeText(StarChangeQudianActivity.this, "对不起，你的福星不足", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The whole current balance is sent as "nums". If vo is null, the request goes out with an
	 * empty body.
	 */
	protected void postExchange() {
		HashMap<String,String> bodyMap = new HashMap<String, String>();
		if( vo != null)
			bodyMap.put("nums", vo.getBalance());
		CommonRequestWrap commonRequestWrap= new CommonRequestWrap( this, "F00.103", bodyMap, 
				R.string.loading_exchage_text, new CommonRequestWrapDelegateAbstractImpl(){
			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {
				// Both failure callbacks defer entirely to the default handling in
				// CommonRequestWrapDelegateAbstractImpl.
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			}
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
			}
			@Override
			public void requestFinish() {
			}
			// On success the list is reloaded so the header shows the new balance. A completion
			// dialog then appears, and its confirm button opens MineQudianActivity.
			// setCancelable(true) lets the user dismiss it without navigating.
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				//刷新列表
				loadListData();
				//显示兑换完成对话框  
				CustomDialog.showAlignCenterSingleDialog(
						StarChangeQudianActivity.this, "兑换完成!",
						"查看趣点余额",
						new CustomDialog.CustomDialogSingle() {
							@Override
							public void confirm() {
								startActivity(new Intent(StarChangeQudianActivity.this, MineQudianActivity.class));
							}
						}).setCancelable(true);
			}
		});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * A positive balance gives the button the highlighted background and enables it. Any other
	 * balance only switches it to the grey background.
	 */
	protected void updateView(StarExchageVo vo) {
		 if( vo != null && StringUtil.string2int(vo.getBalance() )>0){
	    	tv_exchang.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
	   		tv_exchang.setEnabled(true);
	   }else{
		   tv_exchang.setBackgroundResource(R.drawable.shape_r0_e6ecef_s1_b6b3b4);
	   }
			// A rank shows as "第N名" only when it parses above zero; for example "3" gives "第3名".
			// An empty value or "0" shows "未上榜".
			if( !StringUtil.isEmpty(vo.getRanking_last()) && StringUtil.string2int(vo.getRanking_last() )>0){
				previous_rank.setText("第"+vo.getRanking_last()+"名");
			}else{
				previous_rank.setText("未上榜");
			}
			// Missing star counts fall back to "0", while a missing point value falls back to an
			// empty string.
			if( !StringUtil.isEmpty( vo.getStarnum_last())){
				previous_star_num.setText(vo.getStarnum_last());
			}else{
				previous_star_num.setText("0");
			}
			if( !StringUtil.isEmpty(vo.getRanking()) &&  StringUtil.string2int( vo.getRanking()) >0){
				current_month_rank.setText("第"+vo.getRanking()+"名");
			}else{
				current_month_rank.setText("未上榜");
			}
			if( !StringUtil.isEmpty( vo.getStarnum())){
				current_star_num.setText( vo.getStarnum());
			}else{
				current_star_num.setText("0");
			}
			
			if( !StringUtil.isEmpty( vo.getExcstars())){
				history_exchange_star .setText( vo.getExcstars());
			}else{
				history_exchange_star .setText("0");
			}
			if( !StringUtil.isEmpty( vo.getBalance())){
				 un_exchange_star.setText( vo.getBalance());
			}else{
				un_exchange_star.setText("0");
			}
			if( !StringUtil.isEmpty( vo.getPoint())){
				qu_num.setText( vo.getPoint());
			}else{
				qu_num.setText("");
			}
			// Labels use the month number from the server; for example, month_last "5" gives
			// "5月最终排名:". An empty month falls back to fixed wording.
			if( !StringUtil.isEmpty( vo.getMonth_last())){
				previous_month.setText( vo.getMonth_last()+"月最终排名:");
				previous_star.setText( vo.getMonth_last()+"月累计福星:");
			}else{
				previous_month.setText( "上月最终排名:");
				previous_star.setText( "上月月累计福星:");
			}
			if( !StringUtil.isEmpty( vo.getMonth())){
				current_month.setText( vo.getMonth()+"月实时排名:");
				current_star.setText(vo.getMonth()+"月获得福星:");
			}else{
				current_month.setText( "本月最终排名:");
				current_star.setText("本月获得福星:");
			}
			//自动兑换数量
			if( StringUtil.string2int(vo.getExchange_last()) >0){
				//显示自动兑换层
				 exchage_auto_layout.setVisibility(View.VISIBLE);
				 // The row is shown only when last month's automatic exchange count parses above
				 // zero. Otherwise it is hidden again, so a reload that returns zero removes a row
				 // shown earlier.
				 automatic_exchanges_num.setText( vo.getExchange_last());
			}else{
				//隐藏自动兑换层
				exchage_auto_layout.setVisibility(View.GONE);
			}
	}

	/**
	 * No row views are ever built, because the list carries no row data on this screen.
	 */
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		
	}

	@Override
	public List getViewListData() {
		return null;
	}

	@Override
	public String getCustomRequestType() {
		// This request type is the one whose response updateHeadData casts to StarExchageBody.
		return "F00.106";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}
	/**
	 * Sets the title, makes back finish the screen, and turns the right-hand text button into a
	 * link to the ranking screen.
	 */
	private void initTopbar(){
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = ((TextView)findViewById(R.id.title));
		title.setText( "福星换趣点");
		back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
				
			}
		});
		next.setText("星榜");
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(StarChangeQudianActivity.this,PersonsMainActivity.class);
				// The screen passes fragmentType 0 to PersonsMainActivity.
				intent.putExtra("fragmentType", 0);
				startActivity(intent);
			}
		});
		
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	/**
	 * The container is cleared each time before the list is added. The getListHeaderView()==null
	 * check keeps the header from being added twice on a repeat call. Passing false to
	 * addHeaderView makes the header row non-selectable.
	 */
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		if(mHeadView !=null  && getListView()!=null && getListHeaderView()==null){
			mHeadView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(mHeadView,null,false);
		}
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}
	@Override
	public int getCustomListCount() {
		return 0;
	}
}
