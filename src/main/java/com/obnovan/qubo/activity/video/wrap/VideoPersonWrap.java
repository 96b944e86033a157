/*
 * Keeps a video's watcher label showing a total count and a current online count. Both counts
 * start from the VideoVo, and incoming user events or explicit numbers replace them later. Every
 * change rebuilds the text and posts it to the UI thread. After release the label reference is
 * null, so pending and later updates write nothing.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.dialog.DialogWatcherList;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.OnClickLimitListener;

public class VideoPersonWrap implements LiveConstants{
	
	String LOGTAG = "person_operater";
	
	FragmentActivity activity ;
	VideoVo vieovo ;
	protected TextView number_person ;
	public VideoPersonWrap(FragmentActivity ctx , View rootview , final VideoVo vieovo ,int state_video ){
		activity = ctx ;
		this.vieovo =  vieovo ;
		this.STATE_VIDEO = state_video ;
		number_person = (TextView) rootview.findViewById(R.id.user_list_number) ;	
		number_person.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(allLiveWatcherNumbers > 0){
					DialogWatcherList mDialogWatcherList = new DialogWatcherList(activity, vieovo) ;
					mDialogWatcherList.showDialog();
				}
			}
		});
		allLiveWatcherNumbers = StringUtil.string2int(vieovo.getOpt4()); 
		curOnlineNumbers = StringUtil.string2int(vieovo.getOnlinenums());
		updateWatcherNumber() ; 
		isRunning = true ;
	}
	
	/**
	 * After construction it only grows, except that add and remove events can reset it to 1.
	 */
	int allLiveWatcherNumbers = 0 ; 
	public int getAllNumbers(){
		return allLiveWatcherNumbers ; 
	}
 
	int curOnlineNumbers = 0 ;
	boolean isRunning = true ;
	int STATE_VIDEO = 0 ;
	
	public void release() {
		isRunning = false ;
		if(number_person != null){
			number_person = null ;
		}
		
	}

	String watcherText = "" ;
	public void updateWatcherNumber() {
		String curOnline = ToolUtils.getNumberFromeK(curOnlineNumbers + "") ;
		String curAllWatcher = ToolUtils.getNumberFromeK(allLiveWatcherNumbers + "") ;
		// state 2 shows only the total; otherwise "online/total" when anyone is online
		if(STATE_VIDEO != 2){
			// For example, online 12 and total 340 give the two formatted values joined as
			// online/total; a formatted online count of "0" leaves just the total.
			watcherText = (("0".equals(curOnline) ? "" : curOnline + "/") + curAllWatcher) ;
		}else{
			watcherText = curAllWatcher ;
		} 
		// watcherText is a field read only when the runnable runs, so a later update may replace
		// it first; the null check skips the write after release.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(number_person != null){
					number_person.setText(watcherText);
				}
			}
		});
	}

	
	public void addPseron(VideoVo add) {
		if(add != null && !StringUtil.isEmpty(add.getUserid())){
			int opt4 = StringUtil.string2int(add.getOpt4());
			if(opt4 > allLiveWatcherNumbers){
				allLiveWatcherNumbers = opt4 ;
			}
			// A zero opt4 in the event forces the total to 1 even if it was higher, so a total of
			// 50 with opt4 0 becomes 1.
			if(allLiveWatcherNumbers <= 0 || opt4 == 0){
				allLiveWatcherNumbers = 1; 
			}
			curOnlineNumbers =  StringUtil.string2int(add.getOnlinenums());
			if(curOnlineNumbers < 0){
				curOnlineNumbers = 0 ;
			}
			updateWatcherNumber() ;
		}
	}
	public void setNumbers(int curAllNumber , int onlineNumber){
		if(curAllNumber > allLiveWatcherNumbers){
			allLiveWatcherNumbers = curAllNumber;
		}
		curOnlineNumbers = onlineNumber;
		if(curOnlineNumbers < 0){
			curOnlineNumbers = 0 ;
		}
		updateWatcherNumber() ;
	}

	/**
	 * Same arithmetic as addPseron: both counts come from the event, so nothing is decremented
	 * here.
	 */
	public void removePseron(VideoVo add) {
		if(add != null && !StringUtil.isEmpty(add.getUserid())){
			int opt4 = StringUtil.string2int(add.getOpt4());
			if(opt4 > allLiveWatcherNumbers){
				allLiveWatcherNumbers = opt4;
			}
			if(allLiveWatcherNumbers <= 0 || opt4 == 0){
				allLiveWatcherNumbers = 1;  
			}
			curOnlineNumbers = StringUtil.string2int(add.getOnlinenums());
			if(curOnlineNumbers < 0){
				curOnlineNumbers = 0 ;
			} 
			updateWatcherNumber() ;
		}
	}

}
