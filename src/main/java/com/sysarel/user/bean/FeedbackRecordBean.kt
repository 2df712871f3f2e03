/*
 * Holds one feedback record in mutable fields. Every text field may be null; only feedbackStatus
 * is a required Int.
 */
package com.sysarel.user.bean

data class FeedbackRecordBean(
    var createTime: String?,
    var id: String?,
    var feedbackType: String?,
    var customerId: String?,
    var feedbackContext: String?,
    var title: String?,
    var feedbackRemark: String?,
    var feedbackStatus: Int,
    var customerNumber: String?,
    var customerPhone: String?,

)
