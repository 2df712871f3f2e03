/*
 * Lets the user write a review for an order passed in the launching intent, then submits it
 * through ShopViewModel.commentOrder with the order's id. When commentOrderResult emits, the
 * emitted value is shown as a toast and the screen closes.
 */
package com.sysarel.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.bean.OrderBean
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_comment_order.*

class CommentOrderActivity : BaseVMActivity<ShopViewModel>() {
    private var orderBean: OrderBean? = null

    companion object {
        fun startIntent(context: Context, orderBean: OrderBean) {
            val intent = Intent(context, CommentOrderActivity::class.java)
            intent.putExtra(Constant.ROUTE_KEY_ARG, orderBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_comment_order

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setBackListener(this)
        // The order stays null when the extra is missing, and then the submit handler does
        // nothing, because orderBean?.run skips its block.
        orderBean = intent.getSerializableExtra(Constant.ROUTE_KEY_ARG) as OrderBean?

        btn_submit.click {
            orderBean?.run {
                try {
                    // If getContentText or commentOrder throws, the catch shows the exception's
                    // message as a toast instead, and nothing is submitted.
                    val comment = et_content.getContentText(errorMsg = "请输入评价内容")
                    viewModel.commentOrder(id, comment)
                } catch (e: Exception) {
                    e.message.showToast()
                }
            }
        }
    }

    override fun initData() {
        // Any emitted value is toasted and the screen closes, whatever the value says.
        viewModel.commentOrderResult.observe(this, Observer {
            it.showToast()
            finish()
        })
    }

}
