/*
 * Loads one page of a list by POSTing a JSON body built from the delegate's headers, body map and
 * page size plus the last known total, and reports the outcome back through
 * ListDataLoadWrapDelegate. Before each request, any cached response for that page is run through
 * the same parser, so the delegate may get notifyLoadListSuccess twice for one page: once from the
 * cache and once from the server. A server success caches the raw text and stores the returned
 * pager and total count. A failure rolls the pager's current page back by one. Callbacks other
 * than onFinish are skipped while the hosting Activity is finishing.
 */
package com.obnovan.paging.listwrap.dataload;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obnovan.base.R;
import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.paging.loopj.PagingRequestClient;
import com.obnovan.paging.loopj.PagingRequestPostJsonWrap;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.paging.vo.ResultHeaderVo;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 下拉更新.加载.或最新的列表 数据加载器 包含加载分页 缓存 等功能
 */

public class LoadListDataWrap {

	public static final String EXIT_Qubo = "exit.Qubo";

	/**
	 * Passed unchanged to every notifyLoadListSuccess call; stays true until setCoverDate changes
	 * it.
	 */
	boolean isCoverDate = true;

	private Context context;
	private ListDataLoadWrapDelegate listDataLoadWrapDelegate;
	private PagerVo pageVo;

	public void setPageVo(PagerVo pageVo) {
		this.pageVo = pageVo;
    }

	public PagerVo getPageVo() {
    	// The delegate's pager wins whenever it is non-null; the pager stored here from the last
    	// server response is only a fallback.
    	return listDataLoadWrapDelegate.getPageVo()!=null ? listDataLoadWrapDelegate.getPageVo():pageVo;
    }
	
	public void resetPageVo() {
		if(pageVo!=null){
			pageVo= null;
		}
	}

	/**
	 * Set at the start of loadListData and cleared in onFinish, so it stays true while success or
	 * failure is being handled.
	 */
	private boolean isListLoading = false;

	/**
	 * Parsed from the pager's total rows and sent with each later request; starts at 0 and keeps
	 * its old value when parsing fails.
	 */
	private int totalCount;

	public LoadListDataWrap(Context context,
			ListDataLoadWrapDelegate listDataLoadWrapDelegate) {
		this.context = context;
		this.listDataLoadWrapDelegate = listDataLoadWrapDelegate;
	}

	public void setCoverDate(boolean isCoverDate) {
		this.isCoverDate = isCoverDate;
	}

