/*
 * Contact picker for one company's team circle: it loads that company's members and lets the user
 * tick the ones to include. Data is read first from a per-company file cache on an IO thread and
 * then from the server. allConstactsData holds every member except the current user, and
 * constactsListData is the search-filtered view shown in the sticky-header list. selectConstacts
 * is the selection shown in the horizontal strip; it arrives through the launching intent and goes
 * back through the same intent. setData rebuilds each member's pinyin index key and checked flag,
 * and editTextChange then refilters the list. Pressing confirm returns the selection with
 * RESULT_OK.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.TeamCircleContactsAdapter;
import com.jp.knowledge.adapter.teamcircle.TeamCircleContactsPraiseAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.my.contacts.ContactComparator;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description： 团队圈全部联系人选择界面
 */
public class TeamCircleConstactsActivity extends SlidingActivity implements View.OnClickListener, TeamCircleContactsAdapter.OnContactSelectListener
        , BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener {

    /**
     * Intent extra keys; SELECT_CONSTACTS_DATA carries both the incoming preselection and the
     * returned result.
     */
    public static final String COMPANY_ID = "companyId", COMPANY_TYPE = "companyType", SELECT_CONSTACTS_DATA = "selectConstactsData", TITLE = "title";
    protected static final int GET_CONSTACTS_CODE = 1;
    /**
     * movePosition is -1 when no jump is pending; moveToPosition sets it when the target row is
     * below the visible rows, and the scroll listener uses it and then resets it.
     */
    private int companyType, movePosition = -1;
    private String companyId, cachePath;
    @ViewInject(R.id.loading_bg)
    private GifImageView loadingView;
    protected TeamCircleContactsAdapter constactsAdapter;
    private TeamCircleContactsPraiseAdapter selectedAdapter;
    private List<TeamCircleConstactsModel> constactsListData, allConstactsData, selectConstacts;
    private FileCacheManager cacheManager;
    private Intent intent;
    protected List<String> letters;
    @ViewInject(R.id.team_circle_contacts_edit_search)
    protected EditText constactEdit;
    @ViewInject(R.id.team_circle_contacts_rv)
    protected RecyclerView constactsListRv;
    private LinearLayoutManager constactsListLayoutManager;
    @ViewInject(R.id.team_circle_contacts_selected_bn)
    private TextView constactsSelectedBn;
    @ViewInject(R.id.team_circle_contacts_sbv)
    private QuickSideBarView sideBarSbv;
    @ViewInject(R.id.team_circle_contacts_btv)
    private QuickSideBarTipsView sideBarBtv;
    @ViewInject(R.id.team_circle_contacts_selected_rv)
    private RecyclerView constactsSelectedRv;
    @ViewInject(R.id.team_circle_contacts_iv_clear)
    private ImageView constactEditClear;

    @Override
    protected int getResourceId() {
        return R.layout.team_circle_contacts;
    }

    @Override
    protected void init() {
        // initData must run first because initOther wraps its lists in adapters; readCache runs
        // last because its callbacks fill those adapters.
        initData();
        initTitle();
        initOther();
        readCache();
    }

    private void initData() {
        intent = getIntent();
        companyId = intent.getStringExtra(COMPANY_ID);
        companyType = intent.getIntExtra(COMPANY_TYPE, 0);
        // Unchecked cast of the preselection; when the extra is absent an empty list is used, so
        // selectConstacts is never null afterwards.
        selectConstacts = (List<TeamCircleConstactsModel>) intent.getSerializableExtra(SELECT_CONSTACTS_DATA);
        if (selectConstacts == null) {
            selectConstacts = new ArrayList<>();
        }
        allConstactsData = new ArrayList<>();
        constactsListData = new ArrayList<>();
        // One cache file per company id and type, e.g. id "42" with type 2 gives
        // team_circle_constacts_42_2.dat in the app cache directory.
        cachePath = getCacheDir().getPath() + "/team_circle_constacts_" + companyId + "_" + companyType + ".dat";
        cacheManager = new FileCacheManager();
    }

    private void initTitle() {
        topName.setText(getIntent().getStringExtra(TITLE));
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);
    }

    private void initOther() {
        constactsAdapter = new TeamCircleContactsAdapter(this, constactsListData);
        selectedAdapter = new TeamCircleContactsPraiseAdapter(this, selectConstacts);
        constactsAdapter.setItemSelectListener((TeamCircleContactsAdapter.OnContactSelectListener) this);
        constactsListRv.setHasFixedSize(true);
        constactsListLayoutManager = new LinearLayoutManager(this);
        constactsListRv.setLayoutManager(constactsListLayoutManager);
        StickyRecyclerHeadersDecoration itemDecoration = new StickyRecyclerHeadersDecoration(constactsAdapter);
        constactsListRv.addItemDecoration(itemDecoration);
        constactsListRv.setAdapter(constactsAdapter);
        // Finishes the second half of a side-bar jump: once scrollToPosition has brought a far
        // target into view, scrolling by the row's top offset moves it to the top. Any scroll
        // state change also hides the keyboard.
        constactsListRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                InputMethodUtils.hideKeyboardFromView(TeamCircleConstactsActivity.this, constactEdit);
                if (movePosition >= 0) {
                    // Converts the adapter position into an index among the attached child views,
                    // which begin at the first visible item.
                    int position = movePosition - constactsListLayoutManager.findFirstVisibleItemPosition();
                    if (position >= 0 && position < constactsListRv.getChildCount()) {
                        int top = constactsListRv.getChildAt(position).getTop();
                        constactsListRv.scrollBy(0, top);
                    }
                    movePosition = -1;
                }
            }
        });
        constactEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodUtils.hideKeyboardFromView(TeamCircleConstactsActivity.this, constactEdit);
                }
                // Returning true consumes every editor action, not only DONE.
                return true;
            }
        });
        constactsSelectedRv.setHasFixedSize(true);
        constactsSelectedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        constactsSelectedRv.setAdapter(selectedAdapter);
        selectedAdapter.setItemSelectListener(this);
        // The side bar's position argument indexes into this resource array, and letterChanged
        // reads it back from here.
        letters = Arrays.asList(getResources().getStringArray(R.array.constacts_letters));
        sideBarSbv.setLetters(letters);
        sideBarSbv.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            public void onLetterChanged(String letter, int position, float y) {
                sideBarBtv.setText(letter, position, sideBarSbv.getY() - sideBarBtv.getY() + y - sideBarBtv.getWidth());
                letterChanged(letter, position, y);
            }

            public void onLetterTouching(boolean touching) {
                sideBarBtv.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
            }
        });

        constactEditClear.setOnClickListener(this);
        constactEditClear.setVisibility(View.GONE);
        constactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && constactEditClear.getVisibility() != View.GONE) {
                    constactEditClear.setVisibility(View.GONE);
                } else if (s.length() != 0 && constactEditClear.getVisibility() != View.VISIBLE) {
                    constactEditClear.setVisibility(View.VISIBLE);
                }
                // Every edit, including clearing the field, refilters the visible list.
                editTextChange();
            }
        });
        constactsSelectedBn.setOnClickListener(this);
        setSelectBtn();
    }

    private void setSelectBtn() {
        // Counts selected members against all loaded members (the current user excluded), e.g. 3
        // of 20 gives "确定(3/20)".
        constactsSelectedBn.setText(String.format(Locale.getDefault(), "确定(%d/%d)", selectConstacts.size(), allConstactsData.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finishSelf();
                break;
            case R.id.team_circle_contacts_selected_bn:
                // The result reuses the launching intent, so its other extras are returned as
                // well.
                intent.putExtra(SELECT_CONSTACTS_DATA, (Serializable) selectConstacts);
                setResult(RESULT_OK, intent);
                finishSelf();
                break;
            case R.id.team_circle_contacts_iv_clear:
                constactEdit.setText("");
                break;
        }
    }

    private void finishSelf() {
        InputMethodUtils.hideKeyboardFromView(this, constactEdit);
        // The finish is delayed 300 ms so that hiding the keyboard can complete first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Called by the selected strip: tapping a chip deselects that member and drops it from the
     * strip.
     */
    @Override
    public void itemSelect(int position) {
        if (position < 0 || position >= selectConstacts.size()) {
            return;
        }
        TeamCircleConstactsModel removeModel = selectConstacts.remove(position);
        removeModel.setIsChecked(false);

        // indexOf uses the model's equals; the row is refreshed only if that member is in the
        // current filtered list.
        int removePosition = constactsListData.indexOf(removeModel);
        if (removePosition >= 0 && removePosition < constactsListData.size()) {
            constactsAdapter.notifyItemChanged(removePosition);
        }

        selectedAdapter.notifyItemRemoved(position);
        setSelectBtn();
    }

    /**
     * Jumps to the first row whose index key starts with the touched side-bar letter; nothing
     * moves if no row matches. Keys are never empty after setData, so charAt(0) has a character to
     * read.
     */
    private void letterChanged(String letter, int position, float y) {
        for (int i = 0; i < constactsListData.size(); i++) {
            if (constactsListData.get(i).getRemark().charAt(0) == letters.get(position).charAt(0)) {
                moveToPosition(i);
                return;
            }
        }
    }

    /**
     * Example with rows 10 to 20 visible: n=5 scrolls so that row 5 is on top; n=15 scrolls by
     * child 5's top offset; n=30 only brings row 30 into view, so movePosition is stored for the
     * scroll listener to finish the jump.
     */
    private void moveToPosition(int n) {
        int firstItem = constactsListLayoutManager.findFirstVisibleItemPosition();
        int lastItem = constactsListLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            constactsListRv.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = constactsListRv.getChildAt(n - firstItem).getTop();
            constactsListRv.scrollBy(0, top);
        } else {
            constactsListRv.scrollToPosition(n);
            movePosition = n;
        }
    }

    private void readCache() {
        // The cache is read on an IO thread and the result is delivered on the main thread. A
        // cached list, or null, goes through setData first. getData then always runs, because
        // onError forwards to onCompleted.
        Observable.create(new Observable.OnSubscribe<List<TeamCircleConstactsModel>>() {
            @Override
            public void call(Subscriber<? super List<TeamCircleConstactsModel>> subscriber) {
                List<TeamCircleConstactsModel> data = (List<TeamCircleConstactsModel>) cacheManager.readObject(cachePath);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TeamCircleConstactsModel>>() {
            @Override
            public void onCompleted() {
                getData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<TeamCircleConstactsModel> models) {
                setData(models);
            }
        });
    }

    private void getData() {
        // The loading animation appears only when the cache has put nothing on screen.
        if (constactsAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", ApiClient.token);
        // For type 2, the server expects the classId of the matching company in the user's company
        // list; if no company matches, no companyId is sent.
        if (companyType == 2) {
            List<OrganizaModel> companyList = application.getUserData().getCompanyList();
            for (OrganizaModel model : companyList) {
                if (model.getCompanyId().equals(companyId)) {
                    json.addProperty("companyId", model.getClassId());
                    break;
                }
            }
        } else {
            json.addProperty("companyId", companyId);
        }
        json.addProperty("companyType", companyType);
        ApiClient.getInstance(this).getScoopMembers(json, GET_CONSTACTS_CODE, this);
    }

    /**
     * Rebuilds the member list, index keys and selection from fresh models; it is used for both
     * cached and server data.
     */
    private void setData(List<TeamCircleConstactsModel> models) {
        allConstactsData.clear();
        if (models != null && models.size() > 0) {
            allConstactsData.addAll(models);
        }

        List<TeamCircleConstactsModel> removeList = new ArrayList<>();
        // Compares against the current user's uuid so that the user is left out of the list.
        String mineId = application.getUserData() == null ? null : application.getUserData().getUuid();
        for (TeamCircleConstactsModel model : allConstactsData) {
            if (mineId != null && mineId.equals(model.getUserId())) {
                removeList.add(model);
                continue;
            }
            String name = model.getUserName() == null ? "" : model.getUserName();
            // The key is the name's uppercase pinyin from ContactComparator; a key that does not
            // start with A–Z gets a '#' prefix, e.g. "123" becomes "#123" and an empty name
            // becomes "#".
            String remark = ContactComparator.toPinyin(name).toUpperCase();
            if (remark.length() == 0 || remark.charAt(0) < 'A' || remark.charAt(0) > 'Z') {
                remark = "#" + remark;
            }
            model.setRemark(remark);
            // contains relies on the model's equals, which is how the preselection from the intent
            // is matched against the freshly loaded objects.
            model.setIsChecked(selectConstacts.contains(model));
        }
        //移除自己
        for (TeamCircleConstactsModel model : removeList) {
            allConstactsData.remove(model);
        }

        // Rebuilding the selection from allConstactsData makes it hold the current objects and
        // drops members who are no longer listed.
        selectConstacts.clear();
        for (TeamCircleConstactsModel model : allConstactsData) {
            if (model.getIsChecked()) {
                selectConstacts.add(model);
            }
        }
        selectedAdapter.setData(selectConstacts);
        setSelectBtn();

        editTextChange();
    }

    /**
     * An empty query shows everyone; otherwise a member is kept only if its non-null userName
     * contains the query as a case-sensitive substring.
     */
    private void editTextChange() {
        String editString = constactEdit.getText().toString();
        constactsListData.clear();
        if (editString.length() == 0) {
            constactsListData.addAll(allConstactsData);
        } else {
            for (TeamCircleConstactsModel model : allConstactsData) {
                if (model.getUserName() != null) {
                    if (model.getUserName().contains(editString)) {
                        constactsListData.add(model);
                    }
                }
            }
        }
        constactsAdapter.setData(constactsListData);
    }

    @Override
    public void onItemSelect(int position, boolean isSelected) {
        if (position < 0 || position >= constactsListData.size()) {
            return;
        }
        constactsListData.get(position).setIsChecked(isSelected);
        if (isSelected) {
            selectConstacts.add(constactsListData.get(position));
        } else {
            selectConstacts.remove(constactsListData.get(position));
        }
        selectedAdapter.setData(selectConstacts);
        setSelectBtn();
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // On a non-zero errcode the message is shown and the loading view is hidden; the data
        // already on screen stays.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else {
            setData(model.getList(TeamCircleConstactsModel.class));
            // The member list is cached only after a successful response, with the current user
            // already removed.
            saveCache(cachePath, allConstactsData);
        }
    }

    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        loadingView.setVisibility(View.GONE);
    }

    private void saveCache(final String path, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache is written on a new background thread so that file I/O stays off the
                // main thread.
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

}
