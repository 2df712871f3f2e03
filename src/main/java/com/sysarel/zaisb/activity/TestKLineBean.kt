/*
 * Adapts a value and key pair to MyCurveView.CurveBean, exposing key as xValue and value as
 * yValue.
 */
package com.sysarel.zaisb.activity

import com.sysarel.appcore.ui.MyCurveView

data class TestKLineBean(val value:Double,val key:String):MyCurveView.CurveBean(){
    override val xValue: String
        get() = key

    override val yValue: Double
        get() = value
}
