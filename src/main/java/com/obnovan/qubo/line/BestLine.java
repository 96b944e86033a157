/*
 * Chooses the quickest CDN line for pushing and watching a stream by pinging candidate addresses
 * in background threads. getCdnList fetches the CDN list from the server, and on success CycleList
 * splits it. Entries with id CDN_TYPE_WS get their push and watch urls resolved into address
 * lists, and each list is pinged by its own thread set. The remaining entries are pinged directly.
 * The getBest methods read whatever the threads have published so far, so they give null or the
 * unchanged url until a ping round succeeds.
 */
package com.obnovan.qubo.line;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.AsyncHttpClient;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.best_cdn.CdnListBody;
import com.obnovan.qubo.vo.best_cdn.CdnListVo;
import com.obnovan.qubo.vo.best_cdn.CdnVo;

import java.util.ArrayList;

import org.apache.http.Header;

public class BestLine {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static BestLine instance;
	private static String TAG="PingThread";
	public static final int STATE_PUSH_WS=0;
	public static final int STATE_PULL_WS=1;
	public static final String CDN_TYPE_WS="1";
	/**
	 * Overwritten on every getInstance call, so getCdnList uses the context passed most recently.
	 */
	static Context mContext;
	/**
	 * Server CDN list stored by requestSuccess; CycleList drops its CDN_TYPE_WS entries before
	 * pinging what remains.
	 */
	ArrayList<CdnVo> volist;
	/**
	 * Thread sets for other CDNs, WS push addresses and WS pull addresses; each is replaced
	 * wholesale when a new ping round starts.
	 */
	ArrayList<PingThread> mOtherCdnThread=new ArrayList<PingThread>();
	ArrayList<PingThread> mWsPushThread=new ArrayList<PingThread>();
	ArrayList<PingThread> mWsPullThread=new ArrayList<PingThread>();
	public static  BestLine getInstance(Context context) {
		if(instance==null){
			instance=new BestLine();
		}
		mContext=context;
		return instance;
	}
	
	/**
	 * Each CDN_TYPE_WS entry triggers two address lookups, its url for pushing and its vurl for
	 * watching, and is removed so startPing covers only the other CDNs.
	 */
	private void CycleList(){
		if(volist!=null){
			for(int i=0;i<volist.size();i++){
				
				if(CDN_TYPE_WS.equals(volist.get(i).getId())){
					
						getWsIpList(volist.get(i).getUrl(), CDN_TYPE_WS,STATE_PUSH_WS);//推流
						getWsIpList(volist.get(i).getVurl(), CDN_TYPE_WS,STATE_PULL_WS);//拉流
						volist.remove(i);
				}
				
			}
			
			mOtherCdnThread=PingTools.startPing(volist);
		}
	}
	
	/**
	 * Only type CDN_TYPE_WS is handled: the first match of the fixed host name in url is replaced
	 * by the best pull address. Any other type, a null url, or no pull result yet returns url
	 * unchanged.
	 */
	public String getBestWatchUrl(String type,String url){
		PingResult mBestPullResult;
		switch (type) {
		case CDN_TYPE_WS:
			
			mBestPullResult = PingTools.getBestLine(mWsPullThread);
			
			if (url != null && mBestPullResult!=null && !StringUtil.isEmpty(mBestPullResult.getPingUrl())) {
				url = url.replaceFirst("wstv.videohost.example", mBestPullResult.getPingUrl());
			}
			
			break;

		default:
			break;
		}
		
		return url;
		
	}
	
	/**
	 * Takes the best result from the other-CDN threads and from the WS push threads, each already
	 * filtered by getBestLine, and compares the two again by PingResult ordering, so bigRttAvg 100
	 * beats 120. Returns a CdnVo with the CDN id and winning address, or null while neither group
	 * has a result.
	 */
	public CdnVo getBestPushUrl(){
		ArrayList<PingResult> pingResults=new ArrayList<PingResult>();
		PingResult pingResultOther=PingTools.getBestLine(mOtherCdnThread);
		if(pingResultOther!=null){
			pingResults.add(pingResultOther);
		}
		PingResult pingResultWsPush=PingTools.getBestLine(mWsPushThread);
		if(pingResultWsPush!=null){
			pingResults.add(pingResultWsPush);
		}
		PingResult bestPushUrl=PingTools.getBestResult(pingResults);
		CdnVo vo=null;
		if(bestPushUrl!=null){
		 vo=new CdnVo(bestPushUrl.getType(), bestPushUrl.getPingUrl());
		}
		return vo;
		
	}
	/**
	 * 获取WS CDN IP列表
	 * @param liveurl
	 * @param id CDN ID
	 * @param type 0：推流 ，1：拉流
	 */
	public void getWsIpList(String liveurl,final String id,final int type){

		String url="http://sdk.wscdns.com";
		AsyncHttpClient mAsyncHttpClient=new AsyncHttpClient();
		// The stream url and the requested count of 3 addresses travel as request headers; the
		// response body is read as one address per line.
		mAsyncHttpClient.addHeader("WS_URL", liveurl);
		mAsyncHttpClient.addHeader("WS_RETIP_NUM", "3");
		mAsyncHttpClient.addHeader("WS_URL_TYPE", "1");
		mAsyncHttpClient.get(url,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("getWsIpList_responseString:"+type+":" +responseString);
				String[] iplist=responseString.split("\n");
				ArrayList<CdnVo> volist=new ArrayList<CdnVo>();
				for (int i=0;i<iplist.length ;i++) {
					volist.add(new CdnVo(id,iplist[i]));
				}
				// Push and pull lookups share this callback; type decides which thread list the
				// new set replaces.
				switch (type) {
				case STATE_PUSH_WS:
					
					mWsPushThread=PingTools.startPing(volist);
					
					break;
				case STATE_PULL_WS:
					
					mWsPullThread=PingTools.startPing(volist);
					
					break;

				default:
					break;
				}
			
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				System.out.println("onFailure_responseString:"+ responseString);
			}
		});
	}
	
	
	public void getCdnList() {
		// Failure callbacks do nothing, so no line testing starts unless this request succeeds.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(mContext,"F00.93", null, new CommonRequestWrap.CommonRequestWrapDelegate() {
		
			@Override
			public void requestFinish() {

			}
			
			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,CommonResultBody resultBody) {
				// 服务器返回出错
			}

			@Override
			public void requestServerFailure(Context cxt) {
				
			}
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				CdnListVo mCdnListvo=((CdnListBody) resultBody).getBody();
				volist=mCdnListvo.getDetail();
				//获取WS IP列表
				CycleList();
			}
			
			@Override
			public void requestStart(ProgressDialog progress) {

			}
			
			@Override
			public void DismissProgressDialog(ProgressDialog progress) {

			}
		});
		commonRequestWrap.postCommonRequest();
	}
	
	
}
