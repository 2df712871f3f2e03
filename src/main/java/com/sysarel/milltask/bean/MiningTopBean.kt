package com.sysarel.milltask.bean

//收益结存
data class MiningTopBean(
    var groupAmount: String?,//总收益
    var currentYield: Double,//今日产值
    var runningNum: Int,//运行数量
    var totalProfile: Double,//累计收益
   //当日产出公告
   var notice : MutableList<String>?
)
