/*
 * Stand-in for the BackgroundLibrary's BLTextView, which no registry here serves: only what this app
 * uses. A plain TextView: its look comes from the layout's ordinary attributes.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BLTextView extends AppCompatTextView {
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
