/*
 * Adapts a label and value pair to MyCurveView's CurveBean, using key as x and value as y.
 */
package com.sysarel.transaction.fragment

import com.sysarel.appcore.ui.MyCurveView

data class TestKLineBean(
    val value: Double,
    val key: String
): MyCurveView.CurveBean() {
    override val xValue: String
        get() = key

    override val yValue: Double
        get() = value
}
