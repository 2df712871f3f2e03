/*
 * Checks the trade order state machine directly through the transaction service, without screens.
 * Trades supplies a fresh buyer token, a published buy order and a matched seller. Each step first
 * tries calls that the current state or role forbids and asserts the refusal message, then makes
 * the allowed call. It then reads tradeStatus: 2 after matching, 3 after the voucher, 5 after
 * confirming, and 4 after cancelling.
 */
package com.sysarel.transaction

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trade book's rules, through the app's service: state moves, who may pay and confirm, cancelling. */
@RunWith(RobolectricTestRunner::class)
class TradeRulesTest {
    private val service = Trades.service

    @Test
    fun ordersMoveOnlyInTurnAndOnlyTheSellerConfirms() = runBlocking {
        val buyer = Trades.newBuyer()
        val order = Trades.publish(buyer)
        // The status is always read with the buyer's token.
        fun status() = Trades.detail(order.id, buyer).tradeStatus
        // A voucher is refused while the order is still waiting to be matched.
        assertEquals("该订单当前不能付款", service.pushTradeVoucher(order.id, "v.png", buyer).msg)
        val seller = Trades.match(order)
        assertEquals(2, status())
        // A second match of an already matched order is refused.
        assertEquals("该订单已被匹配或已取消", service.matchTrade(order.id, Trades.SELLER_PAY, "000000", seller).msg)
        assertEquals("买家尚未付款，不能确认收款", service.confirmTrade(order.id, seller).msg)
        assertEquals("只有买家可以提交付款凭证", service.pushTradeVoucher(order.id, "v.png", seller).msg)
        assertEquals(0, service.pushTradeVoucher(order.id, "v.png", buyer).code)
        assertEquals(3, status())
        assertEquals("只有卖家可以确认收款", service.confirmTrade(order.id, buyer).msg)
        assertEquals(0, service.confirmTrade(order.id, seller).code)
        assertEquals(5, status())
        // A completed order can no longer be appealed.
        assertEquals("该订单不能申诉", service.complainTrade(order.id, "未收到", buyer).msg)
    }

    @Test
    fun aCancelledOrderCannotBeMatchedOrPaidAndAMatchedOneNotCancelled() = runBlocking {
        val buyer = Trades.newBuyer()
        val order = Trades.publish(buyer)
        assertEquals(0, service.cancelTrade(order.id, buyer).code)
        assertEquals(4, Trades.detail(order.id, buyer).tradeStatus)
        assertEquals("该订单当前不能付款", service.pushTradeVoucher(order.id, "v.png", buyer).msg)
        val matched = Trades.publish(buyer)
        val seller = Trades.match(matched)
        // The match is tried against the cancelled first order, not the newly matched one.
        assertEquals("该订单已被匹配或已取消", service.matchTrade(order.id, Trades.SELLER_PAY, "000000", seller).msg)
        assertEquals("只能取消自己发布的订单", service.cancelTrade(matched.id, seller).msg)
        // The buyer owns this order, but it is past the waiting-to-match state.
        assertEquals("只能取消待匹配的订单", service.cancelTrade(matched.id, buyer).msg)
    }
}
