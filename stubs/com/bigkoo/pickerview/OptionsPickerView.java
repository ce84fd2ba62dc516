// Stand-in for Android-PickerView (com.bigkoo.pickerview): a picker dialog over up to three linked
// option lists (the second and third follow the choice above them). 确定 hands the chosen indexes to
// the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final Builder mBuilder;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int dividerColor = 0xFFD5D5D5;
        private boolean[] cyclic = {false, false, false};
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, 0, null, false, builder.dividerColor, builder.outSideCancelable);
        mBuilder = builder;
        for (int i = 0; i < 3; i++) {
            mWheels[i] = addWheel(null);
            final int level = i;
            mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1);
                }
            });
        }
        fill(0);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        for (NumberPicker wheel : mWheels) wheel.setValue(0);
        fill(0);
    }

    /** Fills the wheels from the given level down, each from the choice on the wheel above it. */
    private void fill(int from) {
        int o1 = mWheels[0].getValue(), o2 = mWheels[1].getValue();
        for (int level = from; level < 3; level++) {
            List<T> items = level == 0 ? mOptions1
                    : level == 1 ? item(mOptions2, o1)
                    : mOptions3 == null || o1 >= mOptions3.size() ? null : item(mOptions3.get(o1), o2);
            if (level > from) mWheels[level].setValue(0);
            String[] values = new String[items == null ? 0 : items.size()];
            for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
            setValues(mWheels[level], values, mBuilder.cyclic[level]);
            if (level == 0) o1 = mWheels[0].getValue();
            if (level == 1) o2 = mWheels[1].getValue();
        }
    }

    private static <E> E item(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    @Override
    public void returnData() {
        if (mBuilder.optionsSelectListener != null) {
            mBuilder.optionsSelectListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(),
                    mWheels[2].getValue(), getContentView());
        }
    }
}
