/*
 * Checkout screen for a single product, with the quantity fixed at one. It reads a GoodBean from
 * the intent and shows its price, freight and total. ShopViewModel supplies the default address
 * and the account balance, and the user can switch address through MsgSelectAddress events
 * received over EventBus. Confirming asks for a password in a PaymentDialog and calls
 * createCarOrder. When createOrderResult emits, a toast is shown and the screen closes. EventBus
 * registration in initView is balanced by unregister in onDestroy.
 */
package com.sysarel.shop.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentDialog
import com.sysarel.appcore.event.MsgSelectAddress
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.isEmpty
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_create_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建订单
 */
class CreateOrderActivity : BaseVMActivity<ShopViewModel>() {
    /**
     * This is set only when the intent carries the "goodBean" extra, so callers should start this
     * screen through intent(). Reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var goodBean: GoodBean
    /**
     * This stays null until the default address or a selected address arrives, and btn_ok refuses
     * to order while it is empty.
     */
    var addrId: String? = null

    companion object {
        fun intent(context: Context, bean: GoodBean) {
            val intent = Intent(context, CreateOrderActivity::class.java)
            intent.putExtra("goodBean", bean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_create_order

    override fun initView(savedInstanceState: Bundle?) {
        // Registering before anything else lets Event receive address selections at any point
        // while the screen lives.
        EventBus.getDefault().register(this)
        if (intent.hasExtra("goodBean")) {
            goodBean = intent.getSerializableExtra("goodBean") as GoodBean
        }
        initMyView()
        initListener()
    }

    override fun initData() {
        // The screen starts in the no-address state, and only a non-null default address from the
        // observer below switches it over.
        tv_no_address.setVisibility(View.VISIBLE)
        ll_address.setVisibility(View.GONE)
        viewModel.resultDefaultAddress.observe(this, Observer {
            if (it != null) {
                tv_no_address.setVisibility(View.GONE)
                ll_address.setVisibility(View.VISIBLE)
                addrId = it.id
                tv_name.text = it.contactName
                tv_phone.text = it.mobile
                // The four parts are joined with no separator.
                tv_address.text = it.province + it.city + it.area + it.detail
            }
        })
        viewModel.createOrderResult.observe(this, Observer {
            "操作成功".showToast()
            finish()
        })
        viewModel.userAccountData.observe(this, Observer {
            if (it == null) return@Observer
            // A null account value returns early and leaves the balance text unchanged.
            tv_ableMoney.text = it.useCoin.doubleTo(4)
        })
        // Both requests run after the observers are attached, so their results reach the handlers
        // above.
        viewModel.getDefaultAddress()
        viewModel.getAccountBean()
    }

    private fun initMyView() {
        titlebar.setBackListener(this)
        notifyViewData()
    }

    private fun notifyViewData() {
        goodBean?.let {
            iv_good_img.loadPNG(it.productImg)
            tv_good_name.text = it.productName.toString()
            tv_price.text = "${it.productPrice.getDouble_2()} RCC"
            tv_price1.text = "${it.productOriginal.getDouble_2()} RCC"
            // The total is price plus freight. For example, price 10.0 and freight 2.5 give 12.5
            // before getDouble_2 formats it, and tv_all_money shows the same figure.
            tv_price_total.text = "${(it.productPrice + it.productFreight).getDouble_2()} RCC"
            tv_all_money.text = "${(it.productPrice + it.productFreight).getDouble_2()} RCC"
            // Freight above zero shows the postage amount; zero or a negative value shows the
            // free-shipping label.
            tv_you.text = if (it.productFreight > 0) "邮费：￥${it.productFreight.getDouble_2()}" else "免邮"
            tv_num_total.text = "共1件"
        }
    }

    private fun initListener() {
        rl_address.click {
            // Passes ROUTE_KEY_ARG = 1 to the address route. This screen takes its new address
            // from MsgSelectAddress events handled in Event, not from an activity result.
            navigationActivity(
                    UserPath.RECEIVING_ADDRESS,
                    Constant.ROUTE_KEY_ARG to 1
            )
        }

        btn_ok.click {
            // With no address, the no-address dialog is shown instead of the payment dialog.
            if (isEmpty(addrId)) {
                showNoAddressDialog()
                return@click
            }
            addrId?.let {
                PaymentDialog.Builder(this)
                        .setOnSubmitClick { password, item ->
                            viewModel.createCarOrder(goodBean.id ?: "0", addrId ?: "", password)
                        }
                        .show()
            }
        }
    }

    /**
     * 地址为空
     */
    fun showNoAddressDialog() {
        // Back presses and outside touches are disabled below, so the cancel icon is what
        // dismisses this dialog.
        val dialog = Dialog(this, R.style.DialogIOSAnim)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_address, null)
        val ivCancel = dialogView.findViewById<View>(R.id.iv_cancle) as ImageView
        val btnSet = dialogView.findViewById<View>(R.id.btn_set) as Button
        ivCancel.click {
            dialog.dismiss()
        }
        btnSet.click {
            navigationActivity(
                    UserPath.RECEIVING_ADDRESS,
                    Constant.ROUTE_KEY_ARG to 1
            )
        }

        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it updates views. A null addressData still switches to
     * the address layout but keeps the earlier fields and addrId, and this path shows location
     * rather than the joined province, city, area and detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MsgSelectAddress) {
        val addressBean = messageEvent.addressData
        tv_no_address.setVisibility(View.GONE)
        ll_address.setVisibility(View.VISIBLE)
        addressBean?.let {
            addrId = it.id
            tv_name.text = it.contactName
            tv_phone.text = it.mobile
            tv_address.text = it.location
        }
    }
}
