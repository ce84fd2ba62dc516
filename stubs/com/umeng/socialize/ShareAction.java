// Stand-in for the Umeng share SDK (com.umeng.socialize): open() shows a share board of the platforms
// and buttons given and reports the chosen entry to the board listener; share() hands the text to the
// platform's app when it is installed (onResult) and reports onError when it is not.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final int COLUMNS = 4;

    private final Activity activity;
    private final List<SnsPlatform> entries = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        entries.clear();
        for (SHARE_MEDIA media : list) {
            SnsPlatform entry = new SnsPlatform();
            entry.mShowWord = media.name();
            entry.mKeyword = media.name();
            entry.mPlatform = media;
            entries.add(entry);
        }
        return this;
    }

    /** A button whose keyword is already on the board replaces the earlier one. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if (keyword != null && keyword.equals(buttons.get(i).mKeyword)) {
                buttons.remove(i);
            }
        }
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entry.mIcon = icon;
        buttons.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** Shows the board; a chosen platform without a board listener is shared at once. */
    public void open() {
        final Dialog board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        List<SnsPlatform> all = new ArrayList<>(entries);
        all.addAll(buttons);
        LinearLayout row = null;
        for (int i = 0; i < all.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setWeightSum(COLUMNS);
                root.addView(row);
            }
            final SnsPlatform entry = all.get(i);
            TextView item = boardText(labelOf(entry));
            int icon = resourceId(entry.mIcon, "mipmap");
            if (icon == 0) {
                icon = resourceId(entry.mIcon, "drawable");
            }
            item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(entry, entry.mPlatform);
                    } else if (entry.mPlatform != null) {
                        setPlatform(entry.mPlatform).share();
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView cancel = boardText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
            }
        });
        root.addView(cancel);
        board.setContentView(root);
        board.getWindow().setGravity(Gravity.BOTTOM);
        board.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        board.show();
    }

    public void share() {
        String pkg = packageOf(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (targetUrl != null) {
            body.append(body.length() > 0 ? " " : "").append(targetUrl);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (pkg != null) {
            send.setPackage(pkg);
        }
        if (pkg != null && send.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(send);
            if (callback != null) {
                callback.onResult(platform);
            }
        } else if (callback != null) {
            callback.onError(platform, new Throwable("没有安装" + (platform == null ? "分享平台" : nameOf(platform)) + "客户端"));
        }
    }

    private TextView boardText(String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(8, 32, 8, 32);
        return view;
    }

    private int resourceId(String name, String type) {
        return name == null ? 0 : activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private String labelOf(SnsPlatform entry) {
        if (entry.mPlatform != null) {
            return nameOf(entry.mPlatform);
        }
        int id = resourceId(entry.mShowWord, "string");
        return id != 0 ? activity.getString(id) : entry.mShowWord;
    }

    private static String nameOf(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            default:
                return "新浪微博";
        }
    }

    private static String packageOf(SHARE_MEDIA media) {
        if (media == null) {
            return null;
        }
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }
}
