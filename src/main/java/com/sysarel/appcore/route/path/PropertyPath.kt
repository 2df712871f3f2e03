/*
 * Route paths for wallet and asset screens in the /Property group. They cover the record lists,
 * the transfer and withdrawal actions, QR scanning and a prize wheel. Each value is the group
 * prefix plus a target name, but a constant's name does not always match that target. For example,
 * CoinInOut_ACTIVITY resolves to /Property/PaymentActivity and COIN_IN_OUT_RECORDS to
 * /Property/CoinInOutRecordActivity, so search by the string value when locating the annotated
 * target.
 */
package com.sysarel.appcore.route.path

object PropertyPath {
    private const val GROUP = "/Property"

    /**
     * 兑换记录
     */
    const val EXCHANGE_RECORDS_ACTIVITY = "${GROUP}/ExchangeRecordsActivity"

    /**
     * 利润记录
     */
    const val PROFIT_RECORDS_ACTIVITY = "${GROUP}/ProfitRecordsActivity"

    /**
     * 利润
     */
    const val RECORD_ACTIVITY = "${GROUP}/RecordActivity"


    /**
     * 转账管理
     */
    const val CoinInOut_ACTIVITY      = "${GROUP}/PaymentActivity"
    /**
     * 我的资产
     */
    const val WALLET        = "${GROUP}/Wallet"
    /**
     * 转账
     */
    const val TRANSFER      = "${GROUP}/Transfer"

    const val QUICK_EXCHANGE      = "${GROUP}/QuickExchange"
    /**
     * 扫描二维码
     */
    const val SCAN_CODE     = "${GROUP}/ScanCode"
    /**
     * 提币
     */
    const val WITHDRAW      = "${GROUP}/Withdraw"
    /**
     * 提币账变
     */
    const val WITHDRAW_RECORDS      = "${GROUP}/WithdrawRecords"
    /**
     * 余额账变
     */
    const val BALANCE_RECORDS = "${GROUP}/BalanceRecords"
    /**
     * RCC流水
     */
    const val RCC_RECORDS = "${GROUP}/RccRecords"
    /**
     * 借贷流水
     */
    const val IOU_RECORDS = "${GROUP}/IouRecords"
    /**
     * 转账流水
     */
    const val TRANSFER_RECORDS      = "${GROUP}/TransferRecords"

    /**
     * 支持基金账变
     */
    const val SUPPORT_FUND = "${GROUP}/SupportFund"


    /**
     * 大转盘抽奖
     */
    const val WHEEL_ACTIVITY = "${GROUP}/WheelActivity"

    /**
     * 账变记录 = 提币， 余额，借贷等流水
     */
    const val PROPERTY_RECORD = "${GROUP}/PropertyRecord"


    /**
     * 支付记录页面
     */
    const val COIN_IN_OUT_RECORDS = "${GROUP}/CoinInOutRecordActivity"
}
