/*
 * Runs the main screen: four tab fragments share one content container, and a bottom bar of
 * TabItemViews switches between them. init builds the fragments, adds tabs 1 to 3 hidden and tab 0
 * visible, then wires the tabs, the exit dialog and a login-state receiver. showFragment hides the
 * current fragment, shows the chosen one and recolours both tabs, with lastFrament as the shared
 * record of the visible tab. A "command" extra, read in onCreate and onNewIntent, picks a tab.
 * Permissions are asked in a chain: phone state first, then storage.
 */
package com.jp.knowledge.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.jiayen.util.ToasUtil;
import com.jiayen.view.TabItemView;
import com.jp.knowledge.R;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.BaseActivity;
import com.jp.knowledge.command.implement.FaXianShouYe;
import com.jp.knowledge.command.implement.GangWeiZhiShiPaiXu;
import com.jp.knowledge.command.implement.GangWeiZhiShiShouYe;
import com.jp.knowledge.command.implement.JinRiZhiShiShouYe;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.download.InviteFriendsCache;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.fragment.DailyKnowledgeFragment;
import com.jp.knowledge.fragment.FindFragment;
import com.jp.knowledge.fragment.JobknowledgeFragment;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.service.LatestStateService;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class JpMainActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private FrameLayout contentLayout;
    /**
     * Index of the visible tab. It starts at 0 because init shows fragments[0] first. showFragment
     * and the login receiver read it to choose the plain or highlighted icon.
     */
    private int lastFrament = 0;
    private Fragment[] fragments;
    /**
     * Tab count; fragments, itemViews, names and both image arrays are indexed 0 to 3 against it.
     */
    private int size = 4;
    private TabItemView[] itemViews;
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_jp_main;
    }

    /**
     * Per-tab unselected icons. The last entry is rewritten whenever login state changes, so it is
     * per-instance mutable state.
     */
    private int[] normalImages = {R.mipmap.bottombar_homepage,
            R.mipmap.bottombar_repository,
            R.mipmap.bottombar_discovery,
            R.mipmap.bottombar_my
    };

    /**
     * Highlighted icons in the same index order as normalImages; the last entry changes with login
     * state too.
     */
    private int[] selectImages = {R.mipmap.bottombar_homepage_blue,
            R.mipmap.bottombar_repository_blue,
            R.mipmap.bottombar_discovery_blue,
            R.mipmap.bottombar_my_blue
    };
    /**
     * Holds only READ_PHONE_STATE, requested under code 18.
     */
    private static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_EXTERNAL_STORAGE_PREMISSION = 1;

    @Override
    protected void init() {
        // checkPermission returns true when the permission is denied, so this asks only when it is
        // missing on API 23 and up.
        if (checkPermission(PERMISSION[0])) {
            requesPermission();
        }
        initTabItem();
        manager = getSupportFragmentManager();
        fragments = new Fragment[size];
        fragments[0] = new DailyKnowledgeFragment();
        fragments[1] = new JobknowledgeFragment();
        fragments[2] = new FindFragment();
        fragments[3] = new MyFragment();
        itemViews = new TabItemView[size];
        itemViews[0] = toutiao;
        itemViews[1] = guanzhu;
        itemViews[2] = jingbao;
        itemViews[3] = foundItem;
        // Picks the last icon pair before the loop below reads normalImages[3].
        if (application.isLogin()) {
            normalImages[normalImages.length - 1] = R.mipmap.bottombar_my;
            selectImages[selectImages.length - 1] = R.mipmap.bottombar_my_blue;
        } else {
            normalImages[normalImages.length - 1] = R.mipmap.bottombar_my_unlogin;
            selectImages[selectImages.length - 1] = R.mipmap.bottombar_my_unlogin_blue;

        }
        String names[] = {"今日知识", "岗位知识", "发现", "我的"};
        for (int i = 0; i < size; i++) {
            itemViews[i].setname(names[i]);
            itemViews[i].setIcon(normalImages[i]);
            itemViews[i].setOnClickListener(this);
        }

        // Runs after the loop, so it replaces the name set from names[3].
        if (!application.isLogin()) {
            itemViews[3].setname("未登录");
        }
        // Tabs 1 to 3 are placed first and hidden, then fragments[0] is added visible, which
        // matches lastFrament = 0.
        initAllFragment();
        manager.beginTransaction().add(R.id.content, fragments[0]).commit();
        itemViews[0].setNameColor(getResources().getColor(R.color.theme_color));
        itemViews[0].setIcon(selectImages[0]);
        exitDialog = new CommonDialog(mContext);
        exitDialog.setContentText("你确定要退出荐识吗？");
        exitDialog.setLeftText("取消");
        exitDialog.setRightText("确定");
        // The dialog's right button is handled by onClick's right_btn branch, which closes every
        // activity.
        exitDialog.setRightClickListener(this);
        initBroadCast();
        // The storage request is made here only when phone state is already granted or the API is
        // below 23. Otherwise it follows from onRequestPermissionsResult with code 18.
        if (!checkPermission(PERMISSION[0])) {
            requestExternalStoragePremission();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an already running instance switch tabs when relaunched with a command.
        switchToFragment(intent.getStringExtra("command"));
    }

    /**
     * Returns true only on API 23 and up when the permission is denied. Below 23 it is always
     * false.
     */
    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    private void requesPermission() {
        // Code 18 is what onRequestPermissionsResult checks before going on to the storage
        // request.
        ActivityCompat.requestPermissions(this, PERMISSION, 18);
    }

    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                // Only the last tab's icon pair and name change here. The icon is re-applied after
                // the switch because changing the arrays does not update the view.
                switch (intent.getAction()) {
                    case "jp.info.get.login.info":
                        if (application.isLogin()) {
                            normalImages[normalImages.length - 1] = R.mipmap.bottombar_my;
                            selectImages[selectImages.length - 1] = R.mipmap.bottombar_my_blue;
                            itemViews[3].setname("我的");
                            break;
                        }
                        // not logged in: fall through and show the logged-out tab
                    case "jp.info.logout.success":
                        normalImages[normalImages.length - 1] = R.mipmap.bottombar_my_unlogin;
                        selectImages[selectImages.length - 1] = R.mipmap.bottombar_my_unlogin_blue;
                        itemViews[3].setname("未登录");
                        break;
                }
                // If the "my" tab is the visible one, it keeps its highlighted look with the new
                // icon.
                if (lastFrament == 3) {
                    itemViews[3].setIcon(selectImages[3]);
                } else {
                    itemViews[3].setIcon(normalImages[3]);
                }

            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * Starts at 1 because init adds fragments[0] itself. Each fragment is added (if not yet added)
     * and then hidden in a second transaction, so showFragment later takes its isAdded show path.
     */
    private void initAllFragment() {
        int total = fragments.length;
        for (int i = 1; i < total; i++) {
            if (!fragments[i].isAdded()) {
                manager.beginTransaction().add(R.id.content, fragments[i]).show(fragments[i]).commit();
            }
            manager.beginTransaction().hide(fragments[i]).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private TabItemView toutiao;
    private TabItemView guanzhu;
    private TabItemView jingbao;
    private TabItemView foundItem;
    /**
     * Looked up only so it can be hidden; it is not one of the four entries in itemViews.
     */
    private TabItemView personItem;
    private CommonDialog exitDialog;

    private void initTabItem() {
        contentLayout = (FrameLayout) findViewById(R.id.content);
        toutiao = (TabItemView) findViewById(R.id.toutiao);
        guanzhu = (TabItemView) findViewById(R.id.guangzhu);
        jingbao = (TabItemView) findViewById(R.id.jingbao);
        foundItem = (TabItemView) findViewById(R.id.found);
        personItem = (TabItemView) findViewById(R.id.person);
        personItem.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving goes through the dialog's confirm button.
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // One listener serves the exit dialog button, the search icon and the four tabs.
        if (v.getId() == R.id.right_btn) {
            exitDialog.dismiss();
            application.finishAll();
        } else if (v.getId() == R.id.icon_serach) {
            startActivity(new Intent(mContext, SearchActivity.class));
        } else {
            // Matches by identity against the four tab views; any other view does nothing.
            for (int i = 0; i < size; i++) {
                if (v == itemViews[i]) {
                    showFragment(i);
                    return;
                }
            }
        }
    }

    private void showFragment(int index) {
        // Reselecting the current tab only reassigns lastFrament. Example: with lastFrament 0,
        // tapping tab 2 hides fragments[0] and shows fragments[2]. Tab 2 gets the theme colour and
        // blue icon, tab 0 turns gray with its normal icon, and lastFrament becomes 2.
        if (index != lastFrament) {
            contentLayout.setVisibility(View.VISIBLE);
            transaction = manager.beginTransaction();
            if (fragments[index].isAdded()) {
                transaction.hide(fragments[lastFrament]).show(fragments[index]);
            } else {
                // Covers a fragment that was never attached; it is added into the same container
                // instead of shown.
                transaction.hide(fragments[lastFrament]).add(R.id.content, fragments[index]);
            }
            transaction.commit();
            itemViews[index].setNameColor(getResources().getColor(R.color.theme_color));
            setFullScreen(false);
            itemViews[index].setIcon(selectImages[index]);

            itemViews[lastFrament].setNameColor(getResources().getColor(R.color.bottom_bar_gray));
            itemViews[lastFrament].setIcon(normalImages[lastFrament]);
        }
        lastFrament = index;
    }

    /**
     * 设置为全屏
     */
    private void setFullScreen(boolean fullScreen) {

        // setStatusBarColor needs API 21. The layout flags let content draw under the now
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            if (fullScreen) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the phone-state request finishes, granted or not, the storage request follows.
        if (requestCode == 18) {
            requestExternalStoragePremission();
        }
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PREMISSION) {
            // A single non-granted result shows one toast and stops. An empty result array shows
            // nothing.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToasUtil.toast(this, "抱歉，你没有权限访问SD卡");
                        return;
                    }
                }
            }
        }
    }

    private void requestExternalStoragePremission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{READ_EXTERNAL_STORAGE,
                                WRITE_EXTERNAL_STORAGE
                        }, REQUEST_EXTERNAL_STORAGE_PREMISSION);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate. The service started here is stopped in onDestroy, so it
        // lives as long as this activity.
        new LoginLogic(this).initCache();
        new InviteFriendsCache(this).fetchInviteFriends();
        startService(new Intent(this, LatestStateService.class));
        super.onCreate(savedInstanceState);
        // switchToFragment indexes itemViews, so init must already have filled it. A null command
        // matches no branch and the first tab stays.
        switchToFragment(getIntent().getStringExtra("command"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initBroadCast; stopService pairs with startService in
        // onCreate.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        stopService(new Intent(this, LatestStateService.class));
        super.onDestroy();
    }

    /**
     * 根据命令，切换到相关fragment页面
     */
    private void switchToFragment(String command) {
        // Commands are compared with the simple class names of the command types. For example,
        // "GangWeiZhiShiPaiXu" opens the drag dialog on the job knowledge fragment and then
        // switches to tab 1.
        if (JinRiZhiShiShouYe.class.getSimpleName().equals(command)) {
            onClick(itemViews[0]);
        } else if (GangWeiZhiShiShouYe.class.getSimpleName().equals(command)) {
            onClick(itemViews[1]);
        } else if (GangWeiZhiShiPaiXu.class.getSimpleName().equals(command)) {
            ((JobknowledgeFragment) fragments[1]).showDragDialog();
            onClick(itemViews[1]);
        } else if (FaXianShouYe.class.getSimpleName().equals(command)) {
            onClick(itemViews[2]);
        }
    }
}
