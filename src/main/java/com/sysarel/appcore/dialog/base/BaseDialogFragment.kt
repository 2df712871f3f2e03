package com.sysarel.appcore.dialog.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

class BaseDialogFragment {

    /**
     * Collects the content view and window settings; create() builds the dialog once.
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(private val mActivity: FragmentActivity) {
        val context: Context get() = mActivity
        private var contentView: View? = null
        private var gravity = Gravity.CENTER
        private var animStyle = 0
        private var width = WindowManager.LayoutParams.WRAP_CONTENT
        private var height = WindowManager.LayoutParams.WRAP_CONTENT
        private var cancelable = true
        var dialog: BaseDialog? = null
            private set

        fun setContentView(layoutId: Int): B =
            setContentView(LayoutInflater.from(mActivity).inflate(layoutId, FrameLayout(mActivity), false))

        fun setContentView(view: View): B {
            contentView = view
            return this as B
        }

        fun setGravity(gravity: Int): B {
            this.gravity = gravity
            return this as B
        }

        fun setAnimStyle(style: Int): B {
            animStyle = style
            return this as B
        }

        fun setWidth(width: Int): B {
            this.width = width
            return this as B
        }

        fun setHeight(height: Int): B {
            this.height = height
            return this as B
        }

        fun setCancelable(cancelable: Boolean): B {
            this.cancelable = cancelable
            return this as B
        }

        fun <V : View?> findViewById(id: Int): V = contentView?.findViewById<View>(id) as V

        fun isShowing(): Boolean = dialog?.isShowing == true

        open fun create(): BaseDialog {
            val d = BaseDialog(mActivity)
            d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            contentView?.let { d.setContentView(it) }
            d.setCancelable(cancelable)
            d.setCanceledOnTouchOutside(cancelable)
            d.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(gravity)
                it.setLayout(width, height)
                if (animStyle != 0) it.setWindowAnimations(animStyle)
            }
            dialog = d
            return d
        }

        fun show(): BaseDialog {
            val d = dialog ?: create()
            if (!mActivity.isFinishing) d.show()
            return d
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
