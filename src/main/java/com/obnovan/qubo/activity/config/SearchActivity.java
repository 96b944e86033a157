/*
 * Implements a user search screen: past queries are stored in SharedPreferences and shown in a
 * list topped by a recommendation header, filtered as the user types. Submitting a query saves it
 * to history and loads matching users into the paged list of the base list activity. The overrides
 * further down supply that activity's request type, request body, row views and list data. addAll
 * switches between the history list, the result list and a no-result image. Follow buttons go
 * through FocusPersonWrap and come back through focusPersonCallback, and follow changes made on a
 * profile screen arrive through onActivityResult.
 */
package com.obnovan.qubo.activity.config;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.pulltorefresh.library.PullToRefreshBase;
import com.obnovan.pulltorefresh.library.PullToRefreshListView;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.fragment.main.videos.RecommondViewWrap;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.keyboard.SoftInputUtils;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.CustomRecyclerView;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {


    /**
     * Result rows for the current query; getViewListData hands this same list to the base class,
     * so clearing it and calling updateListView empties the result view.
     */
    private ArrayList<UserVo> voList = new ArrayList<>();

    ImageView search_no_result;

    ImageView search_close;

    EditText editText;

    /***搜索记录显示view**/
    ListView searchRecordListView;

    /**
     * Gates the keyboard search action: set once a search is submitted from the keyboard, and
     * cleared again when the text changes or a search returns no users.
     */
    boolean hasStartSearch = false;
    /**
     * Trimmed query of the latest search, read by getCustomRequestBodyMap for each request.
     */
    public String searchContent = "";
    View hot_search_head;


    /**
     * Used both as the SharedPreferences file name and as the key of the single string that holds
     * the whole history, stored as entries each followed by a comma, newest first.
     */
    public static final String SEARCH_HISTORY = "qubo_search_history";

    /**
     * Mutable holder for one history line; the setter returns the instance so entries can be built
     * and filled in one expression.
     */
    public class SearchAutoData {

        public SearchAutoData() {
            this.content = "";
        }

        private String content;

        public String getContent() {
            return content;
        }

        public SearchAutoData setContent(String content) {
            this.content = content;
            return this;
        }

    }


    /**
     * Adapter for the history list: mOriginalValues is the full history as read from preferences,
     * and mObjects is what is shown, either that same list or a filtered copy built by
     * performFiltering.
     */
    public class SearchAutoAdapter extends BaseAdapter {
        private List<SearchAutoData> mObjects;

        private final Object mLock = new Object();
        private ArrayList<SearchAutoData> mOriginalValues;
        private Context mContext;
        /**
         * Upper bound on filtered matches; zero or less means no limit. initView passes 30.
         */
        private int mMaxMatch = 10;

        public SearchAutoAdapter(Context context, int maxMatch) {
            mContext = context;
            mMaxMatch = maxMatch;
            initSearchHistory();
            mObjects = mOriginalValues;
        }

        @Override
        public int getCount() {
            LogApp.i("cyl", "getCount");
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects != null && mObjects.size() > 0 ? mObjects.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AutoHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.auto_seach_list_item, parent, false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView
                        .findViewById(R.id.auto_content);
                holder.deleteButton = (ImageView) convertView
                        .findViewById(R.id.auto_delete);
                holder.clear_history = (View) convertView.findViewById(R.id.clear_history);
                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }
            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The position is the adapter's own position; the ListView's header row is not
                    // counted, so it indexes mObjects directly.
                    SearchActivity.this.research(position);
                }
            });
            // Reads from mObjects, so after filtering the row shows, and its buttons act on, the
            // filtered entry at this position.
            final SearchAutoData data = mObjects.get(position);
            holder.content.setText(data.getContent());
            holder.deleteButton.setTag(data);
            holder.deleteButton.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    SearchActivity.this.deleteSearchHistory(position);
                }
            });
            // Only the last row shows the clear-all control; a recycled row is reset to GONE in
            // the else branch so the control does not linger on other rows.
            if (position >= (getCount() - 1)) {
                holder.clear_history.setVisibility(View.VISIBLE);
                holder.clear_history.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        SearchActivity.this.ClearSearchHistory();
                    }
                });
            } else {
                holder.clear_history.setVisibility(View.GONE);
            }
            return convertView;
        }


        /**
         * Rebuilds the list from preferences and drops any active filter. A missing or empty value
         * splits to a single empty string, which the isEmpty check turns into an empty history.
         * Because split discards trailing empty strings, "a,b," becomes two entries.
         */
        public void initSearchHistory() {
            String[] hisArrays = mContext.getSharedPreferences(SEARCH_HISTORY, 0).getString(SEARCH_HISTORY, "").split(",");
            mOriginalValues = new ArrayList<SearchAutoData>();
            if (hisArrays.length > 0 && !StringUtil.isEmpty(hisArrays[0])) {
                for (int i = 0; i < hisArrays.length; i++) {
                    mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
                }
            }
            mObjects = mOriginalValues;
            notifyDataSetChanged();

        }

        /**
         * Rebuilds mObjects from the full history for the given text, matching case-insensitively
         * either at the start of the entry or at the start of any space-separated word.
         */
        @SuppressLint("DefaultLocale")
        public void performFiltering(CharSequence prefix) {
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    mObjects = mOriginalValues;
                }
            } else {
                // The prefix and each entry are lowercased, so typing "Ca" matches both "cat" and
                // "Big Cat".
                String prefixString = prefix.toString().toLowerCase();
                final int count = mOriginalValues.size();
                ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(count);

                for (int i = 0; i < count; i++) {
                    final String value = mOriginalValues.get(i).getContent();
                    final String valueText = value.toLowerCase();

                    if (valueText.startsWith(prefixString)) {
                        // A match at the start of the entry keeps the lowercased text, while a
                        // word match keeps the entry as stored; deleteSearchHistory allows for the
                        // lowercased form when it looks an entry up.
                        newValues.add(new SearchAutoData().setContent(valueText));
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(new SearchAutoData().setContent(value));
                                break;
                            }
                        }
                    }

                    // The count is checked after each entry, so with mMaxMatch 30 the loop stops
                    // right after the 30th match is added.
                    if (mMaxMatch > 0) {
                        if (newValues.size() > mMaxMatch - 1) {
                            break;
                        }
                    }
                }

                mObjects = newValues;
            }

            notifyDataSetChanged();

        }

        private class AutoHolder {


            TextView content;
            ImageView deleteButton;
            View clear_history;

        }

    }


    SearchAutoAdapter mSearchAutoAdapter;

    private FocusPersonWrap focusPersonWrap;

    private RecommondViewWrap mRecommondViewWrap;
    private CustomRecyclerView recommond_view;

    protected ProgressDialog progressDialog;


    /**
     * Releases view references and empties the result list after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (search_no_result != null) {
            search_no_result.destroyDrawingCache();
            search_no_result = null;
        }
        if (search_close != null) {
            search_close = null;
        }
        if (hot_search_head != null) {
            hot_search_head.destroyDrawingCache();
            hot_search_head = null;
        }

        if (searchRecordListView != null) {
            searchRecordListView.destroyDrawingCache();
            searchRecordListView = null;
        }
        if (mSearchAutoAdapter != null) {
            mSearchAutoAdapter = null;
        }
        if (voList != null) {
            voList.clear();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base class reads during its own creation
        // already sees false.
        isInitTopbar = false;
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        // Looked up after super.onCreate because the content view, chosen by getLayoutId, exists
        // only from then on.
        containerView = (LinearLayout) findViewById(R.id.container);
        focusPersonWrap = new FocusPersonWrap(this, this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_layout;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                SearchActivity.this.finish();
            }
        });

        editText = (EditText) findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted, so zero means text was only deleted;
                // the old results are then cleared and the history list is shown again.
                if (count <= 0) {
                    clearListDate();
                    search_no_result.setVisibility(View.GONE);
                    searchRecordListView.setVisibility(View.VISIBLE);
                }
                // Runs on every change, including deletions, so the history list always reflects
                // the current text.
                mSearchAutoAdapter.performFiltering(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any edit re-enables the keyboard search action.
                hasStartSearch = false;
                if (StringUtil.isContainEmoji(SearchActivity.this, editText.getText().toString())) {
                    // Replacing the text fires this watcher again; the cursor is then moved to the
                    // end, because setText would otherwise leave it at the start.
                    editText.setText(StringUtil.replaceEmoji(editText.getText().toString()));
                    editText.setSelection(editText.getText().toString().length());
                }
            }

        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the first editor action after a text change is handled, whether or not the
                // text was empty; later actions return false and are left to the system until the
                // text changes again.
                if (!hasStartSearch) {
                    if (StringUtil.isEmpty(editText.getText().toString().trim())) {
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        startSearch(editText.getText().toString().trim());
                    }
                    hasStartSearch = !hasStartSearch;
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextView search_btn = (TextView) findViewById(R.id.search_btn);
        // Unlike the keyboard action, the search button ignores hasStartSearch, so repeated taps
        // search again.
        search_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (StringUtil.isEmpty(editText.getText().toString().trim())) {
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    startSearch(editText.getText().toString().trim());
                }
            }
        });


        searchRecordListView = (ListView) findViewById(R.id.search_record);

        search_no_result = (ImageView) findViewById(R.id.search_no_result);
        search_no_result.setImageResource(R.drawable.search_no_result);
        search_no_result.setVisibility(View.GONE);

        search_close = (ImageView) findViewById(R.id.search_close);
        search_close.setImageResource(R.drawable.search_close);
        search_close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Clearing the text fires the watcher with a deletion, and the explicit clearing
                // and visibility change here match what that path does.
                editText.setText("");
                clearListDate();
                searchRecordListView.setVisibility(View.VISIBLE);
            }
        });

        // The header is added before setAdapter, which ListView requires on older platform
        // versions. It is passed as not selectable, so tapping it does nothing.
        hot_search_head = inflater.inflate(R.layout.item_hotseash_head, null);
        searchRecordListView.addHeaderView(hot_search_head, null, false);
        searchRecordListView.addFooterView(new View(this), null, false);

        mSearchAutoAdapter = new SearchAutoAdapter(this, 30);

        searchRecordListView.setAdapter(mSearchAutoAdapter);

        recommond_view = (CustomRecyclerView) hot_search_head.findViewById(R.id.recommond_view);
        // The recommendation strip lives inside the history list's header and loads its own data
        // right away.
        mRecommondViewWrap = new RecommondViewWrap(this, inflater, recommond_view, "F00.59");

        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.loadListDate(true, "F00.59");
        }


    }

    /**
     * The entry is read before setText, because setText refilters the adapter and the same
     * position may then refer to a different entry.
     */
    private void research(int position) {
        SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
        editText.setText(data.getContent());
        editText.setSelection(editText.getText().toString().length());
        clearListDate();
        startSearch(data.getContent());
    }


    private void clearListDate() {
        voList.clear();
        updateListView();
    }

    /**
     * Without a network only a toast is shown. Otherwise the order matters: paging is reset and
     * searchContent is set before loadListData, since the request body is built from
     * searchContent. The history is saved and reloaded, which also drops the typed filter.
     */
    private void startSearch(String str) {

        if (DeviceInfoUtil.isNetworkAvailable(context)) {
            showProgressDialog(R.string.progress_dialog_tip_type16);
            resetPageVo();
            searchContent = str.trim();
            saveSearchHistory(searchContent);
            search_no_result.setVisibility(View.GONE);
            mSearchAutoAdapter.initSearchHistory();
            loadListData();
        } else {
            Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.resume();
        }

    }


    @Override
    public boolean isShowEmpty() {
        return false;
    }

    @Override
    public boolean ifShowNoMoreView() {
        return true;
    }

    /**
     * Pull-to-refresh is switched off and the container's previous content is replaced, so only
     * one list fills it.
     */
    @Override
    public void addCustomListViewToContainer(View listView) {
        ((PullToRefreshListView) listView).setMode(PullToRefreshBase.Mode.DISABLED);
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Each finished load dismisses the progress dialog opened by startSearch.
     */
    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        hideProgressDialog();
    }

    /**
     * Runs after the base class has taken in the response. A non-empty page closes the keyboard
     * and hides both the history and the no-result image. An empty page clears the rows, shows the
     * no-result image and re-enables the keyboard action. A null body changes nothing here.
     */
    @Override
    public void addAll(ResponseBodyBase resultBody) {
        super.addAll(resultBody);


        UserListBody body = (UserListBody) resultBody;
        if (body != null) {
            ArrayList<UserVo> vo = body.getBody().getDetail();
            if (vo != null && vo.size() > 0) {
                SoftInputUtils.closeInput(SearchActivity.this, editText);
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.setVisibility(View.GONE);
            } else {
                hasStartSearch = false;
                clearListDate();
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }


    /**
     * Sent as the request body under the key "content"; holds the last query that startSearch
     * trimmed.
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("content", searchContent);
        return bodymap;
    }

    /**
     * A new row is inflated each time and the passed convertView is not reused;
     * initCustomCovertView fills it afterwards.
     */
    @Override
    public View getCustomCovertView(final int position, View convertView, ViewGroup parent) {


        convertView = inflater.inflate(R.layout.item_person_list, null);

        return convertView;

    }

    /**
     * Binds one user row: avatar, nickname coloured by the VIP flag, level badge, ID, description
     * and follow button. The click handlers capture position and check it against voList again at
     * click time, because the list may have shrunk since binding.
     */
    @Override
    public void initCustomCovertView(View convertView, final int position) {

        ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);
        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);

        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            user_name.setText(voList.get(position).getNickname());
            if ("1".equals(voList.get(position).getVip())) {
                user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
            } else {
                user_name.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            user_name.setText("");
        }
        ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
        if (voList.get(position) != null) {
            PublicUtils.showUserV(use_v_or_not, voList.get(position).getLevel());
        } else {
            use_v_or_not.setVisibility(View.GONE);
        }
        // An official level of "2" overrides whatever showUserV set, forcing the badge visible
        // with its own icon.
        if ("2".equals(voList.get(position).getOfficiallevel())) {
            use_v_or_not.setVisibility(View.VISIBLE);
            use_v_or_not.setImageResource(R.drawable.user_v_g);
        }

        TextView qubot_user_id = (TextView) convertView.findViewById(R.id.qubot_user_id);
        if (!StringUtil.isEmpty(voList.get(position).getUserid())) {
            qubot_user_id.setText("ID:" + voList.get(position).getUserid());
            qubot_user_id.setVisibility(View.VISIBLE);
        } else {
            qubot_user_id.setVisibility(View.GONE);
        }

        TextView qubot_user_des = (TextView) convertView.findViewById(R.id.qubot_user_des);
        // Cleared first so a reused row never keeps an older description. Level "1" prefers the
        // reason, shown with a label prefix, and falls back to the remark; other levels show only
        // the remark.
        qubot_user_des.setText("");
        if ("1".equals(voList.get(position).getLevel())) {
            if (!StringUtil.isEmpty(voList.get(position).getReason())) {
                qubot_user_des.setText("认证：" + voList.get(position).getReason());
            } else if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
                qubot_user_des.setText(voList.get(position).getRemark());
            }
        } else if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
            qubot_user_des.setText(voList.get(position).getRemark());
        }

        TextView qubo_person_type_title = (TextView) convertView.findViewById(R.id.qubo_person_type_title);
        qubo_person_type_title.setVisibility(View.GONE);

        final TextView add_fouces = (TextView) convertView.findViewById(R.id.add_fouces);
        // Contact codes pick the button state: "0" gets the highlighted background, and "1" and
        // "2" share the grey one. Any other code leaves the text and background as inflated.
        if ("0".equals(voList.get(position).getContact())) {
            add_fouces.setText("+关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
        } else if ("1".equals(voList.get(position).getContact())) {
            add_fouces.setText("已关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        } else if ("2".equals(voList.get(position).getContact())) {
            add_fouces.setText("互相关注");
            add_fouces.setBackgroundResource(R.drawable.shape_r0_cdcdcd_s2_b3b6b4);
        }

        // The signed-in user's own row keeps the button's space but hides it, using INVISIBLE
        // rather than GONE.
        if (getUserInfoUtil().getSpUserId().equals(voList.get(position).getUserid())) {
            add_fouces.setVisibility(View.INVISIBLE);
        } else {
            add_fouces.setVisibility(View.VISIBLE);
        }

        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (position < voList.size()) {
                    if ("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact())) {
                        // Skipped while the activity is finishing, so no dialog is attached to a
                        // window that is going away.
                        if (!isFinishing()) {
                            CustomDialog.showAlignCenterDoubleDialog(SearchActivity.this, "确定取消对“" + voList.get(position).getNickname() + "“的关注吗？",
                                    getResources().getString(R.string.dialog_text_ok),
                                    getResources().getString(R.string.dialog_text_no),
                                    new CustomDialog.CustomDialogDouble() {
                                        @Override
                                        public void leftButtonClicked() {
                                        }

                                        @Override
                                        public void rightButtonClicked() {
                                            // The confirm path passes 0 as the third WrapParams
                                            // value, and the contact "0" path below passes 1; the
                                            // result comes back through focusPersonCallback with
                                            // the same position.
                                            focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), SearchActivity.this);
                                        }
                                    });
                        }
                    } else if ("0".equals(voList.get(position).getContact())) {
                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), SearchActivity.this);
                    }
                }


            }
        });

        convertView.findViewById(R.id.container_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (position < voList.size()) {
                    GoUserHomePageUtil.goUserHomePage(SearchActivity.this, voList.get(position));
                }
            }
        });

    }

    @Override
    public String getCustomRequestType() {
        return "F00.20";
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.search_title);
    }


    @Override
    public int getCustomListCount() {
        return voList.size();
    }


    @Override
    public List getViewListData() {
        return voList;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Called by FocusPersonWrap with the row position given in WrapParams; stores the new contact
     * code on that row and redraws. Out-of-range positions and null results are ignored.
     */
    @Override
    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
        if (focusActionVo != null && listViewPosition < voList.size()) {
            voList.get(listViewPosition).setContact(focusActionVo.getContact());
            updateListView();
        }
    }


    private void deleteSearchHistory(int position) {
        // The tapped position selects an entry in the visible list, which is then located by its
        // text in the stored history order.
        SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
        if (data.getContent().length() >= 1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
            String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            int index = history.indexOf(data.getContent());
            // When the exact text is missing, the lookup falls back to an entry whose lowercase
            // form equals it, which is the form the filter shows for prefix matches. If neither is
            // found, nothing is removed, but the history is still written back.
            if (index < 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).toLowerCase().equals(data.getContent())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                history.remove(index);
            }

            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                // Storing null removes the key, so the next read falls back to the empty default
                // and shows no history.
                sp.edit().putString(SEARCH_HISTORY, null).commit();
            }
            mSearchAutoAdapter.initSearchHistory();
        }

    }

    /**
     * The message is used only when a dialog is created; an existing dialog is shown again as it
     * is.
     */
    protected void showProgressDialog(int msg) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(this, msg, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void hideProgressDialog() {
        // The field is nulled after dismissing, so the next showProgressDialog builds a new
        // dialog.
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }


    private void ClearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
        sp.edit().putString(SEARCH_HISTORY, null).commit();
        mSearchAutoAdapter.initSearchHistory();
    }

    /**
     * Moves the query to the front, removing an earlier copy. With "b,a," stored and text "a", the
     * list becomes a,b and is written as "a,b,". The list is not capped, and a comma inside the
     * query splits it into separate entries on the next read.
     */
    private void saveSearchHistory(String text) {

        if (text.length() >= 1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
            String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

            // A split always yields at least one element unless the stored text is only commas. An
            // empty store gives one empty element, so the query goes first and the trailing empty
            // string disappears on the next read.
            if (history.size() > 0) {

                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }

            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while reading the returned user is caught and ignored. Both the result
        // rows and the recommendation strip get the new follow state.
        if (requestCode == OtherUserProfileActivity.UPDATE_FOLLOWSTATE && resultCode == RESULT_OK && data != null) {
            try {
                UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
                if (uservo != null) {
                    updateNumbers(uservo);
                    if (mRecommondViewWrap != null) {
                        mRecommondViewWrap.updateDate(uservo);
                    }
                }
            } catch (Exception e) {
            }

        }

    }


    /**
     * Matches by user ID and updates only the first matching row, then redraws.
     */
    private void updateNumbers(UserVo vo) {
        for (int i = 0; i < voList.size(); i++) {
            if (vo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(vo.getContact());
                updateListView();
                break;
            }
        }
    }

}
