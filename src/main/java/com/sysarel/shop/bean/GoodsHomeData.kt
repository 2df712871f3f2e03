/*
 * Bundles sign days, point text, notices, hot goods and banners into one holder whose fields and
 * lists can be replaced or edited.
 */
package com.sysarel.shop.bean

import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.network.bean.BannerBean

data class GoodsHomeData(
    var signDays: String,
    var usePoint: String,
    var notices: MutableList<NoticeBean>,
    var hotList: MutableList<GoodBean>,
    var banner: MutableList<BannerBean>
)
