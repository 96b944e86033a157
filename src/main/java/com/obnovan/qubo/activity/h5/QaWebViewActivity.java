/*
 * Shows a web page whose URL comes from the launching intent and turns certain link targets inside
 * it into native screens. onCreate reads the URL and title extras; with no URL it shows an error
 * toast and closes after three seconds, otherwise initwidget configures the WebView, starts
 * loading and installs a client that intercepts navigation. That client matches each requested URL
 * against fixed addresses and substrings, parses query values into the shared userid, nickname,
 * star, vip and showid fields, and opens the matching activity. The isClicked flag, reset in
 * onResume, stops repeated taps from opening most of those screens more than once per visit.
 */
package com.obnovan.qubo.activity.h5;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.activity.rank.PersonsMainActivity;
import com.obnovan.qubo.activity.userHomePage.SendStarUserPageActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

public class QaWebViewActivity extends TopBarBaseActivity {

	private static final String TAG = QaWebViewActivity.class.getSimpleName();

    public static String ACTIVE_URL = "active_url";
	
	private WebView videowebview;
	private TextView tv_load_error;
	
	protected ProgressDialog progressDialog;
	
	String turnUrl;
    
    private String userid ="";
    
    private String nickname ="";
    
    /**
     * Defaults sent to the user home page when the link's query has no star or vip value.
     */
    private String star = "0";
    
    private String vip = "0";
    
    private String showid = "";

	private String title;
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        try{
			// Extras are read before super.onCreate, so title is already set if the base class
			// asks getViewTitle during its own setup.
			turnUrl = getIntent().getStringExtra(ACTIVE_URL);
			title = getIntent().getStringExtra("title");

        }
		catch (Exception e) {
			
		}
		super.onCreate(savedInstanceState);
		
		QuboApplication.getInstance().addActivity(this);

