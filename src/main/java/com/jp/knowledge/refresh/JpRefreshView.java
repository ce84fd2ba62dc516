/*
 * Renders the header or footer indicator for a CanRefresh pull-to-refresh container: a spinning
 * image, a prompt line and, for headers only, a last-updated time. The constructors inflate the
 * layout and fix its height to the refresh_height_rotate dimension. onFinishInflate then looks up
 * the child views and configures the endless spin, so the callbacks that touch those views rely on
 * it having run. While dragging, onPositionChange rotates the image and swaps the prompt.
 * onRelease starts the spin, onComplete records the refresh time, and onReset stops the spin and
 * resets rotation; footers also consult loadComplete.
 */
package com.jp.knowledge.refresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefresh;
import com.jp.knowledge.R;
import com.jp.knowledge.util.TimeFormatUtil;

public class JpRefreshView extends FrameLayout implements CanRefresh {

    private Context context;
    private View contentView;
    private boolean isHeaderOrFooter;//是否是头部刷新
    private TextView timeText, tempText;//时间
    private ImageView loadingImage;//加载旋转图片
    /**
     * Timestamp of the previous completed refresh in milliseconds; 0 means none yet, and then the
     * current time is shown instead.
     */
    private long lastUpdateTime;
    private Animation rotateAnimation;
    /**
     * Pixel size of refresh_height_rotate, used both as the content height and as the
     * degrees-per-progress factor in onPositionChange.
     */
    private int rotateHeight;


    public JpRefreshView(Context context) {
        this(context, null);
    }

    public JpRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JpRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();


    }

    private void initView() {
        // Two full turns around the image centre per cycle; interpolator, duration and repeat are
        // set later in onFinishInflate.
        rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateHeight = (int) getResources().getDimension(R.dimen.refresh_height_rotate);
        contentView = LayoutInflater.from(context).inflate(R.layout.jp_refresh_layout, null);
        addView(contentView);
        // The layout is inflated with a null parent, so addView supplies FrameLayout default
        // params, which is what makes this cast hold.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = rotateHeight;
        contentView.setLayoutParams(layoutParams);
    }


    @Override
    public void onReset() {
        loadingImage.clearAnimation();
        // Progress 0 puts the rotation back to 0 and the prompt back to its below-threshold text.
        onPositionChange(0.0F);

    }

    @Override
    public void onPrepare() {

    }


    @Override
    public void onRelease() {
        // Headers always spin on release; footers spin only while more data can still load.
        if (isHeaderOrFooter || !loadComplete)
            loadingImage.startAnimation(rotateAnimation);

    }

    @Override
    public void onComplete() {
        rotateAnimation.cancel();
        long time = System.currentTimeMillis();
        // The label shows the previous completion time, then stores now for next time: refreshes
        // at 10:00 and 10:05 show 10:00 on the second, while the first shows its own time.
        if (lastUpdateTime == 0) {
            lastUpdateTime = time;
        }
        timeText.setText("最后更新:" + TimeFormatUtil.formatFriendlyDateTime(lastUpdateTime));
        lastUpdateTime = time;
    }

    @Override
    public void onPositionChange(float progress) {
        // Rotation in degrees is progress times rotateHeight, e.g. progress 0.5 with a 60 px
        // height gives 30 degrees.
        ViewCompat.setRotation(loadingImage, progress * rotateHeight);
        // Progress 1.0 is the release threshold: below it the prompt asks to pull, at or above it
        // to let go.
        if (isHeaderOrFooter)
            tempText.setText(progress < 1.0f ? "下拉可以刷新" : "松开立即刷新");
        else {

            loadingImage.setVisibility(loadComplete ? GONE : VISIBLE);
            tempText.setText(loadComplete ? "已经全部加载完毕"
                    : progress < 1.0f ? "上拉可以加载更多" : "松开立即加载更多");
        }
    }


    @Override
    public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {
        this.isHeaderOrFooter = isHeaderOrFooter;
        // Only headers show the time label.
        timeText.setVisibility(isHeaderOrFooter ? View.VISIBLE : View.GONE);
    }


    private final int animDuration = 1200;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeText = (TextView) findViewById(R.id.refresh_time);
        loadingImage = (ImageView) findViewById(R.id.refresh_loading);
        tempText = (TextView) findViewById(R.id.refresh_temp);
        loadingImage.setScaleType(ImageView.ScaleType.MATRIX);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(animDuration);
        // -1 is Animation.INFINITE, so the 1200 ms cycle repeats until the animation is cleared or
        // cancelled.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        timeText.setText("最后更新:" + TimeFormatUtil.formatFriendlyDateTime(lastUpdateTime == 0 ? System.currentTimeMillis() : lastUpdateTime));


    }

    private boolean loadComplete;


    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }
}
