/*
 * Builds a centered, full-width, cancelable dialog that reports a multiple and its USDT value in a
 * two-line message. Callers store both strings and an optional submit callback through chained
 * setters, then call create. create builds the message, colors the multiple, and wires the close
 * and submit buttons before delegating to the base builder. If the dialogLayout root is not found,
 * create skips all of this and still returns the base dialog.
 */
package com.sysarel.property.dialog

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
import com.sysarel.property.R

/**
 * 扶持金倍数结果提示
 */
class MultipleSuccessDialog {
    class Builder(activity: FragmentActivity)
        : BaseDialogFragment.Builder<Builder>(activity) {

        private var multipleNum: String = "0.00"
        private var usdtNum: String = "0.00"

        //提交回调
        private var onSubmitClick: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_multiple_success)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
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
         * 设置倍数、USDT 数量
         */
        fun setMultipleNum(multipleStr: String, usdtStr: String): Builder {
            multipleNum = multipleStr
            usdtNum = usdtStr
            return this
        }

        override fun create(): BaseDialog {
            getRoot()?.let {
                //多少倍
                val tempStr = "您已获得了 ${multipleNum}倍 扶持金\n为 $usdtNum USDT"
                val sPan: SpannableString = SpannableString.valueOf(tempStr)
                // 高亮倍数及“倍”字
                sPan.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.text_highlight_color)), 6,
                    multipleNum.length + 7,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val msgTv: TextView = it.findViewById(R.id.msgTv)
                msgTv.text = sPan

                //取消点击
                val closeBtn: ImageView = it.findViewById(R.id.closeBtn)
                closeBtn.click {
                    dismiss()
                }
                //提交点击
                val submitBtn: TextView = it.findViewById(R.id.submitBtn)
                submitBtn.click {
                    // Closes the dialog before invoking the callback; when no callback is set,
                    // submit only dismisses.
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
