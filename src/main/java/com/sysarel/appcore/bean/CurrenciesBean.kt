package com.sysarel.appcore.bean

//币种详情的实体类
data class CurrenciesBean(
    var id: String?,     //币种ID
    var flagShow: String?, //	展示flag
    var name: String?,//		币种中文名称
    var blockName: String?,//block名称
    var currentPriceUsd: Double, //最新美元市场价格
    var currentPrice: Double, //	最新人民币市场价格
    var changePercent: Double, //币种行情，实际盈亏的比例
    var logo: String?, //	币种logo
    var blockNo: String?,//	所属Block code
    var sort: String?, //	排序
    var flagIn: Int, 	//当前coin是否需要充币审核
    var flagOut: Int, 	//当前coin是否需要提币审核
    var volume: String?,//		市值
    var coinValue: Double?, //	coin总发行量
    var outRate: String?, //	提币手续费比例
    var outType: Int, //			提币手续费类型
    var filedName: String?, //		兑换类型
    var flagTransfer: Int, //是否有冻结转账单
    var transferRate: String?  //             冻结转账手续费
)
