package com.jp.knowledge.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.util.BitmapUtil2;
import com.jp.knowledge.view.ClipViewLayout;

import java.io.File;

/**
 * 裁剪图片：传入图片Uri，返回裁剪后图片文件的Uri
 */
public class ClipImageActivity extends SlidingActivity implements View.OnClickListener {

    private ClipViewLayout clipViewLayout;

    @Override
    protected int getResourceId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void init() {
        topName.setText("裁剪图片");
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        rightBtn.setText("确定");
        rightBtn.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clip_view_layout);
        clipViewLayout.setImageSrc(getIntent().getData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.right_bn:
                saveClip();
                break;
        }
    }

    private void saveClip() {
        Bitmap bitmap = clipViewLayout.clip();
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        if (bitmap != null && BitmapUtil2.saveBitmap(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG, 90)) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        finish();
    }
}
