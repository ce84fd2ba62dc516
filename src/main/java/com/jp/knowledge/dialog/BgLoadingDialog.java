/*
 * Shows an animated GIF while something loads, and cannot be closed by touching outside.
 * Cancelling it, for example with the back key, finishes the hosting activity.
 */
package com.jp.knowledge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jp.knowledge.R;

/**
 * 文件作用：加载中的动图弹窗，取消时关闭所在的Activity
 */

public class BgLoadingDialog extends Dialog {

    public BgLoadingDialog(final Context context) {
        super(context, R.style.bg_loading_dialog);
        setCanceledOnTouchOutside(false);
        // The cast requires the constructor's context to be an Activity; any other context fails
        // with ClassCastException when the dialog is cancelled.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
        View contentView = View.inflate(context, R.layout.dialog_bg_loading, null);
        ImageView iconView = (ImageView) contentView.findViewById(R.id.bg_icon);
        // SOURCE keeps the original GIF data in Glide's disk cache.
        Glide.with(getContext()).load(R.drawable.bg_loading_dialog)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iconView);
        setContentView(contentView);
    }
}
