package com.sysarel.appcore.utils

//地址管理基础模型
data class CityBean(val name: String, val area: List<String>)
