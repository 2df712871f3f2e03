/*
 * Route paths for quotes in the /Market group: the quotes list fragment, quote search and the
 * K-line screen.
 */
package com.sysarel.appcore.route.path

object MarketPath {
    private const val GROUP = "/Market"

    /**
     * classify/行情三级列表
     */
    const val QUOTES_FRAGMENT       = "${GROUP}/QuotesFragment"
    /**
     * 行情-搜索
     */
    const val QUOTES_SEARCH_ACTIVITY      = "${GROUP}/QuotesSearchActivity"
    /**
     * K线行情
     */
    const val KLINE_ACTIVITY    = "${GROUP}/KLineActivity"
}
