/*
 * Renders the category strip: each cell shows a remote icon over a circle filled with the
 * category's color string, plus a title. One index, selectedPosition, marks the highlighted cell,
 * which gets a theme-colored title and a visible underline; the other cells get the plain text
 * color and a hidden line that still takes its space. headerOffset moves the index but does not
 * refresh any row, so the new highlight appears only after rows are rebound.
 */
package com.jp.knowledge.adapter.skill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.SkillModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

/**
 * 技能模块：头部分类
 */
public class SkillHeadAdapter extends BaseHeaderFooterAdapter<SkillModel.CategoryBean> {
    /**
     * Starts at 0, so the first category is highlighted until headerOffset changes it.
     */
    private int selectedPosition = 0;

    public SkillHeadAdapter(Context context, List<SkillModel.CategoryBean> data) {
        super(context, data);
    }

    /**
     * Builds a circular background from a color string such as "#FF8800". If Color.parseColor
     * throws, the method returns null and the icon is left with no background.
     */
    private Drawable createColorCircle(String color) {
        ShapeDrawable shapeDrawable = null;
        final int colorValue;
        try {
            colorValue = Color.parseColor(color);
        } catch (Exception e) {
            return shapeDrawable;
        }

        shapeDrawable = new ShapeDrawable();

        shapeDrawable.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(colorValue);
                // The circle is centered in the shape's bounds with a radius of half the width: a
                // 48x48 bound gives radius 24 at (24,24).
                canvas.drawCircle(getWidth()/2f,getHeight()/2f,getWidth()/2f, paint);
            }
        });

        return shapeDrawable;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_skill_head;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        SkillModel.CategoryBean item = getItem(position);
        ImageView imageView = holder.getImageView(R.id.skill_head_icon);
        ImageLoader2.loadImage(context, item.getIcon(), imageView);
        imageView.setBackground(createColorCircle(item.getColor()));
        TextView title = holder.getTextView(R.id.skill_head_title);
        title.setText(item.getName());
        if (selectedPosition == position) {//选中状态
            title.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.getView(R.id.skill_head_line).setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.font_black_think));
            // INVISIBLE rather than GONE keeps the line's space, so titles stay aligned whether or
            // not they are selected.
            holder.getView(R.id.skill_head_line).setVisibility(View.INVISIBLE);
        }
    }

    public void headerOffset(int offset) {
        selectedPosition = offset;
    }
}
