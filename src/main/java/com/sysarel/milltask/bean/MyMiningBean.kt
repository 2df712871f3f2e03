package com.sysarel.milltask.bean

//我的机器
data class MyMiningBean(
    var createTime: String?,
    var customerId: Int,
    var customerPhone: String?,
    var endTime: String?,
    var getEarnings: Double,
    var id: Int,
    var machineId: Int,
    var machineName: String?,
    var machinePrice: Double,
    var machineSource: Int,
    var machineStatus: Int,//挖矿状态
    var startTime: String?,
    var yield: Double,//产值
    val customerNumber: String?,
    val lastTime: String?,
    val machineImg: String?,
    val machinePeriod: String?,
    val totalYield: String?,
    val workDays: String?,
    val identifier: String?,
    //天数
    var lastDate: String?,
    var lastReceiveTime: String?,
    var machineHash: Double,
    var percent: Double,//今日参与占比 %
    var percentDay: String?,
    var sysMachine: MiningBean?
)
