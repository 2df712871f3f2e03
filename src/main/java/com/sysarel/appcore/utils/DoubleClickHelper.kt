package com.sysarel.appcore.utils

/**
 * 两次调用间隔在 1.5 秒内时为双击
 */
object DoubleClickHelper {
    private var lastTime = 0L

    fun isOnDoubleClick(interval: Long = 1500): Boolean {
        val now = System.currentTimeMillis()
        val double = now - lastTime < interval
        lastTime = if (double) 0 else now
        return double
    }
}
