package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library's OptionsPickerView (com.bigkoo.pickerview), which is
 * not served here. Own small code written from the app's callers: a two-level option picker in a
 * bottom dialog. The dialog shows the app's layout; two NumberPickers are put into its LinearLayout
 * with the id optionspicker (looked up by name, as this stand-in cannot see the app's R), and the
 * second one follows the first. A third level is not supported (the app passes null).
 */
public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final View rootView;
    private final NumberPicker wheel1, wheel2;
    private List<? extends List<?>> options2Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        rootView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        if (builder.customListener != null) {
            builder.customListener.customLayout(rootView);
        }
        LinearLayout optionsPicker = rootView.findViewById(
                context.getResources().getIdentifier("optionspicker", "id", context.getPackageName()));
        optionsPicker.removeAllViews();
        wheel1 = newWheel(optionsPicker);
        wheel2 = newWheel(optionsPicker);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> setWheel2(newVal));

        dialog = new Dialog(context);
        dialog.setContentView(rootView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker newWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (builder.textColorCenter != 0) {
                wheel.setTextColor(builder.textColorCenter);
            }
            if (builder.contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, parent.getResources().getDisplayMetrics()));
            }
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * @param options1Items level-1 items (shown by their toString())
     * @param options2Items for each level-1 item, its level-2 items
     * @param options3Items not supported; the app passes null
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, List<?> options3Items) {
        this.options2Items = options2Items;
        setValues(wheel1, options1Items);
        setWheel2(wheel1.getValue());
    }

    private void setWheel2(int option1) {
        setValues(wheel2, options2Items != null && option1 < options2Items.size() ? options2Items.get(option1) : null);
    }

    private static void setValues(NumberPicker wheel, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the chosen positions to the OnOptionsSelectListener. */
    public void returnData() {
        if (builder.optionsSelectListener != null) {
            builder.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, rootView);
        }
    }
}
