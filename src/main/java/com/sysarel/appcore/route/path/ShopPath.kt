/*
 * Route paths for the /Shop group: the shop and recycle home fragments, goods detail,
 * classification and order screens, the comment list and the recycle center. The two fragment
 * targets are obtained through navigationFragment rather than navigationActivity.
 */
package com.sysarel.appcore.route.path

object ShopPath {
    private const val GROUP = "/Shop"

    /**
     * 首页商城
     */
    const val HOME_SHOP_FRAGMENT        = "${GROUP}/HomeShopFragment"
    /**
     * 商品详情
     */
    const val GOOD_DETAIL_ACTIVITY        = "${GROUP}/GoodDetailActivity"
    /**
     * 回收中心
     */
    const val RECOVER_CENTER_ACTIVITY        = "${GROUP}/RecoverCenterActivity"
    /**
     * 商品评论列表
     */
    const val COMMENT_LIST_ACTIVITY        = "${GROUP}/CommentListActivity"
    /**
     * 回收商城
     */
    const val HOME_RECOVER_FRAGMENT = "${GROUP}/HomeRecoverFragment"

    /**
     * 商品分类
     */
    const val  GOOD_CLASSIFY_ACTIVITY = "${GROUP}/GoodsClassifyActivity"
    const val  GOOD_ORDER_ACTIVITY = "${GROUP}/GoodsOrderActivity"

}
