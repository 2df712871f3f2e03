/*
 * Holds the two nullable identifiers returned by getDescribeVerifyCertifyId.
 */
package com.sysarel.cllc.bean

data class VerifyTokenBean(
    var certifyId : String? ,
    var ticketId : String?
)
