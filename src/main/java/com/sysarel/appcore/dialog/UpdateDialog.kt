/*
 * Shows a centered update prompt with a close button and a submit button. Each button runs its
 * optional callback and then dismisses the dialog.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click

//版本更新弹窗
class UpdateDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        private var onCancleClick: (() -> Unit)? = null
        private var onSubmitClick: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_update)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)

            // Set to false so the dialog is meant to close only through the two buttons wired in
            // create().
            setCancelable(false)
        }

        /**
         * 提交事件
         */
        fun setOnSubmitClick(method: (() -> Unit)): Builder {
            this.onSubmitClick = method
            return this
        }

        fun setOnCancleClick(method: (() -> Unit)): Builder {
            this.onCancleClick = method
            return this
        }

        /**
         * Listeners are wired only when dialogLayout is found. The callbacks are read at click
         * time, so a setter called after create() still takes effect.
         */
        override fun create(): BaseDialog {
            val root = getRoot()
            if (root != null) {

                // The callback runs before dismiss(), so it executes while the dialog is still
                // showing.
                root.findViewById<ImageView>(R.id.closeBtn).click {
                    onCancleClick?.invoke()
                    dismiss()
                }
                root.findViewById<TextView>(R.id.submitBtn).click {
                    onSubmitClick?.invoke()
                    dismiss()
                }
            }
            return super.create()
        }

        private fun getRoot(): View? {
            return findViewById(R.id.dialogLayout)
        }

    }
}
