/*
 * Base fragment that hands its paged list to a CommonPagingList and serves as both its delegate
 * and its load listener. Subclasses supply the fragment view, row views, request type, list
 * wrapper and list data (getViewListData). This class supplies default request headers, page size,
 * JSON parsing and response caching. Context, inflater and screen size are set in onAttach and
 * onCreate, then refreshed in onCreateView, which also reads the stored user token before
 * returning the subclass view. Each response is parsed by request type, appended to the subclass
 * list and cached by request type and page; a cached response is offered at most once per
 * instance.
 */
package com.obnovan.qubo.fragment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.paging.interfacePaging.LoadDataListen;
import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.CommonPagingList;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.base.loopj.ResponseCachePolicy;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.socialsdk.activity.UMFragment;
import com.obnovan.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class ListBaseFragment extends UMFragment implements
		CommonPagingListDelegate, LoadDataListen {

	protected ProgressDialog progressDialog;
	protected Context context;
	protected LayoutInflater inflater;
	protected int screenWidth;
	protected int screenHeight;
	protected ViewGroup containerView;
	/**
	 * Static, so the token last read by any instance is shared by all of them; it is re-read from
	 * preferences in onCreateView, onResume and getCustomRequestHeaderMap.
	 */
	static String mToken = "";
	/**
	 * Set on the first cache lookup and never reset, so only the first call to
	 * getCustomResponseCacheData in this instance's lifetime can return cached data.
	 */
	private boolean hadLoadedCacheData = false;
	protected UserInfoPreUtil userInfoUtil;
	/**
	 * Created in init during onCreate, or lazily in onCreateView. Most of the forwarding methods
	 * below dereference it without a null check, so they must not run before onCreate.
	 */
	private CommonPagingList commonPagingList;

	public abstract View getFragmentView();

	public abstract View getCustomCovertView(int position, View convertView,
			ViewGroup parent);

	public abstract void initCustomCovertView(View convertView, int position);

	public abstract void addCustomListViewToContainer(View view);

	public abstract String getCustomRequestType();

	public abstract PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate in the fragment lifecycle, so init normally finds context
		// already set from the attached activity.
		init();
	}

	@Override
	public boolean isCustomLoadMoreData() {
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the first context is kept here; onCreateView later overwrites it with the current
		// activity.
		if (context == null)
			context = activity;
		if (inflater == null)
			inflater = LayoutInflater.from(context);
	}

	private void init() {
		if (context == null)
			context = getActivity();
		screenWidth = DeviceInfoUtil.getScreenWidth(context);
		screenHeight = DeviceInfoUtil.getScreenHeight(context);
		if (inflater == null)
			inflater = LayoutInflater.from(context);
		commonPagingList = new CommonPagingList(context, inflater, this, this);
	}

	protected void showProgressDialog(int msg) {
		// The dialog is reused, so msg only takes effect when no dialog exists yet;
		// hideProgressDialog clears it so the next call builds a new one.
		if (progressDialog == null)
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					context, msg, false);
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void showProgressDialog(int msg, boolean isCancelable,
			boolean touchOutSideCancle,
			DialogInterface.OnCancelListener mOnCancelListener) {
		// isCancelable, the outside-touch flag and the cancel listener apply only when a new
		// dialog is created here; an existing dialog keeps its earlier settings.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					context, msg, isCancelable);
			if (progressDialog != null) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog.setOnCancelListener(mOnCancelListener);
			}
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			// Dropping the reference lets the next showProgressDialog create a dialog with the new
			// message and flags.
			progressDialog = null;
		}
	}

	public void moveToTop() {
		if (getListView() != null) {
			// Jumps to the first row; getListView returns null before the paging list exists.
			getListView().setSelection(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater minflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned on every view creation so the context follows the activity the fragment is
		// currently attached to.
		context = getActivity();
		screenWidth = DeviceInfoUtil.getScreenWidth(context);
		screenHeight = DeviceInfoUtil.getScreenHeight(context);
		if (inflater == null)
			inflater = LayoutInflater.from(context);
		if (commonPagingList == null)
			commonPagingList = new CommonPagingList(context, inflater, this,
					this);
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(context);
		// The token read here is used when getCustomRequestHeaderMap builds the headers for the
		// first request.
		mToken = userInfoUtil.getSpUserToken();
		return getFragmentView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(context);
		mToken = userInfoUtil.getSpUserToken();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public ViewGroup getContainerView() {
		return containerView;
	}

	@Override
	public void notifyLoadListSuccess() {

	}

	@Override
	public void notifyLoadListFailure() {

	}

	@Override
	public void notifyLoadListEnd() {

	}

	@Override
	public void notifyLoadListStart() {

	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {

	}

	@Override
	public int getCustomListCount() {
		// Row count comes straight from the subclass's data list, so getViewListData must not
		// return null.
		return getViewListData().size();
	}

	@Override
	public int getCustomListViewItemType(int position) {

		return 0;
	}

	@Override
	public int getCustomListViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position) {
		// Rows are disabled by default; the swipe subclasses return true.
		return false;
	}

	@Override
	public boolean isUserListCache() {
		return true;
	}

	@Override
	public View getCustomEmptyFooterView() {
		return null;
	}

	@Override
	public String getCustomAppRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {

		HashMap<String, String> headerMap = new HashMap<String, String>();
		// Headers sent with each request: reqtype, src (channel code), token only when non-empty,
		// version name and imei.
		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(context));
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(context);
		mToken = userInfoUtil.getSpUserToken();
		if (!StringUtil.isEmpty(mToken))
			headerMap.put("token", mToken);
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(context);
		mToken = userInfoUtil.getSpUserToken();
		headerMap.put("version", StringUtil.getVersionName(context));
		String imei = DeviceInfoUtil.getIMEI(context);
		headerMap.put("imei", imei);
		return headerMap;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}

	@Override
	public int getCustomRequestPageSize() {
		// Each page request asks for 10 items.
		return 10;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr) {
		return InterfaceResultParser.getResponseBodyFromJson(context,
				getCustomRequestType(), responseStr);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// Appends rather than replaces; a response with a null list leaves the data unchanged.
		if (resultBody.getList() != null)
			getViewListData().addAll(resultBody.getList());
	}

	@Override
	public String getCustomResponseCacheData(int curPage) {
		// Cached data is only offered once, on the first load
		if (!hadLoadedCacheData) {
			// The flag is set before the lookup, so the cache is tried only once even when it has
			// nothing for this page. For example, the first load of page 1 may return cached data,
			// but a later page 2 load gets null and goes to the server.
			hadLoadedCacheData = true;
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
			return cachePolicy.getResponseCacheData(getCustomRequestType(),
					curPage);
		}

		return null;
	}

	@Override
	public void cacheCustomServerResponseData(String responseString, int curPage) {

		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Responses are stored as UTF-8 bytes, keyed by request type and page. Java requires
			// every platform to support UTF-8, so the catch only logs.
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage,
					responseString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isShowEmpty() {
		// The empty view is shown only when the list has no header view; with a header, the header
		// stays visible instead.
		View heaView = commonPagingList.getListHeaderView();
		return heaView == null;
	}

	protected View getListHeaderView() {
		return commonPagingList.getListHeaderView();
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean ifShowNoMoreView() {
		return false;
	}

	@Override
	public String getEmptyString() {
		return null;
	}

	// //////////////////////////ControllListview////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////

	public String getListHeaderViewTag() {
		return commonPagingList.getListHeaderViewTag();
	}

	public void updateListView() {
		commonPagingList.updateListView();
	}

	/**
	 * 加载数据查询数据
	 */
	public void loadListData() {
		commonPagingList.loadListData();
	}

	@Override
	public boolean isAllowLoadListDate() {
		return true;
	}

	public void resetPageVo() {
		commonPagingList.resetPageVo();
	}

	public void setCoverDate(boolean isCoverDate) {
		commonPagingList.setCoverDate(isCoverDate);
	}

	public ListView getListView() {
		// Null-safe, unlike the other forwarding methods, so moveToTop can call it at any time.
		return commonPagingList != null ? commonPagingList.getListView() : null;
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	public BaseAdapter getListAdapter() {
		return commonPagingList.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return commonPagingList.isListViewRefreshing();
	}

	public void setListViewRefreshing() {
		commonPagingList.setListViewRefreshing();
	}
	
	public void setDelayRefreshingFinish() {
		commonPagingList.setDelayRefreshingFinish();
	}

	protected void reloadFragmentListData() {
		// Guarded so a reload requested before the paging list exists does nothing instead of
		// throwing.
		if (commonPagingList != null)
			commonPagingList.reloadFragmentListData();
	}

	protected void reFreshingListData() {
		commonPagingList.reFreshingListData();
	}

}
