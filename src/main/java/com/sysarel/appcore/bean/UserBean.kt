/*
 * Holds one user's profile, payment accounts, referral details and personal and team statistics in
 * a single Serializable object.
 */
package com.sysarel.appcore.bean

import java.io.Serializable

/**
 * Only sueCharge, purseAddress and signature are var and so can be reassigned after construction;
 * purseAddress and signature are the only nullable fields. This is a plain class rather than a
 * data class, so equals and hashCode compare identity.
 */
class UserBean(
    var sueCharge: Double,
    val activeTime: String,
    val alipayImg: String,
    val alipayUserId: String,
    val area: String,
    val authCount: Int,
    val bankAddress: String,
    val bankCard: String,
    val bankName: String,
    val bankAccount: String,
    val city: String,
    val createTime: String,
    val customerAlipay: String,
    val customerCard: String,
    val customerHead: String,
    val customerNumber: String,
    val customerPhone: String,
    val customerStatus: Int,
    val customerWechat: String,
    val email: String,
    val flagActive: Int,
    val flagAlipay: Int,
    val flagAuth: Int,
    val flagDevice: Int,
    val flagTrade: Int,
    val freezeContext: String,
    val id: String,
    val levelId: Int,
    val levelName: String,
    val nickName: String,
    val province: String,
    val proxyName: String,
    var purseAddress: String?,
    val refereeId: Int,
    val refereeName: String,
    val refereePhone: String,
    val selfActive: Int,
    val selfAmount: Int,
    val selfHash: Double,
    val shareCode: String,
    var signature: String?,
    val teamActive: Int,
    val teamAmount: Int,
    val teamHash: Double,
    val teamSale: Int,
    val tradeCharge: Double,
    val trueName: String,
    val wechatImg: String
) : Serializable
