package com.jp.knowledge.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 沿半径为radius(px)的圆周循环移动，直到clearAnimation
 */
public class CircleAnimation extends Animation {

    private int radius;

    public CircleAnimation(long durationMillis, int radius) {
        this.radius = radius;
        setDuration(durationMillis);
        setRepeatCount(INFINITE);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle)));
    }
}
