/*
 * Shows an image full screen, centered with a scale animation, and closes when the back view is
 * tapped.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.loadJPG

//查看大图弹窗
class PhotoViewDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        init {
            setContentView(R.layout.dialog_big_pic)
            setGravity(Gravity.CENTER)
            setAnimStyle(BaseDialog.AnimStyle.SCALE)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            // This is wired in init, so the close action does not depend on create() being
            // overridden.
            findViewById<View>(R.id.iv_back).setOnClickListener{
                dismiss()
            }
        }
        /**
         * Loads img into iv_big_pic as soon as it is called, before the dialog is shown.
         */
        fun setImage(img:String):Builder{
            findViewById<ImageView>(R.id.iv_big_pic).loadJPG(img)
            return this
        }
    }
}
