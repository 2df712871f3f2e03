/*
 * Shows a wallet screen with a list of per-coin balances and a header total that can be masked.
 * Each resume triggers a refresh, which asks the view model for asset data. The observer
 * registered in initData stores the formatted totals, redraws the header and hands the coin list
 * to the base list. The eye button flips the mask flag, saves it and redraws from the stored
 * strings, so toggling needs no reload.
 */
package com.sysarel.property.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.CoinType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.click
import com.sysarel.property.R
import com.sysarel.property.bean.AccountAssetsBean
import com.sysarel.property.bean.TradAssetsInfo
import com.sysarel.property.vm.PropertyViewModel

class WalletActivity : BaseListActivity<TradAssetsInfo, PropertyViewModel>() {

    private var isShowTotalNum = false //是否显示总资产数据
    private var totalNum = "0.00" //总个数
    private var totalCnyNum = "0.00" //总CNY
    private val goneStr = "********"

    override fun getLayoutResId(): Int = R.layout.activity_wallet

    override fun getAdapter(): BaseQuickAdapter<TradAssetsInfo, BaseViewHolder> {
        return object : BaseQuickAdapter<TradAssetsInfo, BaseViewHolder>(R.layout.item_wallet_coin) {
            override fun convert(holder: BaseViewHolder, item: TradAssetsInfo) {
                holder.apply {
                    setText(R.id.coinNameTv,item.coinName)
                    setText(R.id.usableNumTv, item.coinValue.doubleTo(4, 2))
                    setText(R.id.freezeNumTv, item.lockValue.doubleTo(4, 2))
                    // The CNY value uses only the available amount, not the locked one. For
                    // example, price 2.5 times coinValue 4 gives 10.0.
                    setText(R.id.cnyNumTv, (item.currentPrice * item.coinValue).doubleTo(2,2))
                }
            }
        }
    }

    /**
     * Both the refresh flag and the page number are ignored, so every load requests the whole
     * asset set.
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getAssetData()
    }

    override fun initData() {
        val titleBar = findViewById<BaseTitleBar>(R.id.titleBar)
        titleBar.getCenterTextView().setTextColor(ContextCompat.getColor(this,R.color.white))

        // Read before the observer is attached, so the first data arrival already renders in the
        // saved mask state.
        isShowTotalNum = UserManager.getIsShowAssetsNum()

        // Null emissions are skipped, which leaves the previous totals and list on screen.
        viewModel.assetData.observe(this, Observer<AccountAssetsBean> {
            if (it != null) {
                totalNum = it.totalAsset.doubleTo(4, 2)
                totalCnyNum = it.totalAssetCny.doubleTo(4, 2)
                setAssetsTotalNumText()
                onSuccessList(it.coinList?.toMutableList(), false)
            }
        })
    }

    override fun setListener() {
        super.setListener()

        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)

        val showAssetsBtn = findViewById<ImageView>(R.id.showAssetsBtn)
        showAssetsBtn.click(200) {
            isShowTotalNum = !isShowTotalNum
            // Saved at once, so the screen opens in the same mask state next time.
            UserManager.saveIsShowAssetsNum(isShowTotalNum)
            setAssetsTotalNumText()
        }

        val coinInBtn = findViewById<TextView>(R.id.coinInBtn)
        coinInBtn.click {
            // The route argument 0 opens the shared in/out screen in one mode, and coinOutBtn
            // passes 1 for the other.
            navigationActivity(PropertyPath.CoinInOut_ACTIVITY, Constant.ROUTE_KEY_ARG to 0)
        }

        val coinOutBtn = findViewById<TextView>(R.id.coinOutBtn)
        coinOutBtn.click {
            navigationActivity(PropertyPath.CoinInOut_ACTIVITY, Constant.ROUTE_KEY_ARG to 1)
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as TradAssetsInfo
            // The coin's type code is mapped through CoinType and passed under the AES_KEY extra.
            navigationActivity(PropertyPath.PROFIT_RECORDS_ACTIVITY, Constant.AES_KEY to CoinType.getTypeByCode(item.coinType))
        }
    }

    override fun onResume() {
        super.onResume()
        // Data reloads on first show and again whenever the user returns, such as from the in/out
        // screen.
        onRefresh()
    }

    //设置总个数文本
    private fun setAssetsTotalNumText() {
        val showAssetsBtn = findViewById<ImageView>(R.id.showAssetsBtn)
        if (isShowTotalNum) {
            showAssetsBtn.setImageResource(R.mipmap.icon_open_eyes)
        } else {
            showAssetsBtn.setImageResource(R.mipmap.icon_close_eyes)
        }

        val headNum = if (isShowTotalNum) totalNum else goneStr
        // With the total shown, "12.50" plus " ≈80.00 CNY" gives "12.50 ≈80.00 CNY". With it
        // hidden, both parts are goneStr, giving sixteen asterisks.
        val footNum = if (isShowTotalNum) " ≈"+totalCnyNum +" CNY" else goneStr
        val str = headNum + footNum
        val spannableString = SpannableString(str)
        // Both spans start where headNum ends, so only the CNY part, or the second run of
        // asterisks, is drawn at 43% size and in purple.
        spannableString.setSpan(RelativeSizeSpan(0.43f),headNum.length,spannableString.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#C6AFFF")),headNum.length,spannableString.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.assetsTotalNumTv)?.text = spannableString
    }
}
