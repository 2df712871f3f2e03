/*
 * Stand-in for the LabelsView library, which no registry here serves: only the members this app
 * calls. A row of tappable labels, one per item given to setLabels, of which one at a time is
 * selected: a tap on another label selects it and reports both changes to the listener; setSelects
 * selects without reporting. Selected labels are blue with white text, the others grey.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends LinearLayout {
    private final List<TextView> labels = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private OnLabelSelectChangeListener listener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels sit in one row that never wraps, while the library's LabelsView carries labels on
        // to further lines when a row is full.
        setOrientation(HORIZONTAL);
    }

    public <T> void setLabels(List<T> items, LabelTextProvider<T> provider) {
        removeAllViews();
        labels.clear();
        data.clear();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; items != null && i < items.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(provider.getLabelText(label, i, items.get(i)));
            label.setGravity(Gravity.CENTER);
            label.setPadding(pad * 2, pad, pad * 2, pad);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, pad / 2);
            final int position = i;
            label.setOnClickListener(v -> {
                // Tapping the selected label does nothing, so once a label is chosen one always
                // stays selected. The library keeps to its select type, which by default selects
                // nothing on a tap.
                if (label.isSelected()) return;
                for (int j = 0; j < labels.size(); j++) {
                    if (labels.get(j).isSelected()) {
                        mark(j, false);
                        if (listener != null) listener.onLabelSelectChange(labels.get(j), data.get(j), false, j);
                    }
                }
                mark(position, true);
                if (listener != null) listener.onLabelSelectChange(label, data.get(position), true, position);
            });
            labels.add(label);
            data.add(items.get(i));
            addView(label, lp);
            mark(i, false);
        }
    }

    public void setSelects(int... positions) {
        for (int i = 0; i < labels.size(); i++) mark(i, false);
        for (int p : positions) if (p >= 0 && p < labels.size()) mark(p, true);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    private void mark(int i, boolean selected) {
        TextView label = labels.get(i);
        label.setSelected(selected);
        label.setBackgroundColor(selected ? Color.parseColor("#2F80ED") : Color.parseColor("#EEEEEE"));
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
