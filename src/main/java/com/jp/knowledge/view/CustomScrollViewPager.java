package com.jp.knowledge.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jp.knowledge.model.Banner;
import com.jp.knowledge.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图一页，翻页时更新指示点
 */
public class CustomScrollViewPager extends ViewPager {

    private List<Banner> banners = new ArrayList<>();
    private DotLayout dotLayout;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.loadImage(getContext(), banners.get(position).getSrc(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dotLayout != null) {
                    dotLayout.selectDot(position);
                }
            }
        });
    }

    public void update(List<Banner> banners, DotLayout dotLayout) {
        this.banners = banners;
        this.dotLayout = dotLayout;
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        dotLayout.selectDot(0);
    }
}
