/*
 * Shows one news or message item (title, name, time and web-rendered content) in the layout's web
 * view. initData reads a WebMessageBean from the intent and renders it at once if it carries
 * content. Otherwise it uses the bean's id to fetch the item through the view model and renders
 * the observed result. If neither is present, it shows an error toast and closes. setContentData
 * needs webHelper from initView; if webHelper is still null, the content is skipped without error.
 */
package com.sysarel.message.activity

import android.os.Bundle
import androidx.core.view.isVisible
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.utils.WebTextHelper
import com.sysarel.appcore.utils.formatDateTime
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.message.R
import com.sysarel.message.vm.MessageViewModel
import kotlinx.android.synthetic.main.activity_text_web_content.*

class TextWebActivity : BaseVMActivity<MessageViewModel>() {
    override fun getLayoutResId() = R.layout.activity_text_web_content

    private var dataBean: WebMessageBean? = null
    private var webHelper: WebTextHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setBackListener(this)
        webHelper = WebTextHelper(webview).apply {
            setNotClick(true)
        }
    }

    override fun initData() {
        // as? yields null when the extra is missing or of another type, which falls through to the
        // toast and finish.
        this.dataBean = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? WebMessageBean
        this.dataBean?.let { data ->
            val content = data.content
            val newsId = data.id
            // Inline content wins over the id, and blank content such as spaces counts as absent.
            if (!content.isNullOrBlank()) {
                setContentData(data.title, data.time, data.name, content)
                // Each successful branch must return, or the toast and finish below would also
                // run.
                return
            }
            if (!newsId.isNullOrEmpty()) {
                onObserve(newsId)
                return
            }
        }
        showToast("参数异常")
        finish()
    }

    private fun onObserve(newsId: String) {
        // The observer is registered before the request is sent. The title argument is null, so
        // the default title is shown and the item's title goes into the name slot.
        viewModel.newsItemInfoData.observe(this) {
            setContentData(null, it.post_date_format, it.title, it.content ?: "")
        }
        viewModel.getNewsItemInfo(newsId)
    }

    private fun setContentData(title: String?, time: String?, name: String?, content: String?) {
        titlebar.setTitleText(title ?: "资讯详情")
        // Only null hides the view; an empty string still shows an empty field.
        if (name != null) {
            tv_name.text = name
        } else {
            tv_name.isVisible = false
        }

        if (time != null) {
            // A positive number such as "1700000000" is formatted as a date. "0", "-5" or any
            // non-numeric text is shown as given.
            val timeText = time.toLongOrNull()?.let {
                if (it > 0) it.formatDateTime() else time
            } ?: time
            tv_time.text = timeText
        } else {
            tv_time.isVisible = false
        }
        webHelper?.showWebContext(content)
    }
}
