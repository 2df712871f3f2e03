/*
 * Stand-in for the Android-PickerView library, which no registry here serves: only the members
 * this app calls. A bottom dialog with a title row (cancel, title, submit) over one to three
 * linked NumberPicker columns: choosing in column 1 refills column 2 from options2[i], and so on.
 * Submit reports the chosen indices to the listener and closes the dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Shows the picker in a bottom Dialog built from platform NumberPicker columns, whereas the
 * library by default adds its own wheel views straight to the activity's decor view and uses a
 * dialog only when the builder asks for one.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<? extends T> options1 = Collections.emptyList();
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.b = builder;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1 != null ? options1 : Collections.<T>emptyList();
        this.options2 = options2;
        this.options3 = options2 != null ? options3 : null;
        if (dialog != null) refill(0);
    }

    public void show() {
        if (dialog == null) dialog = create();
        refill(0);
        dialog.show();
    }

    private Dialog create() {
        LinearLayout header = new LinearLayout(b.context);
        header.setBackgroundColor(b.titleBgColor);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(b.cancelText, b.cancelColor, b.subCalSize);
        TextView title = text(b.titleText, b.titleColor, b.titleSize);
        TextView submit = text(b.submitText, b.submitColor, b.subCalSize);
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);

        LinearLayout wheels = new LinearLayout(b.context);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(b.context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Text color and size reach the columns only on API 29 and later, where NumberPicker
            // gained those setters, so older versions show the platform defaults; the library
            // draws its own wheels with these settings on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(b.textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        b.contentTextSize, b.context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener((p, oldValue, newValue) -> refill(column + 1));
            columns[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        View divider = new View(b.context);
        divider.setBackgroundColor(b.dividerColor);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        root.addView(header, LayoutParams.MATCH_PARENT, dp(44));
        root.addView(divider, LayoutParams.MATCH_PARENT, 1);
        root.addView(wheels);

        Dialog d = new Dialog(b.context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(b.bgColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (b.listener != null) {
                int option2 = options2 != null ? columns[1].getValue() : 0;
                int option3 = options3 != null ? columns[2].getValue() : 0;
                b.listener.onOptionsSelect(columns[0].getValue(), option2, option3, v);
            }
        });
        return d;
    }

    /** Refills the columns from index first on, each from the choice in the column before it. */
    private void refill(int first) {
        for (int i = first; i < columns.length; i++) {
            List<?> items = i == 0 ? options1 : i == 1 ? child(options2, columns[0].getValue())
                    : child(child(options3, columns[0].getValue()), columns[1].getValue());
            boolean shown = i == 0 || (i == 1 ? options2 : options3) != null;
            columns[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            fill(columns[i], items);
        }
    }

    private static <E> List<? extends E> child(List<? extends List<? extends E>> lists, int index) {
        return lists != null && index < lists.size() && lists.get(index) != null
                ? lists.get(index) : Collections.<E>emptyList();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    private TextView text(String text, int color, int sp) {
        TextView view = new TextView(b.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setMinHeight(dp(44));
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * b.context.getResources().getDisplayMetrics().density);
    }
}
