/*
 * Response base whose data is a list of DATA, plus a count.
 */
package com.sysarel.appcore.network.bean

/**
 * 带分页数据集合的返回响应数据基类
 */
open class BasePageBean<DATA : Any?> : BaseBean<List<DATA>>() {
    val count = 0
}
