/*
 * Runs a prize-wheel draw inside a bottom-anchored dialog: a Handler re-posts itself to highlight
 * ten cells in turn, while a server request fetches the winning cell. showDialog must be called
 * first, since it builds the dialog, the cell views and the start button that every later step
 * reads. Tapping start checks the stored draw count, then startLottery starts the spin and sends
 * loadLottoryResultRequest. When the response sets isGetResult, lottoryLogic works out how many
 * steps remain so the highlight stops on the winning cell, and message 1 then opens
 * DialogLotteryResult. The click handlers, request callbacks and Handler share isLottorying and
 * isGetResult, which also keep the dialog from being closed mid-draw.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.wrap.LiveConstants;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.lottory_vo.LottoryBody;
import com.obnovan.qubo.vo.lottory_vo.LottoryVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

public class DialogLottery implements LiveConstants {
	
	/**
	 * Prize labels, where index i is shown in cell i; the wheel stops on the cell at the server's
	 * result modulo 10, so this order must match the layout cells.
	 */
	public static final String[] lottoryText={"签名照","点赞成金","签名T恤"
												,"+666趣点","签名抱枕","么么哒"
												,"+2趣点","潮人表情","趣播会员"
												,"10元Q币"};
	/**
	 * Parallel to lottoryTextViewID and lottoryText; all three must keep ten entries because
	 * initLottery, clearUI and the wrap-around in lottoryLogic use a fixed count of 10.
	 */
	private static final int[] lottoryViewID=new int[]{R.id.lottery_back_0,R.id.lottery_back_1,R.id.lottery_back_2,R.id.lottery_back_3,R.id.lottery_back_4,R.id.lottery_back_5,R.id.lottery_back_6,R.id.lottery_back_7,R.id.lottery_back_8,R.id.lottery_back_9
					};
	private static final int[] lottoryTextViewID=new int[]{R.id.lottery_text_0,R.id.lottery_text_1,R.id.lottery_text_2,R.id.lottery_text_3,R.id.lottery_text_4,R.id.lottery_text_5,R.id.lottery_text_6,R.id.lottery_text_7,R.id.lottery_text_8,R.id.lottery_text_9
		};
	private AlertDialog dialog;
	private Activity activity;
	TextView lottery_start;
	View[] lottoryItem;
	TextView[] lottoryTextItem;
	/**
	 * Zero makes updateLotteryState disable the start button entirely; any other value allows
	 * drawing.
	 */
	int STATE_VIDEO=0;
	VideoVo mVidevo;
	FocusPersonWrap focusPersonWrap;
	LotteryCallBack mLotteryFocusPersonCallBack;
	TextView lottery_adv;
	
	final int maxLottorys=10;
	/**
	 * True from startLottery until stopLottery; while false the Handler drops every message, so a
	 * delayed step already queued does nothing.
	 */
	boolean isLottorying=false;
	/**
	 * Set only by a successful request with a numeric type; from then on lottoryLogic counts down
	 * to the stop.
	 */
	boolean isGetResult=false;
	/**
	 * Server-chosen prize index, passed to DialogLotteryResult; the wheel stops on the cell at
	 * this value modulo 10.
	 */
	private int mLotterResult=1;
	private int curLotteryIndex=0;
	boolean isCountResult=false;
	/**
	 * Steps still to run once the result is known; computed once per draw, when isCountResult
	 * flips to true.
	 */
	int mCountLeft=0;
	final int MAXSINGLETIME=400;
	final int MINSINGLETIME=50;
	/**
	 * Delay per step in ms: starts at MAXSINGLETIME, speeds up by OFFSETTIME per step down to
	 * MINSINGLETIME, and slows back down over the last few steps.
	 */
	int singleCountTime=MINSINGLETIME;
	boolean isStarTimeLogic=false;
	final int OFFSETTIME=70;
	public DialogLottery(Activity context,int State_Video) {
		this.STATE_VIDEO=State_Video;
		activity=context;
	}
	/**
	 * The dialog is shown before layout and content are set, so the window attributes and content
	 * view go onto the live window.
	 */
	public void showDialog(VideoVo mVidevo,LotteryCallBack mLotteryFocusPersonCallBack) {
		dialog = generateLoginDialog();
		this.mVidevo=mVidevo;
		this.mLotteryFocusPersonCallBack=mLotteryFocusPersonCallBack;
		dialog.show();
		setDialoglayout();
		setDialogContentView(mVidevo);
	}
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		return builder.create();
	}
	/**
	 * Assigning flags replaces any existing window flags with dim-behind only; the width is the
	 * full display width in pixels, and the window animation style slides the dialog in from the
	 * bottom.
	 */
	private void setDialoglayout() {
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) display.getWidth(); // 设置宽度
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5F;
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.setCancelable(true); // 可以用“返回键”取消
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}
	
	/**
	 * Speed-up from 400 runs 330, 260, 190, 120, 50; the next step computes -20, which is clamped
	 * to 50 and ends the speed-up phase. Once the result is in and at most five steps remain, each
	 * step adds 70, capped at 400, so the wheel slows before stopping.
	 */
	private void timeLogic() {
		if(isStarTimeLogic){
			singleCountTime=singleCountTime-OFFSETTIME;
			if(singleCountTime<MINSINGLETIME){
				singleCountTime=MINSINGLETIME;
				isStarTimeLogic=false;
			}
		}
		if(isGetResult&&mCountLeft<=5){
			singleCountTime=singleCountTime+OFFSETTIME;
			if(singleCountTime>MAXSINGLETIME){
				singleCountTime=MAXSINGLETIME;
			}
		}
	}
	/**
	 * One wheel step: restore the current cell's normal look, advance with wrap-around, highlight
	 * the new cell and schedule the next message.
	 */
	private void lottoryLogic() {
		timeLogic();
		lottoryItem[curLotteryIndex].setBackgroundResource(R.drawable.shape_r5_ffffffff_s1_e3e3e3);
		lottoryTextItem[curLotteryIndex].setTextColor(0xfffe8002);
		curLotteryIndex++;
		if(curLotteryIndex>=10){
			curLotteryIndex=0;
		}
		lottoryItem[curLotteryIndex].setBackgroundResource(R.drawable.shape_r5_fe8100);
		lottoryTextItem[curLotteryIndex].setTextColor(0xffffffff);
		if(isGetResult){
			if(!isCountResult){
				isCountResult=true;
				// Example: with cell 3 just highlighted and result 7, |10-3+7|+20 = 34, and 34
				// further steps land on (3+34) mod 10 = 7. Since curLotteryIndex is at most 9, the
				// abs argument is non-negative for a non-negative result, so the wheel makes two
				// extra full turns and then stops on the result modulo 10.
				mCountLeft=Math.abs(maxLottorys-curLotteryIndex+mLotterResult)+2*maxLottorys;
			}
			// The check comes before the decrement, so the step that sees zero is the last
			// advance; its cell stays highlighted and message 1 ends the draw after a 400 ms
			// pause.
			if(mCountLeft<=0){
				mhandler.sendEmptyMessageDelayed(1,MAXSINGLETIME);
			}else{
				mhandler.sendEmptyMessageDelayed(0,singleCountTime);
			}
			mCountLeft--;
		}else{
			// Until the response arrives, the wheel spins on at the current speed.
			mhandler.sendEmptyMessageDelayed(0,singleCountTime);
		}
	}
	
	/**
	 * Message 0 runs one step and message 1 finishes the draw; the no-argument Handler uses the
	 * looper of the thread that creates this dialog.
	 */
	Handler mhandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after stopLottery or LotteryFailed are ignored here, as well as
			// being removed from the queue.
			if(isLottorying){
				
			}else{
				return;
			}
			switch (msg.what) {
			case 0:
				lottoryLogic();
				break;
			case 1:
				stopLottery();
				// The success callback has already decremented the count, so zero here means this
				// was the last draw and the dialog closes before the result dialog opens.
				int LotteryNumbes = getmUserInfoPreUtil().getLotteryNumbs();
				if(LotteryNumbes <= 0) {
					dialogDismiss();
				}
				DialogLotteryResult mDialogLotteryResult=new DialogLotteryResult(activity);
				mDialogLotteryResult.showDialog(mLotterResult);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Resets per-draw state: starts at a random cell at the slowest speed with the speed-up phase
	 * on, clears isCountResult so the step count is recomputed, and locks the button and dialog
	 * through updateLotteryState.
	 */
	private void startLottery() {
		clearUI();
		loadLottoryResultRequest();
		curLotteryIndex=ToolUtils.getRandomNumber(0, 10);
		singleCountTime=MAXSINGLETIME;
		isStarTimeLogic=true;
		isCountResult=false;
		isLottorying=true;
		isGetResult=false;
		updateLotteryState();
		mhandler.sendEmptyMessage(0);
	}
	
	/**
	 * Removing callbacks and messages with a null token cancels any pending step or stop message.
	 */
	private void stopLottery() {
		isGetResult=false;
		isLottorying=false;
		updateLotteryState();
		//取消所有逻辑消息
		mhandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Every request failure path comes here; unlike the normal stop, it also calls clearUI.
	 */
	private void LotteryFailed() {
		stopLottery();
		mhandler.removeCallbacksAndMessages(null);
		clearUI();
	}
	private void clearUI() {
		for(int i=0;i<10;i++){
			lottoryItem[curLotteryIndex].setBackgroundResource(R.drawable.shape_r5_ffffffff_s1_e3e3e3);
			lottoryTextItem[curLotteryIndex].setTextColor(0xfffe8002);
		}
	}
	/**
	 * STATE_VIDEO 0 always disables drawing. During a draw the button is disabled and the dialog
	 * ignores back and outside touches, so it cannot close mid-spin; otherwise the button is
	 * enabled and the dialog is cancelable again. The null check covers calls made before
	 * initLottery has found the button.
	 */
	private void updateLotteryState(){
		if(lottery_start!=null){
			if(STATE_VIDEO==0){
				if(dialog!=null){
					dialog.setCanceledOnTouchOutside(true); // 外部点击取消
					dialog.setCancelable(true); // 可以用“返回键”取消
				}
				lottery_start.setText(R.string.lottory_cant);
				lottery_start.setBackgroundResource(R.drawable.lottory_start_down);
				lottery_start.setEnabled(false);
			}else if(isLottorying){
				if(dialog!=null){
					dialog.setCanceledOnTouchOutside(false); // 外部点击取消
					dialog.setCancelable(false); // 可以用“返回键”取消
				}
				lottery_start.setText(R.string.lottory_wait);
				lottery_start.setBackgroundResource(R.drawable.lottory_start_down);
				lottery_start.setEnabled(false);
			}else{
				if(dialog!=null){
					dialog.setCanceledOnTouchOutside(true); // 外部点击取消
					dialog.setCancelable(true); // 可以用“返回键”取消
				}
				lottery_start.setText(R.string.lottory_start);
				lottery_start.setBackgroundResource(R.drawable.lottory_start_up);
				lottery_start.setEnabled(true);
			}
		}
	}
	/**
	 * Binds the ten cells and labels by index, plus the start button, which re-reads the stored
	 * count on each tap: a positive count starts a draw, and zero closes the dialog with a toast.
	 */
	private void initLottery(View view) {
		isLottorying=false;
		lottoryItem=new View[10];
		lottoryTextItem=new TextView[10];
		for(int i=0;i<10;i++){
			lottoryItem[i]=view.findViewById(lottoryViewID[i]);
			lottoryTextItem[i]=(TextView) view.findViewById(lottoryTextViewID[i]); 
			lottoryTextItem[i].setText(lottoryText[i]);
		}
		lottery_start=(TextView) view.findViewById(R.id.lottery_start);
		lottery_start.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				int LotteryNumbes = getmUserInfoPreUtil().getLotteryNumbs();
				if(LotteryNumbes > 0) {
					startLottery();
				} else{
					dialogDismiss();
					Toast.makeText(activity, "抽奖次数已用完", Toast.LENGTH_SHORT).show();
				}
			}
		});
		updateLotteryState();
	}
	/**
	 * Host details are filled only when a VideoVo is given; otherwise add_fouces and lottery_adv
	 * stay null, which updateFocus and updateLottoryText check for.
	 */
	private void setDialogContentView(VideoVo mVidevo) {
		View view = View.inflate(activity, R.layout.dialog_lottery, null);
		initLottery(view);
		if(mVidevo!=null){
			ImageViewSimpleDrawee user_photo=(ImageViewSimpleDrawee) view.findViewById(R.id.user_photo);
			user_photo.setImageURI(mVidevo.getPhoto(), 300);
			add_fouces=(TextView) view.findViewById(R.id.add_fouces);
			updateFocus(mVidevo);
			add_fouces.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					focusPersonWrap = new FocusPersonWrap(activity, new FocusPersonWrap.FocusPersonInterface() {
						
						@Override
						public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
							// On a non-null action result, the new contact value is stored on the
							// VideoVo, the button is redrawn and the caller is told so it can sync
							// its own copy.
							if(focusActionVo!=null){
								mVidevo.setContact(focusActionVo.getContact());
								updateFocus(mVidevo);
								if(mLotteryFocusPersonCallBack!=null){
									mLotteryFocusPersonCallBack.LotteryFouchPersonCall(mVidevo);
								}
							}
						}
					});
				  
					// updateFocus labels contact "1" and "2" as followed and mutual, so a tap then
					// asks for confirmation and sends the action with final argument 0; any other
					// value sends 1 at once.
					if ("1".equals(mVidevo.getContact()) || "2".equals(mVidevo.getContact())) {
						if (activity instanceof Activity) {
							if(!((Activity) activity).isFinishing()){
								CustomDialog.showAlignCenterDoubleDialog(activity, "确定取消对“"+ mVidevo.getNickname() +"”的关注吗？", activity.getResources().getString(R.string.dialog_text_ok),
										activity.getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {

											@Override
											public void rightButtonClicked() {
												focusPersonWrap.focusAction(new WrapParams(mVidevo.getUserid(), mVidevo.getId(), -1, 0),activity);
											}

											@Override
											public void leftButtonClicked() {
	
											}

										});
							}
						}
					} else {
						focusPersonWrap.focusAction(new WrapParams(mVidevo.getUserid(), mVidevo.getId(), -1, 1),activity);
				   }
				}});
			
			TextView user_nickname=(TextView) view.findViewById(R.id.user_nick_name);
			if (!StringUtil.isEmpty(mVidevo.getNickname())) {
				user_nickname.setText(mVidevo.getNickname());

				// Hostvip "1" shows the nickname in the VIP red color.
				if ("1".equals(mVidevo.getHostvip())) {
					user_nickname.setTextColor(activity.getResources().getColor(R.color.color_vip_red_name));
				} else {
					user_nickname.setTextColor(activity.getResources().getColor(R.color.black));
				}
			} else {
				user_nickname.setText("");
			}
			lottery_adv=(TextView) view.findViewById(R.id.lottery_adv);
			updateLottoryText();
		}
		// Tapping the outer area closes the dialog unless a draw is running.
		view.findViewById(R.id.all).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(!isLottorying){
					dialogDismiss();
				}
			}
		});
		// The empty listener makes the panel clickable, so taps inside it do not reach the outer
		// area's dismiss handler.
		view.findViewById(R.id.center).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
			}
		});
		View lottery_close=view.findViewById(R.id.lottery_close);
		lottery_close.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(isLottorying){
					Toast.makeText(activity, R.string.lottoring_wait, Toast.LENGTH_SHORT).show();
				}else{
					dialogDismiss();
				}
			}
		});
		// Replaces the AlertDialog's own layout with the inflated view; showDialog has already
		// shown the dialog by this point.
		dialog.getWindow().setContentView(view);
	}
	private UserInfoPreUtil mUserInfoPreUtil = null;
	/**
	 * Hides the follow button when the show belongs to the logged-in user.
	 */
	protected boolean isMyself(String userid) {
		return getmUserInfoPreUtil().getSpUserId().equals(userid);
	}
	/**
	 * A contact value other than "0", "1" or "2" leaves the button's previous text and background
	 * unchanged.
	 */
	private void updateFocus(VideoVo videovo){
		if(add_fouces!=null){
			if(isMyself(videovo.getUserid())){
				add_fouces.setVisibility(View.GONE);
			}else{
				add_fouces.setVisibility(View.VISIBLE);
				if ("0".equals(videovo.getContact())) {
					add_fouces.setText("+关注");
					add_fouces.setBackgroundResource(R.drawable.shape_r10_ffffff_s2_000000);
				} else if ("1".equals(videovo.getContact())) {
					add_fouces.setText("已关注");
					add_fouces.setBackgroundResource(R.drawable.shape_r10_cdcdcd_s2_b3b6b5);
				} else if ("2".equals(videovo.getContact())) {
					add_fouces.setText("互相关注");
					add_fouces.setBackgroundResource(R.drawable.shape_r10_cdcdcd_s2_b3b6b5);
				}
			}
		}
		
	}
	TextView add_fouces;
	/**
	 * Reads the count from UserInfoPreUtil directly rather than the cached instance; with a
	 * positive count, e.g. 3, the base text is followed by "3次" in bold red through Html.fromHtml,
	 * otherwise only the base text shows.
	 */
	public void updateLottoryText(){
		int lotteryNumbs = UserInfoPreUtil.getInstance(activity).getLotteryNumbs();
		if(lottery_adv!=null){
			if (lotteryNumbs>0) {
				String text_html = activity.getResources().getString(R.string.lottory_adv) 
						+ "你有" + "<font color=#E14947><b>" + lotteryNumbs + "次</b></font>抽奖机会";
				lottery_adv.setText(Html.fromHtml(text_html));
			} else {
				lottery_adv.setText(R.string.lottory_adv);
			}
		}
	}
	
	/**
	 *  获取抽奖结果
	 */
	protected void loadLottoryResultRequest() {
		// The request body carries only the show id.
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("showid", mVidevo.getId());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(activity, "F00.100", bodymap,
				new CommonRequestWrapDelegateAbstractImpl() {
					
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						LottoryVo mLottoryVo = ((LottoryBody)resultBody).getBody();
						// The stored draw count drops by one on every successful response, even
						// when the result type turns out invalid, and never goes below zero.
						int LotteryNumbes = getmUserInfoPreUtil().getLotteryNumbs();
						if(LotteryNumbes > 0) {
							getmUserInfoPreUtil().setSpLotterynums(String.valueOf(LotteryNumbes - 1));
						}
						if(mLotteryFocusPersonCallBack!=null){
							mLotteryFocusPersonCallBack.UpdateLottoryNumber();
						}
						updateLottoryText();
						if(mLottoryVo != null && !StringUtil.isEmpty(mLottoryVo.getType())) {
							try{
								// A numeric type sets isGetResult, which starts the running
								// wheel's countdown; an empty or non-numeric type stops the draw
								// instead.
								mLotterResult=Integer.parseInt(mLottoryVo.getType());
								isGetResult=true;
							}catch(Exception e) {
								LotteryFailed();
							}
						}else {
							LotteryFailed();
						}
					}
					
					@Override
					public void requestServerFailure(Context cxt) {
						LotteryFailed();
						super.requestServerFailure(cxt);
					}
					
					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						// For these two result IDs there is no default failure handling; the
						// draw is only stopped.
						if("-18".equals(resultvo.getResultID()) || "-199".equals(resultvo.getResultID())){
							LotteryFailed();
						}else{
							// Other result IDs get the default failure handling first; "-60" then
							// closes the dialog, and "-25" also finishes the host activity.
							super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
							LotteryFailed();
							if("-60".equals(resultvo.getResultID())) {
								dialogDismiss();
							} else if("-25".equals(resultvo.getResultID())) {
								dialogDismiss();
								activity.finish();
							}
						}
					}
				});
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * Clears the reference only when the dialog was showing, so isShowing reports false afterwards
	 * and a later showDialog builds a fresh dialog.
	 */
	public void dialogDismiss() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	public boolean isShowing() {
		return dialog==null?false:dialog.isShowing();
	}
	/**
	 * Lets the host react when the follow state changes and when the remaining draw count drops.
	 */
	public interface LotteryCallBack {
		void LotteryFouchPersonCall(VideoVo mVidevo);
		void UpdateLottoryNumber();
	}
	/**
	 * Lazily fetches and caches the UserInfoPreUtil instance for this dialog.
	 */
	public UserInfoPreUtil getmUserInfoPreUtil() {
		if (mUserInfoPreUtil == null) {
			mUserInfoPreUtil = UserInfoPreUtil.getInstance(activity);
		}
		return mUserInfoPreUtil;
	}
}
