/*
 * Shows a bottom-anchored, full-width, cancelable trade dialog built from the dialog_trade layout.
 * The builder's init applies the window settings. create() then looks up views under view_bg,
 * makes the close, cancel and confirm taps dismiss the dialog, and fills the payment field with a
 * fixed amount. After that it hands off to the base builder's create().
 */
package com.sysarel.transaction.dialog

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.transaction.R

class TradeDialog {

    class Builder(activity:FragmentActivity):BaseDialogFragment.Builder<Builder>(activity){

        /**
         * Runs when the builder is constructed, so the content view and window settings are in
         * place before create() looks anything up.
         */
        init {
            setContentView(R.layout.dialog_trade)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        private fun getRoot(): View? {
            return findViewById(R.id.view_bg)
        }

        override fun create(): BaseDialog {

            // If view_bg is missing from the layout, getRoot() returns null, and the dialog is
            // created with no click handlers and no payment text.
            getRoot()?.let {

                click(it.findViewById<ImageView>(R.id.iv_close)){
                    dismiss()
                }

                click(it.findViewById<TextView>(R.id.tv_cancel)){
                    dismiss()
                }

                click(it.findViewById<TextView>(R.id.tv_confirm)){//确定


                    dismiss()
                }
                setPaymentText(it.findViewById(R.id.tv_payment_value))

            }


            return super.create()
        }

        private fun setPaymentText(textView:TextView){
            val spanString = SpannableString("￥0.00")
            val span = RelativeSizeSpan(0.75f)
            // The span covers index 0 up to 1, which is only the currency sign, and draws it at
            // 75% of the text size. INCLUSIVE_EXCLUSIVE means text inserted at the start also
            // takes the span.
            spanString.setSpan(span,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spanString
        }







    }
}
