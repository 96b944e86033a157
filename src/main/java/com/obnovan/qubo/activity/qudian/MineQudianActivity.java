/*
 * Shows the user's qudian balance screen. onCreate binds the header and item views, then loadData
 * posts request F00.91. On success it copies the returned balance, frozen amount, withdraw limit,
 * cashnums and URLs into fields, and updateHeadView and updateNoticePoint render them.
 * updateHeadView starts a Handler-driven count-up of the balance and decides whether the withdraw
 * button is enabled. The pay button opens a recharge dialog whose success reloads the data, and a
 * receiver registered in onCreate and unregistered in onDestroy reloads it on an
 * UPDATE_MEMBER_CENTER broadcast.
 */
package com.obnovan.qubo.activity.qudian;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.ActiveWebViewActivity;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.userHomePage.EmbodyActivtity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogFristPayQudian;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayQudian;
import com.obnovan.qubo.utils.pay.wrap.PayRequestStateWrap;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianListVo;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 我的趣点
 */
public class MineQudianActivity extends TopBarBaseActivity {// 我的趣点
	/**
	 * Request code for the withdraw screen started from the withdraw button in updateHeadView.
	 */
	protected static final int REQUEST_FOR_EMBODY = 222;
	public static final int RESULT_CODE_MINE_QUDIAN = 333;
	
	private TextView tv_money_num, tv_get_count, tv_tixian, tv_qudian_desc, tv_desc;
	private TextView quNum;
	private RelativeLayout next;
	/**
	 * Raw strings from the last successful load; account and freeze are qudian amounts, which the
	 * screen's text divides by 100 to get yuan, and a limit of "1" blocks withdrawing.
	 */
	private String account, codeimg, limit, cashnums, logoUrl, mQAUrl;
	private String freeze;
	private String shareUrl;
	private String date;
	private Context context;
	private View foot_view, headView;
	private View itemView;
	private ImageView notice_point, earing_red_point, desp_red_point;
	
	/**
	 * Holds the dialog currently shown so its payResult callback can hand that same instance to
	 * PayUtils.showPayResults.
	 */
	private DialogPayBase dialogPayQudian;
	
