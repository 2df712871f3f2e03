/*
 * Loads each XBanner page's image from the banner list of the home data it holds.
 */
package com.sysarel.shop.fragment

import android.view.View
import android.widget.ImageView
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.shop.bean.GoodsHomeData
import com.stx.xhb.androidx.XBanner

class BannerImageLoader(private val data: GoodsHomeData) : XBanner.XBannerAdapter {
    /**
     * position picks the banner entry whose bannerImg is loaded.
     */
    override fun loadBanner(banner: XBanner?, o: Any?, view: View?, position: Int) {
        (view as ImageView).loadPNG(data.banner?.get(position)?.bannerImg)
    }

}
