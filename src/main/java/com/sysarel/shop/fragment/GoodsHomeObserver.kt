/*
 * Pushes each home-data update into the shop fragment: banner pages with their image loader and
 * click handler, the hot goods list, the notice flipper and the sign-in day count. Views are
 * looked up through requireView, which throws if the fragment has no view at that moment.
 */
package com.sysarel.shop.fragment

import androidx.lifecycle.Observer
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodsHomeData
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import android.widget.TextView

/**
 * Fills the banner, hot goods, notice flipper and sign-in days from the home data.
 */
class GoodsHomeObserver(val fragment: HomeShopFragment) : Observer<GoodsHomeData> {
    override fun onChanged(data: GoodsHomeData) {
        data?.apply {
            val urls = ArrayList<String?>()
            urls.addAll(banner.map { it.bannerImg })
            // The banner list is set as the page models, and the loader and click listener index
            // that same list by position.
            fragment.requireView().findViewById<XBanner>(R.id.mXbanner).setData(data.banner, null)
            fragment.requireView().findViewById<XBanner>(R.id.mXbanner).loadImage(BannerImageLoader(data))

            // 设置XBanner页面切换的动画效果
            fragment.requireView().findViewById<XBanner>(R.id.mXbanner).setPageTransformer(Transformer.Default)

            fragment.requireView().findViewById<XBanner>(R.id.mXbanner).setOnItemClickListener(BannerItemClickListener(data, this@GoodsHomeObserver))
            fragment.onSuccessList(hotList, false)
            fragment.initFlipperData(notices)
            fragment.requireView().findViewById<TextView>(R.id.tv_loot_day).text = signDays.toString()
        }
    }
}
