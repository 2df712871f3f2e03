/*
 * Builds trade-book fixtures through the app's own transaction service, in the order a trade
 * needs. newBuyer makes a fresh registered account and returns its token. publish places a buy
 * order with that token. match logs in as the seeded seller and takes the order. detail reads an
 * order back. Every call blocks on the suspend service with runBlocking, and check fails the test
 * with an IllegalStateException when set-up is refused.
 */
package com.sysarel.transaction

import com.sysarel.appcore.network.ApiCommon
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.biz.ApiTransaction
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import kotlinx.coroutines.runBlocking

/** Set-up of the trade book through the app's own services: a new buyer, the seeded seller. */
object Trades {
    const val SELLER = "13800000002"
    const val SELLER_PAY = "654321"
    /**
     * Counter for fresh phone numbers. The first buyer of a run is "13900002000", and each call
     * takes the next number, so numbers stay distinct within one run.
     */
    private var next = 2000
    /**
     * A getter, so the service is read from ApiTransaction on every use rather than once.
     */
    val service get() = ApiTransaction.tradeService

    /** Registers a new user and logs in as it; returns its token. */
    fun newBuyer(): String = "139000%05d".format(next++).let { Steps.newUser(it); Steps.login(it) }

    /** Publishes a buy order of 10 RCC at today's price, paid by Alipay; returns it. */
    fun publish(buyer: String): TradeOrderBean = runBlocking {
        val price = service.getTransactionTopData(buyer).data!!.dollarValue.toString()
        // The arguments are the amount "10", pay type 1 and the pay password "123456".
        check(service.pushBuyTrade(price, "10", 1, "123456", buyer).code == 0)
        // Returns the first record of the first page (up to 15) of the buyer's own orders.
        service.getMyTrading(1, 1, 15, buyer).data!!.records.first()
    }

    /** The seller takes the order, with the SMS code the backend sent; returns the seller's token. */
    fun match(order: TradeOrderBean): String = runBlocking {
        val seller = Steps.login(SELLER)
        // An SMS code of type "5" is requested so the backend has one to read back for the match.
        ApiCommon.commonService.getSMSCode(SELLER, "5", "captcha")
        val reply = service.matchTrade(order.id, SELLER_PAY, AppHost.backend.smsCode(SELLER, "5"), seller)
        // On refusal, the set-up fails with the server's message.
        check(reply.code == 0) { reply.msg!! }
        seller
    }

    fun detail(id: String, token: String): TradeOrderBean = runBlocking { service.getTradeInfo(id, token).data!! }
}
