/*
 * Stand-in for Android-PickerView 3.x's TimePickerView (not served by any registry): a dialog with
 * the framework's DatePicker, limited to the range the caller sets; 确定 calls the listener with the
 * chosen date. It is not part of the app; README names it.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final DatePicker datePicker;
    private final OnTimeSelectListener listener;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.title, builder.outSideCancelable);
        listener = builder.listener;
        // This stub uses the framework DatePicker, which shows a calendar or spinners depending on
        // the theme, while the library shows year, month and day wheels.
        datePicker = new DatePicker(builder.context);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        content.addView(datePicker);
    }

    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm(View v) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onTimeSelect(date.getTime(), v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;
        private Calendar startDate;
        private Calendar endDate;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** YEAR_MONTH_DAY is the only type, which is what DatePicker shows. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
