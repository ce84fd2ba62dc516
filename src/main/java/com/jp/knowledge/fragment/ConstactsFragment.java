/*
 * Shows the members of one organization as a searchable list with letter headers, where the
 * current user's admin status decides which actions each row offers. onCreateView reads the
 * arguments, builds the dialogs and list, then readCache shows any cached members and afterwards
 * calls getData to fetch them from the server. Every server reply comes back through the
 * ResponseListener methods, which route on the request code. allConstactsData holds every member,
 * and constactsListData holds the search-filtered rows the adapter shows. Dialog tags and
 * per-member request codes carry indexes into constactsListData, so those indexes are only valid
 * while the filter is unchanged.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.adapter.teamcircle.TeamCircleContactsAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.contacts.ContactComparator;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConstactsFragment extends BaseFragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    // Requests on a single member use position * 10 + code as request code
    private static final int GET_CONSTACTS_CODE = 1;
    /**
     * Per-member codes stay below 10, so the encoding decodes cleanly: removing the member at
     * position 3 sends 3 * 10 + 4 = 34, and onNext recovers 34 % 10 = 4 (remove) and 34 / 10 = 3
     * (the row).
     */
    private static final int SET_COMPANY_MANAGER_CODE = 2;
    private static final int TRANSFER_SUPER_MANAGER_CODE = 3;
    private static final int REMOVE_USER_CODE = 4;

    /**
     * The class id when the company type is 2, otherwise the company id. It is sent as "id" in the
     * list request and is part of the cache file name.
     */
    private String paramId;

    private View contentView;
    /**
     * Full member list, taken from the cache and then from the server. Searching never shrinks
     * this list.
     */
    private List<TeamCircleConstactsModel> allConstactsData;
    /**
     * The rows the adapter displays. It is the same list object handed to the adapter, and it is
     * refilled in place by updateView and editTextChange.
     */
    private List<TeamCircleConstactsModel> constactsListData;
    private FileCacheManager cacheManager;
    private String cachePath;

    private TeamCircleContactsAdapter constactsAdapter;
    private SelectDialog vipUserDialog;
    private CommonDialog generalUserDialog, removeUserDialog, remindDialog;

    private List<String> letters;
    private LinearLayoutManager constactsListLayoutManager;
    /**
     * Index of a jump target that was below the screen, finished by the scroll listener. -1 means
     * no jump is pending.
     */
    private int movePosition = -1;

    private OrganizaModel company;
    private UserData userData;

    @ViewInject(R.id.team_circle_contacts_edit_search)
    private EditText constactEdit;
    @ViewInject(R.id.team_circle_contacts_iv_clear)
    private ImageView constactEditClear;
    @ViewInject(R.id.team_circle_contacts_rv)
    private RecyclerView constactsListRv;
    @ViewInject(R.id.team_circle_contacts_sbv)
    private QuickSideBarView sideBarSbv;
    @ViewInject(R.id.team_circle_contacts_btv)
    private QuickSideBarTipsView sideBarBtv;
    @ViewInject(R.id.loading_bg)
    private GifImageView loadingView;

    /**
     * Stores the company and picks the request id: the class id when the company type is 2,
     * otherwise the company id. Both are also kept in the arguments, which a fragment the system
     * recreates keeps.
     */
    public ConstactsFragment newInstance(OrganizaModel company) {
        this.company = company;
        this.paramId = (company.getCompanyType() == 2) ? company.getClassId() : company.getCompanyId();
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", company);
        bundle.putString("paramId", paramId);
        setArguments(bundle);
        // Returns the same instance, so the caller constructs the fragment first and then calls
        // this.
        return this;
    }

    @Override
    public void onCompleted(int requestCode) {
        // The member list swaps the inline loading view back for the list and side bar. Every
        // other request only closes the loadingDialog that onStart opened.
        if (requestCode == GET_CONSTACTS_CODE) {
            loadingView.setVisibility(View.GONE);
            constactsListRv.setVisibility(View.VISIBLE);

            sideBarBtv.setVisibility(View.VISIBLE);
            sideBarSbv.setVisibility(View.VISIBLE);
        } else {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onError(int requestCode) {
        // Failures get the same UI reset as success, so the loading view or dialog never stays up.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel iModel, int requestCode) {
        // A nonzero errcode shows the server message and resets the UI without touching any data.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(mContext, iModel.getMessage());
            onError(requestCode);
            return;
        }

        if (requestCode == GET_CONSTACTS_CODE) {
            allConstactsData = iModel.getList(TeamCircleConstactsModel.class);
            // A missing list becomes an empty one, so updateView, filtering and the cache write
            // never see null.
            if (allConstactsData == null) allConstactsData = new ArrayList<>();
            updateView();

            saveCache(cachePath, allConstactsData);
            return;
        }

        // After the server accepts, the flag is flipped locally between 1 and 0 instead of
        // reloading the list.
        if (requestCode % 10 == SET_COMPANY_MANAGER_CODE) {
            TeamCircleConstactsModel constacts = constactsListData.get(requestCode / 10);
            constacts.setCompanyManage(constacts.getCompanyManage() == 1 ? 0 : 1);
            constactsAdapter.setData(constactsListData);
            return;
        }

        if (requestCode % 10 == TRANSFER_SUPER_MANAGER_CODE) {
            // The target becomes admin, the company record marks the current user as no longer
            // admin, and the user's own row is cleared. Later taps then reach the non-admin branch
            // of onItemClick.
            constactsListData.get(requestCode / 10).setCompanyAdmin(1);
            company.setCompanyAdmin(0);

            for (TeamCircleConstactsModel constact : constactsListData) {
                if (userData.getUuid().equals(constact.getUserId())) {
                    constact.setCompanyAdmin(0);
                    break;
                }
            }

            constactsAdapter.setData(constactsListData);
            return;
        }

        if (requestCode % 10 == REMOVE_USER_CODE) {
            // The row is removed by index from the filtered list and by object from the full list.
            // A copy is cached, so the background write does not share the live list.
            TeamCircleConstactsModel removed = constactsListData.remove(requestCode / 10);
            allConstactsData.remove(removed);
            constactsAdapter.setData(constactsListData);
            saveCache(cachePath, new ArrayList<>(allConstactsData));
        }
    }

    @Override
    public void onStart(int requestCode) {
        // The full-screen loading view appears only when nothing is shown yet. With cached rows on
        // screen, the refresh runs without hiding them.
        if (requestCode == GET_CONSTACTS_CODE && constactsAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            constactsListRv.setVisibility(View.GONE);

            sideBarBtv.setVisibility(View.GONE);
            sideBarSbv.setVisibility(View.GONE);
        } else if (requestCode != GET_CONSTACTS_CODE) {
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_circle_contacts_iv_clear:
                constactEdit.setText("");
                break;

            case R.id.icon_left:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so setup and the cache read run
        // once per instance. company and paramId are read back from the arguments, so a recreated
        // fragment has them too.
        if (contentView == null) {
            company = (OrganizaModel) getArguments().getSerializable("company");
            paramId = getArguments().getString("paramId");
            contentView = View.inflate(mContext, R.layout.fragment_constacts, null);
            x.view().inject(this, contentView);

            initData();
            initDialog();
            initOther();

            // Must run last: it needs cachePath from initData and the adapter from initOther, and
            // its completion starts the server request.
            readCache();
        }

        return contentView;
    }

    private void initData() {
        userData = application.getUserData();
        allConstactsData = new ArrayList<>();
        constactsListData = new ArrayList<>();

        // One cache file per organization id: a paramId of "42" gives constacts_42.dat in the app
        // cache dir.
        cachePath = mContext.getCacheDir().getPath() + "/constacts_" + paramId + ".dat";
        cacheManager = new FileCacheManager();
    }

    private void initDialog() {
        generalUserDialog = new CommonDialog(mContext);
        generalUserDialog.setTag(0);
        generalUserDialog.setRightText("呼叫");
        generalUserDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the tapped row index, which onItemClick set before showing the
                // dialog.
                int position = (int) generalUserDialog.getTag();
                String phone = constactsListData.get(position).getPhone();
                callPhone(phone);
            }
        });

        vipUserDialog = new SelectDialog(mContext);
        generalUserDialog.setTag(0);
        vipUserDialog.setTitleVisible(false);
        vipUserDialog.appendItem("拨打电话");
        vipUserDialog.appendItem("设为管理员");
        vipUserDialog.appendItem("转让超级管理员给他");
        vipUserDialog.appendItem("强制退出组织");
        vipUserDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                // The tag is the row index stored by onItemClick. The position argument is the
                // chosen menu item.
                TeamCircleConstactsModel constact = constactsListData.get((int) vipUserDialog.getTag());

                switch (position) {
                    case 0:
                        String phone = constact.getPhone();
                        callPhone(phone);
                        break;

                    case 1:
                        // The confirmation text follows the current manager flag. remindDialog tag
                        // 0 means toggle manager, and tag 1 means transfer super admin.
                        int companyManage = constact.getCompanyManage();
                        remindDialog.setContentText(companyManage == 1 ? "是否取消管理员？" : "确定设为管理员？");
                        remindDialog.setTag(0);
                        remindDialog.show();
                        break;

                    case 2:
                        remindDialog.setContentText("确定转让超级管理员身份？");
                        remindDialog.setTag(1);
                        remindDialog.show();
                        break;

                    case 3:
                        // The row index is copied into the removal dialog, and the old reason text
                        // is cleared before showing it.
                        removeUserDialog.setTag((Integer) vipUserDialog.getTag());
                        removeUserDialog.setEditText("");
                        removeUserDialog.show();
                        break;
                }
            }
        });

        removeUserDialog = new CommonDialog(mContext);
        removeUserDialog.setTag(0);
        removeUserDialog.setShowKeyboard(true);
        removeUserDialog.showEditHint("请输入理由");
        // The right button does not close the dialog on its own, so an empty reason keeps it open
        // for typing. It is dismissed only after the request is sent.
        removeUserDialog.setAutoDismissRight(false);
        removeUserDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) removeUserDialog.getTag();

                // Only whitespace counts as empty, but the untrimmed text is sent as the reason.
                if (removeUserDialog.getEditText().trim().length() == 0) {
                    ToasUtil.toast(mContext, "请输入拒绝理由");
                    return;
                }

                removeUserFromCompany(position, removeUserDialog.getEditText());
                removeUserDialog.dismiss();
            }
        });

        remindDialog = new CommonDialog(mContext);
        remindDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamCircleConstactsModel constact = constactsListData.get((int) vipUserDialog.getTag());

                if ((int) remindDialog.getTag() == 0) {
                    // The requested status is the opposite of the current flag: a manager (1)
                    // sends false, which becomes action 0.
                    setCompanyManager((int) vipUserDialog.getTag(), constact.getCompanyManage() != 1);
                } else {
                    transferSuperManager((int) vipUserDialog.getTag());
                }
            }
        });
    }

    private void initOther() {
        constactsAdapter = new com.jp.knowledge.my.adapter.TeamCircleContactsAdapter(mContext, constactsListData);
        constactsAdapter.setSelectable(false);
        constactsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                TeamCircleConstactsModel constact = constactsListData.get(position);
                // Tapping your own row does nothing.
                if (userData.getUuid().equals(constact.getUserId())) return;

                // A company admin gets the action menu, with item 1 relabelled to match the
                // member's manager flag. Everyone else gets the call dialog, and only when the
                // member has a phone.
                if (company.getCompanyAdmin() == 1) {
                    if (constact.getCompanyManage() == 1) {
                        vipUserDialog.updateItem(1, "取消管理员");

                    } else {
                        vipUserDialog.updateItem(1, "设为管理员");
                    }
                    vipUserDialog.setTag(position);
                    vipUserDialog.show();
                } else {
                    String phone = constactsListData.get(position).getPhone();
                    if (TextUtils.isEmpty(phone)) {
                        ToasUtil.toast(mContext, "该职员未曾保留电话号码!");
                    } else {
                        generalUserDialog.setContentText(phone);
                        generalUserDialog.setTag(position);
                        generalUserDialog.show();
                    }
                }
            }
        });

        constactsListRv.setHasFixedSize(true);
        constactsListLayoutManager = new LinearLayoutManager(mContext);
        constactsListRv.setLayoutManager(constactsListLayoutManager);
        // Sticky letter headers come from the same adapter that supplies the rows.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(constactsAdapter);
        constactsListRv.addItemDecoration(headersDecoration);
        constactsListRv.setAdapter(constactsAdapter);
        constactsListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A vertical scroll of more than 20 pixels hides the keyboard.
                if (Math.abs(dy) > 20) {
                    InputMethodUtils.hideKeyboardFromView(mContext, constactEdit);
                }

                // Finish a jump whose target was below the visible items
                if (movePosition >= 0) {
                    // scrollToPosition only brought the target into view, so this moves it to the
                    // top. With movePosition 50 and first visible row 44, child 6 is scrolled up
                    // by its top offset. Either way the pending jump is then cleared.
                    int position = movePosition - constactsListLayoutManager.findFirstVisibleItemPosition();
                    if (position >= 0 && position < constactsListRv.getChildCount()) {
                        View child = constactsListRv.getChildAt(position);
                        int top = child.getTop();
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
                    InputMethodUtils.hideKeyboardFromView(mContext, constactEdit);
                }

                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });

        // The side bar letters and the letter matching in letterChanged both come from this
        // resource array.
        letters = Arrays.asList(getResources().getStringArray(R.array.constacts_letters));
        sideBarSbv.setLetters(letters);
        sideBarSbv.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterChanged(String letter, int position, float y) {
                InputMethodUtils.hideKeyboardFromView(mContext, constactEdit);
                // Places the tip bubble beside the touched letter by converting y from side bar to
                // tip view coordinates.
                sideBarBtv.setText(letter, position, sideBarSbv.getY() - sideBarBtv.getY() + y - sideBarBtv.getWidth());
                letterChanged(letter, position, y);
            }

            @Override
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
                // Visibility changes only when it differs, and the list is refiltered on every
                // edit.
                if (s.length() == 0 && constactEditClear.getVisibility() != View.GONE) {
                    constactEditClear.setVisibility(View.GONE);
                } else if (s.length() != 0 && constactEditClear.getVisibility() != View.VISIBLE) {
                    constactEditClear.setVisibility(View.VISIBLE);
                }

                editTextChange();
            }
        });

    }

    private void readCache() {
        // The cache file is read on an io thread and delivered on the main thread, where the lists
        // and adapter are touched.
        Observable.create(new Observable.OnSubscribe<List<TeamCircleConstactsModel>>() {
            @Override
            public void call(Subscriber<? super List<TeamCircleConstactsModel>> subscriber) {
                subscriber.onNext((List<TeamCircleConstactsModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TeamCircleConstactsModel>>() {
                    @Override
                    public void onCompleted() {
                        // The server request follows the cache read whether the read succeeded or
                        // failed.
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<TeamCircleConstactsModel> cacheData) {
                        allConstactsData.clear();
                        // A missing or empty cache still runs updateView, leaving the list empty.
                        if (cacheData != null && cacheData.size() > 0) {
                            allConstactsData.addAll(cacheData);
                        }

                        updateView();
                    }
                });
    }

    private void saveCache(final String path, final Object data) {
        // Writes on a plain background thread with no ordering against other writes or reads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    private void getData() {
        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("type", company.getCompanyType());
        params.addProperty("id", paramId);

        // The reply comes back through onStart, onNext and onCompleted or onError with
        // GET_CONSTACTS_CODE.
        ApiClient.getInstance(mContext).listOrganizaMembers(params, GET_CONSTACTS_CODE, this);
    }

    private void editTextChange() {
        // An empty trimmed query restores every member. Otherwise a member is kept when its name
        // or phone contains the text as a plain case-sensitive substring, so "138" keeps any phone
        // containing 138. The row indexes change as a result.
        String searchText = constactEdit.getText().toString().trim();
        constactsListData.clear();
        if (searchText.length() == 0) {
            constactsListData.addAll(allConstactsData);
        } else {
            for (TeamCircleConstactsModel constacts : allConstactsData) {
                if (constacts.getUserName() != null && constacts.getUserName().contains(searchText) ||
                        constacts.getPhone() != null && constacts.getPhone().contains(searchText)) {
                    constactsListData.add(constacts);
                }
            }
        }

        constactsAdapter.setData(constactsListData);
    }

    private void letterChanged(String letter, int position, float y) {
        // Jumps to the first row whose remark starts with the touched letter. Remarks come from
        // updateView, so rows whose pinyin does not start with A–Z begin with "#". If no row
        // matches, nothing moves.
        for (int i = 0; i < constactsListData.size(); i++) {
            String remark = constactsListData.get(i).getRemark();
            if (remark.charAt(0) == letters.get(position).charAt(0)) {
                moveToPosition(i);
                return;
            }
        }
    }

    private void moveToPosition(int position) {
        // Three cases: a target at or above the first visible row is scrolled to directly, which
        // puts it at the top. A visible target is lifted by its child's top offset. A target below
        // the screen is scrolled into view and finished in onScrolled.
        int firstItem = constactsListLayoutManager.findFirstVisibleItemPosition();
        int lastItem = constactsListLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            constactsListRv.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = constactsListRv.getChildAt(position - firstItem).getTop();
            constactsListRv.scrollBy(0, top);
        } else {
            constactsListRv.scrollToPosition(position);
            movePosition = position;
        }
    }

    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        if (TextUtils.isEmpty(phone)) {
            ToasUtil.toast(mContext, "该职员未曾保留电话号码!");
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void setCompanyManager(int position, boolean status) {
        JsonObject params = new JsonObject();
        // The organization is addressed the same way as paramId. Action 1 grants manager and 0
        // removes it. The row index travels in the request code so onNext can update the same row.
        params.addProperty("type", company.getCompanyType());
        if (company.getCompanyType() == 2) {
            params.addProperty("id", company.getClassId());
        } else {
            params.addProperty("id", company.getCompanyId());
        }
        params.addProperty("userId", constactsListData.get(position).getUserId());
        params.addProperty("action", status ? 1 : 0);

        ApiClient.getInstance(mContext).setOrganizaAdmin(params, position * 10 + SET_COMPANY_MANAGER_CODE, this);
    }

    private void transferSuperManager(int position) {
        JsonObject params = new JsonObject();
        // Same addressing as setCompanyManager. The reply updates both the target row and the
        // current user's own admin flags.
        params.addProperty("type", company.getCompanyType());
        if (company.getCompanyType() == 2) {
            params.addProperty("id", company.getClassId());
        } else {
            params.addProperty("id", company.getCompanyId());
        }
        params.addProperty("userId", constactsListData.get(position).getUserId());

        ApiClient.getInstance(mContext).setOrganizaSuperAdmin(params, position * 10 + TRANSFER_SUPER_MANAGER_CODE, this);
    }

    private void removeUserFromCompany(int position, String remark) {
        JsonObject params = new JsonObject();
        // The reason text goes to the server, and onNext removes the row by the index encoded in
        // the request code.
        params.addProperty("type", company.getCompanyType());
        if (company.getCompanyType() == 2) {
            params.addProperty("id", company.getClassId());
        } else {
            params.addProperty("id", company.getCompanyId());
        }
        params.addProperty("userId", constactsListData.get(position).getUserId());
        params.addProperty("reason", remark);

        ApiClient.getInstance(mContext).removeOrganizaMember(params, position * 10 + REMOVE_USER_CODE, this);
    }

    private void updateView() {
        // Each remark is the uppercased pinyin of the name, with a null name treated as empty. An
        // empty result or one not starting with A–Z is prefixed with "#", so an empty name gives
        // "#". Pinyin starting with "ZH" stays unchanged.
        for (TeamCircleConstactsModel model : allConstactsData) {
            String userName = model.getUserName();
            String firstChar = ContactComparator.toPinyin(userName == null ? "" : userName).toUpperCase();
            if (firstChar.length() == 0 || !(firstChar.charAt(0) >= 'A' && firstChar.charAt(0) <= 'Z')) {
                firstChar = "#" + firstChar;
            }
            model.setRemark(firstChar);
        }

        // Shows every member again, so any search text still in the box is not applied to the new
        // data.
        constactsListData.clear();
        constactsListData.addAll(allConstactsData);
        constactsAdapter.setData(constactsListData);
    }
}
