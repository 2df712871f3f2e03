/*
 * At start-up, initConfig copies server, key and SDK settings from string resources into Constant,
 * which the rest of the app reads, and points ApiMessage at a separate news server.
 */
package com.sysarel.zaisb

import com.sysarel.appcore.BaseApplication
import com.sysarel.appcore.constant.Constant
import com.sysarel.message.biz.ApiMessage

class App : BaseApplication() {

    /**
     * 配置项来自 res/values/settings.xml
     */
    override fun initConfig() {
        Constant.BASE_URL = getString(R.string.setting_base_url)
        Constant.AES_KEY = getString(R.string.setting_aes_key)
        Constant.RSA_PUBLIC_KEY = getString(R.string.setting_rsa_public_key)
        Constant.DEVICE_ID_AES_KEY = getString(R.string.setting_device_id_aes_key)
        // The only value not taken from resources: it is the running package name.
        Constant.APPLICATION_ID = packageName
        Constant.BUGLY_APPID = getString(R.string.setting_bugly_appid)
        Constant.CLLC_APPID = getString(R.string.setting_cllc_appid)
        Constant.CLLC_APPKEY = getString(R.string.setting_cllc_appkey)
        Constant.DX_APPID = getString(R.string.setting_dx_appid)
        ApiMessage.otherBasePath = getString(R.string.setting_news_url)
    }
}
