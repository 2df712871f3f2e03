package com.sysarel.shop.fragment

import android.view.View
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.shop.bean.GoodsHomeData
import com.stx.xhb.androidx.XBanner

class BannerItemClickListener(private val data: GoodsHomeData, private val observer: GoodsHomeObserver) : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, o: Any?, view: View?, position: Int) {
        // position indexes the banner list captured when the listener was set. The banner url
        // opens as message content.
        observer.fragment.navigationActivity(MessagePath.MESSAGE_DETAILS, Constant.ROUTE_KEY_ARG to WebMessageBean(content = data.banner[position].url, title = data.banner[position].bannerTitle))
    }

}
