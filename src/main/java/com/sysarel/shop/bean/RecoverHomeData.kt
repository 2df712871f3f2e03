/*
 * Groups introduction text, a count, notices and goods into one mutable Serializable value.
 */
package com.sysarel.shop.bean

import com.sysarel.appcore.bean.NoticeBean
import java.io.Serializable

data class RecoverHomeData(var introduction:String,var publishNum:Int,var notices:List<NoticeBean>,var hotList:List<GoodBean>):Serializable {

}
