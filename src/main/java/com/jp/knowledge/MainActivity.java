/*
 * Runs the app's main screen, which has a five-item bottom bar over two content areas: a fragment
 * container and an X5 web view with a JsBridge attached. init builds the web view first and then
 * the bar. The bar's setup shows the headlines fragment and loads the headlines page into the web
 * view. Selecting tab 0 or 3 shows that tab's fragment and hides the web view. Tabs 1 and 2 show
 * the web view and tell the loaded page which path to display, and tab 4 opens LoginActivity.
 * onNext stores the session token and device id from request 1 and builds the bar again.
 */
package com.jp.knowledge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.AttentionFragment;
import com.jp.knowledge.fragment.FoundFragment;
import com.jp.knowledge.fragment.KengpongFragment;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.fragment.ToutiaoFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;
import com.tencent.smtt.sdk.QbSdk;

public class MainActivity extends SlidingActivity implements BottomNavigationBar.OnTabSelectedListener, ResponseHandler.ResponseListener {
    private final int defaultTab = 1;
    private BottomNavigationBar bottomNavigation;
    private Fragment[] fragments;
    private int currentTab = 0;
    private FrameLayout contentLayout;

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    /**
     * Comes from AppConfig, so the knowledge.h5HeadlinesUrl system property can point the page at
     * another server.
     */
    private String headlinesUrl = AppConfig.H5_HEADLINES_URL;

    private X5WebView webView;

    private void initWebView() {
        // The X5 SDK is pre-initialised before the web view is looked up and configured.
        QbSdk.preInit(mContext);
        webView = (X5WebView) findViewById(R.id.web_content);
        X5WebView.setSmallWebViewEnabled(true);
        // Page scripts reach the bridge through the global name "Android", and the bridge gets
        // this activity's handler so it can post messages back.
        webView.addJavascriptInterface(new JsBridge(handler), "Android");
    }

    @Override
    protected void init() {
        // The web view must exist first, because building the bar calls showFirstTab, which calls
        // loadUrl on webView.
        initWebView();
        initBottomBar();
    }

    private void initBottomBar() {
        contentLayout = (FrameLayout) findViewById(R.id.content);
        bottomNavigation = (BottomNavigationBar) findViewById(R.id.tabs);
        bottomNavigation.setMode(1);
        bottomNavigation.setBackgroundStyle(1);
        bottomNavigation.setInActiveColor(R.color.white);
        bottomNavigation.setActiveColor(R.color.top_bg_color);
        bottomNavigation.setMinimumHeight(12);

        bottomNavigation
                .addItem(new BottomNavigationItem(R.mipmap.toutiaomoren, "头条").setInactiveIconResource(R.mipmap.toutiao))
                .addItem(new BottomNavigationItem(R.mipmap.toutiaoguanzhu, "关注").setInactiveIconResource(R.mipmap.toutiaoguanzhumoren))
                .addItem(new BottomNavigationItem(R.mipmap.toutiaojingbao, "竞爆").setInactiveIconResource(R.mipmap.toutiaojingbaomoren))
                .addItem(new BottomNavigationItem(R.mipmap.toutiaofaxian, "发现").setInactiveIconResource(R.mipmap.toutiaofaxianmoren))
                .addItem(new BottomNavigationItem(R.mipmap.toutiaowode, "我的").setInactiveIconResource(R.mipmap.toutiaowodemoren))
                .setFirstSelectedPosition(0)
                .initialise();
        // The fragments are created before showFirstTab, which reads fragments[0].
        initFragments();
        showFirstTab();

        // The listener is attached only after showFirstTab has put in tab 0's content, so the
        // first tab's content comes from that call.
        bottomNavigation.setTabSelectedListener(this);
    }

