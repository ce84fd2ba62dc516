/*
 * Builds the settings screen: it fills each row's label from stored state, wires the rows and
 * switches to this activity's click and check handlers, and creates the dialogs that carry out the
 * actions. Text size is saved as a level in the "NewsDetail" preferences and announced by a local
 * broadcast. Push switches read from and write to PushManager. Logging out clears the
 * application's login state, cached login data and web-view user data before the screen closes.
 * The order matters in init: pushUtil and sharedPreferences must exist before initView reads them.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.util.AppVersionUtil;
import com.jp.knowledge.util.CacheUtils;
import com.jp.knowledge.util.PushManager;
import com.kyleduo.switchbutton.SwitchButton;

import org.xutils.view.annotation.ViewInject;

/**
 * 说明:设置页面
 */
public class AppSettingActivity extends SlidingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 文字大小
    @ViewInject(R.id.desc_text_size)
    private TextView descTextSize;
    // 清除缓存
    @ViewInject(R.id.desc_clear_cache)
    private TextView descClearCache;
    // 当前版本
    @ViewInject(R.id.desc_version)
    private TextView descVersion;
    // 用户协议
    @ViewInject(R.id.user_agreement)
    private TextView userAgreement;
    // 联系客服
    @ViewInject(R.id.call_us)
    private TextView callUs;
    // 前往商店
    @ViewInject(R.id.goto_shop)
    private LinearLayout gotoShop;
    // 字体大小
    @ViewInject(R.id.item_text_size)
    private LinearLayout itemTextSize;
    // 清除缓存
    @ViewInject(R.id.item_clear_cache)
    private LinearLayout itemClearCache;
    // 当前版本
    @ViewInject(R.id.item_version)
    private LinearLayout itemVersion;
    // 退出按钮的layout
    @ViewInject(R.id.exit_lly)
    private LinearLayout exitView;
    /**
     * Logout link inside exitView; tapping it opens the logout confirmation dialog.
     */
    @ViewInject(R.id.exit_tv)
    private TextView exitBtn;
    /**
     * Master push switch; its checked state also enables or disables the night mode, sound,
     * vibrate and light switches.
     */
    @ViewInject(R.id.switch_receive_push)
    private SwitchButton receivePushSwitch;
    @ViewInject(R.id.switch_night_model)
    private SwitchButton nightModelSwitch;
    @ViewInject(R.id.switch_sound)
    private SwitchButton soundSwitch;
    @ViewInject(R.id.switch_vibrate)
    private SwitchButton vibrateSwitch;
    @ViewInject(R.id.switch_light)
    private SwitchButton lightSwitch;

    /**
     * Dialogs are built once in initDialog and reused on every click that shows them.
     */
    private CommonDialog clearCacheDialog;
    private CommonDialog exitDialog;
    private CommonDialog callDialog;
    private SelectDialog textSizeChooseDialog;

    /**
     * Push settings source; setPush reads it to set the switches and onCheckedChanged writes each
     * change back.
     */
    private PushManager pushUtil;

    /**
     * Preferences file holding "textSizeLevel", read by setTextSizeItem and written by the text
     * size dialog.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected int getResourceId() {
        return R.layout.activity_app_setting;
    }

    @Override
    protected void init() {
        // Assigned before initView, because setTextSizeItem and setPush read these two fields.
        pushUtil = PushManager.getInstance(this);
        sharedPreferences = getSharedPreferences("NewsDetail", MODE_PRIVATE);
        initTitleBar();
        initView();
        initDialog();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the title bar back icon and the rows registered in initTitleBar and
        // initView; each row only opens its dialog, and the dialog does the work.
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.item_text_size:
                textSizeChooseDialog.show();
                break;
            case R.id.item_clear_cache:
                clearCacheDialog.show();
                break;
            case R.id.exit_tv:
                exitDialog.show();
                break;
            case R.id.user_agreement:
                // Opens the help page with a fixed page id and uses the link's own visible text as
                // the page title.
                startActivity(new Intent(mContext, HelpCatePageActivity.class)
                        .putExtra("pageId", "7c28fd89-2b55-50a5-163e-7474c0e996ad")
                        .putExtra("title", userAgreement.getText()));
                break;
            case R.id.call_us:
                callDialog.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean arg1) {
        // arg1 is the switch's new checked state, passed on unchanged to the matching PushManager
        // setter.
        switch (view.getId()) {
            case R.id.switch_receive_push:
                pushUtil.setPushEnabled(arg1);
                // Turning push off greys out the four sub-switches but leaves their saved values,
                // so they return as they were when push is turned back on.
                nightModelSwitch.setEnabled(arg1);
                soundSwitch.setEnabled(arg1);
                vibrateSwitch.setEnabled(arg1);
                lightSwitch.setEnabled(arg1);
                break;
            case R.id.switch_night_model:
                pushUtil.setNoDisturbMode(arg1);
                break;
            case R.id.switch_sound:
                pushUtil.setPlaySound(arg1);
                break;
            case R.id.switch_vibrate:
                pushUtil.setPlayVibrate(arg1);
                break;
            case R.id.switch_light:
                pushUtil.setPlayLights(arg1);
                break;

        }
    }

    private void initTitleBar() {
        topName.setText("设置");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
    }


    private void initView() {
        itemTextSize.setOnClickListener(this);
        itemClearCache.setOnClickListener(this);
        itemVersion.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        callUs.setOnClickListener(this);
        // The shop row gets its own listener and opens the in-app browser, so it never goes
        // through onClick.
        gotoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebBrowserActivity.openWebActivity(mContext, "http://m.shop.example/");
            }
        });
        setTextSizeItem();
        setCacheItem();
        setVersionItem();
        setExitItem();
        setPush();
    }


    /**
     * 初始化弹出的对话框
     */
    private void initDialog() {
        // 字体选择对话框
        textSizeChooseDialog = new SelectDialog(mContext);
        textSizeChooseDialog.setTitle("选择字体大小");
        textSizeChooseDialog.appendItem("小");
        textSizeChooseDialog.appendItem("中");
        textSizeChooseDialog.appendItem("大");
        textSizeChooseDialog.appendItem("特大");

        // 字体大小点击事件
        textSizeChooseDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                String training;

                // Positions follow the appendItem order above, 0 "小" to 3 "特大", which is the same
                // mapping setTextSizeItem uses to restore the label.
                switch (position) {
                    case 0:
                        training = "小";
                        break;
                    case 1:
                        training = "中";
                        break;
                    case 2:
                        training = "大";
                        break;
                    case 3:
                        training = "特大";
                        break;
                    default:
                        training = "中";
                        break;
                }
                descTextSize.setText(training);

                // Stores the position itself as the level; for example, picking "大" saves 2. The
                // broadcast tells other screens to re-read the setting.
                sharedPreferences.edit().putInt("textSizeLevel", position).apply();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.comm.font.size.change"));
            }
        });


        // 清除缓存确认对话框
        clearCacheDialog = new CommonDialog(mContext);
        clearCacheDialog.setContentText("是否清空应用缓存？");
        clearCacheDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除应用缓存
                CacheUtils.clearAllCache(mContext);
                // Refreshes the size label 300 ms after the clear, posted through the view's
                // handler onto the UI thread.
                itemClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCacheItem();
                    }
                }, 300);
            }
        });

        // 退出当前账号确认对话框
        exitDialog = new CommonDialog(mContext);
        exitDialog.setContentText("是否退出当前账号？");
        exitDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout sequence: clear the in-memory login, drop user data, delete the cached
                // login file, broadcast the logout, reset interaction data and clear the user sent
                // to the web view.
                application.clearLoginState();
                application.setUserData((UserData) null);
                new LoginLogic(mContext).deleteCacheFile();
                //发送退出登录的广播
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.info.logout.success"));
                LatestStateService.resetInteractData();
                application.getWebView().setUserDataToH5(null);
                // Hides the logout row, since isLogin is now false, just before the screen
                // finishes.
                setExitItem();
                finish();
            }
        });

        callDialog = new CommonDialog(mContext);
        callDialog.setContentText("010-12345678");
        callDialog.setRightText("呼叫");
        callDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-12345678"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    private void setTextSizeItem() {
        // Falls back to level 1 when nothing is stored, so a first visit shows "中"; any level
        // outside 0 to 3 also shows "中".
        int level = sharedPreferences.getInt("textSizeLevel", 1);
        String training;
        switch (level) {
            case 0:
                training = "小";
                break;
            case 1:
                training = "中";
                break;
            case 2:
                training = "大";
                break;
            case 3:
                training = "特大";
                break;
            default:
                training = "中";
                break;
        }
        descTextSize.setText(training);
    }

    private void setCacheItem() {
        String dataCache;
        try {
            // Shows the formatted size of the app's cache directory; if any exception is thrown,
            // the label is left blank.
            dataCache = CacheUtils.getFormattedFolderSize(getCacheDir());
            descClearCache.setText(dataCache);
        } catch (Exception e) {
            descClearCache.setText("");
        }
    }


    private void setVersionItem() {
        String version = AppVersionUtil.getVersionName(mContext);
        descVersion.setText(version);
    }


    private void setExitItem() {
        // The logout row is shown only while a user is logged in.
        if (application.isLogin())
            exitView.setVisibility(View.VISIBLE);
        else
            exitView.setVisibility(View.GONE);
    }


    private void setPush() {
        // Switch states are loaded before the listeners are attached, so these setChecked calls do
        // not trigger onCheckedChanged and write the same values back to PushManager.
        receivePushSwitch.setChecked(pushUtil.isPushEnabled());
        nightModelSwitch.setChecked(pushUtil.isNoDisturbMode());
        soundSwitch.setChecked(pushUtil.isPlaySound());
        vibrateSwitch.setChecked(pushUtil.isPlayVibrate());
        lightSwitch.setChecked(pushUtil.isPlayLights());

        receivePushSwitch.setOnCheckedChangeListener(this);
        nightModelSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        lightSwitch.setOnCheckedChangeListener(this);
    }
}
