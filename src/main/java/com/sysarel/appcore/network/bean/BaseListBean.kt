package com.sysarel.appcore.network.bean

/**
 * 带分页数据集合的返回响应数据基类
 * @property records List<DATA> 列表数据
 * @property total Int
 * @property pageSize Int
 * @property current Int
 * @property pages Int
 * @property hasNextPage Boolean
 */
open class BaseListBean<DATA> : BaseBean<BaseListBean<DATA>>() {
    /**
     * These defaults apply when the response omits a field; records then stays empty.
     */
    var records: List<DATA> = mutableListOf()
    var total = 0
    var pageSize = 0
    var current = 0
    var pages = 0
    var hasNextPage = false
}
