/*
 * Holds one task row. Each finishNum/taskNum pair defaults to 0, and the adapter reads only the
 * pair that matches the row's id.
 */
package com.ixteren.advertising.bean

data class AdTaskBean(
    var createTime: String?,
    var finishTimes: Int,
    var id: Int,
    val img: String?,
    var limitNum: Int,
    var remark: String?,
    var rewardNum: Double,
    var title: String?,
    var finishNum:Int = 0 ,
    var taskNum:Int = 0 ,
    var finishNum2:Int = 0 ,
    var taskNum2:Int = 0 ,
    var finishNum3:Int = 0 ,
    var taskNum3:Int = 0 ,
    var type: Int =0
)
