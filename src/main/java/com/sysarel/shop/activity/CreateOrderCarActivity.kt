/*
 * Drives an order-confirmation screen for either one product or a list of cart entries, both read
 * from the launching intent into goodList. countData sums price, item count and the largest
 * freight, and joins the item ids; notifyViewData then renders these totals. LiveData observers
 * from ShopViewModel fill in the default address, the balance label and the average price, while a
 * MsgSelectAddress EventBus event can replace the address. The confirm button checks the address,
 * then opens PaymentDialog to create the order, and each created order is followed by a request
 * for its pay URL.
 */
package com.sysarel.shop.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.shop.R
import com.sysarel.shop.adapter.CreateOrderAdapter
import com.sysarel.shop.bean.AvgOrRateBean
import com.sysarel.shop.bean.GoodCarBean
import com.sysarel.shop.bean.ShopCarBean
import com.sysarel.shop.vm.ShopViewModel

import kotlinx.android.synthetic.main.activity_create_order_car.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateOrderCarActivity : BaseVMActivity<ShopViewModel>() {
    companion object {
        /**
         * Single-item entry point: initView finds the "goodDetailBean" extra and sets isCar to
         * false.
         */
        fun intent(context: Context, bean: ShopCarBean) {
            val intent = Intent(context, CreateOrderCarActivity::class.java)
            intent.putExtra("goodDetailBean", bean)
            context.startActivity(intent)
        }

        /**
         * Cart entry point: the "goodCarBean" extra sets isCar to true, so countData joins carId
         * values instead of goodsId values.
         */
        fun intent(context: Context, bean: ArrayList<ShopCarBean>) {
            val intent = Intent(context, CreateOrderCarActivity::class.java)
            intent.putExtra("goodCarBean", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Sum of goodsPrice * goodsNum over every car of every entry, rebuilt by countData.
     */
    private var totalMoney = 0.0
    var totalNum = 0             //商品件数
    /**
     * Holds the largest goodsFreight seen, not a sum; freights of 5 and 8 give 8.
     */
    private var yunfei = 0.0
    var isCar: Boolean = false           //是否从购物车进入提交订单
    var addrId: String? = null      //地址Id
    var oldAddrId: String? = null     //地址Id
    /**
     * Filled by countData with the item ids joined by commas, and sent as the first argument when
     * creating an order.
     */
    var orderId: String? = null      //订单Id
    var payUrl: String? = null      //支付url

    /**
     * Supplies the price and rate for the goodsType 3 conversion; it stays null until avgPriceData
     * arrives.
     */
    private var avgBean: AvgOrRateBean? = null
    private val SDK_PAY_FLAG = 666
    /**
     * Filled once in initView before the lazy adapter is first touched, and the adapter is built
     * on this same list.
     */
    val goodList: MutableList<ShopCarBean> = ArrayList()

    override fun getLayoutResId(): Int = R.layout.activity_create_order_car

    /**
     * Registers with EventBus before anything else so address events reach Event; if neither extra
     * is present, goodList stays empty and all totals stay zero.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        if (intent.hasExtra("goodDetailBean")) {
            goodList.add(intent.getSerializableExtra("goodDetailBean") as ShopCarBean)
            isCar = false
        } else if (intent.hasExtra("goodCarBean")) {
            goodList.addAll((intent.getSerializableExtra("goodCarBean") as ArrayList<ShopCarBean>))
            isCar = true
        }
        initMyView()
        initListener()
    }

    /**
     * The address block starts in its "no address" state until resultDefaultAddress delivers a
     * non-null value; the two requests at the end trigger those observers.
     */
    override fun initData() {
        tv_no_address.visibility = View.VISIBLE
        ll_address.visibility = View.GONE

        // Re-renders once the average price arrives, because the goodsType 3 amount depends on
        // avgBean.
        viewModel.avgPriceData.observe(this, Observer {
            avgBean = it.data
            notifyViewData()
        })

        viewModel.resultDefaultAddress.observe(this, Observer {
            if (it != null) {
                tv_no_address.visibility = View.GONE
                ll_address.visibility = View.VISIBLE

                addrId = it.id
                tv_name.text = it.contactName
                tv_phone.text = it.mobile
                tv_address.text = "${it.province}${it.city}${it.area}${it.detail}"
            }
        })

        viewModel.createOrderResult.observe(this, Observer {
            // The create-order result is kept as payUrl, with the address it went to, which lets a
            // later submit to that address skip creating the order again.
            this.payUrl = it as String
            oldAddrId = addrId
            viewModel.getPayOrderUrl(1, it)
        })
        // The label depends on the goodsType of the first car of the first entry; any type other
        // than 1 or 3 leaves it unchanged.
        viewModel.userAccountData.observe(this, Observer {
            if (it != null) {
                if (goodList.isNotEmpty() && goodList[0].cars.isNotEmpty()) {
                    when (goodList[0].cars[0].goodsType) {
                        1 -> tv_ableMoney_name.text = "可用余额"
                        3 -> tv_ableMoney_name.text = "可用茶叶"
                    }
                }
            }
        })

        viewModel.payOrderUrlData.observe(this, Observer {
            if (!isEmpty(it as String)) {
                Thread{

                }.start()
            }
        })

        viewModel.getDefaultAddress()
        viewModel.getAccountBean()
    }

    private fun createPayOrder(orderId: String) {
        PaymentDialog.Builder(this)
                .setOnSubmitClick { pwd, authCode ->
                }
                .show()
    }

    /**
     * First accessed in initMyView, which runs after goodList has been filled from the intent.
     */
    private val adapter: CreateOrderAdapter by lazy {
        CreateOrderAdapter(R.layout.item_shop_create_order, goodList)
    }
    private var payStyle = 1
    /**
     * Handler() with no arguments binds to the looper of the constructing thread, here the main
     * thread, and messages are dispatched on msg.what.
     */
    private val aliHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                }

                else -> {
                }
            }
        }
    }

    /**
     * countData must run before notifyViewData, or zero totals would be shown; the average-price
     * request goes last, and its observer renders again.
     */
    private fun initMyView() {
        titlebar.setBackListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setModifyCountListener(object : CreateOrderAdapter.ModifyCountListener {
            override fun onClickGood(bean: GoodCarBean) {

            }
        })

        adapter.notifyDataSetChanged()

        countData()
        notifyViewData()
        viewModel.getAveragePrice()
    }

    /**
     * The shown total is totalMoney + yunfei with two decimals. For goodsType 3 a converted amount
     * is appended: a total of 100 with price 50 and rate 0.1 gives 100 / 50 * 1.1 = 2.2. With no
     * avgBean the price defaults to 1.0 and the rate to 0.0, so the amount equals the total.
     */
    private fun notifyViewData() {
        tv_price_total.text = "￥" + totalMoney.getDouble_2()
        tv_all_money.text = "￥" + totalMoney.getDouble_2()
        tv_price_total.text = "￥ " + (totalMoney + yunfei).getDouble_2()
        tv_all_money.text = "￥ " + (totalMoney + yunfei).getDouble_2()
        tv_you.text = if (yunfei > 0) "邮费：￥" + yunfei.getDouble_2() else "免运费"

        if (goodList.size > 0 && goodList[0].cars.size > 0 && goodList[0].cars[0].goodsType == 3) {
            tv_all_money.text = "￥ " + (totalMoney + yunfei).getDouble_2() + " (" + ((totalMoney + yunfei) / (avgBean?.price
                    ?: 1.0) * (1 + (avgBean?.rate ?: 0.0))).doubleTo(4) + "茶叶)"
        }
        tv_num_total.text = "共" + totalNum + "件"
    }

    /**
     * Two cars priced 10 × 2 and 5 × 1 with ids a and b give totalMoney 25, totalNum 3 and orderId
     * "a,b,", trimmed below to "a,b".
     */
    fun countData() {
        totalMoney = 0.0
        totalNum = 0
        orderId = ""
        for (item in goodList) {
            for (item1 in item.cars) {
                if ((item1.goodsFreight) > yunfei) {
                    yunfei = item1.goodsFreight
                }
                totalMoney += item1.goodsPrice * item1.goodsNum
                totalNum += item1.goodsNum
                if (isCar) {
                    orderId += item1.carId + ","
                } else {
                    orderId += item1.goodsId + ","
                }
            }
        }
        // With an empty goodList, orderId stays "" and this trim is skipped.
        if (!isEmpty(orderId) && orderId!!.endsWith(",")) {
            orderId = orderId?.substring(0, orderId!!.length - 1)
        }
    }

    /**
     * All three icons are reset to unselected, then the one matching payType is marked and its
     * text is copied into tv_all_money, replacing the total from notifyViewData.
     */
    fun setTotalMoney() {
        iv_pay1.setImageResource(R.mipmap.wxz)
        iv_pay2.setImageResource(R.mipmap.wxz)
        iv_pay3.setImageResource(R.mipmap.wxz)
        when (payType) {
            1 -> {
                tv_all_money.text = tv_pay1.text
                iv_pay1.setImageResource(R.mipmap.xz)
            }
            2 -> {
                tv_all_money.text = tv_pay2.text
                iv_pay2.setImageResource(R.mipmap.xz)
            }
            3 -> {
                tv_all_money.text = tv_pay3.text
                iv_pay3.setImageResource(R.mipmap.xz)
            }
        }
    }

    /**
     * Written only by the three pay icons and read only by setTotalMoney.
     */
    private var payType = 1                  //支付方式选择
    private fun initListener() {
        // Opens the address screen with ROUTE_KEY_ARG 1; the chosen address comes back as a
        // MsgSelectAddress event handled by Event.
        rl_address.click {
            navigationActivity(UserPath.RECEIVING_ADDRESS,
                    Constant.ROUTE_KEY_ARG to 1
            )
        }
        iv_pay1.click {
            payType = 1
            setTotalMoney()
        }
        iv_pay2.click {
            payType = 2
            setTotalMoney()
        }
        iv_pay3.click {
            payType = 3
            setTotalMoney()
        }

        // With no address, the dialog is shown and submission stops. Otherwise the order goes
        // ahead only if orderId is non-empty and the first entry has cars, and it branches on the
        // first car's goodsType; any other type does nothing.
        btn_ok.click {
            if (isEmpty(addrId)) {
                showNoAddressDialog()
                return@click
            }
            if (addrId != null && !isEmpty(orderId) && !isEmpty(goodList) && !isEmpty(goodList[0].cars)) {
                when (goodList[0].cars[0].goodsType) {
                    1 -> {
                        // When the address is unchanged and a payUrl already exists, the pay URL
                        // of that order is requested again instead of creating a new order.
                        if (addrId == oldAddrId && !isEmpty(payUrl)) {
                            viewModel.getPayOrderUrl(
                                    1, payUrl
                            )
                        } else PaymentDialog.Builder(this).setOnSubmitClick { pwd, _ ->
                            if (isCar) {
                                // Cart orders send the joined carIds, with "" in place of a null
                                // id or address.
                                viewModel.createCarOrder(orderId ?: "",
                                        addrId
                                                ?: "", pwd)
                            } else {
                                // Single-item orders also send totalNum and the first car's
                                // combinationId, or "" when that is null.
                                viewModel.createOrder(orderId ?: "",
                                        addrId
                                                ?: "", totalNum.toString(),
                                        goodList[0].cars[0].combinationId
                                                ?: "", pwd)
                            }
                        }.show()
                    }

                    // goodsType 3 also asks for a password through PaymentDialog before
                    // continuing.
                    3 -> PaymentDialog.Builder(this)
                            .setOnSubmitClick { pwd, authCode ->
                                if (isCar) {
                                } else {
                                }
                            }.show()
                }
            }
        }
    }

    /**
     * 地址为空弹框
     */
    internal fun showNoAddressDialog() {
        // The dialog can't be closed by back or by an outside touch, so only the cancel icon
        // dismisses it; the set button navigates away but leaves it open.
        val dialog = Dialog(this, R.style.DialogIOSAnim)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_no_address, null)
        val ivCancle = inflate.findViewById<ImageView>(R.id.iv_cancle)
        val btnSet = inflate.findViewById<Button>(R.id.btn_set)
        ivCancle.click { dialog.dismiss() }
        btnSet.click {
            navigationActivity(UserPath.RECEIVING_ADDRESS,
                    Constant.ROUTE_KEY_ARG to 1
            )
        }
        dialog.setContentView(inflate)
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
     * Runs on the main thread so it can update views. The address layout is shown even when
     * addressData is null, but addrId changes only for a non-null address. A new addrId differs
     * from oldAddrId, so the next submit creates a new order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MsgSelectAddress) {
        val addressData = messageEvent.addressData
        tv_no_address.visibility = View.GONE
        ll_address.visibility = View.VISIBLE
        if (addressData != null){
            addrId = addressData.id
            tv_name.text = addressData.contactName
            tv_phone.text = addressData.mobile
            // Shows location as one string, unlike the default address, which is built from
            // province, city, area and detail.
            tv_address.text = addressData.location
        }
    }


    /**
     * Declares four selection callbacks, used here only as the parameter type of
     * showPaySelectDialog.
     */
    interface SelecePayListener {
        fun onSelectWx()
        fun onSelectYue()
        fun onSelectZfb()
        fun onSelectBank()
    }

    private fun showPaySelectDialog(orderId: String, listener: SelecePayListener) {
    }

}
