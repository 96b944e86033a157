/*
 * Base for list screens that hand paging, loading, caching and display to a CommonPagingList and
 * act as both its delegate and its load listener. onCreate builds that helper once the layout
 * exists. Subclasses supply the request type, the backing list through getViewListData and the row
 * views. This class supplies defaults for the request URL, headers, a page size of 10, JSON
 * parsing and response caching. The protected helpers such as loadListData, updateListView and
 * getListView forward to the helper.
 */
package com.obnovan.qubo.activity.base;

import android.content.Context;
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
import com.obnovan.qubo.base.loopj.ResponseCachePolicy;
import com.obnovan.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public  abstract class ListBaseActivity extends TopBarBaseActivity implements CommonPagingListDelegate, LoadDataListen
{

	public void resetPageVo()
	{
		// Only this forwarding method checks for a missing helper; the others need onCreate to
		// have run first.
		if (commonPagingList != null)
		{
			commonPagingList.resetPageVo();
		}
	}

	@Override
	public boolean isCustomLoadMoreData()
	{
		return false;
	}
	
	/**
	 * 移动到列表的顶部
	 */
	public void moveToTop()
	{
		if (getListView() != null)
		{
			getListView().setSelection(0);
		}
	}


	protected ViewGroup containerView;
	private CommonPagingList commonPagingList;
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Set on the first cache read, so getCustomResponseCacheData serves cached data only once per
	 * activity instance.
	 */
	private boolean hadLoadedCacheData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// context and inflater are set before the CommonPagingList is built because both are
		// passed to its constructor.
		context = this;
		inflater = LayoutInflater.from(context);
		commonPagingList = new CommonPagingList(context, inflater, this, this);
	}

	@Override
	public PagerVo getPageVo()
	{
		return null;
	}

	@Override
	public boolean isUserListCache()
	{
		return true;
	}
	
	/**
	 * 设置列表的状态为刷新
	 */
	public void setListViewRefreshing()
	{
		commonPagingList.setListViewRefreshing();
	}

	@Override
	public void notifyLoadListSuccess()
	{

	}

	@Override
	public void notifyLoadListFailure()
	{

	}

	@Override
	public void notifyLoadListEnd()
	{

	}

	@Override
	public void notifyLoadListStart()
	{

	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod)
	{

	}

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate)
	{
		return null;
	}

	@Override
	public abstract void addCustomListViewToContainer(View listView);

	@Override
	public ViewGroup getContainerView()
	{
		return containerView;
	}

	

	@Override
	public int getCustomListCount()
	{
		// Counts the subclass's backing list, so getViewListData must not return null.
		return getViewListData().size();
	}

	@Override
	public int getCustomListViewItemType(int position)
	{
		return 0;
	}

	@Override
	public int getCustomListViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position)
	{
		return false;
	}

	@Override
	public abstract View getCustomCovertView(int position, View convertView, ViewGroup parent);

	@Override
	public View getCustomEmptyFooterView()
	{
		return null;
	}

	@Override
	public abstract String getCustomRequestType();

	@Override
	public String getCustomAppRequestServerUrl()
	{
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap()
	{
		HashMap<String, String> headerMap = new HashMap<String, String>();
		// reqtype, src, version and imei are always sent, and token only when the stored token is
		// non-empty, so a signed-out user sends four headers.
		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(context));

		String token = getUserInfoUtil().getSpUserToken();
		if (!StringUtil.isEmpty(token))
		{
			headerMap.put("token", token);
		}
		headerMap.put("version", StringUtil.getVersionName(context));
		headerMap.put("imei", DeviceInfoUtil.getIMEI(context));
		return headerMap;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap()
	{
		return null;
	}

	@Override
	public abstract List getViewListData();

	@Override
	public int getCustomRequestPageSize()
	{
		return 10;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr)
	{
		return InterfaceResultParser.getResponseBodyFromJson(this, getCustomRequestType(), responseStr);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody)
	{
		// A body whose list is null adds nothing; the body itself must be non-null.
		if (resultBody.getList() != null)
		{
			getViewListData().addAll(resultBody.getList());
		}

	}

	@Override
	public abstract void initCustomCovertView(View convertView, int position);

	@Override
	public String getCustomResponseCacheData(int curPage)
	{
		// Only the first call reads the cache, for whatever page it asks: a first call for page 1
		// returns the stored response, and any later call, even for page 1 again, returns null.
		if (!hadLoadedCacheData)
		{
			hadLoadedCacheData = true;
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();

			return cachePolicy.getResponseCacheData(getCustomRequestType(), curPage);
		}
		return null;
	}

	@Override
	public void cacheCustomServerResponseData(String responseString, int curPage)
	{
		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
		try
		{
			// Stored as UTF-8 bytes keyed by request type and page; if the encoding fails, the
			// error is only logged and nothing is cached.
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage, responseString.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean isShowEmpty()
	{
		// The empty view is allowed only when no list header view exists.
		return commonPagingList.getListHeaderView() == null;
	}
	
	protected View getListHeaderView()
	{
		return commonPagingList.getListHeaderView();
	}

	@Override
	public boolean ifNeedDataWhenListEmpty()
	{
		return false;
	}

	
	@Override
	public boolean ifShowNoMoreView()
	{
		return false;
	}
	
	@Override
	public String getEmptyString()
	{
		return null;
	}

	protected void updateListView()
	{
		commonPagingList.updateListView();
	}

	protected void loadListData()
	{
		commonPagingList.loadListData();
	}

	protected ListView getListView()
	{
		return commonPagingList.getListView();
	}


	protected BaseAdapter getListAdapter()
	{
		return commonPagingList.getListAdapter();
	}


	protected boolean isListViewRefreshing()
	{
		return commonPagingList.isListViewRefreshing();
	}
	
	protected String getListHeaderViewTag()
	{
		return commonPagingList.getListHeaderViewTag();
	}

	@Override
	public boolean isAllowLoadListDate()
	{
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}


}
