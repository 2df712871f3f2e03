/*
 * Declares a callback that is told, through a boolean, whether focus is open.
 */
package com.sysarel.transaction.callback;

public interface OnInputFocusChangeListener {
    void onFocusChange(boolean isOpen);
}
