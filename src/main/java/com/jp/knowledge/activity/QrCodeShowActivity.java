/*
 * Full-screen page that shows a QR code for a URL passed in the launch intent, with an optional
 * title and reminder text, and a button that opens a share panel. openQRCode puts five string
 * extras into the intent, init reads them back, builds the share action from them and starts QR
 * generation. Tapping the page background closes it.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.util.QrCodeUtils;
import com.jp.knowledge.util.ShareHelper;
import com.jp.knowledge.view.SquareImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.xutils.view.annotation.ViewInject;

/**
 * 显示二维码的页面
 */
public class QrCodeShowActivity extends SlidingActivity implements View.OnClickListener{
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.invite_share)
    private TextView shareBtn;
    @ViewInject(R.id.invite_qr_code)
    private SquareImageView qrCodeImg;
    @ViewInject(R.id.remind_text)
    private TextView shareRemindBtn;

    private ShareAction shareAction;
    private String url, title, content, img, remind;


    /**
     * Any of the five values may be null; a null title or remind hides the matching view.
     */
    public static void openQRCode(Context context, String url, String title, String content, String img, String remind) {
        context.startActivity(
                new Intent(context, QrCodeShowActivity.class)
                .putExtra("url", url)
                        .putExtra("title", title)
                        .putExtra("content", content)
                        .putExtra("img", img)
                        .putExtra("remind", remind)
        );
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_invite_people;
    }

    @Override
    protected void init() {
        // On API 21 and above the status bar color is set from R.color.translate and the layout is
        // drawn behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(mContext.getResources().getColor(R.color.translate));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        img = getIntent().getStringExtra("img");
        remind = getIntent().getStringExtra("remind");
        if(title != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if(remind != null) {
            shareRemindBtn.setVisibility(View.VISIBLE);
            shareRemindBtn.setText(remind);
            shareRemindBtn.setTextColor(getResources().getColor(R.color.font_gray_light));
        } else {
            shareRemindBtn.setVisibility(View.GONE);
        }

        // Without a title, the share title falls back to the app name and the share text is just
        // content; with title "A" and content "B", the share text is "【A】 B".
        ShareHelper shareHelper = new ShareHelper(this)
                .setTitle(title == null? mContext.getResources().getString(R.string.app_name) : title)
                .setText(content)
                .setTargetUrl(url)
                .setShareUrl(title == null? content : "【" + title + "】 " + content )
                .setQrContent(url);
        // If building the image from img throws, the launcher icon is used instead; the finally
        // block builds shareAction either way, so onClick always has one.
        try {
            shareHelper.setImage(new UMImage(mContext,img));
        } catch (Exception e) {
            shareHelper.setImage(new UMImage(mContext,R.mipmap.icon_launcher));
        } finally {
            shareAction = shareHelper.buildShareAction();
        }

        // Encoding runs asynchronously and its callbacks fill the image view; on failure a default
        // drawable is shown.
        QrCodeUtils.generateDefaultQrCodeAsync(url, new QrCodeUtils.QrCodeCallback() {
            @Override
            public void encodeError(Throwable e) {
                qrCodeImg.setImageResource(R.mipmap.morentutouxiang);
            }

            @Override
            public void encodeSuccedd(Bitmap qrCode) {
                qrCodeImg.setImageBitmap(qrCode);
            }
        });

        // contentView comes from SlidingActivity; a tap on it is handled like the back key.
        contentView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Views are matched by reference, not by id.
        if(v == contentView) {
            onBackPressed();
        } else if (v == shareBtn) {
            shareAction.open();
        }
    }
}
