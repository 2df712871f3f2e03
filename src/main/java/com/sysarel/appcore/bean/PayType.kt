/*
 * Enumerates payment methods, each with a numeric code, a Chinese display label and a mipmap icon
 * resource.
 */
package com.sysarel.appcore.bean

import com.sysarel.appcore.R

enum class PayType(val type:Int,val nameCn:String,val icon:Int) {
    ALI_PAY(1, "支付宝", R.mipmap.icon_alipay),
        WE_CHAT(2, "微信", R.mipmap.icon_we_chat),
        BANK(3, "银行卡", R.mipmap.icon_bank);

}
