/*
 * Coordinates one paginated list screen through three collaborators: a LoadListDataWrap that
 * fetches pages, a list-view wrapper chosen by the CommonPagingListDelegate, and a
 * LoadListDataErrorViewWrap that swaps full-screen error, reload and empty views into the
 * container. Each collaborator receives one of the inner delegate classes. Those classes forward
 * request settings and adapter queries to the CommonPagingListDelegate, and turn load results into
 * list, footer and container changes. The load outcome is shared between callbacks through
 * isLastLoadFail, and the displayed rows are read and cleared through getViewListData, so the
 * consumer owns the data list.
 */
package com.obnovan.paging.listwrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnovan.base.R;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.paging.interfacePaging.LoadDataListen;
import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.dataload.LoadListDataWrap;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingRefreshingListViewWrap;
import com.obnovan.paging.listwrap.loaderrorview.LoadListDataErrorViewWrap;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

/**
 * Description：通用的分页列表
 */

public class CommonPagingList {

    protected Context context;     /* 页面的context */
    protected LayoutInflater inflater; /* 页面的inflater */

    /**
     * Created with ListDataLoadWrapDelegateImpl, so every load result comes back through that
     * class's notify callbacks.
     */
    protected LoadListDataWrap listDataLoadWrap; /* 加载列表数据的封装 */
    /**
     * Concrete type comes from the consumer; reloadFragmentListData and reFreshingListData cast it
     * to PagingRefreshingListViewWrap, so they need that subtype.
     */
    protected PagingListViewWrapBase pagingListViewWrap;/* 封装了不同类型的列表 */

    protected LoadListDataErrorViewWrap loadListDataErrorViewWrap; /* 第一页加载数据失败，错误视图的封装 */
    /**
     * Optional listener, only set by the four-argument constructor; every use checks it for null.
     */
    private LoadDataListen loadDataListen; /* 数据加载监听 */

    /**
     * 定义的一些回调
     */
    private CommonPagingListDelegate commonPagingListDelegate;
    /**
     * 当前最新的请求数据的响应状态
     */
    private boolean isLastLoadFail = false;
    /**
     * 空页面文字提示
     */
    private String emptyString;

