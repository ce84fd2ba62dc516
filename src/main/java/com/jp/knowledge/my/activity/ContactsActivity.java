/*
 * Lists contacts in a sorted RecyclerView with sticky headers, a search box and a letter side bar.
 * The "transfer_integer_contacts_type" extra picks the source: the phone, or
 * ContactsLoader.getMockContacts. Each keystroke reloads the full list, filters it by name, sorts
 * it with ContactComparator and rebuilds mLetters, which maps each remark value to the first list
 * position that holds it. Touching a letter in the side bar looks it up in mLetters and scrolls
 * there. If there are no contacts at start, the search box is replaced by the mAuthV panel.
 */
package com.jp.knowledge.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.ContactsAdapter;
import com.jp.knowledge.my.business.ContactsLoader;
import com.jp.knowledge.my.contacts.ContactComparator;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.model.ContactsModel;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ContactsActivity extends SlidingActivity {

    @ViewInject(R.id.contacts_rly_search)
    private View mSearchV;
    @ViewInject(R.id.contacts_edit_search)
    private EditText mSearchEdt;
    @ViewInject(R.id.contacts_iv_clear)
    private ImageView mClearIv;

    @ViewInject(R.id.contacts_rv)
    private RecyclerView mOrganizeRv;
    @ViewInject(R.id.contacts_sbv)
    private QuickSideBarView mSideBarSbv;
    @ViewInject(R.id.contacts_btv)
    private QuickSideBarTipsView mSideBarBtv;
    @ViewInject(R.id.contacts_lly_auth)
    private View mAuthV;

    /**
     * 0:手机通讯录
     * 2:企业通讯录
     */
    private int mContactsType = 0;
    /**
     * Any type other than CONTACTS_PHONE loads getMockContacts, and the title has text only for 0
     * and 2.
     */
    public static final int CONTACTS_PHONE = 0;
    public static final int CONTACTS_COMPANY = 2;
    private ContactsAdapter mContactsAdapter;
    private ContactsLoader mBusiness = new ContactsLoader();
    /**
     * Maps each remark to its first position in the list on screen, for side bar jumps.
     */
    private HashMap<String, Integer> mLetters = new HashMap<>();
    private ContactComparator mComparator = new ContactComparator();
    /**
     * Replaced wholesale by initContactData; the adapter receives this list at init.
     */
    private List<ContactsModel> mContactsModels = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void init() {
        // initOthers loads the data, so it must run before the sort and the adapter setup below.
        initOthers();
        initTitle();
        Collections.sort(mContactsModels, mComparator);
        initOrganizeRv(mContactsModels);
        // Reads the adapter's own list, which holds the sorted models just passed in.
        updateSideBar(mContactsAdapter.dataList);
    }

    private void initOrganizeRv(List<ContactsModel> models) {
        mOrganizeRv.setHasFixedSize(true);
        mOrganizeRv.setLayoutManager(new LinearLayoutManager(this));
        mContactsAdapter = new ContactsAdapter(this, models);
        StickyRecyclerHeadersDecoration stickyHeaders = new StickyRecyclerHeadersDecoration(mContactsAdapter);
        mOrganizeRv.addItemDecoration(stickyHeaders);
        mOrganizeRv.setAdapter(mContactsAdapter);

        // An empty list hides search and shows mAuthV instead; this is decided once, at init, and
        // not on search.
        if (models.isEmpty()) {
            mSearchV.setVisibility(View.GONE);
            mAuthV.setVisibility(View.VISIBLE);
        } else {
            mSearchV.setVisibility(View.VISIBLE);
            mAuthV.setVisibility(View.GONE);
        }
    }

    private void initOthers() {
        mContactsType = getIntent().getIntExtra("transfer_integer_contacts_type", 0);
        mSearchEdt.addTextChangedListener(mTextChange);
        mSideBarSbv.setOnQuickSideBarTouchListener(mSideBarTouch);
        initContactData();
    }

    /**
     * 数据请求
     */
    private void initContactData() {
        //数据加载
        if (mContactsType == CONTACTS_PHONE) {
            mContactsModels = mBusiness.loadPhoneContacts(this);
        } else {
            mContactsModels = mBusiness.getMockContacts();
        }
    }

    private void initTitle() {
        topName.setText(mContactsType == CONTACTS_PHONE ? R.string.contacts_tv_title_phone :
                mContactsType == CONTACTS_COMPANY ? R.string.contacts_tv_title_company : 0);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);

        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.contacts_iv_clear, R.id.icon_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.contacts_iv_clear:
                mSearchEdt.setText("");
                break;
        }
    }

    /**
     * 数据筛选
     *
     * @param key 查询字符
     */
    private void searchOrganize(String key) {
        // Reloads the full list on every call, so each filter starts from all contacts and not
        // from the previous result.
        initContactData();

        List<ContactsModel> searchModels = new ArrayList<>();
        // A null or empty key keeps every contact; otherwise a contact matches when getName()
        // contains the key as a plain, case-sensitive substring.
        if (TextUtils.isEmpty(key)) {
            searchModels = mContactsModels;
        } else {
            for (ContactsModel model : mContactsModels) {
                if (model.getName().contains(key)) {
                    searchModels.add(model);
                }
            }
        }

        //数据排序
        Collections.sort(searchModels, mComparator);

        //侧边检索字符更新
        mLetters.clear();
        ArrayList<String> letters = new ArrayList<>();
        // Positions count over the sorted results, so each remark maps to its first index.
        // Example: remarks A, A, B, C, C give A→0, B→2, C→3 and side bar letters [A, B, C].
        int pos = 0, count = searchModels.size();
        for (int i = 0; i < count; i++) {
            String one = searchModels.get(i).getRemark();
            if (!mLetters.containsKey(one)) {
                mLetters.put(one, pos);
                letters.add(one);
            }
            pos++;
        }
        mSideBarSbv.setLetters(letters);

        // The adapter shows exactly the list the letter positions were computed from, which keeps
        // jumps in step.
        mContactsAdapter.setData(searchModels);
    }

    TextWatcher mTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field becomes a null key, which searchOrganize treats as empty, so all
            // contacts show.
            String key = !TextUtils.isEmpty(s.toString()) ? s.toString() : null;
            searchOrganize(key);
            // The clear icon is visible only while there is text.
            mClearIv.setVisibility(TextUtils.isEmpty(mSearchEdt.getText().toString()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    OnQuickSideBarTouchListener mSideBarTouch = new OnQuickSideBarTouchListener() {
        @Override
        public void onLetterChanged(String letter, int position, float y) {
            mSideBarBtv.setText(letter, position, y);
            // Letters on the bar that the list lacks are ignored, and the scroll stays where it
            // is.
            if (mLetters.containsKey(letter)) {
                mOrganizeRv.scrollToPosition(mLetters.get(letter));
            }
        }

        @Override
        public void onLetterTouching(boolean touching) {
            // INVISIBLE, not GONE, keeps the bubble's place in the layout while hidden.
            mSideBarBtv.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * Same letter build as in searchOrganize, but without clearing mLetters first; at init the map
     * is still empty.
     */
    private void updateSideBar(List<ContactsModel> models) {
        ArrayList<String> letters = new ArrayList<>();
        int pos = 0, count = models.size();
        for (int i = 0; i < count; i++) {
            String one = models.get(i).getRemark();
            if (!mLetters.containsKey(one)) {
                mLetters.put(one, pos);
                letters.add(one);
            }
            pos++;
        }
        mSideBarSbv.setLetters(letters);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen goes to the background.
        InputMethodUtils.hideKeyboard(this);
    }
}
