/*
 * Image preview screen that adds a button switching every image URL between two query-string
 * variants and then rebuilds the pages. startActivity does nothing when pics is null or position
 * is outside its range.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.jp.knowledge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目中另一个图片预览界面
 *
 */

public class UiImagePreviewActivity extends ImagePreviewActivity {
    public static void startActivity(Context context, int position, ArrayList<String> pics) {
        if (position < 0 || pics == null || position >= pics.size()) return;

        Intent intent = new Intent(context, UiImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("extraPics", pics);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ui_img_preview;
    }

    @Override
    public void initView(final View view) {
        super.initView(view);
        TextView switchBtn = (TextView) view.findViewById(R.id.switch_image_quality_btn);
        // The tag records which variant is current and starts false, so the first tap takes the
        // else branch and sets the label to "查看压缩图".
        switchBtn.setTag(false);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOrigin = (Boolean) v.getTag();
                List<String> newUrls = new ArrayList<>();
                if (isOrigin) {
                    ((TextView) v).setText("查看原图");
                    for (String path : extraPics) {
                        // Each path must contain '?': lastIndexOf would return -1 and substring(0,
                        // -1) would throw.
                        newUrls.add(path.substring(0, path.lastIndexOf('?')) + "?imageView2/1/interlace/1/format/jpg");
                    }
                } else {
                    ((TextView) v).setText("查看压缩图");
                    for (String path : extraPics) {
                        newUrls.add(path.substring(0, path.lastIndexOf('?')) + "?imageView2/1/interlace/1");
                    }
                }
                // extraPics is changed in place, so the same list object keeps serving the pager
                // adapter.
                extraPics.clear();
                extraPics.addAll(newUrls);
                fragmentMap.clear();
                mImageViewAdapter.notifyDataSetChanged();
                // The flipped tag makes the next tap build the other variant.
                v.setTag(!isOrigin);
            }
        });
    }
}