    private void initFragments() {
        // Array indexes match the bar's item order, so fragments[position] is the fragment for the
        // tapped tab.
        fragments = new Fragment[5];
        ToutiaoFragment toutiaoFragment = new ToutiaoFragment();
        AttentionFragment attentionFragment = new AttentionFragment();
        KengpongFragment kengpongFragment = new KengpongFragment();
        FoundFragment foundFragment = new FoundFragment();
        MyFragment myFragment = new MyFragment();
        fragments[0] = toutiaoFragment;
        fragments[1] = attentionFragment;
        fragments[2] = kengpongFragment;
        fragments[3] = foundFragment;
        fragments[4] = myFragment;
    }

    private void showFirstTab() {
        // The headlines page stays loaded in the web view, and loadTabPage later runs its scripts
        // against this page.
        loadUrl(headlinesUrl);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragments[0]);
        transaction.commit();
    }

    /**
     * Indexed by bar position, so the entries must stay in the same order as the items added in
     * initBottomBar.
     */
    private String[] tabPaths = new String[]{"headlines", "follow", "compete", "discover", "mine"};

    private void loadTabPage(int position) {
        // For position 2 this runs androidBridge.setCurrentPath('compete') in the current page,
        // followed by setInWebView(2).
        webView.loadUrl("javascript:androidBridge.setCurrentPath('" + tabPaths[position] + "')");
        webView.loadUrl("javascript:androidBridge.setInWebView(2)");
    }

    private void showHeadlineTitle() {
        topName.setText("头条");
        topDesc.setText("最有价值的头条");
    }

    private void showDiscoverTitle() {
        topName.setText("发现");
        topDesc.setText("探索互联网世界");
    }

    // Tab selected
    @Override
    public void onTabSelected(int position) {
        currentTab = position;
        // Only positions 0 and 3 reach the fragment branch, which swaps the web view out for the
        // fragment container and sets the matching title.
        if (fragments != null && position == 0 || position == 3) {
            if (position < fragments.length) {
                contentLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                Fragment fragment = fragments[position];
                if (position == 0) {
                    showHeadlineTitle();
                }
                if (position == 3) {
                    showDiscoverTitle();
                }
                // Showing an already added fragment keeps its views and state, and only the first
                // visit adds it. onTabUnselected hides it again when the user leaves the tab.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.content, fragment);
                }
                // This lets the transaction commit even after the activity's state has been saved,
                // at the cost of that change not being restored.
                transaction.commitAllowingStateLoss();
            }
        } else {
            // Positions 1, 2 and 4 end up here. Tab 4 starts the login screen instead of changing
            // the content area.
            if (position > 0 && position != 3) {
                if (position == 4) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadTabPage(position);
                }
            }
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    // Tab unselected
    @Override
    public void onTabUnselected(int position) {
        // Hides the fragment of the tab being left, which pairs with the show or add in
        // onTabSelected.
        if (fragments != null && position < fragments.length) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = fragments[position];
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    // Tab reselected
    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Every message this handler receives is shown as a toast of msg.obj's text, so a message with
     * a null obj would throw.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToasUtil.toast(mContext, msg.obj.toString());
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCompleted(int whichRequest) {

    }

    @Override
    public void onError(int whichRequest) {

    }

    @Override
    public void onNext(IModel model, int whichRequest) {
        JsonParser parser = new JsonParser();
        // The response data is re-parsed as a JSON object. A response without "token" or "uuid"
        // throws on getAsString.
        JsonObject obj = parser.parse(model.getData().toString()).getAsJsonObject();
        if (whichRequest == 1) {
            // The token and uuid go into static fields on JpApplication, where other code can read
            // them.
            JpApplication.sessionToken = obj.get("token").getAsString();
            JpApplication.deviceId = obj.get("uuid").getAsString();
            // After the session is stored, the bar and the first tab are built again.
            initBottomBar();
        }
    }

    @Override
    public void onStart(int whichRequest) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the web view's file chooser.
        if (requestCode == 0) {
            webView.onFileChosen(resultCode, data);
        }
    }
}
