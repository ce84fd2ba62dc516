/*
 * Builds a BagDrawable whose radius, center color and edge color are swapped for fixed values
 * after the parent constructor runs; the passed color only reaches that constructor.
 */
package com.jp.knowledge.view.experience;

import com.anarchy.classify.simple.widget.BagDrawable;

import java.lang.reflect.Field;

public class ExperienceBagDrawable extends BagDrawable {
    private float radius = 10;
    private int centerColor = 0xFFE0E0E0;
    /**
     * Takes centerColor's value, since field initializers run in declaration order.
     */
    private int edgeColor = centerColor;
    public ExperienceBagDrawable(int color) {
        super(color);
        // The parent keeps these as private fields, so they are overridden via reflection
        try {
            Field mRadius = BagDrawable.class.getDeclaredField("mRadius");
            mRadius.setAccessible(true);
            mRadius.set(this,radius);
            mRadius.setAccessible(false);
            Field mCenterColor = BagDrawable.class.getDeclaredField("mCenterColor");
            mCenterColor.setAccessible(true);
            mCenterColor.set(this,centerColor);
            mCenterColor.setAccessible(false);
            Field mEdgeColor = BagDrawable.class.getDeclaredField("mEdgeColor");
            mEdgeColor.setAccessible(true);
            mEdgeColor.set(this,edgeColor);
            mEdgeColor.setAccessible(false);

        }catch (Exception e){
        }
    }

}
