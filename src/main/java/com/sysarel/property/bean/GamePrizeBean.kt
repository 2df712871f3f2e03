/*
 * Adapts a game prize into a roulette menu entry: a null name or id becomes an empty string, and
 * the type code picks the icon.
 */
package com.sysarel.property.bean

import com.sysarel.appcore.ui.RouletteDrawView
import com.sysarel.property.R

data class GamePrizeBean(
    val id: String?,
    val name: String?,
    val amount:String?,
    val rate:String?,
    val sort:String?,
    val type:Int,
) : RouletteDrawView.RouletteDrawMenuBean() {

    override val menuName: String get() = name?:""

    override val menuId: String get() = id?:""

    /**
     * Any type code other than 2, 3, 6 or 100 gets the rcc logo.
     */
    override val menuIconId: Int get() {
        return when (type) {
            2 -> R.mipmap.icon_turntable_voucher_logo
            3 -> R.mipmap.icon_turntable_volume_logo
            6 -> R.mipmap.icon_turntable_red_envelopes_logo
            100-> R.mipmap.icon_turntable_task_package_logo
            else -> R.mipmap.icon_rcc_logo

        }
    }
}
