/*
 * Shows a dialog anchored to the bottom of the screen with a paged four-column grid of the users
 * watching one video, plus a header panel for a single user that the first page of each refresh
 * describes. showDialog builds and sizes the window and inflates the content, and initView wires
 * the grid and starts the first load. loadListDate posts a page request and merges the answer into
 * mUserVoList, the list the adapter reads directly. When the adapter binds the last cell and the
 * server reports more rows, it asks for the next page, and isLoadingIng keeps the requests from
 * overlapping. The follow buttons in the header and in each cell call FocusPersonWrap and redraw
 * from its callback.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.pulltorefresh.library.PullToRefreshBase;
import com.obnovan.pulltorefresh.library.PullToRefreshGridView;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 观众列表对话框管理器
 */
public class DialogWatcherList {

	/**
	 * Cleared by dialogDismiss, so isShowing reports false afterwards and the next showDialog
	 * builds a new window.
	 */
	private AlertDialog dialog;

	GridView gvUserList;
	PullToRefreshGridView pullToRefreshGridView;

	GridViewlAdapter mGridViewlAdapter;
	/**
	 * Must match the column count given to the grid in initView, because singleWH divides the
	 * screen width by this value.
	 */
	int mNumColumns = 4;
	/**
	 * Replaced in the constructor by the pixel size of dp_5, so after construction it holds pixels
	 * and not dp.
	 */
	int mPaddingDp = 10;
	int singleWH = 100;
	/**
	 * Number of rows asked for in each page request.
	 */
	int mPageSize = 12;
	/**
	 * Set when a request starts and cleared only in onFinish. While it is set, both new refreshes
	 * and scroll-triggered page loads are ignored.
	 */
	boolean isLoadingIng = false;
	/**
	 * The adapter holds this same instance, so the list is changed in place with clear and addAll
	 * and never replaced.
	 */
	ArrayList<UserVo> mUserVoList = new ArrayList<UserVo>();

	private Activity mActivity;
	/**
	 * Pager from the last successful response. Null means the next request asks for page 1.
	 */
	private PagerVo pagerDic_direct; // 分页参数
	VideoVo mVideovo;
	/**
	 * Total row count from the server. It is sent back with each request, and getView compares it
	 * with the list size to decide whether another page exists.
	 */
	int mtotalRows;

	public DialogWatcherList(Activity context, VideoVo mVideovo) {
		mActivity = context;
		this.mVideovo = mVideovo;
		mPaddingDp = context.getResources().getDimensionPixelSize(
				R.dimen.dp_5);
		// Width of one grid cell: the screen width minus the padding on both sides of every
		// column, split evenly. Example: 1080 px wide with 10 px padding gives (1080 - 4*10*2) / 4
		// = 250 px. Integer division drops any remainder.
		singleWH = (DeviceInfoUtil.getScreenWidth(context) - mNumColumns
				* mPaddingDp * 2)
				/ mNumColumns;
	}

	/**
	 * The window is shown before its layout and content are set. An AlertDialog builds its own
	 * content when first shown, and that would replace a view installed earlier.
	 */
	public void showDialog() {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		return builder.create();
	}