    /**
     * A null inflater is only logged and construction continues. The inner delegate instances read
     * outer fields when they are called, so the assignments above are visible to them.
     */
    public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate) {
        this.context = context;
        if (inflater == null) {
            LogApp.e("loadListWrap", "null");
        }
        this.inflater = inflater;
        this.commonPagingListDelegate = commonPagingListDelegate;
        listDataLoadWrap = new LoadListDataWrap(context, new ListDataLoadWrapDelegateImpl());
        pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
        loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
    }

    /**
     * Same wiring as the other constructor, but it also keeps the load listener and does not log a
     * null inflater.
     */
    public CommonPagingList(Context context, LayoutInflater inflater, CommonPagingListDelegate commonPagingListDelegate, LoadDataListen loadDataListen) {
        this.context = context;
        this.inflater = inflater;
        this.commonPagingListDelegate = commonPagingListDelegate;
        this.loadDataListen = loadDataListen;
        listDataLoadWrap = new LoadListDataWrap(context, new ListDataLoadWrapDelegateImpl());
        pagingListViewWrap = commonPagingListDelegate.getPagingListViewWrap(new PagingListViewWrapDelegateImpl());
        loadListDataErrorViewWrap = new LoadListDataErrorViewWrap(new LoadListDataErrorViewWrapDelegateImpl());
    }

    /**
     * 更新列表
     */
    public void updateListView() {
        // Always redraws with the failure flag false, whatever the last load result was.
        pagingListViewWrap.updateListView(inflater, false);
    }

    /**
     * 加载列表数据
     */
    public void loadListData() {
        listDataLoadWrap.loadListData();
    }

    /**
     * 获取listview
     */
    public ListView getListView() {
        return pagingListViewWrap.getListView();
    }

    /**
     * 重置pageVo
     */
    public void resetPageVo() {
        listDataLoadWrap.resetPageVo();
    }

    /**
     * 设置覆盖数据
     */
    public void setCoverDate(boolean isCoverDate) {
        // When true, a first-page success clears the consumer's rows before adding, even if no
        // pull-to-refresh is active.
        listDataLoadWrap.setCoverDate(isCoverDate);
    }

    /**
     * 获取列表adapter
     */
    public BaseAdapter getListAdapter() {
        return pagingListViewWrap.getListAdapter();
    }

    public boolean isListViewRefreshing() {
        return  pagingListViewWrap.isListViewRefreshing();
    }

    public void setListViewRefreshing() {
        pagingListViewWrap.setListViewRefreshing();
    }

    public void setDelayRefreshingFinish() {
        pagingListViewWrap.setDelayRefreshingFinish();
    }

    public String getListHeaderViewTag() {
        return pagingListViewWrap.getListHeaderViewTag();
    }

    public View getListHeaderView() {
        return pagingListViewWrap.getListHeaderView();
    }
    /**
     * 多页签fragment 页面进入时，列表为空则重新刷新
     */
    public void reloadFragmentListData() {
        //没有加载完数据，不能重刷
        if (!listDataLoadWrap.isListDataLoading() && !pagingListViewWrap.isListViewRefreshing()) {
            // Only a non-null list of size zero triggers a reload; a null list or existing rows
            // leave the screen untouched.
            if (commonPagingListDelegate.getViewListData() != null && commonPagingListDelegate.getViewListData().size() == 0) {
                /* 列表为空时才重新刷新页面 */
                ((PagingRefreshingListViewWrap) pagingListViewWrap).setListViewRefreshing();
                listDataLoadWrap.loadListData();
            }
        }
    }

    /**
     * Unlike reloadFragmentListData, this ignores whether the list is already refreshing or has
     * rows; only an in-flight load blocks it.
     */
    public void reFreshingListData() {
        //没有加载完数据，不能重刷
        if (!listDataLoadWrap.isListDataLoading()) {
            ((PagingRefreshingListViewWrap) pagingListViewWrap).setListViewRefreshing();//进去页面就正在刷新
            loadListData();
        }
    }
    /**
     * Supplies the loader with request URL, headers, body, page size, JSON parsing, paging state
     * and a response cache from the consumer, and applies each load outcome to the views.
     */
    private class ListDataLoadWrapDelegateImpl implements ListDataLoadWrapDelegate {

        @Override
        public String getAppRequestServerUrl() {
            return commonPagingListDelegate.getCustomAppRequestServerUrl();
        }

        @Override
        public HashMap<String, String> getRequestHeaderMap() {
            return commonPagingListDelegate.getCustomRequestHeaderMap();
        }

        @Override
        public HashMap<String, String> getRequestBodyMap() {
            return commonPagingListDelegate.getCustomRequestBodyMap();
        }

        @Override
        public int getRequestPageSize() {
            return commonPagingListDelegate.getCustomRequestPageSize();
        }

        @Override
        public ResponseBodyBase getResponseBodyFromJson(String responseStr) {
            return commonPagingListDelegate.getCustomResponseBodyFromJson(responseStr);
        }

        @Override
        public boolean isListViewRefreshing() {
            return pagingListViewWrap.isListViewRefreshing();
        }

        @Override
        public PagerVo getPageVo() {
            return commonPagingListDelegate.getPageVo();
        }

        @Override
        public void notifyLoadListFailure(int curLoadPage) {
            // Stored so that a following updateListView call can draw the list as failed.
            isLastLoadFail = true;
            // Only a first-page failure with isShowEmpty replaces the whole container with the
            // error view. A first-page failure without it, or any later page, gets a tap-to-reload
            // footer instead.
            if (curLoadPage == 1 && commonPagingListDelegate.isShowEmpty()) {//第一页加载失败
                loadListDataErrorViewWrap.setLoadFirstPageDataFailureView(context, inflater);
            } else {//其他页加载失败
                pagingListViewWrap.setFooterLoadCurPageView(inflater, context.getResources().getString(R.string.common_paging_click_reload_tip));
            }

            if (loadDataListen != null) {
                loadDataListen.notifyLoadListFailure();
            }
            // When the consumer wants an empty page, this also redraws the list in its failed
            // state and adds the empty footer, on top of the error view or footer set above.
            if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {//可以加载一个空页面，其他数据如加载失败一样
                pagingListViewWrap.updateListView(inflater, isLastLoadFail);
                pagingListViewWrap.setFooterEmptyView(inflater);
            }
        }

        @Override
        public void notifyLoadListSuccess(ResponseBodyBase resultBody, int curLoadPage, boolean isCoverDate) {
            isLastLoadFail = false;
            List voList = resultBody.getList();
            // A null or empty page list gives a count of zero, which drives the first-page empty
            // handling below.
            int serverResponseCurPageCount = 0;
            if (voList != null && voList.size() != 0) {
                serverResponseCurPageCount = voList.size();
            }

            if (resultBody != null && loadDataListen != null) {
                loadDataListen.updateHeadData(resultBody);
            }
            // The empty first page is tried against three options in order: an empty page inside
            // the list, a full-screen empty view, then an empty footer under a header view. Each
            // returns early, so the footer logic and the success listener below are skipped.
            if (serverResponseCurPageCount == 0 && curLoadPage == 1) {//第一页没有数据
                if (commonPagingListDelegate.ifNeedDataWhenListEmpty()) {//可以加载一个空页面
                    // Old rows are cleared only while refreshing or when page 1 covers data.
                    // addAll still receives the empty body, so the consumer can take non-list data
                    // from it.
                    if ((pagingListViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate))
                            && (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null)) {
                        commonPagingListDelegate.getViewListData().clear();
                    }
                    commonPagingListDelegate.addAll(resultBody);

                    pagingListViewWrap.updateListView(inflater, isLastLoadFail);
                    pagingListViewWrap.setFooterEmptyView(inflater);
                    return;
                }
                if (commonPagingListDelegate.isShowEmpty()) {
                    // A null consumer string falls back to the default empty-tip resource.
                    emptyString = commonPagingListDelegate.getEmptyString();
                    if (emptyString == null) {
                        emptyString = context.getResources().getString(R.string.common_paging_list_load_empty_tip);
                    }
                    loadListDataErrorViewWrap.setLoadDataResponseEmptyView(inflater, emptyString);
                    return;
                }
                if (getListHeaderView() != null) {
                    pagingListViewWrap.setFooterEmptyView(inflater);
                    return;
                }
            }
            // 非第一页、第一页有数据，或第一页无数据且没有空页面和头部视图
            if ((voList != null && voList.size() > 0)) {
                // Clears before appending only on refresh or a covering first page. For example,
                // page 2 with isCoverDate true and no refresh appends to the existing rows.
                if ((pagingListViewWrap.isListViewRefreshing() || (curLoadPage == 1 && isCoverDate))
                        && (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null)) {
                    commonPagingListDelegate.getViewListData().clear();
                }
                commonPagingListDelegate.addAll(resultBody);
            } else {
                //防止刷新列表时如果没有数据，没把之前的数据清空掉
                if ((pagingListViewWrap.isListViewRefreshing() || curLoadPage == 1)
                        && (commonPagingListDelegate != null && commonPagingListDelegate.getViewListData() != null)) {
                    commonPagingListDelegate.getViewListData().clear();
                }
            }
            // isLastLoadFail was reset at the start of this method, so the list is drawn as loaded.
            pagingListViewWrap.updateListView(inflater, isLastLoadFail);

            // Decides whether the loading footer invites another page. For example, a server total
            // of 45 with 40 rows held after a non-empty page gives true. A total of 40 with 40
            // rows gives false.
            boolean isShowFooterView = false;

            /* 当前有数据，同时已经加载列表数据的总数小于服务器端返回的分页总数，显示footerView等待加载数据的事件 */
            if (serverResponseCurPageCount > 0 && commonPagingListDelegate.getViewListData() != null
                    && listDataLoadWrap.getServerResponseTotalCount() > commonPagingListDelegate.getViewListData().size()) {
                isShowFooterView = true;
            }

            /* 当自定义分页的时候，有时候无法得到总页数，这时候默认没有数据了也会显示footerView加载数据 */
            if (commonPagingListDelegate.isCustomLoadMoreData()) {
                // Custom paging may not report a total, so the loading footer is forced on
                // regardless of counts.
                isShowFooterView = true;
            }

            // With nothing more to load, the no-more footer appears only if the consumer enables
            // it; otherwise setFooterLoadingView receives false.
            if (isShowFooterView || !commonPagingListDelegate.ifShowNoMoreView()) {
                pagingListViewWrap.setFooterLoadingView(isShowFooterView);
            } else {
                pagingListViewWrap.setFooterNoMoreView(inflater);
            }
            if (loadDataListen != null) {
                loadDataListen.notifyLoadListSuccess();
            }
        }

        @Override
        public void notifyLoadListEnd() {
            // Called after either success or failure handling, so the listener's end hook follows
            // the result hooks.
            if (loadDataListen != null) {
                loadDataListen.notifyLoadListEnd();
            }
            // 加载结束，结束刷新状态
            if (pagingListViewWrap.isListViewRefreshing()) {
                pagingListViewWrap.refreshComplete();
            }
        }

        @Override
        public String getResponseCacheData(int curPage) {
            // Cache reads and writes are keyed by page number and stored entirely by the consumer.
            return commonPagingListDelegate.getCustomResponseCacheData(curPage);
        }

        @Override
        public void cacheServerResponseData(String responseString, int curPage) {
            commonPagingListDelegate.cacheCustomServerResponseData(responseString, curPage);
        }

        @Override
        public void notifyLoadListStart() {
            if (loadDataListen != null) {
                loadDataListen.notifyLoadListStart();
            }
        }
    }

    /**
     * Lets the list-view wrapper check and trigger loads on the shared loader and build its
     * adapter from the consumer's row count, view types, enabled state and item views.
     */
    private class PagingListViewWrapDelegateImpl implements PagingListViewWrapDelegate {

        @Override
        public boolean isListDataLoading() {
            return listDataLoadWrap.isListDataLoading();
        }

        @Override
        public void loadListData() {
            // Goes to the same loader as CommonPagingList.loadListData, so results arrive through
            // ListDataLoadWrapDelegateImpl.
            listDataLoadWrap.loadListData();
        }

        @Override
        public void addListViewToContainer(View listView) {
            commonPagingListDelegate.addCustomListViewToContainer(listView);
        }

        @Override
        public int getListCount() {
            return commonPagingListDelegate.getCustomListCount();
        }

        @Override
        public int getListViewItemType(int position) {
            return commonPagingListDelegate.getCustomListViewItemType(position);
        }

        @Override
        public int getListViewTypeCount() {
            return commonPagingListDelegate.getCustomListViewTypeCount();
        }

        @Override
        public boolean isAdapterItemEnable(int position) {
            return commonPagingListDelegate.isCustomAdapterItemEnable(position);
        }

        @Override
        public View getCovertView(int position, View convertView, ViewGroup parent) {
            return commonPagingListDelegate.getCustomCovertView(position, convertView, parent);
        }

        @Override
        public void initCovertView(View convertView, int position) {
            commonPagingListDelegate.initCustomCovertView(convertView, position);
        }

        @Override
        public View getEmptyFooterView() {
            return commonPagingListDelegate.getCustomEmptyFooterView();
        }

        @Override
        public boolean ifShowNoMoreView() {
            return commonPagingListDelegate.ifShowNoMoreView();
        }

        @Override
        public ViewGroup getContainerView() {
            return commonPagingListDelegate.getContainerView();
        }

        @Override
        public boolean isAllowLoadListDate() {
            return commonPagingListDelegate.isAllowLoadListDate();
        }

        @Override
        public boolean isUserListCache() {
            return commonPagingListDelegate.isUserListCache();
        }

        @Override
        public boolean isCustomLoadMoreData() {
            return commonPagingListDelegate.isCustomLoadMoreData();
        }
    }

    /**
     * Each method empties the consumer's container and fills it with a single view at full width
     * and height, hiding the list until something else is added back.
     */
    private class LoadListDataErrorViewWrapDelegateImpl implements LoadListDataErrorViewWrap.LoadListDataErrorViewWrapDelegate {
        @Override
        public void addLoadFirstPageDataFailureView(View errorView) {
            commonPagingListDelegate.getContainerView().removeAllViews();
            commonPagingListDelegate.getContainerView().addView(errorView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void addFirstPageReloadingView(View loadingView) {
            commonPagingListDelegate.getContainerView().removeAllViews();
            commonPagingListDelegate.getContainerView().addView(loadingView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Retrying the first page starts a normal load, so its result goes through
            // notifyLoadListSuccess or notifyLoadListFailure like any other load.
            listDataLoadWrap.loadListData();
        }

        @Override
        public void addEmptyView(View emptyView) {
            commonPagingListDelegate.getContainerView().removeAllViews();
            commonPagingListDelegate.getContainerView().addView(emptyView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
