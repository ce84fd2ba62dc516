/*
 * Builds the settings screen and runs each settings action through a confirmation dialog. init()
 * first prepares the dialogs, the cache path, the cache-size and version labels, the title bar and
 * the click handlers, and then shows the logout button only when the application holds user data.
 * A click on the font label, the clean row or the logout button opens a dialog, and the dialog's
 * confirming button does the real work. Logout clears login state and cached login data,
 * broadcasts a local logout intent and finishes with result 273. Clearing the cache rereads the
 * folder size after a delay.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.FontSizeDialog;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.view.RoundRectView;
import com.jp.knowledge.util.AppVersionUtil;
import com.jp.knowledge.util.CacheUtils;
import com.jp.knowledge.util.PreferenceHelper;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 */
public class SetActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.set_tv_font)
    private TextView mFontSizeTv;
    @ViewInject(R.id.set_sw_message)
    private SwitchCompat mMessageSw;
    @ViewInject(R.id.set_sw_sound)
    private Switch mSoundSw;
    @ViewInject(R.id.set_sw_shake)
    private Switch mShakeSw;
    @ViewInject(R.id.set_tv_disturb)
    private TextView mDisturbTv;
    @ViewInject(R.id.set_sw_disturb)
    private Switch mDisturbSw;
    @ViewInject(R.id.set_sw_night)
    private Switch mNightSw;
    @ViewInject(R.id.set_sw_economy)
    private Switch mEconomySw;
    @ViewInject(R.id.set_v_version)
    private RoundRectView mVersionRrv;
    @ViewInject(R.id.set_tv_clean)
    private TextView mCacheSizeTv;

    /**
     * Logout confirmation; its right button performs the whole logout sequence set up in
     * initExitDialog().
     */
    private CommonDialog commDialog;
    @ViewInject(R.id.set_btn_logout)
    private TextView exitBtn;
    private UserData userData;
    /**
     * Used only by saveUserDataToCache() to write the user object to cachePath.
     */
    private FileCacheManager cacheManager;
    private String cachePath;
    private CommonDialog clearCacheDialog;

    private FontSizeDialog setFontDialog;


    @Override
    protected int getResourceId() {
        return R.layout.activity_set;
    }

    @Override
    protected void init() {
        // Runs before initClickListener() so the three dialogs exist before any click can reach
        // onClick().
        initExitDialog();
        initCache();
        initOthers();
        initTitle();
        initClickListener();
        userData = application.getUserData();
        // With no logged-in user there is nothing to log out of, so the button is removed from the
        // layout.
        if (userData == null) {
            exitBtn.setVisibility(View.GONE);
        } else {
            exitBtn.setVisibility(View.VISIBLE);

        }

    }

    private void initCache() {
        // Points at userData.dat inside the app's private cache directory.
        cachePath = getCacheDir().getPath() + "/userData.dat";
        cacheManager = new FileCacheManager();
    }

    /**
     * Seven views report to this activity, but onClick() reacts only to the font label, the clean
     * row and the logout button; other ids match no case and do nothing.
     */
    private void initClickListener() {
        findViewById(R.id.icon_left).setOnClickListener(this);
        findViewById(R.id.set_lly_font).setOnClickListener(this);
        findViewById(R.id.set_lly_clean).setOnClickListener(this);
        findViewById(R.id.set_lly_score).setOnClickListener(this);
        findViewById(R.id.set_lly_update).setOnClickListener(this);
        findViewById(R.id.set_btn_logout).setOnClickListener(this);
        findViewById(R.id.set_tv_font).setOnClickListener(this);

    }

    private void initExitDialog() {

        // The stored label of the chosen font size is shown in the row, falling back to "中" when
        // nothing has been saved.
        String fontSizeText = PreferenceHelper.getInstance(mContext).getFontSizeText();
        if (fontSizeText == null) {
            mFontSizeTv.setText("中");
        } else {
            mFontSizeTv.setText(fontSizeText);

        }
        // The font dialog gets the same label view that is shown in the row.
        setFontDialog = new FontSizeDialog(mContext, mFontSizeTv);
        commDialog = new CommonDialog(mContext);
        commDialog.setContentText("你即将退出当前账号?");
        commDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In-memory login state and user data are dropped before the login cache file is
                // deleted.
                application.clearLoginState();
                application.setUserData(null);
                LoginLogic loginLogic = new LoginLogic(mContext);
                loginLogic.deleteCacheFile();

                // 发送广播登出操作
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.info.logout.success"));
                // Passing null clears the user data held by the H5 web view as well.
                application.getWebView().setUserDataToH5(null);
                // Returns the fixed code 273 so the calling screen can recognise a logout.
                setResult(273);
                finish();
            }
        });
        clearCacheDialog = new CommonDialog(this);
        clearCacheDialog.setContentText("是否清空所有缓存数据？");
        clearCacheDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.clearAllCache(mContext);
                // The size is reread 500 ms after clearing, on the UI thread through the label's
                // post queue. If reading fails, the exception is only printed and the label keeps
                // its old text.
                mCacheSizeTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String size = CacheUtils.getFormattedFolderSize(getCacheDir());
                            mCacheSizeTv.setText(size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        });
    }

    private void initOthers() {

        //设置免打扰模式
        String ordinaryText = getResources().getString(R.string.set_tv_disturb);
        // The span runs from the full-width "（" to just past "）". For a text "A（B）", start is 1
        // and end is 4, so "（B）" is shown in gray_light.
        int startTextIndex = ordinaryText.indexOf("（");
        int endTextIndex = ordinaryText.indexOf("）") + 1;
        mDisturbTv.setText(InputMethodUtils.createStyledText(ordinaryText, R.color.gray_light, startTextIndex, endTextIndex));

        //设置版本号
        String versionName = AppVersionUtil.getVersionName(mContext);
        // The H5 version comes from the "H5VersionData" preferences under "latest", or 0 if none
        // was saved. It is appended in parentheses, so the label reads "<versionName> (0)" before
        // any H5 version is stored.
        long h5Latest = getSharedPreferences("H5VersionData", MODE_PRIVATE).getLong("latest", 0);
        versionName = versionName + " (" + h5Latest + ")";
        ((TextView) findViewById(R.id.set_tv_update)).setText(versionName);
        // If the size cannot be computed, the exception is printed and the label is left as it
        // was.
        try {
            String size = CacheUtils.getFormattedFolderSize(getCacheDir());
            mCacheSizeTv.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        topName.setText(R.string.set_tv_title);
        topDesc.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_tv_font:
                setFontDialog.show();
                break;
            case R.id.set_lly_clean:
                clearCacheDialog.show();
                break;
            case R.id.set_btn_logout:
                commDialog.show();
                break;

        }
    }

    /**
     * The write runs on a new thread so file IO stays off the main thread. Each call starts its
     * own thread, so two calls have no set order.
     */
    private void saveUserDataToCache(final UserData userData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(userData, cachePath);
            }
        }).start();
    }
}
