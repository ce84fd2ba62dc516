/*
 * Lets the user find an organization by typed text, a suggestion or voice input, then either pick
 * a department or ask to join it. Each new search resets the page to 1 and calls the search API;
 * onNext fills the list and switches between the result list and a hint background with create
 * buttons. Tapping a result checks login and the VIP limit. Depending on the result type, it then
 * forwards to a department screen or opens a join prompt, which may first ask for a real name. The
 * launching intent is shared state: it carries result extras back to the caller and is reused to
 * start the next screen. The isSearching flag keeps suggestion lookups quiet while a search is
 * running.
 */
package com.jp.knowledge.my.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechError;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SearchPopupWindow;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.SearchResultAdapter;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.my.model.SearchResultModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.VoiceInputHelper;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchListActivity extends SlidingActivity implements View.OnClickListener, BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener {

    /**
     * Request code for the microphone permission; onRequestPermissionsResult matches on it to
     * retry voice input.
     */
    private static final int REQUEST_RECORD_AUDIO_CODE = 1;

    /**
     * onActivityResult compares a returned request code against this value to forward a created
     * organization back to the caller.
     */
    private static final int CREATE_COMPANY_CODE = 0x01;

    @ViewInject(R.id.search_rly_edt)
    protected RelativeLayout searchEditBg;
    @ViewInject(R.id.search_list_edt_search)
    protected EditText searchEdit;
    @ViewInject(R.id.search_list_iv_clear)
    protected ImageView searchClear;
    @ViewInject(R.id.can_content_view)
    protected RecyclerView searchList;

    @ViewInject(R.id.search_bg)
    protected LinearLayout background;
    @ViewInject(R.id.search_bg_tv)
    protected TextView backgroundTV;

    @ViewInject(R.id.create_company_bottom_lly)
    protected LinearLayout createBottomLayout;

    //底部的创建组织按钮
    @ViewInject(R.id.search_list_btn_create)
    protected TextView createBn;

    //背景布局的创建组织按钮
    @ViewInject(R.id.create_company_center_btn)
    protected TextView createCenterBn;

    //语音输入按钮
    @ViewInject(R.id.search_list_iv_voice)
    protected ImageView voiceInput;


    @ViewInject(R.id.refresh)
    protected CanRefreshLayout refreshLayout;

    //跳转控制类
    protected Intent intent;

    //用来判断当前页面分作为的入口
    protected int requestCode;

    //列表数据适配器
    protected SearchResultAdapter searchListAdapter;

    //列表数据源对象
    protected List<SearchResultModel> searchResults;

    //查询的列表页码
    protected int page;

    //搜索提示
    private SearchPopupWindow searchPopuWindow;

    //判断是否已经开始搜索了
    private boolean isSearching;

    //加入组织的确认弹窗
    private CommonDialog joinRemindDialog;

    //设置真实姓名的弹窗
    private CommonDialog setRealNameDialog;

    //当前用户数据
    private UserData userData;

    @Override
    protected int getResourceId() {
        return R.layout.activity_search_list;
    }

    /**
     * The 300 ms delayed keyboard call lets the layout settle before the field takes focus.
     */
    @Override
    protected void init() {
        //初始化数据
        page = 0;
        // userData is read once here, so itemSelect and showJoinDialog see the user as they were
        // when the screen opened.
        isSearching = false;
        userData = application.getUserData();
        intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", -1);

        //设置创建组织的提示文字
        TextView createRemind = (TextView) findViewById(R.id.search_list_text_create);
        createRemind.setText(R.string.join_others_organize_remind_create);
        // 3 falls into the default branch of setCreateButton, so both create buttons start hidden.
        setCreateButton(3);

        //设置列表布局和分割线样式
        this.searchList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.searchList.setLayoutManager(mLayoutManager);
        this.searchList.addItemDecoration(new RecycleViewDiver(this, 0));

        //设置列表滚动监听
        this.searchList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //只要执行列表的滚动，就关闭键盘
                InputMethodUtils.hideKeyboardFromView(SearchListActivity.this, searchEdit);
            }
        });

        //初始化适配器
        this.searchResults = new ArrayList<>();
        // The adapter gets its own empty list; onNext later hands it searchResults through
        // setData.
        this.searchListAdapter = new SearchResultAdapter(this, new ArrayList<>());
        this.searchListAdapter.setItemSelectListener(this);
        this.searchList.setAdapter(searchListAdapter);


        //设置Title样式
        String title = intent.getStringExtra("title");
        initTitle(title);

        //设置刷新控件使能状态
        this.refreshLayout.setRefreshEnabled(false);
        this.refreshLayout.setLoadMoreEnabled(false);
        // Each load-more asks for the next page: after a search sets page to 1, the first
        // load-more requests page 2, and onNext appends instead of clearing because page > 1.
        this.refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                doSearch(searchEdit.getText().toString(), ++page);
            }
        });

        this.searchClear.setVisibility(View.GONE);


        //设置监听
        this.searchClear.setOnClickListener(this);
        this.voiceInput.setOnClickListener(this);
        this.leftIcon.setOnClickListener(this);
        this.createBn.setOnClickListener(this);
        this.createCenterBn.setOnClickListener(this);


        //设置搜索编辑框的回车监听
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodUtils.hideKeyboardFromView(SearchListActivity.this, searchEdit);
                // The keyboard is hidden for any editor action, but a search starts only on the
                // search action with non-blank text; page is reset to 0 so ++page sends 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchEdit.getText().toString().trim().length() > 0) {
                    //如果没有搜索关键词则不允许搜索
                    loading.show();
                    isSearching = true;
                    searchPopuWindow.dismiss();
                    page = 0;
                    doSearch(searchEdit.getText().toString(), ++page);
                }
                // Returning true consumes every editor action, not just search.
                return true;
            }
        });

        //设置搜索关键词变化的监听
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //控制清空按钮的显隐
                if (s.length() == 0 && searchClear.getVisibility() == View.VISIBLE) {
                    searchClear.setVisibility(View.GONE);
                } else if (s.length() > 0 && searchClear.getVisibility() == View.GONE) {
                    searchClear.setVisibility(View.VISIBLE);
                }
                if (s.length() == 0) {
                    //若没有关键词了，则关闭联想搜索
                    searchPopuWindow.dismiss();
                    searchPopuWindow.clearHistory();
                } else {
                    // Suggestions are fetched only while no search is running, so text set by a
                    // picked suggestion does not reopen the popup.
                    if (!isSearching) {
                        //如果没有在搜索，则获取联想搜索
                        searchPopuWindow.searchKeyword(s.toString());
                    }
                }
            }
        });

        // Starts with the list visible and the hint background hidden until a result arrives.
        showRemindBg(false);

        //延时弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(SearchListActivity.this, searchEdit);
            }
        }, 300);

        initDialog();

    }


    private void initDialog() {
        //初始化加入组织的弹窗
        this.joinRemindDialog = new CommonDialog(this);
        this.joinRemindDialog.setLeftText("取消");
        this.joinRemindDialog.setRightText("加入");
        this.joinRemindDialog.setTag(-1);
        this.joinRemindDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of -1 (the VIP-limit message) makes the right button just close the
                // dialog.
                int position = (int) joinRemindDialog.getTag();
                if (position >= 0) {
                    joinOrganization(position);
                }
                joinRemindDialog.dismiss();
            }
        });

        //初始化真实姓名弹窗
        this.setRealNameDialog = new CommonDialog(this);
        this.setRealNameDialog.showEditHint("请填入真实姓名");
        this.setRealNameDialog.setShowKeyboard(true);
        // The dialog stays open after the right button so a blank name can be rejected with a
        // toast and retyped.
        this.setRealNameDialog.setAutoDismissRight(false);
        this.setRealNameDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = setRealNameDialog.getEditText();
                if (realName.trim().length() == 0) {
                    ToasUtil.toast(mContext, "请输入有效的真实姓名");
                } else {
                    setRealName(realName);
                    setRealNameDialog.dismiss();
                }
            }
        });

        //初始化查询提醒弹窗
        this.searchPopuWindow = new SearchPopupWindow(this);
        this.searchPopuWindow.setRemindListener(new SearchPopupWindow.RemindListener() {
            @Override
            public void showRemindPopWindow() {
                // Shows the popup anchored below the search field only when it is not already
                // visible, avoiding a second show call.
                if (!searchPopuWindow.isShowing()) {
                    searchPopuWindow.dismiss();
                    searchPopuWindow.showAsDropDown(searchEditBg);
                }
            }
        });
        this.searchPopuWindow.setItemListener(new SearchPopupWindow.ItemSelectListener() {
            @Override
            public void onItemListener(String searchStr) {
                InputMethodUtils.hideKeyboardFromView(SearchListActivity.this, searchEdit);
                // isSearching is set before setText so the text watcher skips a suggestion lookup
                // for the chosen text.
                isSearching = true;
                searchEdit.setText(searchStr);
                searchEdit.setSelection(searchStr.length());
                loading.show();
                searchPopuWindow.dismiss();
                page = 0;
                doSearch(searchEdit.getText().toString(), ++page);
            }
        });
    }


    /**
     * 初始化标题栏
     */
    private void initTitle(String topTitle) {
        this.topName.setText(topTitle);
        this.topDesc.setVisibility(View.GONE);
        this.leftIcon.setImageResource(R.mipmap.arrow_white_left);
        this.rightIcon.setVisibility(View.GONE);
    }

    /**
     * 请求接口搜索查询加入的组织
     *
     * @param searchStr 关键词
     * @param page      页码
     */
    private void doSearch(String searchStr, int page) {
        // Example: with requestCode 0 the request carries type 1; with requestCode -1 no type is
        // sent.
        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("keyword", searchStr);
        params.addProperty("page", page);
        if (requestCode != -1)
            params.addProperty("type", requestCode + 1);
        // The screen's requestCode goes along as the request code, and onNext matches the response
        // against it.
        ApiClient.getInstance(this).searchOrganiza(params, requestCode, this);
    }

    /**
     * 加入组织
     */
    private void joinOrganization(int position) {
        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("id", searchResults.get(position).getId());
        params.addProperty("type", searchResults.get(position).getType());
        ApiClient.getInstance(this).applyOrganiza(params, searchResults.get(position).getType(), new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onCompleted(int requestCode) {
                // No loading is shown when the request starts; this call closes a loading shown
                // earlier, such as by setRealName.
                loading.cancel();
            }

            @Override
            public void onError(int requestCode) {
                loading.cancel();
            }

            @Override
            public void onNext(IModel result, int currentCode) {
                if (result.getErrcode() != 0) {
                    ToasUtil.toast(mContext, result.getMessage());
                    onError(currentCode);
                } else {
                    List<OrganizaModel> companys = result.getList(OrganizaModel.class);
                    if (companys != null && companys.size() > 0) {
                        List<OrganizaModel> oldCompanys = application.getUserData().getCompanyList();
                        application.getUserData().setCompanyList(companys);

                        //通知第一个新加入的组织
                        for (OrganizaModel company : companys) {
                            // Membership uses OrganizaModel.contains, so which company counts as
                            // new depends on that class's equals; with no old list the first
                            // returned company is broadcast.
                            if (oldCompanys != null && oldCompanys.contains(company)) continue;
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent()
                                    .setAction("jp.my.companyJoin")
                                    .putExtra("joinCompany", company)
                                    .putExtra("index", companys.indexOf(company)));
                            break;
                        }
                    }
                    intent.setClass(SearchListActivity.this, OrganizeActivity.class);
                    startActivity(intent);
                    finishSelf();
                }
            }
        });
    }

    /**
     * Sends the entered name as the username and, on success, goes straight to joinOrganization
     * using the position stored in joinRemindDialog's tag by showJoinDialog, without showing the
     * confirm dialog again.
     */
    private void setRealName(String realName) {
        JsonObject params = new JsonObject();
        params.addProperty("username", realName);
        ApiClient.getInstance(mContext).updateUserInfo(params, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestCode) {
                loading.show();
            }

            @Override
            public void onCompleted(int requestCode) {
            }

            @Override
            public void onError(int requestCode) {
                // Loading is closed here only on failure; on success joinOrganization's callbacks
                // close it.
                loading.cancel();
            }

            @Override
            public void onNext(IModel result, int currentCode) {
                if (result.getErrcode() != 0) {
                    ToasUtil.toast(mContext, result.getMessage());
                    onError(currentCode);
                } else {
                    joinOrganization((Integer) joinRemindDialog.getTag());
                }
            }
        });
    }

    /**
     * Overload of the Activity method: it writes the chosen name and id into the shared intent, so
     * those extras also travel to any screen later started with that intent.
     */
    private void setResult(String responseResult, String id) {
        //返回搜索成功的组织名称为请求结果
        intent.putExtra("responseResult", responseResult);
        intent.putExtra("id", id);
        setResult(RESULT_OK, intent);
    }

    //显示是否加入组织的提示
    private void showJoinDialog(int position) {
        // The position is stored before either dialog opens, because both the join button and
        // setRealName read it back from the tag.
        joinRemindDialog.setTag(position);
        joinRemindDialog.setContentText("是否加入“" + searchResults.get(position).getName() + "”？");
        joinRemindDialog.setRightText("加入");
        // Users without an updated real name get the name dialog instead; joining follows from
        // setRealName once the name is saved.
        if (TextUtils.isEmpty(userData.getUpdateName())) {
            //还没认证真实姓名，要先认证
            setRealNameDialog.show();
        } else {
            joinRemindDialog.show();
        }
    }

    //显示背景提醒（或隐藏）
    private void showRemindBg(boolean isShow) {
        // The background hint and the refresh list are always shown one at a time.
        this.background.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    //没有所属组织时更新用户数据
    private void updataUserData() {
        // Fetches user data only when there is no user or its company id is null or blank.
        if (application.getUserData() == null || application.getUserData().getCompanyId() == null
                || application.getUserData().getCompanyId().trim().length() == 0) {
            new LoginLogic(this).fetchUserData();
        }
    }


    //列表子布局的点击监听
    @Override
    public void itemSelect(final int position) {
        //判断是否登录
        if (!application.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        //判断是否达到最大组织限制，如果组织数量大于1并且该用户为普通用户，则要限制只能加入一个组织
        if (userData.getIsVip() != 1 && userData.getCompanyList() != null && userData.getCompanyList().size() > 1 && searchResults.get(position).getType() != 2) {
            joinRemindDialog.setTag(-1);
            joinRemindDialog.setContentText("请升级为VIP后才能加入多家组织");
            joinRemindDialog.setRightText("确定");
            joinRemindDialog.show();
            return;
        }
        //设置返回结果
        setResult(searchResults.get(position).getName(), searchResults.get(position).getId());
        // The next screen's requestCode is type - 1, the inverse of doSearch's type = requestCode
        // + 1.
        intent.putExtra("requestCode", searchResults.get(position).getType() - 1);
        // Type 2 results open DepartmentActivity, delayed 300 ms so the keyboard closes first;
        // every other type goes through the join dialog.
        if (searchResults.get(position).getType() - 1 == 1) {
            //点击后是院系入口
            intent.putExtra("title", "选择院系");
            intent.putExtra("companyName", searchResults.get(position).getName());
            intent.setClass(this, DepartmentActivity.class);
            InputMethodUtils.hideKeyboardFromView(SearchListActivity.this, searchEdit);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            }, 300);
        } else {
            intent.putExtra("title", "选择部门");
            showJoinDialog(position);
        }
    }


    @Override
    public void onError(int requestCode) {
        loading.cancel();
        //接口错误的处理
        if (isSearching) {
            ToasUtil.toast(this, "抱歉，数据加载失败，请稍后重试");
        }
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel result, int currentCode) {
        // Responses tagged with another code are ignored, and the loading stays open for them.
        if (currentCode == requestCode) {
            // page 0 or 1 means a fresh search, so old results are dropped; higher pages append.
            if (page <= 1)
                this.searchResults.clear();
            List<SearchResultModel> results = result.getList(SearchResultModel.class);
            this.searchResults.addAll(results);
            // When requestCode is 1 the hint background and create buttons are left as they were.
            if (requestCode != 1) {
                //判断是否显示搜索框下的提示
                if (searchResults.size() == 0) {
                    showRemindBg(true);
                    // An empty list with an empty query shows the plain hint (case 0); with a
                    // query it shows the hint with the center create button (case 2).
                    if (this.searchEdit.getText().toString().length() == 0) {
                        setCreateButton(0);
                    } else {
                        setCreateButton(2);
                    }
                } else {
                    showRemindBg(false);
                    setCreateButton(1);
                }
            }
            this.searchListAdapter.setData(searchResults);
            // Closes the load-more spinner even when no more results came back.
            this.refreshLayout.loadMoreComplete();
            isSearching = false;
            loading.cancel();
        }
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                //关闭窗口
                finishSelf();
                break;

            case R.id.search_list_iv_voice:
                //语音输入
                openVoiceInput();
                break;

            case R.id.search_list_iv_clear:
                this.searchEdit.setText("");
                break;

            // Both create buttons open OrganizeJoinActivity after a 300 ms delay so the keyboard
            // is hidden first.
            case R.id.search_list_btn_create:  //跳转创建组织页面
            case R.id.create_company_center_btn:
                InputMethodUtils.hideKeyboardFromView(this, searchEdit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SearchListActivity.this, OrganizeJoinActivity.class));
                    }
                }, 300);
                break;
        }
    }


    /**
     * 点击语音输入按钮再触发此事件
     */
    private void openVoiceInput() {
        // On Android M and later without microphone permission, this only asks for it; voice input
        // starts from onRequestPermissionsResult once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否获得了权限，如果没有则请求一下权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO_CODE);
        } else {
            // The field is cleared first because partial results are appended to it.
            this.searchEdit.setText("");
            VoiceInputHelper.getInstance(mContext).startListening(new VoiceInputHelper.VoiceResultListener() {
                @Override
                public void onChanged(String voice) {
                    searchEdit.setText(searchEdit.getText().toString() + voice);
                    searchEdit.setSelection(searchEdit.getText().length());
                }

                @Override
                public void onResult(String result_all) {
                    // A blank final result starts no search; otherwise the text is set and a
                    // page-1 search begins.
                    if (result_all.trim().length() > 0) {
                        searchEdit.setText(result_all);
                        searchEdit.setSelection(result_all.length());
                        loading.show();
                        isSearching = true;
                        page = 0;
                        doSearch(searchEdit.getText().toString(), ++page);
                    }
                }

                @Override
                public void onError(SpeechError speechError) {
                }
            });
        }
    }

    /**
     * 请求权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, does nothing.
        if (requestCode == REQUEST_RECORD_AUDIO_CODE && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //权限没开启
                ToasUtil.toast(mContext, "抱歉，你没有权限访问打开麦克风，请到设置中开启麦克风权限后重试");
            } else {
                openVoiceInput();
            }
        }
    }

    /**
     * Closes the keyboard, then finishes 300 ms later so the keyboard is gone before the screen
     * closes.
     */
    protected void finishSelf() {
        InputMethodUtils.hideKeyboardFromView(this, searchEdit);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open suggestion popup; the next one leaves the
        // screen.
        if (searchPopuWindow.isShowing()) {
            searchPopuWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Called by onError too, so isSearching is cleared after both success and failure.
        isSearching = false;
    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * 1 shows only the bottom create bar, 2 shows the center create button with the create hint
     * text, and any other value hides both with the plain hint text.
     */
    protected void setCreateButton(int result) {
        if (result == 1) {
            createCenterBn.setVisibility(View.GONE);
            createBottomLayout.setVisibility(View.VISIBLE);
        } else if (result == 2) {
            backgroundTV.setText(R.string.join_others_organize_bg_remind_create);
            createCenterBn.setVisibility(View.VISIBLE);
            createBottomLayout.setVisibility(View.GONE);
        } else {
            backgroundTV.setText(R.string.join_others_organize_bg_remind);
            createCenterBn.setVisibility(View.GONE);
            createBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the create request is forwarded; this screen
        // then closes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CREATE_COMPANY_CODE) {
                setResult(data.getStringExtra("responseResult"), data.getStringExtra("responseResult"));
                finishSelf();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the keyboard reopens
        // each time the screen is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(SearchListActivity.this, searchEdit);
            }
        }, 300);
    }
}
