/*
 * Runs a keyword search screen with an edit box, a suggestion popup, a background view of recent
 * keywords, and a tab strip and pager with one result fragment per entry of the parallel itemNames
 * and types arrays. init reads intent extras, builds the tab headers and fragments, then wires the
 * listeners. Every search path goes through handSearch: the IME search key, a popup or history
 * pick, a voice result or a passed-in key. A tag on searchHistoryRv is shared state that tells the
 * text watcher a setText came from code and must not reopen the popup. Subclasses can replace
 * itemNames and types before calling init, and can override setSearchBgViewType.
 */
package com.jp.knowledge.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineTabAdapter;
import com.jp.knowledge.adapter.SearchKeyAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SearchPopupWindow;
import com.jp.knowledge.fragment.SearchAttentionFragment;
import com.jp.knowledge.fragment.SearchDetailFragment;
import com.jp.knowledge.fragment.SearchDetailUiFragment;
import com.jp.knowledge.fragment.SearchRecommendFragment;
import com.jp.knowledge.fragment.SearchTeamCircleFragment;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.SearchKey;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.util.VoiceInputHelper;
import com.jp.knowledge.view.SearchBgView;
import com.jp.knowledge.view.TabHostWrapPagerView;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class SearchActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Tab titles; index i pairs with types[i], so both arrays must keep the same length because
     * getHeadLines and setFragment read them by the same index.
     */
    protected String[] itemNames = {"知识", "文库", "素材"};
    private static final int REQUEST_RECORD_AUDIO_CODE = 0x01;

    /**
     * Search type code per tab; setFragment picks the fragment class from these values, and the
     * incoming "type" extra is matched against this array to choose the starting tab.
     */
    protected int[] types = { 13, -1, 15};

    private int type;
    @ViewInject(R.id.view_page)
    protected TabHostWrapPagerView pager;
    @ViewInject(R.id.search_bg_view)
    protected SearchBgView searchBgView;
    @ViewInject(R.id.content_fragment)
    protected LinearLayout content;
    @ViewInject(R.id.search)
    protected EditText searchEdit;
    @ViewInject(R.id.search_goback)
    private ImageView searchGoback;
    @ViewInject(R.id.tab_view)
    protected TabView tabView;
    @ViewInject(R.id.cancle_search)
    private TextView cancleSearch;

    @ViewInject(R.id.search_del)
    private ImageView delSearchIcon;
    @ViewInject(R.id.search_voice_input)
    private ImageView voiceInputIcon;
    @ViewInject(R.id.head)
    private LinearLayout headLayout;
    @ViewInject(R.id.them_tab_nav)
    protected RecyclerView recycleView;
    private HeadLineTabAdapter attentAdapter;
    private List<HeadLine> headLines;
    @ViewInject(R.id.search_history_rv)
    private RecyclerView searchHistoryRv;
    private SearchKeyAdapter searchHistoryAdapter;
    @ViewInject(R.id.search_history_clear)
    private TextView searchHistoryTv;
    private CommonDialog clearHistoryDialog;
    private List<SearchKey> searchHistorys;

    @ViewInject(R.id.activity_search)
    private LinearLayout searchActivity;
    @ViewInject(R.id.search_history_view)
    private NestedScrollView searchHistoryView;
    private SearchPopupWindow searchWindow;

    /**
     * Text last read through getKeyWord; it is assigned nowhere else here, and handSearch runs a
     * fragment search only once it is non-null.
     */
    private String curKey;
    private String lastKey;
    private InputMethodManager inputManager;
    /**
     * Set just before an explicit search (any editor action or a voice result) so that the next
     * showSearchWindow call clears the flag instead of opening the popup.
     */
    private boolean handSearch;//提醒窗口关闭
    private Callback callBack;

    /**
     * Static, so the selected tab index carries over between instances of this activity and its
     * subclasses in one process; pagerChanged updates it and init overwrites it only when the type
     * extra matches.
     */
    private static int lastPosition = 0;
    @ViewInject(R.id.start_search)
    private LinearLayout startSearch;

    private Observable.OnSubscribe saveDbOnSubscribe;
    private Observer<List<SearchKey>> readDbObserver;

    protected String id;
    protected int action;
    protected int level;
    private String infoId;
    protected List<Fragment> fragments;

    @Override
    protected int getResourceId() {

        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        // action defaults to 1 and level to 0 when the extras are absent; id is null when absent.
        action = getIntent().getIntExtra("action", 1);
        level = getIntent().getIntExtra("level", 0);
        id = getIntent().getStringExtra("id");

       // This local variable shadows the type field, so the field is not assigned here.
       int  type=getIntent().getIntExtra("type",0);

        // Example: type 15 with the default types {13, -1, 15} gives lastPosition 2; a type that
        // is not found, such as the default 0, leaves lastPosition at its previous value.
        for (int i = 0; i < types.length; i++) {
          if(types[i]==type){
              lastPosition = i;
              break;
          }
        }
        searchWindow = new SearchPopupWindow(this);
        // The popup asks to be shown through showSearchWindow, so the empty and handSearch checks
        // still apply.
        searchWindow.setRemindListener(new SearchPopupWindow.RemindListener() {
            @Override
            public void showRemindPopWindow() {
                showSearchWindow();
            }
        });

        // Confirm clicks are delivered to this activity's onClick.
        clearHistoryDialog = new CommonDialog(this);
        clearHistoryDialog.setContentText("是否清空搜索历史？");
        clearHistoryDialog.setLeftText("取消");
        clearHistoryDialog.setRightText("确定");
        clearHistoryDialog.setRightClickListener(this);

        // initSearLayout must run before any search path, because it creates the fragments that
        // handSearch, clearSearchResult and the pager listener index into.
        initSearchHistoryRv();
        initSearLayout();
        searchEdit.setHint("请输入关键字");

        inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every editor action sets handSearch and closes the popup, but only IME_ACTION_SEARCH
        // runs a search; returning false keeps the default action handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                handSearch = true;
                hideSearchWindow();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    handSearch();
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text hides the delete icon and the popup. For non-empty text, a tag on
            // searchHistoryRv marks a setText made by code: the tag is cleared and the popup is
            // left alone for that one change. Otherwise the popup is shown and asked to look up
            // the typed text.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    getHistoryFromDb();
                    delSearchIcon.setVisibility(View.GONE);
                    hideSearchWindow();
                } else {
                    delSearchIcon.setVisibility(View.VISIBLE);
                    if (searchHistoryRv.getTag() != null) {
                        searchHistoryRv.setTag(null);
                    } else {
                        showSearchWindow();
                        searchWindow.searchKeyword(s.toString());

                    }
                }

            }
        });
        // When the popup closes while the box holds text, the keyboard is hidden too.
        searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (searchEdit.getText().toString().length() > 0)
                    hideSoftAndEdit();
            }
        });
        // The history list is tagged before setText so the watcher skips the popup; then the
        // search runs and the popup is closed.
        searchWindow.setItemListener(new SearchPopupWindow.ItemSelectListener() {
            @Override
            public void onItemListener(String keyword) {
                searchHistoryRv.setTag(keyword);
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                handSearch();
                searchWindow.dismiss();
            }
        });
        // The background view type comes from the overridable setSearchBgViewType, which returns 0
        // here.
        searchBgView.init(setSearchBgViewType());
        searchBgView.setHistoryItemClickListener(new SearchBgView.OnSearchClickListener() {
            @Override
            public void onSearchClick(String keyword) {
                searchHistoryRv.setTag(keyword);
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                handSearch();

            }
        });
        // All of these clicks are dispatched by view id in onClick.
        searchEdit.setOnClickListener(this);
        searchGoback.setOnClickListener(this);
        cancleSearch.setOnClickListener(this);
        delSearchIcon.setOnClickListener(this);
        voiceInputIcon.setOnClickListener(this);
        searchActivity.setOnClickListener(this);
        searchHistoryTv.setOnClickListener(this);

        searchHistorys = new ArrayList<>();
        saveDbOnSubscribe = new Observable.OnSubscribe<List<SearchKey>>() {
            @Override
            public void call(Subscriber<? super List<SearchKey>> subscriber) {
                // If the current text matches an existing entry, that entry's time is refreshed;
                // otherwise a new SearchKey is appended. The entry is then saved or updated
                // through DbHelper, and the whole list is emitted.
                SearchKey searchKey = null;
                for (SearchKey key : searchHistorys) {
                    if (searchEdit.getText().toString().equals(key.getName())) {
                        searchKey = key;
                        key.setSearchTime(System.currentTimeMillis());
                        break;
                    }
                }
                if (searchKey == null) {
                    searchKey = new SearchKey();
                    searchKey.setName(searchEdit.getText().toString());
                    searchKey.setSearchTime(System.currentTimeMillis());
                    searchHistorys.add(searchKey);
                }
                DbHelper.getInstance().saveOrUpdate(searchKey);
                subscriber.onNext(searchHistorys);
            }
        };
        // onNext replaces the list when given a non-null one, and onCompleted sorts it and hands
        // it to the adapter.
        readDbObserver = new Observer<List<SearchKey>>() {
            @Override
            public void onCompleted() {
                if (searchHistorys != null) {
                    // Sorting uses the first element as the Comparator, so SearchKey has to
                    // implement Comparator; lists of zero or one entries are left unsorted.
                    if (searchHistorys.size() > 1)
                        Collections.sort(searchHistorys, searchHistorys.get(0));
                    searchHistoryAdapter.setData(searchHistorys);

                }
            }

            @Override
            public void onError(Throwable e) {
                if (searchHistorys != null) {
                    searchHistorys.clear();
                }
                // After an error the emptied list is pushed to the adapter through the normal
                // completion path.
                onCompleted();
            }

            @Override
            public void onNext(List<SearchKey> searchKeys) {
                if (searchKeys != null) {
                    searchHistorys = searchKeys;
                }
            }
        };
        getHistoryFromDb();
        // A key extra (see gotoSearch) is written into the box with the tag set, so the watcher
        // skips the popup, and the result pane is shown at once; the search itself waits for the
        // delayed task below.
        String searchKey = getIntent().getStringExtra("key");
        if (searchKey != null) {
            searchHistoryRv.setTag(searchKey);
            searchEdit.setText(searchKey);
            searchEdit.setSelection(searchKey.length());
            showFragment();
        }
        // After 500 ms either the passed key is searched or, with no key, the keyboard is raised;
        // searchKey is effectively final, which lets the Runnable read it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchKey != null) {
                    handSearch();
                } else
                    InputMethodUtils.showKeyboard(SearchActivity.this, searchEdit);
            }
        }, 500);
    }

    private void getHistoryFromDb() {
    }

    /**
     * Hook for subclasses; the returned value is passed to searchBgView.init.
     */
    protected int setSearchBgViewType() {
        return 0;
    }

    /**
     * Headers are built first because the tab adapter and setFragment both read headLines.
     */
    protected void initSearLayout() {
        getHeadLines();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attentAdapter = new HeadLineTabAdapter(headLines, mContext);
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setAdapter(attentAdapter);
        recycleView.setItemAnimator(new DefaultItemAnimator());

        setFragment();
    }
    /**
     * Builds one HeadLine per tab and stores its type id as the decimal string of types[i]; for
     * example, -1 becomes "-1".
     */
    private void getHeadLines() {

        int len = itemNames.length;
        List<HeadLine> headers = new ArrayList<HeadLine>();
        for (int i = 0; i < len; i++) {
            HeadLine headLine = new HeadLine();
            headLine.setTypeName(itemNames[i]);
            headLine.setTypeId(types[i] + "");
            headers.add(headLine);
        }
        headLines = headers;
    }

    private void initSearchHistoryRv() {

        searchHistoryAdapter = new SearchKeyAdapter(this, new ArrayList<SearchKey>());
        searchHistoryAdapter.setOnItemActionListener(new SearchKeyAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped name is read from searchHistorys, so adapter positions must follow
                // that list's order.
                String key = searchHistorys.get(position).getName();
                searchHistoryRv.setTag(key);
                searchEdit.setText(key);
                searchEdit.setSelection(key.length());
                handSearch();
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        searchHistoryRv.setHasFixedSize(true);
        searchHistoryRv.setAdapter(searchHistoryAdapter);
        // Vertical scrolling is turned off, so the history list does not scroll by itself.
        searchHistoryRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Swaps the background view for the result pane and scrolls the tab strip to the page in view.
     */
    protected void showFragment() {
        searchBgView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        recycleView.smoothScrollToPosition(pager.getCurrentItem());
    }

    /**
     * Reads the current text and caches it in curKey, which handSearch checks.
     */
    public String getKeyWord() {
        curKey = searchEdit.getText().toString();
        return curKey;
    }

    /**
     * Maps the visible page index to its type code; for example, page 1 of the default tabs
     * returns -1.
     */
    public int getType() {
        int index = pager.getCurrentItem();
        return types[index];
    }



    /**
     * Reverses showFragment and also empties the list in every fragment.
     */
    protected void hideFragment() {
        searchBgView.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        clearSearchResult();
    }

    /**
     * The cast holds because setFragment creates only SearchDetailFragment or its subclasses.
     */
    private void clearSearchResult() {
        for (Fragment fragment:fragments) {
            ((SearchDetailFragment)fragment).clearList();
        }
    }

    /**
     * Shows the results, hides the keyboard and records the keyword. If curKey has been read, it
     * then clears every page but searches only the page in view; other pages search when
     * pagerChanged reaches them.
     */
    private void handSearch() {
        showFragment();
        hideSoftAndEdit();
        saveKeyWordToDb();
        if (curKey != null) {
            clearSearchResult();
            ((SearchDetailFragment)fragments.get(pager.getCurrentItem())).doSearch();
        }
    }



    /**
     * 关闭窗口
     */
    private void hideSearchWindow() {
        // Closing also clears the popup's history, and it happens only while the popup is showing.
        if (searchWindow.isShowing()) {
            searchWindow.dismiss();
            searchWindow.clearHistory();
        }
    }

    /**
     * 打开窗口
     */
    private void showSearchWindow() {
        // An empty popup is closed. A non-empty one opens below headLayout unless handSearch is
        // set, in which case the flag is consumed and the popup stays closed.
        if (searchWindow.isEmpty()) {
            if (searchWindow.isShowing()) {
                searchWindow.dismiss();
            }
        } else {
            if (!searchWindow.isShowing()) {
                if (!handSearch) {
                    searchWindow.showAsDropDown(headLayout);
                } else {
                    handSearch = false;
                }
            }
        }
    }

    private void saveKeyWordToDb() {
        //保存搜索的关键字到缓存
        if (searchEdit.getText().toString().trim().length() != 0)
        {//保存到searchBgView中
            // Only non-blank text is stored, but it is stored untrimmed, and it goes to
            // searchBgView rather than DbHelper.
            searchBgView.addSearchKeyWord(searchEdit.getText().toString());
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftAndEdit() {
        // isActive skips the call when the input method is not active.
        if (inputManager != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    private void setFragment() {
        // The first header is marked checked; with no headers the method returns before creating
        // any fragments.
        if(headLines !=null && headLines.size() > 0){
            headLines.get(0).setCheck(true);
            attentAdapter.setItems(headLines);
        }else{
            return;
        }
        int len = headLines.size();
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < len; i++) {
            SearchDetailFragment fragment;
            // With the default types, 13 and -1 get a SearchDetailFragment and 15 gets a
            // SearchDetailUiFragment.
            if (types[i]  == 15 ) {
                fragment = new SearchDetailUiFragment();
            } else if (types[i]  == 11||types[i]  == 17||types[i]  == 21) {
                fragment = new SearchRecommendFragment();
                ((SearchRecommendFragment)fragment).setSearchType(types[i]);
            } else if (types[i]  == 16) {
                fragment = new SearchTeamCircleFragment();
            } else if (types[i]  == 3 || types[i]  == 4 || types[i]  == 8) {
                fragment = new SearchAttentionFragment();
            } else {
                fragment = new SearchDetailFragment();
            }
            fragment.setLabel(headLines.get(i).getTypeId());
            fragment.setType(types[i]);
            fragment.setInfoId(infoId);
            fragment.setAction(action);
            fragment.setLevel(level);
            fragment.setSearchId(id);
            // Types 3, 4, 8, 9, 11, 14 and 15 also get a null action and id and their own type as
            // web type; both case groups do the same thing.
            switch (types[i] ) {
                case 9:
                case 3:case 4:case 8:
                    setSearchData(fragment,null,null,types[i]);
                    break;
                case 14:
                case 11:
                case 15:
                    setSearchData(fragment,null,null,types[i]);
                    break;
            }

            fragments.add(fragment);
        }
        pager.init(recycleView, attentAdapter, getSupportFragmentManager(), fragments);

        pager.setPagerChangedListener(new TabHostWrapPagerView.PagerChangedListener() {
            @Override
            public void pagerChanged(int position) {
                // Each page change records the index and searches that page only if it has no
                // successful result yet.
                lastPosition = position;
                SearchDetailFragment searchDetailFragment = (SearchDetailFragment) fragments.get(position);
                //判断fragment是否获取数据
                if (!searchDetailFragment.checkIsSearchSuccess())
                    searchDetailFragment.doSearch();
            }
        });
        tabView.setTabItems(itemNames);
        tabView.setupWithViewPager(pager);


        // The range check keeps a static index from a run with more tabs from overflowing, for
        // example 3 left by a four-tab SearchAttentionActivity when only three tabs exist.
        if (lastPosition >= 0 && lastPosition < fragments.size()) {
            headLines.get(lastPosition).setCheck(true);
            pager.setCurrentItem(lastPosition);
        }

    }



    /**
     * action is a String here, so this calls a different setAction overload from the int one used
     * in setFragment.
     */
    protected void setSearchData(SearchDetailFragment fragment, String action, String searchId, int webType) {

        fragment.setAction(action);
        fragment.setId(searchId);
        fragment.setWebType(webType);
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_search:
                hideSearchWindow();
                break;
            case R.id.search_goback:
            case R.id.cancle_search:

                hideSoftAndEdit();
                onBackPressed();
                break;
            case R.id.search_voice_input:
                openVoiceInput();
                break;
            case R.id.search_del:
                // Clearing the text runs the watcher's empty branch, which hides the icon and
                // popup, before the result pane is closed and emptied.
                searchEdit.setText("");
                hideFragment();
                hideSoftAndEdit();
                break;
            case R.id.search_history_clear:
                clearHistoryDialog.show();
                break;
            case R.id.right_btn:
                // The whole SearchKey table is dropped, the in-memory list emptied and the adapter
                // refreshed.
                DbHelper.getInstance().dropTable(SearchKey.class);
                searchHistorys.clear();
                searchHistoryAdapter.setData(searchHistorys);
                break;
        }
    }

    private void openVoiceInput() {
        // 获取AudioRecord设置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_CODE);
        } else {
            // The box is cleared so that the partial results from onChanged append to empty text.
            searchEdit.setText("");
            VoiceInputHelper.getInstance(mContext).startListening(new VoiceInputHelper.VoiceResultListener() {
                public void onChanged(String json) {
                    searchEdit.setText(searchEdit.getText().toString() + json);
                    searchEdit.setSelection(searchEdit.getText().length());
                }

                public void onResult(String resultText) {

                    // Blank results are ignored. Otherwise handSearch is set and the tag placed,
                    // so neither showSearchWindow nor the watcher reopens the popup.
                    if (resultText.trim().length() > 0) {
                        handSearch = true;
                        hideSearchWindow();
                        searchHistoryRv.setTag(resultText);
                        searchEdit.setText(resultText);
                        searchEdit.setSelection(resultText.length());
                        handSearch();
                    }
                }

                @Override
                public void onError(SpeechError speechError) {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_CODE:
                // An empty grantResults array does nothing; a grant retries openVoiceInput and a
                // denial shows a toast.
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ToasUtil.toast(mContext, "抱歉，你没有权限访问打开麦克风，请到设置中开启麦克风权限后重试");
                    } else {
                        openVoiceInput();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 跳转到搜索页面
     */
    public static void gotoSearch(Context context, String key,int type) {
        // Only key and type are sent, so action, level and id fall back to init's defaults.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key", key).putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Keyword history is written to cache, and a local broadcast goes out on every destroy.
        searchBgView.saveSearchHistoryToCache();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.info.get.attention.data"));
        super.onDestroy();
    }


    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public interface Callback {
        void done();
    }

}
