/*
 * Hosts the app's four main tabs, each backed by a fragment, and switches between them when a tab
 * is selected or when an incoming intent carries a "command" extra naming a target screen. All
 * fragments are added once, hidden, and then shown or hidden as the tab selection changes; tab
 * indices and the fragments list share the same order. A local broadcast receiver keeps the last
 * two tabs' login state and message badges current until the activity is destroyed. On start it
 * shows a welcome dialog, then on dismissal a one-time tutorial, and asks for storage and
 * phone-state permissions on Android 6.0 and above.
 */
package com.jp.knowledge.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.BaseActivity;
import com.jp.knowledge.command.implement.FaXianShouYe;
import com.jp.knowledge.command.implement.GangWeiZhiShiPaiXu;
import com.jp.knowledge.command.implement.GangWeiZhiShiShouYe;
import com.jp.knowledge.command.implement.JinRiZhiShiShouYe;
import com.jp.knowledge.dialog.WelcomeDialog;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.FirstLoginDialog;
import com.jp.knowledge.fragment.DailyKnowledgeFragment;
import com.jp.knowledge.fragment.FindFragment;
import com.jp.knowledge.fragment.JobknowledgeFragment;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.view.maintab.MainTab1;
import com.jp.knowledge.view.maintab.MainTab2;
import com.jp.knowledge.view.maintab.MainTab3;
import com.jp.knowledge.view.maintab.MainTab4;
import com.jp.knowledge.view.maintab.MainTabView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements MainTabView.TabSelectedListener {

    private MainTabView tabView;

    private MainTab1 tab1;

    private MainTab2 tab2;

    private MainTab3 tab3;

    private MainTab4 tab4;

    private FragmentManager fragmentManager;

    private DailyKnowledgeFragment dailyKnowledgeFragment;

    private JobknowledgeFragment jobknowledgeFragment;

    private FindFragment findFragment;

    private MyFragment myFragment;

    /**
     * Ordered as the tabs are added in initTab, so a tab position is also an index into this list:
     * 0 daily, 1 job, 2 find, 3 my.
     */
    private List<Fragment> fragments;

    private CommonDialog exitDialog;

    private LocalBroadCast localBroadCast;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Used only to refresh the user's data each time tab 3 (the "my" tab) is selected.
     */
    private LoginLogic personLogic;

    @Override
    protected int getResourceId() {
        // Besides returning the layout id, this shows the welcome dialog; dismissing it chains
        // into showHelpDialog, so the tutorial can only appear after the welcome screen closes.
        final WelcomeDialog welcomeDialog = new WelcomeDialog(this);
        welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showHelpDialog();
            }
        });
        welcomeDialog.show();

        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        personLogic = new LoginLogic(mContext);

        // Order matters: switchToFragment below reads tabView and jobknowledgeFragment, so both
        // the fragments and the tabs must exist before it runs.
        initFragment();
        initTab();
        initDialog();
        initBroadcast();

        // When the launching intent has no "command" extra the value is null, matches no branch,
        // and no tab is selected here.
        switchToFragment(getIntent().getStringExtra("command"));
        //请求必要权限
        requestPremission();
    }

    private void initFragment() {
        fragments = new ArrayList<>();

        dailyKnowledgeFragment = new DailyKnowledgeFragment();
        jobknowledgeFragment = new JobknowledgeFragment();
        findFragment = new FindFragment();
        myFragment = new MyFragment();

        fragments.add(dailyKnowledgeFragment);
        fragments.add(jobknowledgeFragment);
        fragments.add(findFragment);
        fragments.add(myFragment);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All four fragments are added and hidden in a single transaction, so nothing is visible
        // until onTabSelect shows one of them.
        for (Fragment fragment : fragments) {
            fragmentTransaction.add(R.id.home_content, fragment);
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commit();
    }

    private void initTab() {
        tabView = (MainTabView) findViewById(R.id.home_tab);
        tabView.setTabSelectedListener(this);

        tab1 = new MainTab1(mContext);
        tab2 = new MainTab2(mContext);
        tab3 = new MainTab3(mContext);
        tab4 = new MainTab4(mContext);
        // Initial login badge only; later changes arrive through the login and logout broadcasts
        // handled in initBroadcast.
        tab4.setLoginState(application.isLogin());

        tabView.addTab(tab1);
        tabView.addTab(tab2);
        tabView.addTab(tab3);
        tabView.addTab(tab4);
    }

    private void initDialog() {
        exitDialog = new CommonDialog(mContext);
        exitDialog.setContentText("你确定要退出荐识吗？");
        exitDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming in the exit dialog closes every activity through the application
                // object, not just this one.
                application.finishAll();
            }
        });
    }

    private void initBroadcast() {
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // Both login and logout re-read the login flag from the application rather than
                // inferring it from the action, so tab 4 always reflects the current state.
                if ("jp.info.get.login.info".equals(action) || "jp.info.logout.success".equals(action)) {
                    boolean isLogin = application.isLogin();
                    tab4.setLoginState(isLogin);
                } else if ("jp.interact_data".equals(action)) {
                    InteractDataModel interactData = LatestStateService.getInteractData();

                    // With no interact data the message count falls back to 0 and tab 4's
                    // system-message marker is cleared; otherwise the marker shows only when the
                    // system message count is above 0.
                    tab3.setMessageCount(interactData == null ? 0 : interactData.getCount());
                    tab4.hasMessage(interactData != null && interactData.getSystemMsgCount() > 0);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.interact_data");
        // This same manager instance is used in onDestroy to unregister the receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * 请求必要权限
     */
    private void requestPremission() {
        // Below Android 6.0 permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionArr = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionArr.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionArr.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Only permissions not yet granted are collected; if all three are held, no request
            // dialog appears. The request code 1 is not inspected in onRequestPermissionsResult.
            if (permissionArr.size() != 0) {
                String[] permissions = new String[permissionArr.size()];
                for (int i = 0; i < permissionArr.size(); i++) {
                    permissions[i] = permissionArr.get(i);
                }
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }

    /**
     * 设置帮助弹窗
     */
    private void showHelpDialog() {
        SharedPreferences install = getSharedPreferences("install", Activity.MODE_PRIVATE);
        // The "firstTime" flag defaults to true, so a fresh install shows the tutorial.
        if (install.getBoolean("firstTime", true)) {
            final FirstLoginDialog firstLoainDialog = new FirstLoginDialog(HomeActivity.this);
            final CommonDialog remindDialog = new CommonDialog(mContext);
            remindDialog.setContentText("此教程可在帮助功能中打开");
            remindDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming the reminder closes the tutorial dialog that opened it.
                    firstLoainDialog.cancel();
                }
            });

            // Pressing the tutorial's close button does not close it directly; it first shows the
            // reminder that the tutorial can be reopened from help.
            firstLoainDialog.setCloseListener(new FirstLoginDialog.OnCloseClickListener() {
                @Override
                public void onClickBtnClick() {
                    remindDialog.show();
                }
            });
            firstLoainDialog.show();

            // The flag is cleared as soon as the tutorial is shown, not when it is closed, so it
            // appears at most once even if the app is killed while it is open.
            install.edit().putBoolean("firstTime", false).apply();
        }
    }

    @Override
    public void onTabSelect(int preSelectIndex, int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A negative previous index means no tab was selected yet, so there is nothing to hide.
        if (preSelectIndex >= 0) {
            transaction.hide(fragments.get(preSelectIndex));
        }
        transaction.show(fragments.get(position));
        transaction.commit();
        // Position 3 maps to myFragment, whose user data is fetched again on every selection.
        if (position == 3) {
            personLogic.fetchUserData();
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it only opens the exit confirmation dialog.
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot update tabs of a destroyed
        // activity.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is brought to the front, the new intent's command selects the
        // tab without recreating the activity.
        switchToFragment(intent.getStringExtra("command"));
    }

    private void switchToFragment(String commandName) {
        // Commands are matched by the simple class name of each command type; a null or unknown
        // name leaves the current tab unchanged.
        if (JinRiZhiShiShouYe.class.getSimpleName().equals(commandName)) {
            tabView.setSelectIndex(0);
        } else if (GangWeiZhiShiShouYe.class.getSimpleName().equals(commandName)) {
            tabView.setSelectIndex(1);
        } else if (GangWeiZhiShiPaiXu.class.getSimpleName().equals(commandName)) {
            // The sort command opens the job fragment's drag dialog and then selects tab 1 so that
            // fragment becomes visible.
            jobknowledgeFragment.showDragDialog();
            tabView.setSelectIndex(1);
        } else if (FaXianShouYe.class.getSimpleName().equals(commandName)) {
            tabView.setSelectIndex(2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the parent; the results of the permission request are not acted on
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
