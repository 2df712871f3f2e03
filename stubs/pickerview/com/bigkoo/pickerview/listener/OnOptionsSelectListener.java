/*
 * Stand-in for the Android-PickerView library, which no registry here serves: only the members
 * this app calls. Receives the chosen index of each column (0 for columns not shown) and the
 * confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
