/*
 * Mutable holder for one page of records with its paging counters, where both total and the record
 * list may be null.
 */
package com.sysarel.transaction.bean

data class ChangeRecordBean(
    var current: Int,
    var hasNextPage: Boolean,
    var pageSize: Int,
    var pages: Int,
    var total: String?,
    var records: MutableList<RecordBean>?
)
