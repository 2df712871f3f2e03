/*
 * Shows a deposit address and its QR code for one coin, with actions to copy the address and save
 * the code as an image. The coin comes from the arguments bundle filled by newInstance, or from
 * the first entry of rechargeCoinList when none was passed. setListener, lazyLoadData and the
 * coin-list observer can each request the address, so the same coin may be requested more than
 * once. Each coinAddressData emission updates addressUrl, the address text and the QR image. The
 * QR bitmap is encoded off the main thread, and its subscription is disposed in onDestroyView.
 */
package com.sysarel.property.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.king.zxing.util.CodeUtils
import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.bean.CoinProperty
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.copyText
import com.sysarel.appcore.utils.dp
import com.sysarel.appcore.utils.saveImage
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class CoinInFragment : BaseVMFragment<PropertyViewModel>() {
    /**
     * This is null when the fragment was created without a coin; the coin-list observer may then
     * fill it.
     */
    private var coinBean: CoinProperty? = null
    /**
     * Only the latest QR subscription is kept, because each createQRCode call replaces it.
     */
    private var disposable: Disposable? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_coinin
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The key must match the one written in newInstance.
        coinBean = arguments?.getSerializable("coinBean") as CoinProperty?

    }

    override fun setListener() {
        super.setListener()


        requireView().apply {
            findViewById<RelativeLayout>(R.id.coinSelectLayout).click { }

            findViewById<TextView>(R.id.tv_copy_address).click {
                // This copies whatever address the last observer emission set, which is empty
                // before the first response arrives.
                this@CoinInFragment.context?.let { it.copyText(addressUrl) }
            }

            findViewById<TextView>(R.id.tv_save).click {
                // The whole deposit layout, which includes the QR image, is saved, and the toast
                // reports whether saving succeeded.
                val layout = findViewById<NestedScrollView>(R.id.deposit_layout)
                val isSuccess = saveImage(layout)
                val str = if (isSuccess) "二维码保存完成" else "二维码保存失败"
                showToast(str)
            }
        }

        // The address is requested only when the coin has a name.
        coinBean?.let {
            it.name?.let{ s-> viewModel.getCoinAddress(s) }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        getData()
    }

    fun checkCoin() {
    }

    companion object {
        fun newInstance(coinBean: CoinProperty?): CoinInFragment {
            val fragment = CoinInFragment()
            val bundle = Bundle()
            bundle.putSerializable("coinBean", coinBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Asks for the address of the coin passed in, USDT without one, matching the label set in
     * initData.
     */
    private fun getData() {
        viewModel.getCoinAddress(coinBean?.name ?: "USDT")
    }

    /**
     * Both the address observer and createQRCode write this, and the copy action reads it.
     */
    private var addressUrl = ""

    /**
     * The contents are replaced with each list emission.
     */
    private var coinList: MutableList<CoinProperty> = ArrayList()

    override fun initData() {
        super.initData()
        requireView().apply {
            // The label falls back to USDT, the same default getData requests.
            findViewById<TextView>(R.id.tv_type)?.text = coinBean?.name ?: "USDT"
        }

        viewModel.coinAddressData.observe(this) {
            // Null emissions are ignored, so the previous QR code and address stay on screen.
            it?.let {
                createQRCode(it.address)
                addressUrl = it.address
                requireView().findViewById<TextView>(R.id.tv_address)?.text = addressUrl
            }

        }

        viewModel.rechargeCoinList.observe(this) {
            coinList.clear()
            coinList.addAll(it)
            // The first listed coin is adopted only when no coin was passed in, and its address is
            // then requested.
            if (coinBean == null && coinList.isNotEmpty()) {
                coinBean = coinList[0]
            }
            coinBean?.name?.let { name -> viewModel.getCoinAddress(name) }
        }
    }


    /**
     * Blank content shows a failure toast and leaves the current QR image and address unchanged.
     */
    private fun createQRCode(content: String?) {
        if (content.isNullOrBlank()) {
            showToast("生成二维码失败")
            return
        }
        addressUrl = content
        // The bitmap is encoded on the io scheduler at 205.dp and set on the main thread.
        disposable = Observable.just(content)
            .map { CodeUtils.createQRCode(it, 205.dp) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { bitmap: Bitmap? ->
                requireView().findViewById<ImageView>(R.id.iv_qrcode)
                    ?.setImageBitmap(bitmap)
            })
    }

    override fun dismissLoading() {
        super.dismissLoading()
        showLoadingDialog = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is disposed only while still active; the reference is then cleared so a
        // later view can start a new one.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }
}
