/*
 * Shows the prize result after a wheel draw, using the icon and name from the RouletteDrawMenuBean
 * passed to setMenuData. That call must happen before create to take effect. The name is placed in
 * a message and tinted. knowBtn only dismisses the dialog, while tipsTv dismisses it and then
 * calls openMyRecordClick.
 */
package com.sysarel.property.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.ui.RouletteDrawView
import com.sysarel.appcore.utils.click
import com.sysarel.property.R

class WheelEndDialog {

    class Builder(activity: FragmentActivity) :
        BaseDialogFragment.Builder<Builder>(activity) {
        private var openMyRecordClick: (() -> Unit)? = null

        fun setOpenMyRecordClick(fun0: () -> Unit): Builder {
            this.openMyRecordClick = fun0
            return this
        }

        private var menuData: RouletteDrawView.RouletteDrawMenuBean? = null

        init {
            setContentView(R.layout.dialog_wheel_end)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        fun setMenuData(data: RouletteDrawView.RouletteDrawMenuBean): Builder {
            this.menuData = data
            return this
        }

        override fun create(): BaseDialog {
            val root: View? = getRoot()
            root?.let { root ->
                root.findViewById<TextView>(R.id.knowBtn)
                    .click {
                        dismiss()
                    }
                root.findViewById<TextView>(R.id.tipsTv)
                    .click {
                        dismiss()
                        openMyRecordClick?.invoke()
                    }
                // When menuData or its menuIconId is null, the icon_turntable_red_envelopes_logo
                // mipmap is shown.
                root.findViewById<ImageView>(R.id.iconIv).setImageResource(menuData?.menuIconId?:R.mipmap.icon_turntable_red_envelopes_logo)

                // An empty name leaves the span below at 6 to 6, so nothing is tinted.
                val menuName = menuData?.menuName?:""
                // With a 4-character name the text is 11 characters long and the span covers
                // indexes 6 to 10, which leaves the closing quote untinted.
                val sb = SpannableString("您此次抽中“${menuName}”")
                // Highlight the prize name that follows the 6-character prefix
                sb.setSpan(ForegroundColorSpan(Color.parseColor("#D5445E")), 6, 6 + menuName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                root.findViewById<TextView>(R.id.msgTv).text = sb
            }


            return super.create()
        }

        private fun getRoot(): View? {
            return findViewById<View>(R.id.dialogLayout)
        }
    }

}
