package com.sysarel.milltask.bean

//{"list":[{},{}],"useUsdt":"","useDus":""}
data class DeviceBean(
    val useDus: String?,
    val useUsdt: String?,
    val list: List<DeviceInfoBean>?
)
