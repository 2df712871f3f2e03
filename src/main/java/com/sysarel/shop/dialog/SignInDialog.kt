/*
 * Builds a centred, full-width sign-in result dialog whose message shows a ticket count in a
 * highlight colour, and whose submit button closes it and then runs an optional callback. The
 * Builder fixes layout, animation, gravity and cancelability in its initializer and takes the
 * count and callback through chained setters. It binds the views inside create() before handing
 * off to the base builder, so both setters only take effect when called before create().
 */
package com.sysarel.shop.dialog

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.shop.R

class SignInDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        private var onSubmitClick: (() -> Unit)? = null

        private var numStr: String

        init {
            setContentView(R.layout.dialog_sign_in)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
            // Count shown when setNumStr is never called.
            numStr = "0.00"
        }

        fun setOnSubmitClick(fun0: () -> Unit): Builder {
            this.onSubmitClick = fun0
            return this
        }

        fun setNumStr(multipleStr: String): Builder {
            this.numStr = multipleStr
            return this
        }

        override fun create(): BaseDialog {
            val root = getRoot()
            root?.apply {
                val spannableString = SpannableString("签到成功，获得 $numStr 张入场券")
                // The span runs from index 7, the space before the count, up to 8 plus the count
                // length; with "0.00" it colours indices 7 to 11, the space and all four
                // characters.
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@Builder.context, R.color.text_highlight_color)),
                    7,
                    8 + numStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val msgTv = findViewById<TextView>(R.id.msgTv)
                msgTv.text = spannableString
                val closeBtn = findViewById<ImageView>(R.id.closeBtn)
                // INVISIBLE hides the close button but keeps its space in the layout.
                closeBtn.visibility = View.INVISIBLE
                val submitBtn = findViewById<TextView>(R.id.submitBtn)
                // The dialog is dismissed before the callback is invoked.
                submitBtn.click {
                    dismiss()
                    onSubmitClick?.invoke()
                }
            }
            return super.create()
        }

        private fun getRoot(): View? {
            return findViewById(R.id.dialogLayout)
        }
    }

}
