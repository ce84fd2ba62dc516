/*
 * Full-screen image viewer. It builds one ImageFragment per URL from the "imgs" extra, opens at
 * the "position" extra, and keeps a one-based "current/total" counter in the title. The save
 * button downloads the image on the current page into the app cache.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.FileDownloader;
import com.jp.knowledge.fragment.ImageFragment;
import com.jp.knowledge.util.DigestUtil;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PhotoActivity extends SlidingActivity implements View.OnClickListener {
    private int postion;
    private NewsPagerAdapter fragMentAdapter;
    private List<Fragment> fragments;
    private List<String> list;
    @ViewInject(R.id.view_pageer)
    private ViewPager viewPager;
    private FileDownloader download;
    @Override
    protected int getResourceId() {
        // Sets the full-screen window flag when the layout id is requested.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_photo;
    }

    @Override
    protected void init() {
        download=new FileDownloader(mContext,true);
        postion = getIntent().getIntExtra("position", 0);
        // When the extra is missing, no pager, title or save button is set up.
        list = getIntent().getStringArrayListExtra("imgs");
        if (list != null) {
            fragments = new ArrayList<>();
            for (int i = 0, j = list.size(); i < j; i++) {
                fragments.add(new ImageFragment().newInstance(list.get(i)));
            }
            fragMentAdapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
            // The title is one-based: position 2 of 5 images shows "3/5".
            topName.setText(postion + 1 + "/" + list.size());
            rightIcon.setVisibility(View.GONE);
            leftIcon.setImageResource(R.mipmap.guanzhufanhui);
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("保存");
            rightBtn.setOnClickListener(this);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(fragMentAdapter);
            viewPager.setCurrentItem(postion);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    topName.setText(position + 1 + "/" + list.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.right_bn:
                // Path is cache dir + "/img/" + formatted current time + "/" + hex digest of the
                // URL + ".jpg". The digest gives each URL a fixed file name within a time folder.
                String path=mContext.getCacheDir().getPath()+"/img/"+TimeFormatUtil.formatDateTime(System.currentTimeMillis())+"/"
                        + DigestUtil.digestHex(list.get(viewPager.getCurrentItem()))
                        +".jpg";
                download.download(list.get(viewPager.getCurrentItem()),path);
                break;
        }
    }
}
