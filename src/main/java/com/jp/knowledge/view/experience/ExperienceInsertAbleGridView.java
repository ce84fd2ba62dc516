/*
 * Gives the square grid an ExperienceBagDrawable as its background and as the parent's internal
 * group drawable. The drawable's size and outline come from the SquareInsertAbleGridView
 * attributes.
 */
package com.jp.knowledge.view.experience;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.anarchy.classify.simple.widget.InsertAbleGridView;
import com.anarchy.classify.simple.widget.BagDrawable;
import com.jp.knowledge.R;

import java.lang.reflect.Field;

public class ExperienceInsertAbleGridView extends SquareInsertAbleGridView {

    public ExperienceInsertAbleGridView(Context context) {
        this(context, null);
    }

    public ExperienceInsertAbleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceInsertAbleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareInsertAbleGridView);
        // Index 5 supplies the drawable's constructor dimension, defaulting to 10 px. Index 7
        // supplies the outline color, defaulting to transparent, and index 6 the outline width,
        // defaulting to 3 px.
        BagDrawable bagDrawable = new ExperienceBagDrawable(a.getDimensionPixelSize(5, 10));
        bagDrawable.setOutlineStyle(a.getColor(7, Color.TRANSPARENT), a.getDimensionPixelSize(6, 3));
        a.recycle();

        // replace the parent's private bag drawable through reflection
        try {
            Field declaredField = InsertAbleGridView.class.getDeclaredField("mBagDrawable");
            declaredField.setAccessible(true);
            declaredField.set(this, bagDrawable);
            declaredField.setAccessible(false);
            // The background is set only after the field write succeeds. Any reflection failure is
            // ignored, and the parent's own drawable stays in place.
            setBackgroundDrawable(bagDrawable);
        } catch (Exception e) {
        }
    }
}
