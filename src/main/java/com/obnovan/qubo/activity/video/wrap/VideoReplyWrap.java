/*
 * Runs a live comment list for a video: it binds a ListView to an adapter, loads pages of older
 * comments from the server and puts comments pushed in by callers at the head of the list. Callers
 * queue comments in waitEnterlist through addData or addDataTolisthead. A thread started in the
 * constructor checks that queue every 200 ms and posts message 0 to a main-thread Handler, which
 * moves one comment into volist. Server pages go from loadCommentDate into interfacelist and reach
 * volist through message 1. release clears isRunning, which stops the loop, the handler, the
 * queueing methods and the adapter.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentBody;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentListVo;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Implements Runnable so the constructor can start a thread on this object that runs the
 * queue-checking loop in run.
 */
public class VideoReplyWrap implements Runnable, LiveConstants {
	/**
	 * Backing list of the adapter. Pushed comments go in at index 0 and server pages are appended
	 * at the end; only addToList caps its size at 100.
	 */
	private ArrayList<VideoCommentVo> volist = new ArrayList<VideoCommentVo>();

	/**
	 * Holds one page between the network callback and handler message 1, which copies it into
	 * volist and clears it.
	 */
	private ArrayList<VideoCommentVo> interfacelist = new ArrayList<VideoCommentVo>();

	/**
	 * Only release clears this flag. After that the run loop ends, the handler ignores messages,
	 * getCount returns 0 and addData ignores input.
	 */
	private boolean isRunning = true;

