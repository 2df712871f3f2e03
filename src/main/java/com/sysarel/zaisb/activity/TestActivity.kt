/*
 * Test screen that fills a curve view with seven sample points and a three-color shader, then
 * animates it on load and on each press of the drawLine button. The roulette view's lamp animation
 * starts in every onResume, and its animator is released in onDestroy.
 */
package com.sysarel.zaisb.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.MyCurveView
import com.sysarel.appcore.ui.RouletteDrawView
import com.sysarel.appcore.utils.click
import com.sysarel.zaisb.R

class TestActivity : BaseVMActivity<NoViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_test
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        initTestData()
        // Each press restarts the curve animation on the data already set in initTestData.
        click(findViewById<Button>(R.id.drawLine)) {
            findViewById<MyCurveView>(R.id.kLineView).startAnim()
            if (findViewById<RouletteDrawView>(R.id.rouletteDrawView).state == RouletteDrawView.STATE_PLAYING) {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<RouletteDrawView>(R.id.rouletteDrawView).startRouletteLampAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases what startRouletteLampAnimator started in
        // onResume.
        findViewById<RouletteDrawView>(R.id.rouletteDrawView).releaseAnimator()
    }

    private fun initTestData() {

        // Each point pairs a y value with a string label, which TestKLineBean exposes as the
        // point's x value. The y values range from 1.0 to 4.1094.
        val curveData: MutableList<TestKLineBean> = ArrayList()
        curveData.add(TestKLineBean(1.5, "2.23"))
        curveData.add(TestKLineBean(1.0, "2.24"))
        curveData.add(TestKLineBean(2.0, "2.25"))
        curveData.add(TestKLineBean(2.5, "2.26"))
        curveData.add(TestKLineBean(1.5, "2.27"))
        curveData.add(TestKLineBean(3.5, "2.28"))
        curveData.add(TestKLineBean(4.1094, "2.29"))
        // Each setter returns the view, so the chain configures the colors and data and then
        // starts the animation in one expression.
        findViewById<MyCurveView>(R.id.kLineView)
            .setCurveShaderColor(
                arrayListOf<Int>(
                    Color.parseColor("#FAD02A"),
                    Color.parseColor("#FFCA58"),
                    Color.parseColor("#8143FF")
                )
            )
            .setCurveDataList(curveData)
            .startAnim()
    }

}
