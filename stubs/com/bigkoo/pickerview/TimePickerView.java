// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date/time picker dialog with one wheel
// per field chosen by setType (year, month, day, hour, minute, second). returnData() hands the chosen
// date, kept within the range given to the builder, to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Builder mBuilder;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mDate = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private int layoutRes;
        private CustomListener customListener;
        private int dividerColor = 0xFFD5D5D5;
        private Calendar date, startDate, endDate;
        private boolean centerLabel = true;
        private boolean dialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.dialog, builder.dividerColor, true);
        mBuilder = builder;
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) continue;
            mWheels[i] = addWheel(builder.centerLabel ? LABELS[i] : null);
            if (i < 2) {
                mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheels();
                        fillWheels();
                    }
                });
            }
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private int minYear() {
        return mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900;
    }

    /** The first value of a field's wheel; the wheel's value is the offset from it. */
    private int min(int i) {
        return i == 0 ? minYear() : i == 2 ? 1 : 0;
    }

    private int max(int i) {
        if (i == 0) return Math.max(minYear(), mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100);
        return i == 2 ? mDate.getActualMaximum(Calendar.DAY_OF_MONTH) : mDate.getActualMaximum(FIELDS[i]);
    }

    private void fillWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] == null) continue;
            String[] values = new String[max(i) - min(i) + 1];
            String suffix = mBuilder.centerLabel ? "" : LABELS[i];
            for (int j = 0; j < values.length; j++) values[j] = (min(i) + j + (i == 1 ? 1 : 0)) + suffix;
            setValues(mWheels[i], values, false);
            mWheels[i].setValue(mDate.get(FIELDS[i]) - min(i));
        }
    }

    private void readWheels() {
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null && i != 2) mDate.set(FIELDS[i], mWheels[i].getValue() + min(i));
        }
        if (mWheels[2] != null) day = mWheels[2].getValue() + 1;
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        clamp();
        fillWheels();
    }

    private void clamp() {
        if (mBuilder.startDate != null && mDate.before(mBuilder.startDate)) mDate.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        if (mBuilder.endDate != null && mDate.after(mBuilder.endDate)) mDate.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
    }

    @Override
    public void returnData() {
        readWheels();
        clamp();
        if (mBuilder.timeSelectListener != null) mBuilder.timeSelectListener.onTimeSelect(mDate.getTime(), getContentView());
    }
}