	@SuppressLint("HandlerLeak")
	Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isRunning) {
				switch (msg.what) {

				// Each message moves exactly one queued comment. Because run posts at most one
				// message per 200 ms, pushed comments appear at about one per poll.
				case 0: {
					if (waitEnterlist != null && waitEnterlist.size() > 0) {
						addToList(waitEnterlist.get(0));
						waitEnterlist.remove(0);
						mAdapter.updateDate();
					}
					break;
				}
				// A loaded page arrived in interfacelist. A non-empty refreshed page replaces the
				// shown rows. Otherwise the hint item, which has no nickname, is dropped from the
				// head first, then the page is appended below the existing comments.
				case 1: {
					// arg1 carries isRefalsh from loadCommentDate as 1 or 0. An empty refreshed
					// page leaves the current rows in place.
					if (msg.arg1 == 1 && interfacelist.size() > 0) {
						volist.clear();
					}
					if (volist.size() > 0) {
						if (StringUtil.isEmpty(volist.get(0).getNickname())) {
							volist.remove(0);
						}
					}
					volist.addAll(interfacelist);
					interfacelist.clear();
					mAdapter.updateDate();
					break;
				}
				}
			}
		};
	};

	/**
	 * Comments waiting to be shown. The polling thread reads the size, and the handler takes
	 * entries from index 0.
	 */
	ArrayList<VideoCommentVo> waitEnterlist = new ArrayList<VideoCommentVo>();

	boolean isFristLoad = true;

	AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Asks for the next page only when scrolling has stopped with the last row visible.
			// For example, with 10 rows the last visible position must be 9, the bottom, where
			// older pages are appended.
			if (isRunning && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& volist != null
					&& view.getLastVisiblePosition() == volist.size() - 1) {
				// loadedCount below totalCount means the server has more rows. isLoadListViewEnd
				// is false while a request is running, so a second scroll does not send a
				// duplicate request. Example: totalCount 25 and loadedCount 20 loads another page.
				if (loadedCount < totalCount && isLoadListViewEnd) {
					loadCommentDate(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Set to false at the start of loadCommentDate and back to true in onFinish unless the
	 * activity is finishing.
	 */
	private boolean isLoadListViewEnd = true;

	ListView listView;
	Activity activity;
	LayoutInflater inflater;
	PersonAdapter mAdapter;
	UpdateUserInfoInterface updateUserinfo;

	static class ViewHolder {
		TextView mCommentContent;
		TextView comment_content_type2;
		View background_frame;
	}

	/**
	 * The adapter is attached before the hint row is added, so the notify call reaches a bound
	 * list. The first load and the polling thread start only after all fields are set.
	 */
	public VideoReplyWrap(Activity act, View rootView, VideoVo vieoVo,
			UpdateUserInfoInterface uuii, int STATE_VIDEO) {
		this.vieovo = vieoVo;
		listView = (ListView) rootView.findViewById(R.id.live_chat_list);
		activity = act;
		inflater = LayoutInflater.from(act);
		isRunning = true;
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setOnScrollListener(onscrollListener);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setDivider(null);
		mAdapter = new PersonAdapter();
		listView.setAdapter(mAdapter);
		updateUserinfo = uuii;
		Resources re = activity.getResources();
		int emojiWidth = re
				.getDimensionPixelSize(R.dimen.comment_input_emoji_width);
		int emojiHeight = re
				.getDimensionPixelSize(R.dimen.comment_input_emoji_height);
		// Two getter pairs: the normal emoji size is for names and regular content, and the
		// fashion size is for the content of comment type 2.
		mImageGetterStr = StringUtil.getImageGetterStr(activity, emojiWidth,
				emojiHeight);
		mImageGetterContent = StringUtil.getImageGetter(activity, emojiWidth,
				emojiHeight);

		int emojiFashionWidth = re
				.getDimensionPixelSize(R.dimen.comment_input_fashion_emoji_width);
		int emojiFashionHeight = re
				.getDimensionPixelSize(R.dimen.comment_input_fashion_emoji_height);
		mFashionImageGetterStr = StringUtil.getImageGetterStr(activity,
				emojiFashionWidth, emojiFashionHeight);
		mFashionImageGetterContent = StringUtil.getImageGetter(activity,
				emojiFashionWidth, emojiFashionHeight);


		if (volist == null) {
			volist = new ArrayList<VideoCommentVo>();
		}

		// Video types "1" and "2" get a hint row with content but no nickname. getView draws it in
		// grey, and the first real comment replaces it through addToList or handler case 1.
		if ("1".equals(vieoVo.getVideotype())
				|| "2".equals(vieoVo.getVideotype())) {
			VideoCommentVo nocomment = new VideoCommentVo();
			nocomment.setContent("点击右下角发言，抢先聊起来！");
			volist.add(nocomment);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		// A STATE_VIDEO of 0 skips the first load; reFlashCommontList can start it later.
		if (STATE_VIDEO != 0) {

			loadCommentDate(true);
		}
		new Thread(this).start();
	}

	/**
	 * The polling thread ends after its current 200 ms sleep at most, because run checks isRunning
	 * each pass.
	 */
	public void release() {
		isRunning = false;
		if (listView != null) {
			listView = null;
		}
		if (mImageGetterStr != null) {
			mImageGetterStr = null;
		}

		if (mImageGetterContent != null) {
			mImageGetterContent = null;
		}
		if (volist != null) {
			volist.clear();
			volist = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
		}

	}

	/**
	 * Only comments with a user id, nickname and content are queued, so nothing without a nickname
	 * enters here. It goes to the tail and is shown after the ones already waiting.
	 */
	public void addData(VideoCommentVo vo) {
		if (isRunning && waitEnterlist != null) {
			if (vo != null && !StringUtil.isEmpty(vo.getUserid())
					&& !StringUtil.isEmpty(vo.getNickname())
					&& !StringUtil.isEmpty(vo.getContent())) {
				waitEnterlist.add(vo);
			}
		}
	}

	/**
	 * Same filter as addData, but the comment goes to index 0 of the queue, so the next handler
	 * message shows it before the others.
	 */
	public void addDataTolisthead(VideoCommentVo vo) {
		if (isRunning && waitEnterlist != null) {
			if (vo != null && !StringUtil.isEmpty(vo.getUserid())
					&& !StringUtil.isEmpty(vo.getNickname())
					&& !StringUtil.isEmpty(vo.getContent())) {
				waitEnterlist.add(0, vo);
			}
		}
	}

	/**
	 * Inserts at the head of volist, drops the hint row first if it sits at index 0, then trims
	 * the tail. Example: 100 rows plus one gives 101, so index 100, the oldest row, is removed.
	 */
	private void addToList(VideoCommentVo vo) {
		if (isRunning && volist == null) {
			volist = new ArrayList<VideoCommentVo>();
		}
		if (vo != null && !StringUtil.isEmpty(vo.getNickname())) {
			if (volist.size() > 0) {
				if (StringUtil.isEmpty(volist.get(0).getNickname())) {
					volist.remove(0);
				}
			}
			volist.add(0, vo);
			int maxSize = 100;
			if (volist.size() > maxSize) {
				for (int i = volist.size() - 1; i >= maxSize; i--) {
					volist.remove(i);
				}
			}
		}
	}

	public Spanned getReceivedStr(String orginStr) {
		String FilterGetHtml = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(FilterGetHtml);
	}

	/**
	 * Text with digit emoticons is parsed with the content getter and all other text with the
	 * string getter; both use the normal emoji size.
	 */
	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = null;
		if (StringUtil.isContainDigitEmoction(orginImgStr)) {
			cs = Html.fromHtml(orginImgStr, mImageGetterContent, null);
		} else {
			cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		}
		return cs;

	}

	/**
	 * Same path as getReceivedStr, but with the fashion filter and fashion-sized getters; used for
	 * the content of type-2 comments.
	 */
	public Spanned getFashionReceivedStr(String orginStr) {
		String FilterGetHtml = StringUtil.FilterFashionGetHtml(orginStr);
		return getFashionImgStr(FilterGetHtml);
	}

	private Spanned getFashionImgStr(String orginImgStr) {
		Spanned cs = null;
		if (StringUtil.isContainDigitEmoction(orginImgStr)) {
			cs = Html.fromHtml(orginImgStr, mFashionImageGetterContent, null);
		} else {
			cs = Html.fromHtml(orginImgStr, mFashionImageGetterStr, null);
		}
		return cs;
	}

	private Html.ImageGetter mImageGetterStr, mImageGetterContent,mFashionImageGetterStr,mFashionImageGetterContent;

	public Html.ImageGetter getImageGetterContent() {
		return mImageGetterContent;
	}

	public Html.ImageGetter getImageGetterStr() {
		return mImageGetterStr;
	}

	class PersonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (isRunning) {
				return volist.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return volist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			// Screens 480 px wide or less get the narrow row layout; if inflation throws, the same
			// choice is tried once more.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				try {
					if (DeviceInfoUtil.getScreenWidth(activity) <= 480) {
						convertView = inflater.inflate(
								R.layout.item_video_comment_list_480, null);
					} else {
						convertView = inflater.inflate(
								R.layout.item_video_comment_list, null);
					}
				} catch (Exception e) {
					if (DeviceInfoUtil.getScreenWidth(activity) <= 480) {
						convertView = inflater.inflate(
								R.layout.item_video_comment_list_480, null);
					} else {
						convertView = inflater.inflate(
								R.layout.item_video_comment_list, null);
					}
				}

				mViewHolder.mCommentContent = (TextView) convertView
						.findViewById(R.id.comment_content);
				mViewHolder.comment_content_type2 = (TextView) convertView
						.findViewById(R.id.comment_content_type2);
				mViewHolder.background_frame = convertView
						.findViewById(R.id.background_frame);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			VideoCommentVo vo = volist.get(position);
			// 记录已显示评论中最小的 id，分页加载时作为参数
			if (!StringUtil.isEmpty(vo.getId())) {
				// An empty value means no id has been seen since the last refresh, since
				// loadCommentDate resets it to "". It only changes as rows are bound here.
				if (StringUtil.isEmpty(mSamllestID)) {
					mSamllestID = vo.getId();
				} else {
					if (mSamllestID.compareTo(vo.getId()) > 0) {
						mSamllestID = vo.getId();
					}
				}
			}
			if (!StringUtil.isEmpty(vo.getNickname())) {
				StringBuffer nicknameBuffer = new StringBuffer();
				String nickName = vo.getNickname();
				// Names longer than 8 characters are cut: "abcdefghij" becomes "abcdefgh…".
				if (nickName.length() > 8) {
					nickName = nickName.substring(0, 8) + "…";
				}

				if ("1".equals(vo.getVip())) {
					nicknameBuffer.append("<font color=#ff0000>");
					nicknameBuffer.append("@");
					nicknameBuffer.append(nickName);
				} else {
					nicknameBuffer.append("<font color=#7a8bba>");
					nicknameBuffer.append("@");
					nicknameBuffer.append(nickName);
				}

				// Official level "2" gets its own badge and skips the level badge. Levels "1" to
				// "6" map to their own images, and any other non-empty value except "0" maps to
				// the generic badge.
				if ("2".equals(vo.getOfficiallevel())) {
					nicknameBuffer.append("<img src=live_v_g>");// 官方
				} else {
					if (StringUtil.isEmpty(vo.getLevel())
							|| "0".equals(vo.getLevel())) {
						// 用户等级没传或为0
					} else {
						if ("1".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s1>");
						} else if ("2".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s2>");
						} else if ("3".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s3>");
						} else if ("4".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s4>");
						} else if ("5".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s5>");
						} else if ("6".equals(vo.getLevel())) {
							nicknameBuffer.append("<img src=live_v_s6>");
						} else {
							nicknameBuffer.append("<img src=live_v_s>");
						}
					}
				}

				// The video's own user gets an extra badge. The font tag opened for the name
				// closes only after every badge.
				if (vo.getUserid().equals(vieovo.getUserid())) {
					nicknameBuffer.append("<img src=user_podcast></font>: ");
				} else {
					nicknameBuffer.append("</font>: ");
				}
				StringBuffer contentBuffer = new StringBuffer();
				if (!StringUtil.isEmpty(vo.getContent())) {
					// red 为 1 时内容显示为红色
					if ("1".equals(vo.getRed())) {
						contentBuffer.append(" <font color=#ff0000>");
					} else {
						contentBuffer.append(" <font color=#2b2b2b>");
					}
					contentBuffer.append(vo.getContent());
					contentBuffer.append("</font>");
				}
				mViewHolder.mCommentContent.setCompoundDrawables(null, null,
						null, null);
				// Type "2" puts the name in the first TextView and the content in the second with
				// fashion emoji sizes. Other types join both into one line and hide the second
				// view, which a reused row may have shown.
				if("2".equals(vo.getCommenttype())){

					mViewHolder.mCommentContent.setText(getReceivedStr(nicknameBuffer.toString()));
					mViewHolder.comment_content_type2.setText(getFashionReceivedStr(contentBuffer.toString()));
					mViewHolder.comment_content_type2.setVisibility(View.VISIBLE);
				}else {
					nicknameBuffer.append(contentBuffer);
					mViewHolder.mCommentContent.setText(getReceivedStr(nicknameBuffer.toString()));
					mViewHolder.comment_content_type2.setVisibility(View.GONE);
				}
				// A missing or non-numeric frame stays -1 and gets the default background. For
				// example, "2" with a five-entry mChatFrameid uses entry 2.
				int chatframe = -1;
				try {
					chatframe = Integer.parseInt(vo.getChatframe());
				} catch (Exception e) {
				}
				if (chatframe >= 0
						&& chatframe < ConfigConstants.mChatFrameid.length) {
					mViewHolder.background_frame
							.setBackgroundResource(ConfigConstants.mChatFrameid[chatframe]);
				} else {
					mViewHolder.background_frame
							.setBackgroundResource(R.drawable.chat_default_background);
				}

			} else {

				// Rows without a nickname, such as the hint row, show grey content only on a
				// transparent background.
				StringBuffer contentBuffer = new StringBuffer();
				if (!StringUtil.isEmpty(vo.getContent())
						&& !StringUtil.isEmpty(vo.getContent())) {
					contentBuffer.append(" <font color=#a3a3a3>");
					contentBuffer.append(vo.getContent());
					contentBuffer.append("</font>");
				}
				mViewHolder.mCommentContent.setText(getReceivedStr(contentBuffer
						.toString()));
				mViewHolder.background_frame
						.setBackgroundResource(R.color.transparent);
			}

			// The listener is replaced on every bind because it captures position. The size check
			// covers a list that shrank after binding, and rows without a user id do nothing.
			convertView.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					if (updateUserinfo != null && position < volist.size()) {
						if (!StringUtil.isEmpty(volist.get(position)
								.getUserid())) {
							updateUserinfo.updateUserInfor(volist.get(position)
									.getUserid());
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Recreates volist if it is null so the adapter's getCount does not read a null list while
		 * running.
		 */
		public void updateDate() {

			if (isRunning) {
				if (volist == null) {
					volist = new ArrayList<VideoCommentVo>();
				}
				notifyDataSetChanged();
			}

		}
	}

	public void reFlashCommontList() {
		loadCommentDate(true);
	}

	final int pageSize = 10;
	private PagerVo pagerDic;

	/**
	 * totalCount comes from the pager's total rows and loadedCount is the sum of the page sizes
	 * received; both are reset on refresh.
	 */
	private int totalCount;
	private int loadedCount;
	private void loadCommentDate(final boolean isRefalsh) {
		isLoadListViewEnd = false;
		Context ctx = activity;
		String token = UserInfoPreUtil.getInstance(ctx).getSpUserToken();
		// A refresh clears the paging state, so the request asks for page 1 and sends no date or
		// id cursor.
		if (isRefalsh) {
			pagerDic = null;
			totalCount = 0;
			loadedCount = 0;
			mSamllestID = "";
		}
		// A null pager or non-numeric page leaves 0, so the first request is page 1. A current
		// page of "2" requests page 3.
		int curPage = 0;
		try {
			curPage = Integer.parseInt(pagerDic.getCurrentPage());
		} catch (Exception e) {
		}
		curPage++;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", vieovo.getId());


		// Older pages also send the date of the last row in volist and the smallest id seen so far
		// as cursors.
		String dtae = "";
		if (volist != null && volist.size() > 0) {
			dtae = volist.get(volist.size() - 1).getDate();
		}
		if (!isRefalsh) {
			if (!StringUtil.isEmpty(dtae)) {
				bodyMap.put("date", dtae);
			}
			bodyMap.put("id", mSamllestID);
		}
		StringEntity stringEntity = RequestPostJsonWrap
				.generateCommonPostEntity(activity, "F00.18",
						token, curPage, pageSize, totalCount, bodyMap);
		if (stringEntity != null) {
			RequestClient.post(activity, stringEntity,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							CommonResultBody resultBody = InterfaceResultParser
									.getResultBodyFromJson(activity,
											"F00.18",
											responseString);
							if (resultBody != null) {
								ResultHeaderVo resultVo = resultBody
										.getHeader();
								VideoCommentListVo listVo = ((VideoCommentBody) resultBody)
										.getBody();
								if (resultVo != null) {
									String result = resultVo.getResult();
									// Any result other than "1" is shown as a toast and volist is
									// left unchanged; onFinish still clears the busy flag.
									if (!"1".equals(result)) {
										Toast.makeText(activity, result,
												Toast.LENGTH_SHORT).show();
										return;
									}
									if (listVo != null) {
										try {
											// The old pager is kept when none is returned. If the
											// total cannot be parsed it becomes 0, so loadedCount
											// < totalCount is false and scrolling loads nothing
											// more.
											if (listVo.getPager() != null) {
												pagerDic = listVo.getPager();
											}
											totalCount = Integer
													.parseInt(pagerDic
															.getTotalRows());
										} catch (Exception e) {
											totalCount = 0;
										}

										if (interfacelist == null) {
											interfacelist = new ArrayList<VideoCommentVo>();
										}
										if (volist == null) {
											volist = new ArrayList<VideoCommentVo>();
										}
										if (interfacelist != null) {
											interfacelist.clear();
										}

										ArrayList<VideoCommentVo> visitComment = listVo
												.getDetail();

										if (visitComment != null
												&& visitComment.size() > 0) {
											loadedCount += visitComment.size();
											interfacelist.addAll(visitComment);
										}
										// After release listView is null, so a late response posts
										// no message.
										if (listView != null) {
											commentHandler.obtainMessage(1,
													isRefalsh ? 1 : 0, 0)
													.sendToTarget();
										}
										return;
									}
								}
							}
							// Reached when the body cannot be parsed, or when the header or the
							// list body is missing.
							Toast.makeText(activity, R.string.request_failure,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							if (activity.isFinishing()) {
								return;
							}

						}

						@Override
						public void onFinish() {
							// If the activity is finishing, the flag stays false, so no further
							// scroll-triggered load starts.
							if (!activity.isFinishing()) {
								isLoadListViewEnd = true;
							}
						};
					});
		}

	}

	VideoVo vieovo;
	private String mSamllestID = "";

	@Override
	public void run() {
		// The loop only signals the handler; all changes to volist and waitEnterlist happen on the
		// main thread. An interrupt is printed and the loop goes on.
		while (isRunning) {
			if (waitEnterlist != null && waitEnterlist.size() > 0) {
				commentHandler.sendEmptyMessage(0);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
