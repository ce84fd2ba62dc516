/*
 * In-app browser built on the inherited jpWebView, with a return button and a "more" menu offering
 * share and reload. init sets a web view callback and a touch listener, both of which hide the
 * loading animation, and builds the popup menu. On API 21 and later the content draws under a
 * transparent status bar, and the two top buttons are pushed down by the status bar's height. Back
 * presses first try the web view's own history, onNewIntent loads a newly passed url, and share
 * sends the current page title and address through ShareHelper.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.jp.knowledge.R;
import com.jp.knowledge.util.ShareHelper;
import com.jp.knowledge.view.JpWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.media.UMImage;

import org.xutils.view.annotation.ViewInject;

public class WebBrowserActivity extends LoadingWebActivity implements View.OnClickListener {

    @ViewInject(R.id.top_return)
    private ImageView returnBtn;
    @ViewInject(R.id.top_more)
    private ImageView moreBtn;

    private View popupView;
    private PopupWindow morePopupWindow;
    private TextView shareBtn, refreshBtn;

    @Override
    protected int getResourceId() {
        return R.layout.activity_web_browser;
    }

    /**
     * The address goes under the loadingUrl extra, the same key onNewIntent reads.
     */
    public static void openWebActivity(Context context, String url) {
        context.startActivity(new Intent(context, WebBrowserActivity.class).putExtra("loadingUrl", url));
    }

    @Override
    protected void init() {
        // super.init() runs before jpWebView is configured below.
        super.init();
        jpWebView.setClearBeforeLoading(true);
        jpWebView.setWebViewCallback(new JpWebView.WebViewCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {}

            @Override
            public void onPageFinished(WebView view, String url) {}

            @Override
            public void onReceivedTitle(WebView view, String title) {}

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading animation is hidden once progress reaches 30 percent rather than at
                // page finish; the other callbacks are left empty.
                if (newProgress >= 30)
                    jpWebView.getLoadingAnimationView().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            }
        });

        jpWebView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            // Y position of the last down event seen while the animation was showing.
            private float doneY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the animation is visible, a drag of more than 50 pixels from the down
                // point hides it early; for example, a down at 200 followed by a move to 260.
                // Returning false leaves the event to the web view so it still scrolls.
                if (jpWebView.getLoadingAnimationView().getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        doneY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (Math.abs(event.getY() - doneY) > 50) {
                            jpWebView.getLoadingAnimationView().setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
        });

        popupView = View.inflate(mContext, R.layout.dialog_web_browser, null);
        // measure(0, 0) uses unspecified measure specs, so the measured size is the layout's
        // natural size, and that size fixes the popup's width and height.
        popupView.measure(0, 0);
        shareBtn = (TextView)popupView.findViewById(R.id.share);
        refreshBtn = (TextView)popupView.findViewById(R.id.refresh);
        shareBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        morePopupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
        morePopupWindow.setOutsideTouchable(true);
        // A fully transparent background is set together with setOutsideTouchable; some platform
        // versions need a background before outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        morePopupWindow.setBackgroundDrawable(dw);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The height comes from the platform's status_bar_height dimension. If that resource
            // is not found, 0 is added and the margins stay as they are.
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            RelativeLayout.LayoutParams returnParams = (RelativeLayout.LayoutParams) returnBtn.getLayoutParams();
            // Top margins are raised in place so the buttons sit below the transparent status bar
            // that the content now draws under.
            returnParams.topMargin += statusBarHeight;
            RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) moreBtn.getLayoutParams();
            moreParams.topMargin += statusBarHeight;
        }
        returnBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                onBackPressed();
                break;
            case R.id.refresh:
                // Both menu items dismiss the popup before acting.
                morePopupWindow.dismiss();
                jpWebView.reload();
                break;
            case R.id.share:
                morePopupWindow.dismiss();
                share();
                break;
            case R.id.top_more:
                popupView.measure(0, 0);
                // The x offset lines up the popup's right edge with the button's right edge; for
                // example, a 300 pixel popup on a 48 pixel button is shifted by -252.
                morePopupWindow.showAsDropDown(moreBtn, -morePopupWindow.getWidth() + moreBtn.getWidth(), 0);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The parallax back swipe is turned off in landscape and on in portrait, and the popup is
        // closed on every orientation change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ParallaxHelper.disableParallaxBack(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ParallaxHelper.enableParallaxBack(this);
        }
        morePopupWindow.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If jpWebView.goBack() returns true the key is consumed; otherwise the default
            // handling runs.
            if (jpWebView.goBack())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent reaches the existing instance, its loadingUrl, if present, replaces the
        // current page.
        String url = intent.getStringExtra("loadingUrl");
        if (url != null)
            jpWebView.loadUrl(url);
    }

    private void share() {
        String url =  jpWebView.getUrl();
        // The shared text is the page title in 【】 brackets followed by the URL. That same text is
        // also passed as the share URL, while the plain address is used as the target and the QR
        // content.
        String content = "【" + jpWebView.getWebView().getTitle() + "】" + url;
        ShareHelper shareHelper = new ShareHelper(this);
        shareHelper.setTitle(mContext.getResources().getString(R.string.app_name))
                .setText(content)
                .setImage(new UMImage(mContext, R.mipmap.icon_launcher))
                .setShareUrl(content)
                .setTargetUrl(url)
                .setQrContent(url)
                .buildShareAction()
                .open();
    }
}