	   if(StringUtil.isEmpty(turnUrl)){
		   Toast.makeText(this,"数据出错了，请重试",Toast.LENGTH_SHORT).show();
		   // Waiting 3000 ms keeps the activity open while the short toast is visible, then closes
		   // it.
		   new Handler().postDelayed(new Runnable() {
			   @Override
			   public void run() {
				   finish();
			   }
		   },3000);
	   }
		else{
		   initwidget();
	   }
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_qa_webview;
	}
	
	@Override
	protected String getViewTitle() {
		// An empty or missing title extra falls back to the default heading.
		return !StringUtil.isEmpty(title)?title:"常见问题";
	}

	protected void showProgressDialog(int msgId) {
		// The dialog is created on first use and reused; hideProgressDialog nulls it, so the next
		// show builds a fresh one.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					this, msgId, true);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}

	
	@Override  
    public void onPause() {  
        super.onPause();  
  
        if(videowebview != null) {  
        	videowebview.onPause();  
        }
        // Calls the WebView's public onPause again by name; any exception, including when
        // initwidget never ran and the WebView is null, is only printed.
        try {  
            videowebview.getClass()  
                    .getMethod("onPause")  
                    .invoke(videowebview, (Object[]) null);  
  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
       
    @Override  
    public void onResume() {  
        super.onResume();
        
        // Clearing the flag lets a link open a native screen again after the user returns from
        // one.
        isClicked=false;
        
        if(videowebview != null) {  
            videowebview.onResume();  
        }
        
        // Only set once toWatchVideo has started a video from a page link.
        if (mWatchVideoEnter != null) {
        	mWatchVideoEnter.resume();
		}
        

        try {  
            videowebview.getClass()  
                    .getMethod("onResume")  
                    .invoke(videowebview, (Object[]) null);  
  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(videowebview!=null)
    	{
    		videowebview.destroy();
    		// Nulling after destroy lets the null checks in the lifecycle methods skip the
    		// released WebView.
    		videowebview = null;
    	}
    	if(turnUrl != null) {
    		turnUrl = null;
    	}
    }

    private void initwidget() {
		videowebview  = (WebView) findViewById(R.id.video_webview);
		tv_load_error = (TextView) findViewById(R.id.tv_load_error);
	      //设置WebView属性，能够执行Javascript脚本
	    WebSettings ws = videowebview.getSettings();
	    ws.setBuiltInZoomControls(false);
	    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    // Wide viewport plus overview mode scale the page to fit the screen width.
	    ws.setUseWideViewPort(true);
	    ws.setLoadWithOverviewMode(true);
	    ws.setSaveFormData(true);          
	    ws.setJavaScriptEnabled(true);
        
	    ws.setGeolocationEnabled(true);
	    ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
	    
	    ws.setDomStorageEnabled(true);
	    ws.setAllowFileAccess(false);

        
    	videowebview .loadUrl(turnUrl);
	    
        // Shown while the first page loads; onPageFinished dismisses it.
        showProgressDialog(R.string.progress_dialog_tip_type3);

    	videowebview.setWebViewClient(new WebViewClient() {
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			LogApp.e(TAG, "跳转  url : "+url);
				// Each navigation hides the error text left over from an earlier failed load.
				view.setVisibility(View.VISIBLE);
				tv_load_error.setVisibility(View.GONE);
				// Exact matches on these addresses; the later branches match by substring anywhere
				// in the URL.
				if("http://www.app-host.example/".equals(url)) {
					finish();
				}else if("http://www.app-host.example/liveshow".equals(url)) {
					if(!isClicked) {
						
						PublicUtils.startPublishLogic(QaWebViewActivity.this, UserInfoPreUtil.getInstance(QaWebViewActivity.this));
						
						isClicked = true;
					}
					
				}else if("http://www.app-host.example/myaccount".equals(url)) {
					if(!isClicked) {
						Intent it = new Intent(QaWebViewActivity.this, MineQudianActivity.class);
						
						startActivity(it);
						
						isClicked = true;
					}
					
				}else if(url.contains("http://share.app-host.example//userinfo.do?")) {
					
					if(!isClicked) {
						// Parsing happens before navigation; if parsing fails, the values from an
						// earlier link are passed on unchanged.
						getUserInfo(url);
						GoUserHomePageUtil.goUserHomePage(QaWebViewActivity.this, userid, star, vip);
						
						isClicked = true;
					}
					
				}else if(url.contains("http://share.app-host.example/userlive.do?showid=")) {
					
					// Runs on every tap; this branch has no isClicked guard, so each tap starts
					// the video flow again.
					getShowId(url);
					
					if(TextUtils.isEmpty(showid)) {
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(QaWebViewActivity.this, "视频不存在", 0).show();
					}else {
						toWatchVideo(showid);
					}
					
				}else if(url.contains("http://share.app-host.example/userstar.do")) {
					// Parsed before the guard, so the fields update even when the launch is
					// skipped.
					getUserStarInfo(url);
					
					if(!isClicked) {
						Intent intent = new Intent();
						
						intent.setClass(QaWebViewActivity.this, SendStarUserPageActivity.class);
						intent.putExtra("userid", userid);
						intent.putExtra("nickName", nickname);
		                startActivity(intent);
		                
		                isClicked = true;
					}
					
				}else if(url.contains("http://share.app-host.example/toplist.do")) {
					if(!isClicked) {
						Intent it = new Intent(QaWebViewActivity.this, PersonsMainActivity.class);
						startActivity(it);
						
						isClicked = true;
					}
					
				}else if(url.contains("http://share.app-host.example/vip.do")) {
					if(!isClicked) {
						Intent it = new Intent(QaWebViewActivity.this, MemberCenterActiviy.class);
						startActivity(it);
						
						isClicked = true;
					}
					
				}else if(url.contains("http://share.app-host.example/giftbox.do")) {
					if(!isClicked) {
						Intent it = new Intent(QaWebViewActivity.this, UserPropertyActivity.class);
						startActivity(it);
						
						isClicked = true;
					}
					
				}else if (!url.startsWith("tel:")) {
					view.loadUrl(url);
				}
    			return true;
    		}
            
			@Override
			public void onPageFinished(WebView view, String url) { 
				super.onPageFinished(view, url);
                // A -6 code recorded by onReceivedError keeps the error text shown; any other
                // value, including the initial -1, reveals the page.
                if (mErrorCode != -6 ) {
                    view.setVisibility(View.VISIBLE);
                    tv_load_error.setVisibility(View.GONE);
                }
				hideProgressDialog();
				
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
                // Stored for onPageFinished, which runs after this callback and reads the code.
                mErrorCode = errorCode;
                view.setVisibility(View.GONE);
                tv_load_error.setVisibility(View.VISIBLE);
			}
    	});
    	
    } 
    
    /**
     * -1 means no error has been recorded yet.
     */
    private int mErrorCode = -1;      
       
    @Override  
    public void onBackPressed() {
        if (videowebview != null) {
            // Replaces the current page with a blank one before the default back handling finishes
            // the activity.
            videowebview.loadUrl("about:blank");
        } 
        super.onBackPressed();  
    }

	/**
	 * Returning false lets the WebView load every URL itself; this client only logs it.
	 */
	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogApp.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}
	}
	
	boolean isClicked = false;

	private WatchVideoEnter mWatchVideoEnter;
	
	private void toWatchVideo(String videoId){
		// A new entry object is made per call and kept in the field so onResume can resume it; the
		// delete callback does nothing.
		mWatchVideoEnter = new WatchVideoEnter(this);
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.enterVideo(videoId, new WatchVideoEnter.DeleteDelegate(){

				@Override
				public void videoDeleted(VideoVo vo) {}
				
			});
		}
	}
	
	private void getUserStarInfo(String url){
		try {
			// Values are taken by position, not by name: "...userstar.do?userid=7&nickname=bob"
			// gives userid "7" and nickname "bob"; missing parts throw, are printed, and leave the
			// old values.
			String[] splitUser = url.split("\\?")[1].split("\\&");
			userid = splitUser[0].split("\\=")[1];
			nickname = splitUser[1].split("\\=")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getUserInfo(String url) {

		try {
			// "...?userid=5&star=1&vip=0" gives userid "5", star "1", vip "0"; with fewer than
			// three pairs the exception is printed and only the fields set before it change.
			String[] splitUser = url.split("\\?")[1].split("\\&");
			userid = splitUser[0].split("\\=")[1];
			star = splitUser[1].split("\\=")[1];
			vip = splitUser[2].split("\\=")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getShowId(String url) {
		try {
			// Takes the text between the first and second '=', so "...showid=42" gives "42" and
			// "...showid=42&a=1" gives "42&a".
			String id = url.split("\\=")[1];
			showid = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
