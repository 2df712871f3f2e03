/*
 * Non-cancelable AlertDialog whose single positive button passes its own view to the listener;
 * setMsg replaces the message text.
 */
package com.sysarel.cllc.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sysarel.cllc.listener.OcrAlertDialogListener

/** The liveness screen's alert: a message and one button that hands its click on. */
class OcrAlertDialog(context: Context, msg: String, listener: OcrAlertDialogListener) : AlertDialog(context) {
    init {
        setMessage(msg)
        setCancelable(false)
        setButton(BUTTON_POSITIVE, "重新检测") { _, _ -> listener.onClick(getButton(BUTTON_POSITIVE)) }
    }

    fun setMsg(msg: String) = setMessage(msg)
}
