/*
 * Configures a ShareAction for an Activity and reacts to clicks on its share board. The
 * constructor registers this object as both the board click callback and the share result
 * callback. Chained setters fill in title, text, media and URLs, and buildShareAction adds the
 * platform entries and custom buttons. The copy-link and QR-code buttons are handled locally,
 * custom items go to their own listener, and any other platform triggers share(). Share outcomes
 * go to an optional listener or fall back to a toast.
 */
package com.jp.knowledge.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper implements UMShareListener, ShareBoardlistener {
    /**
     * Every enable flag starts true in the constructor; buildShareAction reads them to decide what
     * goes on the board.
     */
    private boolean enableSina;
    private boolean enableQq;
    private boolean enableQzone;
    private boolean enableWeixin;
    private boolean enableWeixinCircle;
    private boolean enableQrCode;
    private boolean enableCopyUrl;
    private ShareAction shareAction;
    /**
     * Extra board buttons; buildShareAction adds each as a button, and onclick matches them by
     * show word.
     */
    private List<ShareItem> shareItems;
    private ClipboardManager clipboardManager;

    private UMShareAPI umShareApi;
    private Activity activity;
    /**
     * Copied to the clipboard by the copy-link button; kept apart from the target URL given to the
     * ShareAction.
     */
    private String shareUrl;
    /**
     * Encoded into the QR image when the QR-code button is pressed.
     */
    private String qrContent;

    private ResultListener resultListener;
    private CancelListener cancelListener;
    private ErrorListener errorListener;
    private Dialog dialog;
    private ImageView imageView;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        shareAction = new ShareAction(activity);
        enableSina = true;
        enableQq = true;
        enableQzone = true;
        enableWeixin = true;
        enableWeixinCircle = true;
        enableQrCode = true;
        enableCopyUrl = true;
        shareItems = new ArrayList<>();

        clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        umShareApi = UMShareAPI.get(activity);
        shareAction.setShareboardclickCallback(this);
        shareAction.setCallback(this);

        // One dialog and one image view are reused for every QR display.
        dialog = new Dialog(this.activity, R.style.custom_idalgo);
        imageView = new ImageView(this.activity);
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView);
        // Layout params exist only once setContentView has attached the view, so sizing must come
        // after it. The image is a square 80% of the screen width, e.g. 864 px on a 1080 px wide
        // screen.
        imageView.getLayoutParams().width = (int) (this.activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        imageView.getLayoutParams().height = imageView.getLayoutParams().width;
    }

    private void showQrCode(String qr) {
        // Encoding runs asynchronously, and the callback shows the dialog in both cases, with a
        // fallback image when encoding fails.
        QrCodeUtils.generateDefaultQrCodeAsync(qr, new QrCodeUtils.QrCodeCallback() {
            @Override
            public void encodeSuccedd(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                dialog.show();
            }

            @Override
            public void encodeError(Throwable error) {
                imageView.setImageResource(R.mipmap.morentutouxiang);
                dialog.show();
            }
        });
    }

    /**
     * Each setter returns this so that calls can be chained before buildShareAction.
     */
    public ShareHelper setImage(UMImage image){
        shareAction.withMedia(image);
        return this;
    }

    public ShareHelper setShareUrl(String url){
        this.shareUrl = url;
        return this;
    }

    /**
     * Reads the enable flags and shareItems at the moment of the call and writes them into the
     * single ShareAction, so setters and flags must be settled first.
     */
    public ShareAction buildShareAction() {
        List<SHARE_MEDIA> displayList = new ArrayList<>();
        if (enableWeixin) {
            displayList.add(SHARE_MEDIA.WEIXIN);
        }
        if (enableWeixinCircle) {
            displayList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (enableQq) {
            displayList.add(SHARE_MEDIA.QQ);
        }
        if (enableQzone) {
            displayList.add(SHARE_MEDIA.QZONE);
        }
        if (enableSina) {
            displayList.add(SHARE_MEDIA.SINA);
        }
        // With every platform flag off, no display list is set at all.
        if (displayList.size() > 0) {
            SHARE_MEDIA[] sharedMedias = new SHARE_MEDIA[displayList.size()];
            // The array keeps the order in which the flags were checked: WEIXIN, WEIXIN_CIRCLE,
            // QQ, QZONE, SINA.
            for (int i = 0, size = displayList.size(); i < size; i++) {
                sharedMedias[i] = displayList.get(i);
            }
            shareAction.setDisplayList(sharedMedias);
        }
        // The second argument is the show word that onclick compares against, so it must stay
        // equal to the literals tested there.
        if (enableCopyUrl)
            shareAction.addButton("share_copy_url", "share_copy_url", "ttoutiaofuzhilianjie", "ttoutiaofuzhilianjie");
        if (enableQrCode)
            shareAction.addButton("share_qr_code", "share_qr_code", "qrcodeshareit", "qrcodeshareit");
        for (ShareItem item : shareItems) {
            shareAction.addButton(item.getKey(), item.getShowWord(), item.getIcon(), item.getValue());
        }
        return shareAction;
    }

    public ShareHelper setQrContent(String qrContent) {
        this.qrContent = qrContent;
        return this;
    }

    public ShareHelper setTitle(String title) {
        shareAction.withTitle(title);
        return this;
    }

    public ShareHelper setText(String text){
        shareAction.withText(text);
        return this;
    }

    public ShareHelper setTargetUrl(String targetUrl){
        shareAction.withTargetUrl(targetUrl);
        return this;
    }

    /**
     * Each result callback goes to its listener when one is set; otherwise a toast is shown.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (cancelListener != null)
            cancelListener.onCancel(platform);
        else
            ToasUtil.toast(activity, "");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (errorListener != null)
            errorListener.onError(platform, t);
        else
            ToasUtil.toast(activity, "");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (resultListener != null)
            resultListener.onResult(platform);
        else
            ToasUtil.toast(activity, "");
    }

    /**
     * Dispatches on the clicked button's show word. Only a click that matches neither built-in
     * button nor any custom item falls through to sharing on the chosen platform.
     */
    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        if ("share_copy_url".equals(snsPlatform.mShowWord)) {
            // Without a URL nothing is copied, and a different toast is shown.
            if (shareUrl != null) {
                clipboardManager.setText(shareUrl);
                ToasUtil.toast(activity, "");
            } else
                ToasUtil.toast(activity, "\u65e0\u5185\u5bb9\u53ef\u590d\u5236\uff01");
        } else if ("share_qr_code".equals(snsPlatform.mShowWord))
            showQrCode(qrContent);
        else {
            for (ShareItem item : shareItems) {
                // The first item with a matching show word wins. The method returns even when that
                // item has no listener, so no share happens for it.
                if (item.getShowWord() != null && item.getShowWord().equals(snsPlatform.mShowWord)) {
                    if (item.getListener() != null)
                        item.getListener().onClick(snsPlatform, share_media);
                    return;
                }
            }
            // Clicks on platform entries end here: the chosen platform is set on the same
            // ShareAction, then share() runs.
            shareAction.setPlatform(share_media);
            shareAction.share();
        }
    }

    /**
     * Holds one custom board button. Key, show word, icon and value go to addButton in that order,
     * and the listener handles the click.
     */
    private class ShareItem {
        private String key;
        private PlatformClickListener listener;
        private String showWord;
        private String icon;
        private String value;

        public String getKey() {
            return key;
        }

        public String getShowWord() {
            return showWord;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public PlatformClickListener getListener() {
            return listener;
        }
    }

    public interface ResultListener {
        void onResult(SHARE_MEDIA platform);
    }

    public interface CancelListener {
        void onCancel(SHARE_MEDIA platform);
    }

    public interface ErrorListener {
        void onError(SHARE_MEDIA platform, Throwable t);
    }

    public interface PlatformClickListener {
        void onClick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
    }
}
