/*
 * Stand-in for Android-PickerView 3.x's OptionsPickerView (not served by any registry): a dialog
 * with one or three linked framework NumberPickers (the second and third list the options under
 * the first and second choices); 确定 calls the listener with the chosen indexes. An option shows
 * its IPickerViewData text, else its toString(). It is not part of the app; README names it.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final NumberPicker picker3;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.outSideCancelable);
        listener = builder.listener;
        picker1 = addPicker(builder.context);
        picker2 = addPicker(builder.context);
        picker3 = addPicker(builder.context);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showOptions2();
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showOptions3();
            }
        });
    }

    private NumberPicker addPicker(Context context) {
        // This stub uses the framework NumberPicker, which wraps from last to first when it has
        // enough values; the library draws each column as a WheelView that stops at its ends
        // unless it is made cyclic.
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(View.GONE);
        content.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(picker1, options1Items);
        showOptions2();
    }

    private void showOptions2() {
        if (options2Items != null) {
            fill(picker2, options2Items.get(picker1.getValue()));
        }
        showOptions3();
    }

    private void showOptions3() {
        if (options3Items != null) {
            fill(picker3, options3Items.get(picker1.getValue()).get(picker2.getValue()));
        }
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Displayed values must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfirm(View v) {
        listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), v);
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