	/**
	 * 列表 数据 请求
	 */
	public void loadListData() {
		isListLoading = true;

		HashMap<String, String> bodyMap = listDataLoadWrapDelegate
				.getRequestBodyMap();
		if (bodyMap != null && BuildConfig.LOGDEBUG) {
			LogApp.i("\r\n loadListData_post_cust: ", bodyMap.toString());
		}

		// Captured as final so the callbacks report and roll back the page that was actually
		// requested.
		final int curPage = getLoadPage();

		StringEntity jsonEntity = PagingRequestPostJsonWrap
				.generateCommonPostEntity(
						listDataLoadWrapDelegate.getRequestHeaderMap(),
						curPage, listDataLoadWrapDelegate.getRequestPageSize(),
						totalCount, bodyMap);
		if (jsonEntity != null) {
			// The cache is handled first, so a stored page can reach the delegate before the
			// network answers.
			handleCacheData(curPage, isCoverDate);
			PagingRequestClient.post(context,
					listDataLoadWrapDelegate.getAppRequestServerUrl(),
					jsonEntity, new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							if (!(context instanceof Activity)
									|| !((Activity) context).isFinishing())
								listDataLoadWrapDelegate.notifyLoadListStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							if (!(context instanceof Activity)
									|| !((Activity) context).isFinishing()) {
								LogApp.i("logqubo", String.valueOf(statusCode) + "-" + responseString);
								if (getPageVo() != null){
									// Steps the page back. For example, a failed request for page
									// 4 leaves the current page at "3", so the next non-refresh
									// load asks for page 4 again.
									getPageVo().setCurrentPage(
											String.valueOf(curPage - 1));
								}
								listDataLoadWrapDelegate
										.notifyLoadListFailure(curPage);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							if (!(context instanceof Activity)
									|| !((Activity) context).isFinishing()) {
								if (BuildConfig.LOGDEBUG)
									LogApp.i("loadListData_result : ",
											responseString);
								handleServerResponse(responseString, curPage,
										false, isCoverDate);
							}
						}

						@Override
						public void onFinish() {
							// Cleared even when the Activity is finishing, so isListDataLoading
							// does not stay true after a finished request.
							isListLoading = false;

							if (!(context instanceof Activity)
									|| !((Activity) context).isFinishing())
								listDataLoadWrapDelegate.notifyLoadListEnd();
						}
					});
		}
	}

	private void handleCacheData(int curPage, boolean isCoverDate) {

		String cacheJsonStr = listDataLoadWrapDelegate
				.getResponseCacheData(curPage);

		if (!isEmptyStr(cacheJsonStr)) {
			handleServerResponse(cacheJsonStr, curPage, true, isCoverDate);
		}
	}

	/**
	 * Shared by the cache and server paths. A response counts as successful only when the header
	 * result is "1" and the body is non-null. A result of "1" with a null body, an unparsable text
	 * or a missing header falls through to the generic network-failure handling at the end.
	 */
	private synchronized void handleServerResponse(String responseString,
			int curPage, boolean isCacheData, boolean isCoverDate) {
		
		

		ResponseBodyBase responseBody = listDataLoadWrapDelegate.getResponseBodyFromJson(responseString);
		if (responseBody != null) {
			ResultHeaderVo resultVo = responseBody.getHeader();
			if (resultVo != null) {
				String result = resultVo.getResult();
				if ("1".equals(result)) {
					// 当前使用 body 标签
					Object testBodyObj = responseBody.getBody();
					if (testBodyObj != null) {
						List<?> voList = responseBody.getList();
						// Cached data only ever produces a success with a non-empty list; it never
						// updates the pager, total or cache, and never reports failure.
						if (isCacheData) {
							if (voList != null && voList.size() != 0) {
								listDataLoadWrapDelegate
										.notifyLoadListSuccess(responseBody,
												curPage, isCoverDate);
							}
							return;
						}

						// Only server pages with a non-empty list are handed to
						// cacheServerResponseData.
						if (voList != null && voList.size() > 0) {
							listDataLoadWrapDelegate.cacheServerResponseData(
									responseString, curPage);
						}
						if (responseBody.getPager() != null) {
							setPageVo(responseBody.getPager());
						}

						// 判断分页 标志
						if (pageVo != null
								&& !StringUtil.isEmpty(pageVo.getTotalRows())) {
							try {
								totalCount = Integer.parseInt(pageVo
										.getTotalRows());
							} catch (Exception e) {
							}
						}
						listDataLoadWrapDelegate.notifyLoadListSuccess(
								responseBody, curPage, isCoverDate);

						return;
					}
				} else {
					// Cached entries whose result is not "1" are ignored silently.
					if (isCacheData)
						return;
					listDataLoadWrapDelegate.notifyLoadListFailure(curPage);
					// Result IDs "-18" and "-199" suppress the toast; every other failure shows
					// the header's result text.
					if(!"-18".equals(resultVo.getResultID()) && !"-199".equals(resultVo.getResultID())){
						Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
					}
					if (getPageVo() != null) {
						getPageVo()
								.setCurrentPage(String.valueOf(curPage - 1));
					}
					return;
				}
			}
		}

		// Reached when the text parses to nothing, lacks a header, or has result "1" with a null
		// body; for cache input nothing is reported.
		if (!isCacheData) {
			listDataLoadWrapDelegate.notifyLoadListFailure(curPage);
			Toast.makeText(context,
					context.getString(R.string.network_failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isListDataLoading() {
		return isListLoading;
	}

	public int getServerResponseTotalCount() {
		return totalCount;
	}

	/**
	 * 获得要加载的页数
	 */
	private int getLoadPage() {
		int curPage = 0;
		try {
			// A null pager or a non-numeric current page leaves 0, so the load asks for page 1; a
			// current page of "3" yields 4.
			curPage = Integer.parseInt(getPageVo().getCurrentPage());
		} catch (Exception e) {
		}
		curPage++;

		// A pull-to-refresh always restarts at page 1, whatever the current page.
		if (listDataLoadWrapDelegate.isListViewRefreshing()) {
			curPage = 1;
		}

		return curPage;
	}

	private boolean isEmptyStr(String str) {
		// The literal text "null" also counts as no cached data.
		return str == null || "".equals(str) || "null".equals(str);
	}

}
