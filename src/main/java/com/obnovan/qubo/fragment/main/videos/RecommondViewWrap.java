/*
 * Drives a horizontal RecyclerView of recommended users that is loaded from the server page by
 * page. The constructor wires up a layout manager, an adapter that shares mUserVoList, and a
 * scroll listener. When scrolling reaches the last loaded item while fewer than mtotalRows are
 * held, the listener calls loadListDate for the next page. loadListDate posts the request and, on
 * success, stores the pager and total, appends or replaces the users and refreshes the adapter.
 * isLoading is set on entry and cleared in onFinish, so scrolling cannot start a second request in
 * the meantime.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.adapter.AdapterRecommondRedsRecycler;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.CustomRecyclerView;
import com.obnovan.qubo.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RecommondViewWrap {

	Activity mContext;
	LayoutInflater mInflater;
	CustomRecyclerView mRecyclerView;
	MyLayoutManager mLayoutManager;
	ArrayList<UserVo> mUserVoList;
	AdapterRecommondRedsRecycler mAdapterRecommondRedsRecycler;
	/**
	 * Pager from the latest successful response; its current page decides which page is requested
	 * next, and null means page 1.
	 */
	private PagerVo pagerDic_direct;
	int mtotalRows;
	int mPageSize = 10;
	boolean isLoading = false;
	String mRequestType;

	public void resume() {
		if (mAdapterRecommondRedsRecycler != null) {
			mAdapterRecommondRedsRecycler.resume();
		}
	}

	/**
	 * Copies only the contact field from uservo onto the first held user with the same userid,
	 * then redraws the whole list; an unknown user changes nothing but still triggers the redraw.
	 */
	public void updateDate(UserVo uservo) {
		for (int i = 0; i < mUserVoList.size(); i++) {
			if (uservo.getUserid().equals(mUserVoList.get(i).getUserid())) {
				mUserVoList.get(i).setContact(uservo.getContact());
				break;
			}
		}
		if (mAdapterRecommondRedsRecycler != null) {
			mAdapterRecommondRedsRecycler.notifyDataSetChanged();
		}
	}

	public RecommondViewWrap(Activity mcContext, LayoutInflater mInflater, CustomRecyclerView mRecyclerView, String requestType) {
		mContext = mcContext;
		this.mInflater = mInflater;
		this.mRecyclerView = mRecyclerView;
		mRequestType = requestType;
		mUserVoList = new ArrayList<>();
		mLayoutManager = new MyLayoutManager(mcContext);
		// horizontal
		mLayoutManager.setOrientation(0);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapterRecommondRedsRecycler = new AdapterRecommondRedsRecycler(mcContext, mInflater, mUserVoList);
		mRecyclerView.setAdapter(mAdapterRecommondRedsRecycler);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int arg0, int arg1) {
				int postion = mLayoutManager.findFirstCompletelyVisibleItemPosition();
				// At either end of the list, let the parent take over the touch events again
				if ((postion == 0 || postion == mtotalRows - 1) && null != mRecyclerView && null != mRecyclerView.getParent()) {
					mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int arg0) {
				int lastpostion = mLayoutManager.findLastVisibleItemPosition();
				int totalItemCount = mLayoutManager.getItemCount();
				// Loads more only when the last item is visible, the server reported more rows
				// than are held, the scroll state is not idle (SCROLL_STATE_IDLE is 0) and no
				// request is running; for example, with 10 of 25 rows held and index 9 visible,
				// the next page is requested.
				if (lastpostion == totalItemCount - 1 && totalItemCount < mtotalRows && arg0 > 0 && !isLoading) {
					loadListDate(false, mRequestType);
				}
			}

		});
	}

	public void loadListDate(final boolean isRefreshing, String requestType) {
		isLoading = true;
		if (isRefreshing) {
			pagerDic_direct = null;
			mtotalRows = 0;
		}
		// With no pager yet, getCurrentPage throws and the exception is swallowed, leaving 0, so
		// the first request asks for page 1; a stored current page of "2" asks for page 3.
		int curPage = 0;
		try {
			curPage = Integer.parseInt(pagerDic_direct.getCurrentPage());
		} catch (Exception e) {
		}
		curPage = curPage + 1;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The createtime of the last held user is sent as "date"; an empty list sends no date.
		if (mUserVoList != null && mUserVoList.size() > 0) {
			bodyMap.put("date", mUserVoList.get(mUserVoList.size() - 1).getCreatetime());
		}
		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mContext, requestType, UserInfoPreUtil.getInstance(mContext).getSpUserToken(),
				curPage, mPageSize, mtotalRows, bodyMap);
		if (stringEntity != null) {
			RequestClient.post(mContext, stringEntity, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (!(mContext instanceof Activity) || !mContext.isFinishing()) {
						UserListBody userListBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mContext, "F00.59",
								responseString);
						if (null != userListBody) {
							ResultHeaderVo mResultHeaderVo = userListBody.getHeader();
							UserListVo dic = userListBody.getBody();
							if (mResultHeaderVo != null) {
								String result = mResultHeaderVo.getResult();
								if (null != result) {
									if ("1".equals(result)) {
										if (dic != null) {
											if (dic.getPager() != null) {
												// A response without a pager keeps the previous one,
												// so the total below may come from it; an unparsable
												// total becomes 0, which stops further scroll
												// loading.
												pagerDic_direct = dic.getPager();
											}
											try {
												mtotalRows = Integer.parseInt(pagerDic_direct.getTotalRows());
											} catch (Exception e) {
												mtotalRows = 0;
											}
											ArrayList<UserVo> visitComment = dic.getDetail();
											if (mUserVoList == null) {
												mUserVoList = new ArrayList<UserVo>();
											}
											// On refresh the old users are cleared only here,
											// after the new page has arrived, so the list stays
											// filled while the request runs.
											if (isRefreshing && null != mUserVoList) {
												mUserVoList.clear();
											}
											if (visitComment != null && visitComment.size() > 0) {
												mUserVoList.addAll(visitComment);
											}
											if (mAdapterRecommondRedsRecycler != null) {
												mAdapterRecommondRedsRecycler.updateView();
											}
											if (isRefreshing && mRecyclerView != null) {
												mRecyclerView.scrollToPosition(0);
											}
											// Returning here skips the generic failure toast; a
											// success result with a null body falls through to it.
											return;
										}
									} else {
										// Other results show the server's result text, except for
										// result IDs -18 and -199, which stay silent.
										if (!"-18".equals(mResultHeaderVo.getResultID()) && !"-199".equals(mResultHeaderVo.getResultID())) {
											Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
										}
										return;
									}
								}
							}
						}
						Toast.makeText(mContext, R.string.request_failure, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (!(mContext instanceof Activity) || !mContext.isFinishing()) {
						Toast.makeText(mContext, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFinish() {
					// Runs after both success and failure, so scroll-triggered loading becomes
					// possible again.
					isLoading = false;
					if (mContext instanceof Activity && mContext.isFinishing()) {
					}
				}
			});
		}
	}

	public interface ICallDataBack {
		void onCallDataBack(UserListVo dic);
	}
}