	/**
	 * Stretches the dialog to the full display width, pins it to the bottom, and dims the screen
	 * behind it by half. Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND
	 * alone.
	 */
	private void setDialoglayout() {
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);

	}

	private void setDialogContentView() {
		View view = View.inflate(mActivity, R.layout.dialog_video_watcher_list,
				null);

		// The outer view covers the whole window, so a tap outside the content area closes the
		// dialog.
		view.findViewById(R.id.all).setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		view.findViewById(R.id.dilaog_close).setOnClickListener(
				new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						dialogDismiss();
					}
				});

		// The empty listener makes the content area clickable, so it consumes taps instead of
		// letting them fall through to the outer view, which would close the dialog.
		view.findViewById(R.id.center).setOnClickListener(
				new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
					}
				});

		initView(view);
		dialog.getWindow().setContentView(view);
	}

	/**
	 * The request started below answers asynchronously, so the header views found after it are in
	 * place before updatePartenrView runs on the response.
	 */
	protected void initView(View mrootView) {

		pullToRefreshGridView = (PullToRefreshGridView) mrootView
				.findViewById(R.id.pullToRefreshGridView);

		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						loadListDate(true);
					}
				});
		gvUserList = pullToRefreshGridView.getRefreshableView();

		// Literal 4 here and mNumColumns in the constructor must stay equal, or cells will be
		// sized for the wrong number of columns.
		gvUserList.setNumColumns(4);

		mGridViewlAdapter = new GridViewlAdapter(mActivity, mUserVoList);
		gvUserList.setAdapter(mGridViewlAdapter);

		loadListDate(true);

		// The header panel starts hidden and appears only once a refresh response carries a
		// non-empty userid.
		watcher_parter_layout = mrootView
				.findViewById(R.id.watcher_parter_layout);
		watcher_parter_layout.setVisibility(View.GONE);
		user_photo = (ImageViewSimpleDrawee) mrootView
				.findViewById(R.id.user_photo);
		use_v_or_not = (ImageView) mrootView.findViewById(R.id.use_v_or_not);
		user_nick_name = (TextView) mrootView.findViewById(R.id.user_nick_name);
		user_send_star = (TextView) mrootView.findViewById(R.id.user_send_star);
		add_fouces = (TextView) mrootView.findViewById(R.id.add_fouces);
		loding_view = mrootView.findViewById(R.id.loding_view);

	}

	View watcher_parter_layout;
	ImageViewSimpleDrawee user_photo;
	ImageView use_v_or_not;
	TextView user_nick_name;
	TextView user_send_star;
	TextView add_fouces;
	View loding_view;

	/**
	 * Header panel data. These fields are filled only from refresh responses and read by
	 * updatePartenrView and updateAddFouces.
	 */
	private String userid, userurl, usernickname, userlevel, userstars, usercontact;
	private String uservip;
	private String userofficiallevel;

	/**
	 * Hides the panel when no user id came back. Otherwise it fills the photo, badge, name, star
	 * count and follow button from the cached fields.
	 */
	protected void updatePartenrView() {
		if (StringUtil.isEmpty(userid)) {
			if (watcher_parter_layout != null) {
				watcher_parter_layout.setVisibility(View.GONE);
			}
		} else {
			if (watcher_parter_layout != null) {
				watcher_parter_layout.setVisibility(View.VISIBLE);
			}
			// 头像
			user_photo.setImageURI(userurl, 300);

			// 等级
			if (use_v_or_not != null) {
				if (!StringUtil.isEmpty(userlevel)) {
					use_v_or_not.setVisibility(View.VISIBLE);
					PublicUtils.showUserV(use_v_or_not, userlevel);
				} else {
					use_v_or_not.setVisibility(View.GONE);
				}

				// Official level "2" is checked after the level badge, so its green badge
				// overrides any level badge and shows even when userlevel is empty.
				if ("2".equals(userofficiallevel)) {
					use_v_or_not.setVisibility(View.VISIBLE);
					use_v_or_not.setImageResource(R.drawable.user_v_g);
				}
			}

			if (user_nick_name != null) {
				if (!StringUtil.isEmpty(usernickname)) {
					user_nick_name.setText(usernickname);
					// VIP "1" shows the name in red. Every other value shows it in black.
					if ("1".equals(uservip)) {
						user_nick_name.setTextColor(mActivity.getResources().getColor(R.color.color_vip_red_name));
					} else {
						user_nick_name.setTextColor(mActivity.getResources()
								.getColor(R.color.black));
					}
				} else {
					user_nick_name.setText("");
				}
			}

			if (user_send_star != null) {
				if (!StringUtil.isEmpty(userstars)) {
					user_send_star.setText("本场送出：" + userstars);
				} else {
					user_send_star.setText("本场送出：0");
				}
			}

			updateAddFouces();
		}

	}

	/**
	 * Contact codes are "0" not following, "1" following and "2" mutual. Any other value leaves
	 * the button text and style as they were. The button is hidden for the logged-in user's own
	 * id.
	 */
	private void updateAddFouces() {
		if (add_fouces != null) {
			if ("0".equals(usercontact)) {// 0：未关注
				add_fouces.setText("+关注");
				add_fouces.setTextColor(0xff000000);
				add_fouces.setBackgroundResource(R.drawable.shape_r10_ffffff_s2_000000);
			} else if ("1".equals(usercontact)) {// 1：已关注
				add_fouces.setText("已关注");
				add_fouces.setTextColor(0xff474747);
				add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			} else if ("2".equals(usercontact)) {// 2：互相关注
				add_fouces.setText("互相关注");
				add_fouces.setTextColor(0xff474747);
				add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			}

			if (UserInfoPreUtil.getInstance(mActivity).getSpUserId()
					.equals(userid)) {
				add_fouces.setVisibility(View.INVISIBLE);
			} else {
				add_fouces.setVisibility(View.VISIBLE);
				add_fouces.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						// Un-following asks for confirmation first. Following acts at once. The
						// third WrapParams argument is 0 on the un-follow path and 1 on the follow
						// path, and -1 is passed as the position because the header is not a grid
						// row.
						if ("1".equals(usercontact)
								|| "2".equals(usercontact)) {// 1已关注与2互相关注
							CustomDialog.showAlignCenterDoubleDialog(mActivity,
									"确定取消对“" + usernickname + "“的关注吗？",
									mActivity.getResources()
											.getString(R.string.dialog_text_ok),
									mActivity.getResources()
											.getString(R.string.dialog_text_no),
									new CustomDialog.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
													mActivity,
													new FocusPersonWrap.FocusPersonInterface() {
														@Override
														public void focusPersonCallback(
																int listViewPosition,
																FocusActionVo focusActionVo) {

															// The callback stores the new contact code and
															// redraws. Redrawing also re-registers this
															// listener, so the next click takes the branch for
															// the new state.
															usercontact = focusActionVo
																	.getContact();
															updateAddFouces();
														}
													});
											focusPersonWrap.focusAction(
													new WrapParams(userid, -1,
															0),
													mActivity);

										}

										@Override
										public void leftButtonClicked() {

										}
									});
						} else if ("0".equals(usercontact)) {// 0：未关注
							FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
									mActivity, new FocusPersonWrap.FocusPersonInterface() {
										@Override
										public void focusPersonCallback(
												int listViewPosition,
												FocusActionVo focusActionVo) {
											usercontact = focusActionVo
													.getContact();

											updateAddFouces();
										}
									});
							focusPersonWrap.focusAction(new WrapParams(userid,
									-1, 1), mActivity);
						}
					}

				});

			}
		}
	}

	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	/**
	 * Builds and posts one page request. Pass true to restart from page 1 and replace the list, or
	 * false to append the next page.
	 */
	public void loadListDate(final boolean isRefreshing) {
		if (isLoadingIng) {
			return;
		}
		isLoadingIng = true;
		if (isRefreshing) {
			pagerDic_direct = null;
			mtotalRows = 0;
		}
		int curPage = 0;
		try {
			// After a refresh the pager is null, so this throws, the catch leaves 0, and the
			// increment asks for page 1. With a current page of "2" the request asks for page 3.
			curPage = Integer.parseInt(pagerDic_direct.getCurrentPage());
		} catch (Exception e) {
		}
		curPage++;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The createtime of the last item already held is sent as "date", so the server can
		// continue after it. A refresh sends no date, so it starts from the newest entries.
		if (!isRefreshing && mUserVoList != null && mUserVoList.size() > 0) {
			bodyMap.put("date", mUserVoList.get(mUserVoList.size() - 1).getCreatetime());
		}
		bodyMap.put("showid", mVideovo.getId());
		StringEntity stringEntity;
		// The request carries the page number, page size and last known total along with the body
		// map, and is signed with the stored user token.
		stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity,
				"F00.19",
				UserInfoPreUtil.getInstance(mActivity).getSpUserToken(),
				curPage, mPageSize, mtotalRows, bodyMap);

		if (stringEntity != null) {
			RequestClient.post(mActivity, stringEntity,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Activity callbacks here are skipped once the activity is finishing,
							// so no toast or view update reaches a closing screen.
							if ((!(mActivity instanceof Activity) || !mActivity
									.isFinishing())) {
								Toast.makeText(mActivity,
										R.string.network_connect_error, Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {

							if ((!(mActivity instanceof Activity) || !mActivity
									.isFinishing())) {
								// The response body is parsed under a code other than the request
								// code above. A null result falls through to the generic failure
								// toast.
								UserListBody resultBody = (UserListBody) InterfaceResultParser
										.getResultBodyFromJson(
												mActivity,
												"F00.59",
												responseBody);
								if (resultBody != null) {
									ResultHeaderVo resultVo = resultBody
											.getHeader();
									UserListVo listVo = resultBody.getBody();
									if (resultVo != null) {
										String result = resultVo.getResult();
										if (result != null) {
											// Only result "1" with a body updates the list. A body
											// without detail still updates the pager and total.
											if ("1".equals(result)) {
												if (listVo != null) {
													if (listVo.getPager() != null) {
														pagerDic_direct = listVo
																.getPager();
													}

													// A missing pager or a non-numeric total sets the
													// total to 0. getView then never asks for more
													// pages.
													try {
														mtotalRows = Integer
																.parseInt(pagerDic_direct.getTotalRows());
													} catch (Exception e) {
														mtotalRows = 0;
													}

													ArrayList<UserVo> visitComment = listVo
															.getDetail();
													if (mUserVoList == null) {
														mUserVoList = new ArrayList<UserVo>();
													}
													// The list is cleared only here, after a successful
													// refresh response, so a failed refresh leaves the
													// previous rows on screen.
													if (isRefreshing) {
														if (mUserVoList != null) {
															mUserVoList.clear();
														}

														userid = listVo
																.getUserid();
														userurl = listVo
																.getUserurl();
														usernickname = listVo
																.getUsernickname();
														userlevel = listVo
																.getUserlevel();
														userstars = listVo
																.getUserstars();
														usercontact = listVo
																.getUsercontact();
														userofficiallevel = listVo
																.getUserofficiallevel();

														updatePartenrView();
													}
													
													if (visitComment != null && visitComment.size() > 0) {
														mUserVoList
																.addAll(visitComment);
													}
													
													if (mGridViewlAdapter != null) {
														mGridViewlAdapter
																.updateView();
													}
													// After a refresh the grid is scrolled back to the
													// top so the first of the new rows is visible.
													if (isRefreshing) {
														if (gvUserList != null) {
															gvUserList
																	.scrollTo(
																			0, 0);
														}
													}
													return;
												}
											} else {
												// Result IDs -18 and -199 return without a toast.
												// Any other non-"1" result shows the server's result
												// string.
												if("-18".equals(resultVo.getResultID()) || "-199".equals(resultVo.getResultID())) {
													
												} else {
													Toast.makeText(mActivity,
															result, Toast.LENGTH_SHORT).show();
												}
												return;
											}
										}
									}
								}

								// Reached when the body, header or result is missing, or when
								// result "1" comes with no body.
								Toast.makeText(
										mActivity,
										R.string.request_failure,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the guard is released even
							// when the activity is finishing. The loading view and refresh spinner
							// are reset only while the activity is alive.
							isLoadingIng = false;
							if ((!(mActivity instanceof Activity) || !mActivity
									.isFinishing())) {
								if (loding_view != null) {
									loding_view.setVisibility(View.GONE);
								}
								if (pullToRefreshGridView != null) {
									pullToRefreshGridView.onRefreshComplete();
								}
							}
						}
					});
		}
	}

	/**
	 * Binds the outer class's watcher list into grid cells and starts the next page load when the
	 * last cell is bound.
	 */
	public class GridViewlAdapter extends BaseAdapter {

		private ViewHolder holder = null;
		private Context mContext;
		private LayoutInflater mInflater;
		private int mItemResId;
		private ArrayList<UserVo> mSourceData;

		public GridViewlAdapter(Context context, ArrayList<UserVo> sourceData) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(this.mContext);
			this.mSourceData = sourceData;
		}

		public int getCount() {
			return this.mSourceData.size();
		}

		public Object getItem(int position) {
			return this.mSourceData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getClickedItemResId() {
			return this.mItemResId;
		}

		/**
		 * Cells are inflated once and reused through the ViewHolder kept in the view's tag. The
		 * width is fixed at inflation, so every cell is singleWH wide.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(
						R.layout.item_watcher_list, null);

				View watcher_list_layout = convertView.findViewById(R.id.watcher_list_layout);
				// The item layout is inflated with no parent and so has no layout params of its
				// own. This works only because the sized view is nested inside a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) watcher_list_layout.getLayoutParams();
				params.width = singleWH;// 单个观众条目的宽度
				
				watcher_list_layout.setLayoutParams(params);

				holder.user_photo = (ImageViewSimpleDrawee) convertView
						.findViewById(R.id.user_photo);
				holder.user_nick_name = (TextView) convertView
						.findViewById(R.id.user_nick_name);
				holder.add_fouces = (TextView) convertView
						.findViewById(R.id.add_fouces);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindView(position, holder);

			// Example: with 12 rows loaded and a total of 30, binding position 11 loads page 2,
			// and at 24 rows page 3. At 30 rows the count is no longer below the total, so loading
			// stops.
			if (position == getCount() - 1) {
				if (!isLoadingIng && (getCount() < mtotalRows)) {// 还有web端数据需要加载
					loadListDate(false);
				}
			}

			return convertView;
		}

		/**
		 * Fills one cell from the row at position: photo, name (red for VIP "1", link blue
		 * otherwise) and the same three follow states as the header button.
		 */
		private void bindView(final int position, ViewHolder viewHolder) {
			viewHolder.user_photo.setImageURI(mSourceData.get(position)
					.getPhoto(), 300);
			viewHolder.user_photo.setTag(mSourceData.get(position));

			if (StringUtil.isEmpty(mSourceData.get(position).getNickname())) {
				viewHolder.user_nick_name.setText("");
			} else {
				viewHolder.user_nick_name.setText(mSourceData.get(position)
						.getNickname());
				
				if ("1".equals(mSourceData.get(position).getVip())) {
					viewHolder.user_nick_name.setTextColor(mContext.getResources().getColor(R.color.color_vip_red_name));
				} else {
					viewHolder.user_nick_name.setTextColor(mContext.getResources()
							.getColor(R.color.color_link_blue));
				}
			}

			if ("0".equals(mSourceData.get(position).getContact())) {// 0：未关注
				viewHolder.add_fouces.setText("+关注");
				viewHolder.add_fouces.setTextColor(0xff000000);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_ffffff_s2_000000);
			} else if ("1".equals(mSourceData.get(position).getContact())) {// 1：已关注
				viewHolder.add_fouces.setText("已关注");
				viewHolder.add_fouces.setTextColor(0xff474747);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			} else if ("2".equals(mSourceData.get(position).getContact())) {// 2：互相关注
				viewHolder.add_fouces.setText("互相关注");
				viewHolder.add_fouces.setTextColor(0xff474747);
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r10_d3d3d3_s2_868686);
			}
			
			if (UserInfoPreUtil.getInstance(mContext).getSpUserId()
					.equals(mSourceData.get(position).getUserid())) {
				viewHolder.add_fouces.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.add_fouces.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind so it captures the current position. The size
			// check protects against a refresh that shrank the list after binding.
			viewHolder.add_fouces.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (position < mSourceData.size()) {
						if ("1".equals(mSourceData.get(position).getContact())
								|| "2".equals(mSourceData.get(position).getContact())) {// 1已关注与2互相关注
							CustomDialog.showAlignCenterDoubleDialog(mContext,
									"确定取消对“" + mSourceData.get(position).getNickname() + "“的关注吗？",
									mContext.getResources()
											.getString(R.string.dialog_text_ok),
									mContext.getResources()
											.getString(R.string.dialog_text_no),
									new CustomDialog.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
													mContext,
													new FocusPersonWrap.FocusPersonInterface() {
														@Override
														public void focusPersonCallback(
																int listViewPosition,
																FocusActionVo focusActionVo) {
															// The response can arrive after the list has
															// changed, so the returned position is checked
															// against the current size again before the row's
															// contact code is updated and the grid redrawn.
															if (focusActionVo != null && listViewPosition < mSourceData
																	.size()) {
																mSourceData.get(
																		listViewPosition)
																		.setContact(
																				focusActionVo
																						.getContact());
																notifyDataSetChanged();
															}
														}
													});
											focusPersonWrap
													.focusAction(
															new WrapParams(
																	mSourceData
																			.get(position)
																			.getUserid(),
																	position,
																	0),
															mContext);

										}

										@Override
										public void leftButtonClicked() {

										}
									});
						} else if ("0".equals(mSourceData.get(position)
								.getContact())) {// 0：未关注
							FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
									mContext, new FocusPersonWrap.FocusPersonInterface() {
										@Override
										public void focusPersonCallback(
												int listViewPosition,
												FocusActionVo focusActionVo) {
											if (focusActionVo != null && listViewPosition < mSourceData
													.size()) {
												mSourceData
														.get(listViewPosition)
														.setContact(
																focusActionVo
																		.getContact());
												notifyDataSetChanged();
											}
										}
									});
							focusPersonWrap.focusAction(new WrapParams(
									mSourceData.get(position).getUserid(),
									position, 1), mContext);
						}
					}
				}
			});
		}

		/**
		 * Called by loadListDate after rows are appended or replaced.
		 */
		public void updateView() {
			notifyDataSetChanged();
		}

	}

	/**
	 * Caches one cell's views so a reused cell skips the lookups.
	 */
	static class ViewHolder {
		ImageViewSimpleDrawee user_photo;
		TextView user_nick_name;
		TextView add_fouces;
	}
}