	// 趣点数字滚动动画：先按剩余值的一半递增，剩余较少时逐一递增
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Each message takes one step, and the first branch moves half of what is left, so
		// displayCount plus leftAccount stays equal to the balance and never overshoots it. For a
		// balance of 1000 starting from 0 the view shows 500, 750, 875, 937, 968, 984 and 992,
		// leaving 8, then counts 993 to 1000 one at a time, and the last message prints account
		// itself.
		public void handleMessage(Message msg) {
			try {
				if (displayCount < StringUtil.string2int(account) && leftAccount > 10) {
					halfAccout = leftAccount / 2;
					leftAccount -= halfAccout;
					
					// Steps under 100 are scheduled after 30 ms instead of 50 ms, so the tail of
					// the count ticks more often than the large jumps.
					if (halfAccout < 100) {
						handler.sendEmptyMessageDelayed(0, TIME2);
					} else {
						handler.sendEmptyMessageDelayed(0, TIME);
					}
					
					displayCount += halfAccout;
					
					if (quNum != null) {
						quNum.setText(displayCount + "");
					}
				} else if (displayCount < StringUtil.string2int(account)) {
					handler.sendEmptyMessageDelayed(0, TIME2);
					// Final phase: once 10 or fewer remain, each message adds 1 and schedules the
					// next after 30 ms until the balance is reached.
					displayCount++;
					if (quNum != null) {
						quNum.setText(displayCount + "");
					}
				} else {
					if (quNum != null) {
						quNum.setText(account);
					}
				}
			} catch (Exception e) {
				// On an exception the raw account text is shown, so the view does not stay on a
				// partial count.
				if (quNum != null) {
					quNum.setText(account);
				}
				e.printStackTrace();
				System.out.println("exception...");
			}
			
		}
	};
	
	private int TIME = 50;
	private int TIME2 = 30;
	int displayCount = 0;
	int halfAccout = 0;
	int leftAccount = 0;
	private MsgUpdateBroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		// Views are bound before loadData so that updateHeadView and updateNoticePoint, run from
		// the request callback, find their fields set.
		QuboApplication.getInstance().addActivity(this);
		context = this;
		initHeadView();
		initItemView();
		loadData();
		
		//注册广播接收者
		receiver = new MsgUpdateBroadcastReceiver();
		// Pairs with unregisterReceiver in onDestroy.
		BroadCastUtil.registerBroadcastReceiverUpdateQudian(this, receiver);
	}
	
	private void loadData() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		
		// The last deposit-watch time is sent only when stored and non-empty; otherwise the
		// request body is empty.
		date = getUserInfoUtil().getWatchDepositLastTime();
		if (!StringUtil.isEmpty(date)) {
			bodyMap.put("date", date);
		}
		
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(MineQudianActivity.this, "F00.91", bodyMap, R.string.loading_page_tip_text, new CommonRequestWrapDelegateAbstractImpl() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				MineQudianListVo vo = ((MineQudianBody) resultBody).getBody();
				// A null body leaves every field and view as it was.
				if (vo != null) {
					account = vo.getAccount();
					// Caches the balance in user info; updateHeadView stores it again when it is
					// non-empty.
					getUserInfoUtil().setSpBalance(account);
					freeze = vo.getFreeze();
					codeimg = vo.getCodeimg();
					shareUrl = vo.getShareurl();
					limit = vo.getLimit();
					cashnums = vo.getCashnums();
					logoUrl = vo.getLogourl();
					mQAUrl = vo.getQaurl();
					
					updateHeadView();
					updateNoticePoint();
				}
			}
			
			// Server-side result failures are ignored, so the screen keeps its previous values.
			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
			}
			
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				
			}
			
			@Override
			public void requestFinish() {
			}
			
		});
		commonRequestWrap.postCommonRequest();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (next != null) {
			next = null;
		}
	}
	
	private void initHeadView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv_next = (TextView) findViewById(R.id.btn_next);
		next = (RelativeLayout) findViewById(R.id.rl_next);
		// The bill link is hidden here and onResume only re-enables it, so it stays invisible.
		next.setVisibility(View.INVISIBLE);
		tv_next.setText("趣点账单");
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		title.setText(getViewTitle());
		notice_point = (ImageView) findViewById(R.id.notice_point);
		quNum = (TextView) findViewById(R.id.tv_qu_num);
		tv_money_num = (TextView) findViewById(R.id.tv_money_num);
		tv_get_count = (TextView) findViewById(R.id.tv_get_count);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tv_qudian_desc = (TextView) findViewById(R.id.tv_qudian_desc);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		TextView tv_qu_pay = (TextView) findViewById(R.id.tv_qu_pay);
		tv_qu_pay.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {

    			PropVo mPropVo = new PropVo();
    			// Item id "0" is passed to both dialogs.
    			mPropVo.setItemid("0");

    			String isShowDialog = getUserInfoUtil().getIsShowFristPayDiaglog();
    			// A stored "1" means a first payment already succeeded. Until then the first-pay
    			// dialog is shown, and its success writes "1" so later taps get the regular
    			// dialog.
    			if ("1".equals(isShowDialog)) {
    				dialogPayQudian = new DialogPayQudian(mPropVo, context, new PayRequestStateWrap.PayStateInterface() {
    					
						@Override
						public void succeed(PayVo payVo) {
							// Reload so the balance, count-up and withdraw state reflect the
							// recharge.
							loadData();
						}
						
						@Override
						public void payResult() {
							// Reports through PayUtils with the dialog kept in the field and the
							// argument 4.
							PayUtils.showPayResults(MineQudianActivity.this, dialogPayQudian, 4);
						}
						
						@Override
						public void failure() {
						}
					});
    				dialogPayQudian.showDialog();
    			} else {
    				dialogPayQudian = new DialogFristPayQudian(mPropVo, context, new PayRequestStateWrap.PayStateInterface() {
    					
						@Override
						public void succeed(PayVo payVo) {
							getUserInfoUtil().setIsShowFristPayDiaglog("1");
							loadData();
						}
						
						@Override
						public void payResult() {
							PayUtils.showPayResults(MineQudianActivity.this, dialogPayQudian, 4);
						}
						
						@Override
						public void failure() {
						}
					});
    				dialogPayQudian.showDialog();
    			}
			}
		});
	}
	
	private void initItemView() {
		earing_red_point = (ImageView) findViewById(R.id.earing_red_point);
		desp_red_point = (ImageView) findViewById(R.id.desp_red_point);
		ImageView view = (ImageView) findViewById(R.id.red_point);
		
		LinearLayout item_qudian_earing = (LinearLayout) findViewById(R.id.item_qudian_earing);
		item_qudian_earing.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(MineQudianActivity.this, EaringActivity.class));
			}
		});
		
		LinearLayout item_qudian_income = (LinearLayout) findViewById(R.id.item_qudian_income);
		item_qudian_income.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(MineQudianActivity.this, IncomeActivity.class));
			}
		});
		
		LinearLayout item_qudian_desp = (LinearLayout) findViewById(R.id.item_qudian_desp);
		item_qudian_desp.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(MineQudianActivity.this, DepositActivity.class));
			}
		});
		
		LinearLayout item_qustion = (LinearLayout) findViewById(R.id.item_qustion);
		item_qustion.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Opens the FAQ page with the URL from the last load.
				goToQuestionPage();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen: re-enables the bill link, the withdraw button and
		// the footer if present. It then rereads the red-dot flags from user info before redrawing
		// the dots.
		if (next != null) {
			next.setEnabled(true);
		}
		if (tv_get_count != null) {
			tv_get_count.setEnabled(true);
		}
		if (foot_view != null) {
			foot_view.setEnabled(true);
		}

		isNeedReadPoint = StringUtil.string2int(getUserInfoUtil().getIsNeedReadPoint());
		ishasNewQudian = StringUtil.string2int(getUserInfoUtil().getIsHasNewQudian());
		updateNoticePoint();
	}
	
	@Override
	protected String getViewTitle() {
		return "我的趣点";
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_mine_qudian;
	}
	
	public void goToQuestionPage() {
		Intent intent = new Intent();
		// mQAUrl is null until a load succeeds, so a tap before that passes a null extra.
		intent.putExtra(ActiveWebViewActivity.ACTIVE_URL, mQAUrl);
		intent.putExtra("title", "常见问题");
		intent.setClass(this, QaWebViewActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	@SuppressLint("NewApi")
	public void updateHeadView() {
		if (!TextUtils.isEmpty(account)) {
			getUserInfoUtil().setSpBalance(account);
			// Seeds the count-up: leftAccount starts at the full balance and the first step fires
			// after 500 ms.
			halfAccout = StringUtil.string2int(account);
			leftAccount = StringUtil.string2int(account);
			handler.sendEmptyMessageDelayed(0, 500);
			// Shown in yuan by float division, e.g. "1550" gives 15.5.
			tv_money_num.setText(String.valueOf(Float.parseFloat(account) / 100));
		} else {
			quNum.setText("0");
			tv_money_num.setText("0");
		}
		
		// Any freeze other than "0" shows the under-review notice with the frozen qudian amount.
		if (!"0".equals(freeze)) {
			tv_desc.setText(freeze + "趣点正在审核中,不可消费");
		} else {
			tv_desc.setText("(趣点是趣播唯一的虚拟货币,100趣点=人民币1元)");
		}
		tv_qudian_desc.setText("（超过200元每月可提现2次，但不支持直接充值提现）");
		
		// Integer division: a balance of 20000 gives 200 and enables withdrawing, 19999 gives 199
		// and does not. A limit of "1" disables it in every case, because this is the only branch
		// that enables the button.
		if ((StringUtil.string2int(account) / 100 >= 200) && !"1".equals(limit)) {// 正常情况下满足
			tv_tixian.setVisibility(View.GONE);
			tv_get_count.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
			tv_get_count.setEnabled(true);
			tv_get_count.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View view) {
					// The result comes back under REQUEST_FOR_EMBODY.
					startActivityForResult(new Intent(MineQudianActivity.this, EmbodyActivtity.class), REQUEST_FOR_EMBODY);
				}
			});
		} else if (!"0".equals(freeze) && "1".equals(limit)) {// 在审核中
			tv_tixian.setVisibility(View.VISIBLE);
			tv_get_count.setBackgroundResource(R.drawable.shape_r0_e6ecef_s1_b6b3b4);
			tv_get_count.setEnabled(false);
			tv_tixian.setText("有" + StringUtil.string2int(freeze) / 100 + "元提现审核中");
		} else if ("1".equals(limit)) {
			tv_tixian.setVisibility(View.GONE);

			tv_get_count.setBackgroundResource(R.drawable.shape_r0_e6ecef_s1_b6b3b4);
			tv_get_count.setEnabled(false);
		} else {
			tv_tixian.setVisibility(View.GONE);

			tv_get_count.setBackgroundResource(R.drawable.shape_r0_e6ecef_s1_b6b3b4);
			tv_get_count.setEnabled(false);
		}
		
	}
	
	/**
	 * Read from user info in onResume; any value above 0 shows a dot.
	 */
	private int isNeedReadPoint = 0;
	private int ishasNewQudian = 0;
	private void updateNoticePoint(){
		// The deposit dot shows when cashnums from the last load is above 0 or the stored read
		// flag is set; the earning dot follows the new-qudian flag only.
		if(StringUtil.string2int(cashnums) > 0 || isNeedReadPoint > 0){
			desp_red_point.setVisibility(View.VISIBLE);
		}else{
			desp_red_point.setVisibility(View.INVISIBLE);
		}
		
		if(ishasNewQudian > 0){
			earing_red_point.setVisibility(View.VISIBLE);
		}else{
			earing_red_point.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 广播的接受者，收到更新通知后重新加载趣点数据
	 */
	class MsgUpdateBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Other actions delivered to this receiver are ignored.
			if ("UPDATE_MEMBER_CENTER".equals(action)) {
				loadData();
			}
		}
	}
}
