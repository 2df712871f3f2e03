/*
 * Route paths for the /Transaction trade center: publishing trades, releasing paid buy orders,
 * escrow management, order lists, exchange records, order details, complaints and a post-vote
 * points screen. Names and values can differ. For example, TRADE_ORDER_ACTIVITY resolves to
 * /Transaction/OrderRecordActivity and TRADE_ORDER_FINISH_ACTIVITY to
 * /Transaction/OrderRecordFinishActivity, so look up the string value to find the target.
 */
package com.sysarel.appcore.route.path

object TransactionPath {
    private const val GROUP = "/Transaction"

    /**
     * 交易中心
     */
    const val TRANSACTION_ACTIVITY      = "${GROUP}/TransactionActivity"
    /**
     * 交易中心-发布交易管理界面
     */
    const val TRADE_RELEASE_ACTIVITY      = "${GROUP}/TradeReleaseActivity"
    /**
     * 交易中心 放行 买单后对已经付款的订单进行放行操作
     */
    const val ACCEPT_MANAGER_ACTIVITY      = "${GROUP}/AcceptManagerActivity"
    /**
     * 托管管理
     */
    const val TRADE_CENTER_ACTIVITY      = "${GROUP}/TradeCenterActivity"
    /**
     * 交易中心-交易订单页面
     */
    const val TRADE_ORDER_ACTIVITY      = "${GROUP}/OrderRecordActivity"
    /**
     * 交易中心-已完成订单页面
     */
    const val TRADE_ORDER_FINISH_ACTIVITY   = "${GROUP}/OrderRecordFinishActivity"
    /**
     * 交易中心-兑换记录页面
     */
    const val CHANGE_RECORD_ACTIVITY       = "${GROUP}/ChangeRecordActivity"
    /**
     * 交易中心-订单页面
     */
    const val ORDER_INFO_ACTIVITY                   = "${GROUP}/OrderInfoActivity"
    /**
     * 交易中心订单投诉页面
     */
    const val ORDER_COMPLAIN_ACTIVITY                   = "${GROUP}/OrderComplainActivity"
    /**
     * 投票后可调积分页面
     */
    const val INTEGRAL_AFTER_VOTING_ACTIVITY               = "${GROUP}/IntegralAfterVotingActivity"
}
