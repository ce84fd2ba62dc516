// Stand-in for the image_preview library (com.dmcc.image_preview): a full-screen pager over the images
// given in the "extraPics" extra, opened at the "position" extra. Subclasses add their own layout on
// top of the pager through bindLayout() and wire it in initView().
package com.dmcc.image_preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    protected List<String> extraPics;
    /** Page views by position; cleared to rebuild the pages on the next notifyDataSetChanged. */
    protected Map<Integer, View> fragmentMap = new HashMap<>();
    protected PagerAdapter mImageViewAdapter;
    protected ViewPager viewPager;
    protected Toolbar toolbar;
    protected View mContextView;

    public static void startActivity(Context context, int position, ArrayList<String> pics) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("extraPics", pics);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowsFlags(getWindow());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(0x99000000);
        toolbar.setTitleTextColor(Color.WHITE);
        root.addView(toolbar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (bindLayout() != 0) {
            getLayoutInflater().inflate(bindLayout(), root, true);
        }
        mContextView = root;
        setContentView(root);
        initView(root);
    }

    /** Window flags applied before the content is set. */
    protected void setWindowsFlags(Window window) {
    }

    /** A layout laid over the pager, or 0 for none. */
    public int bindLayout() {
        return 0;
    }

    public void initView(View view) {
        extraPics = getIntent().getStringArrayListExtra("extraPics");
        if (extraPics == null) {
            extraPics = new ArrayList<>();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mImageViewAdapter = new ImageAdapter();
        viewPager.setAdapter(mImageViewAdapter);
        viewPager.addOnPageChangeListener(this);
        initCurrentItem(getIntent().getIntExtra("position", 0));
    }

    protected void initCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        setTitle((position + 1) + "/" + mImageViewAdapter.getCount());
    }

    /** A tap on a page shows or hides the tool bar. */
    public void onPageClick() {
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Saves the image on the current page as a JPEG in the public Pictures folder. */
    protected void savePicture() {
        View page = fragmentMap.get(viewPager.getCurrentItem());
        Drawable drawable = page instanceof ImageView ? ((ImageView) page).getDrawable() : null;
        if (drawable == null) {
            Toast.makeText(this, "图片还未加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(this, "图片已保存至" + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return extraPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = fragmentMap.get(position);
            if (page == null) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageClick();
                    }
                });
                Glide.with(ImagePreviewActivity.this).load(extraPics.get(position)).into(imageView);
                page = imageView;
                fragmentMap.put(position, page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
