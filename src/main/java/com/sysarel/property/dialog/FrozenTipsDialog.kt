/*
 * Builds a bottom-anchored, full-width, cancelable dialog that shows a frozen amount followed by a
 * smaller "RCC" unit. Callers set the amount and a submit callback through the chained setters,
 * then call create. create fills the text and wires the close and confirm buttons, then hands off
 * to the base builder. The setters must run before create, since create reads the stored values
 * only once.
 */
package com.sysarel.property.dialog

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.property.R

/**
 * 冻结结果提示
 */
class FrozenTipsDialog {
    class Builder(activity: FragmentActivity)
        : BaseDialogFragment.Builder<Builder>(activity) {

        /**
         * Shown when setFrozenNum is never called; the string is displayed as given, with no
         * parsing or formatting.
         */
        private var frozenNum: String = "0.00"

        //提交回调
        private var onSubmitClick: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_frozen_tips)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        /**
         * 提交
         */
        fun setOnSubmitClick(fun0: () -> Unit): Builder {
            onSubmitClick = fun0
            return this
        }

        /**
         * 设置冻结数量
         */
        fun setFrozenNum(frozenStr: String): Builder {
            frozenNum = frozenStr
            return this
        }

        override fun create(): BaseDialog {
            getRoot()?.let {
                //小“RCC”设置比例
                val sPan: SpannableString = SpannableString("$frozenNum RCC")
                // The span runs from the end of the amount to the end of the text, so it shrinks "
                // RCC" including its leading space; for "12.50" the text "12.50 RCC" has length 9
                // and the span covers 5 to 9.
                sPan.setSpan(
                    RelativeSizeSpan(0.56f), frozenNum.length, sPan.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                //标题
                val frozenNumTv: TextView = it.findViewById(R.id.frozenNumTv)
                frozenNumTv.text = sPan

                //取消点击
                val closeBtn: ImageView = it.findViewById(R.id.closeBtn)
                closeBtn.click {
                    dismiss()
                }
                //确认点击
                val confirmBtn: TextView = it.findViewById(R.id.confirmBtn)
                confirmBtn.click {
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
