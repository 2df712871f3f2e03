/*
 * Callback that OcrAlertDialog invokes with the view of its positive button.
 */
package com.sysarel.cllc.listener

import android.view.View

/** The click on OcrAlertDialog's button. */
interface OcrAlertDialogListener {
    fun onClick(view: View)
}
