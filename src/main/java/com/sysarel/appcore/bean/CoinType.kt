/*
 * Enumerates currency categories, each pairing a numeric code with a display name, and resolves
 * either value back to a constant, defaulting to USE_ALL.
 */
package com.sysarel.appcore.bean

enum class CoinType(val code: Int, val chName: String) {

    USE_ALL(0, "全部"),
    USE_COIN(1, "RCC"),
    USE_MONEY(2, "扶持金凭证"),
    USE_POINT(3, "入场券"),
    USE_USDT(5, "USDT"),
    USE_BALANCE(6, "余额");


    companion object {
        /**
         * 根据code获取类型，未知的code返回[CoinType.USE_ALL]
         * @param code Int 类型代码
         * @return CoinType
         */
        fun getTypeByCode(code: Int): CoinType = when (code) {
            // No constant uses code 4, so getTypeByCode(4) falls to else and returns USE_ALL.
            1 -> CoinType.USE_COIN
            2 -> CoinType.USE_MONEY
            3 -> CoinType.USE_POINT
            5 -> CoinType.USE_USDT
            6 -> CoinType.USE_BALANCE
            else -> CoinType.USE_ALL
        }

        /**
         * Names must match exactly; any other string yields USE_ALL.
         */
        fun getTypeByName(name: String): CoinType = when (name) {
            "RCC" -> USE_COIN
            "扶持金凭证" -> USE_MONEY
            "入场券" -> USE_POINT
            "USDT" -> USE_USDT
            "余额" -> USE_BALANCE
            else -> USE_ALL
        }
    }
}
