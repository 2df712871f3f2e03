/*
 * Holds a province name and its cities; pickers show the name as the row text.
 */
package com.sysarel.appcore.utils

import com.contrarywind.interfaces.IPickerViewData

data class ProvinceBean(
    val name: String,
    val city: List<CityBean>
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
