/*
 * Builds a centred, non-cancelable notice dialog with an HTML body, a title and two buttons. The
 * setters only store values and callbacks; create() reads them and fills the views, so every
 * setter must be called before create(). Because back press and outside taps do not close it, the
 * only exits are the close and submit buttons. Each button runs its optional callback and then
 * dismisses the dialog.
 */
package com.sysarel.appcore.dialog

import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click

class NoticeDialog {
    class Builder(activity: FragmentActivity): BaseDialogFragment.Builder<Builder>(activity)  {

        private var onSubmitClick: (() -> Unit)? = null
        private var onCancleClick: (() -> Unit)? = null

        var mTitle: String
        var mContent: String

        init {
            setContentView(R.layout.dialog_notice)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            // Being non-cancelable, the dialog can only be closed through the two buttons wired in
            // create().
            setCancelable(false)
            mContent = ""
            mTitle = ""
        }

        fun setOnSubmitClick(fun0: () -> Unit): Builder {
            this.onSubmitClick = fun0
            return this
        }

        fun setOnCancleClick(fun0: () -> Unit): Builder {
            this.onCancleClick = fun0
            return this
        }

        fun setTitle(title: String): Builder {
            this.mTitle = title
            return this
        }

        fun setContent(content: String): Builder {
            this.mContent = content
            return this
        }

        /**
         * Binds the stored title, content and callbacks to the views just before the base builder
         * creates the dialog.
         */
        override fun create(): BaseDialog {

            // If the root view is not found, nothing is bound, but the dialog is still created.
            getRoot()?.let {

                // Content is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                it.findViewById<TextView>(R.id.msgTv).text = Html.fromHtml(mContent)
                // An empty title falls back to a fixed default title.
                it.findViewById<TextView>(R.id.tipsTv).text = mTitle.ifEmpty { "公告" }

                val closeBtn = it.findViewById<ImageView>(R.id.closeBtn)
                closeBtn.click {
                    this@Builder.onCancleClick?.invoke()
                    this@Builder.dismiss()
                }

                val submitBtn = it.findViewById<TextView>(R.id.submitBtn)
                submitBtn.click {
                    this@Builder.onSubmitClick?.invoke()
                    this@Builder.dismiss()
                }
            }

            return super.create()
        }

        private fun getRoot(): View? {
            return findViewById(R.id.dialogLayout)
        }
    }
}
