package com.sysarel.shop.bean

import java.io.Serializable

/**
 * Serializable, with every bean in its lists Serializable too, so it travels as a route extra. No
 * serialVersionUID is declared, so adding, removing or retyping a constructor field breaks reading
 * previously serialized instances.
 */
data class GoodBean(
    val classifyId: Int,
    val classifyName: String,
    val collection: Int,
    val comments: List<CommentBean>,
    val createTime: String,
    val flagTop: Int,
    val headImg: String,
    val id: String,
    val nickName: String,
    val productAlbum: String,
    val productContext: String,
    val productFreight: Double,
    val productGive: Double,
    val productImg: String,
    val productName: String,
    val productOriginal: Double,
    val productPrice: Double,
    val productSale: Int,
    val productStatus: Int,
    val productStock: Int,
    val productType: Int,
    val shopId: String,
    val uid: Int,
    val keys: List<SpecificationBean>,
    val combinationsStock:List<CombinationsStock>,
    val goodsType: Int,
    val goodsStatusName: String,
    val imagesList: List<Images>,
    val kindsList: List<Kinds>,
    val customerId: String,
    val productId: String,
    val creatTime: String,
    val shopName: String,
    val commentList: List<CommentBean>,
    val goodsStatus: Int, val imageList: String,
    val goodsReward: Double,
    val goodsCost: Double, val goodsFreight: Double,
    val goodsSale: Double, val goodsStock: Int,
    val courierPrice: Double,
    val createDate: Long,
    val insurancePrice: Double, val partitionId: Int,
    val partitionName: String,
    val remark: String, val profits: Double, val releaseStatus: Int, val warrantCoin: String
) : Serializable
