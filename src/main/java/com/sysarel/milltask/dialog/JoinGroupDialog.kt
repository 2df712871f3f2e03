/*
 * Shows a centered result card for joining a group: an icon, a prompt, a message and a content
 * line rendered as HTML. The fields start with failure defaults. setSucceed overwrites all four
 * fields, and create() copies them into the views, so setSucceed must be called before create().
 * The submit button and the close icon both dismiss the dialog and then run the same callback.
 * Because the dialog is not cancelable, these two buttons are the only way out of it.
 */
package com.sysarel.milltask.dialog

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.dp
import com.sysarel.appcore.utils.getScreenWidth
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.milltask.R

class JoinGroupDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        init {
            setContentView(R.layout.dialog_join_group)
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            setGravity(Gravity.CENTER)
            setWidth(getScreenWidth() - 30.dp)
            setCancelable(false)
        }

        private fun getRoot(): View? {
            return findViewById(R.id.view_bg)
        }

        /**
         * Resource id loaded into iv_icon. In setSucceed, -1 is the marker that means "use the
         * default icon".
         */
        private var iconId: Int = R.mipmap.icon_join_group_failure

        private var promptText: String = "抱歉，参团失败"

        private var msgText: String = "当前团已满，请另行参团"

        /**
         * This default is only shown if setSucceed is never called, since setSucceed replaces a
         * missing content with an empty string.
         */
        private var contentText: String = "竞拍收益：0.2枚 SUT币"

        private var onSubmitClick: (() -> Unit)? = null

        fun setOnSubmitClick(fun0: (() -> Unit)): Builder {
            this.onSubmitClick = fun0
            return this
        }

        /**
         * 设置参团结果及展示内容
         */
        fun setSucceed(
            succeed: Boolean,
            prompt: String? = null,
            msg: String? = null,
            content: String? = null,
            succeedIconRes: Int = -1,
            failureIconRes: Int = -1
        ): Builder {
            // For example, setSucceed(true) gives the succeed icon, the default success prompt,
            // and an empty msg and content. setSucceed(false, prompt = "x") keeps the failure icon
            // but shows "x".
            if (succeed) {
                iconId =
                        if (succeedIconRes == -1) R.mipmap.icon_join_group_succeed else succeedIconRes
                promptText =
                        if (prompt == null) "恭喜您，参团成功" else prompt
            } else {
                iconId =
                        if (failureIconRes == -1) R.mipmap.icon_join_group_failure else failureIconRes
                promptText =
                        if (prompt == null) "抱歉，参团失败" else prompt
            }
            // A null prompt falls back to a default text, but a null msg or content becomes empty,
            // so those views show blank.
            msgText = if (msg == null) "" else msg
            contentText = if (content == null) "" else content
            return this
        }

        override fun create(): BaseDialog {
            getRoot()?.apply {
                findViewById<Button>(R.id.mSubmitButton)
                        .click {
                            // 提交点击事件
                            dismiss()
                            // dismiss() is called before the callback, so the callback runs after
                            // the dialog has been asked to close.
                            this@Builder.onSubmitClick?.invoke()
                        }
                findViewById<ImageView>(R.id.iv_close)
                        .click {
                            dismiss()
                            this@Builder.onSubmitClick?.invoke()
                        }
                val iv_icon = findViewById<ImageView>(R.id.iv_icon)
                iv_icon.loadPNG(iconId)
                findViewById<TextView>(R.id.tv_prompt).text = promptText
                findViewById<TextView>(R.id.tv_msg).text = msgText
                // FROM_HTML_MODE_LEGACY needs API 24 (N). Older devices use the single-argument
                // overload instead.
                findViewById<TextView>(R.id.tv_content).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY)
                } else
                    Html.fromHtml(contentText)
            }
            return super.create()
        }
    }
}
