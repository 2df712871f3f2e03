/*
 * Persists login and user state as strings in the default SPUtils store and reads them back with
 * fallbacks. Objects go through Gson JSON, lists are flattened into delimited strings, and numbers
 * are parsed on read. The device ID prefers SaveDeviceId storage and uses preferences only when
 * that fails. Both logout methods clear keys, finish all activities, post MsgOnLogout and route to
 * the login page. Clearing writes an empty string rather than deleting, and the getters for
 * cleared keys then return the same as when nothing was stored.
 */
package com.sysarel.appcore.manager

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.event.MsgOnLogout
import com.sysarel.appcore.route.RouteHelper
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.SaveDeviceId

object UserManager {

    private const val SP_TOKEN = "sp_token"
    private const val SP_COLLECTION = "sp_collection"
    private const val SP_ACCOUNT = "sp_areacode"
    private const val SP_USERINFO = "sp_userinfo"
    private const val SP_SEARCH_RECORD = "sp_search_record"
    private const val SP_IS_SHOW_ASSETS_NUM = "sp_is_show_assets_num"
    private const val SP_UNBIND_DEVICE_COST = "unbind_device_cost"
    private const val SP_EXCHANGE_RATE = "exchange_rate"
    private const val SP_PAY_TIME_OUT = "pay_time_out"
    private const val SP_TRADE_OPTIONS = "trade_options"
    private const val SP_DEVICE_ID = "device_id"

    fun saveAccount(account: String?){
        SPUtils.getInstance().put(SP_ACCOUNT,account)
    }

    fun getAccount():String{
        return SPUtils.getInstance().getString(SP_ACCOUNT,"")
    }

    fun saveUserInfo(userInfo: UserBean?) {
        if (userInfo == null) return
        putObjectValue(SP_USERINFO, userInfo)
    }

    fun getUserInfo(): UserBean? {
        return getObjectValue(
            SP_USERINFO,
            UserBean::class.java
        )
    }

    fun saveTradeOptions(tradeOptions:String) {
        return SPUtils.getInstance().put(SP_TRADE_OPTIONS,tradeOptions)
    }

    /**
     * Splits on commas; with nothing saved, "".split(",") yields a one-element list holding an
     * empty string, not an empty list.
     */
    fun getTradeOptions():List<String> {
        val option = SPUtils.getInstance().getString(SP_TRADE_OPTIONS,"")
        return option.split(",")
    }

    fun savePayTimeOut(payTimeOut:String) {
        return SPUtils.getInstance().put(SP_PAY_TIME_OUT,payTimeOut)
    }

    /**
     * Stored as text; an unparsable or empty value reads as 0.0.
     */
    fun getPayTimeOut():Double {
        val payTimeOut = SPUtils.getInstance().getString(SP_PAY_TIME_OUT,"")
        return payTimeOut.toDoubleOrNull() ?: 0.0
    }

    fun saveExchangeRate(exchangeRate:String) {
        return SPUtils.getInstance().put(SP_EXCHANGE_RATE,exchangeRate)
    }

    fun getExchangeRate():Double {
        val exchangeRate = SPUtils.getInstance().getString(SP_EXCHANGE_RATE,"")
        // An empty or non-numeric stored value falls back to 7.0.
        return exchangeRate.toDoubleOrNull() ?: 7.0
    }

    /**
     * Stored as "Y"/"N"; any other value, including a cleared "", reads back as false.
     */
    fun saveIsShowAssetsNum(value: Boolean) {
        return SPUtils.getInstance().put(SP_IS_SHOW_ASSETS_NUM, if (value) "Y" else "N")
    }

    fun getIsShowAssetsNum():Boolean {
        val isShow = SPUtils.getInstance().getString(SP_IS_SHOW_ASSETS_NUM,"N")
        return isShow == "Y"
    }

    fun saveUnbindDeviceCost(value: String) {
        return SPUtils.getInstance().put(SP_UNBIND_DEVICE_COST, value)
    }

    fun getUnbindDeviceCost():String {
        return SPUtils.getInstance().getString(SP_UNBIND_DEVICE_COST,"0")
    }

    /**
     * Preferences are written only when SaveDeviceId reports failure, and getDeviceId reads in the
     * same order.
     */
    fun saveDeviceId(deviceId: String) {
        var ret = SaveDeviceId.saveDeviceId(deviceId)
        if (!ret) {
            return SPUtils.getInstance().put(SP_DEVICE_ID,deviceId)
        }
    }

    /**
     * A non-empty SaveDeviceId value wins; otherwise the preference copy is returned, or "" if
     * neither exists.
     */
    fun getDeviceId():String {
        val devId = SaveDeviceId.readDeviceId()
        if (devId.isNotEmpty()) {
            return devId
        }
        return SPUtils.getInstance().getString(SP_DEVICE_ID,"")
    }


    fun saveToken(token: String?) {
        SPUtils.getInstance().put(SP_TOKEN, token)
    }

    fun getToken(): String {
        return SPUtils.getInstance().getString(SP_TOKEN, "")
    }

    /**
     * Collection keys are stored in one string, joined by "&".
     */
    fun getCollection(): String {
        return SPUtils.getInstance().getString(SP_COLLECTION, "")
    }

    /**
     * Matches whole entries only: with "ab&c", "a" is false and "c" is true.
     */
    fun isCollection(collection: String?): Boolean {
        val collectionStr = getCollection()
        return if (collection != null) collectionStr.split("&").contains(collection) else false
    }

    /**
     * Appends without checking for an existing entry, so one key can appear more than once.
     */
    fun addCollection(collectionKey: String) {
        var collectionStr = getCollection()
        collectionStr = if (collectionStr.isEmpty()) collectionKey else "$collectionStr&$collectionKey"
        SPUtils.getInstance().put(SP_COLLECTION, collectionStr)
    }

    /**
     * Removes every matching entry, e.g. "a&b&a" minus "a" leaves "b"; a single stored entry is
     * cleared only on exact match.
     */
    fun cancelCollection(collectionKey: String) {
        var collectionStr = getCollection()
        collectionStr = if (collectionStr.contains("&")) {
            collectionStr.split("&").filter { it != collectionKey }.joinToString("&")
        } else {
            if (collectionStr == collectionKey) "" else collectionStr
        }
        SPUtils.getInstance().put(SP_COLLECTION, collectionStr)
    }

    private fun getRecord(): String {
        return SPUtils.getInstance().getString(SP_SEARCH_RECORD, "")
    }

    private fun isRecord(record: String?): Boolean {
        val recordStr = getRecord()
        return if (record != null) recordStr.split("&").contains(record) else false
    }

    /**
     * An empty store gives an empty list; entries keep their insertion order.
     */
    fun getRecordList(): List<String> {
        val recordStr = getRecord()
        val list: MutableList<String> = ArrayList()
        if (recordStr.isEmpty()) return list
        if (recordStr.contains("&")) {
            list.addAll(recordStr.split("&"))
        } else {
            list.add(recordStr)
        }
        return list
    }

    /**
     * Unlike addCollection, an existing record is not appended again.
     */
    fun addRecord(recordKey: String) {
        if (isRecord(recordKey)) return
        var recordStr = getRecord()
        recordStr = if (recordStr.isEmpty()) recordKey else "$recordStr&$recordKey"
        SPUtils.getInstance().put(SP_SEARCH_RECORD, recordStr)
    }

    /**
     * Clears only the token and keeps user info, collections and search records. It finishes
     * activities before posting MsgOnLogout. An exception stops the remaining steps and is only
     * printed.
     */
    fun loginOut() {
        try {
            removeValue(SP_TOKEN)
            ActivityStackManager.finishAllActivities()
            EventBusManager.post(MsgOnLogout())
            RouteHelper.navigationActivity(
                null, UserPath.USER_LOGIN
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears user info, token, collections, search records and the assets flag. It posts
     * MsgOnLogout before finishing activities. As in loginOut, a thrown exception skips the later
     * steps.
     */
    fun onLogout() {
        try {
            removeValue(SP_USERINFO)
            removeValue(SP_TOKEN)
            removeValue(SP_COLLECTION)
            removeValue(SP_SEARCH_RECORD)
            removeValue(SP_IS_SHOW_ASSETS_NUM)
            EventBusManager.post(MsgOnLogout())
            ActivityStackManager.finishAllActivities()
            RouteHelper.navigationActivity(
                null, UserPath.USER_LOGIN
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips the write when the serialised JSON equals the stored string.
     */
    private fun putObjectValue(key: String, value: Any?) {
        val json = Gson().toJson(value)
        val oldValue = SPUtils.getInstance().getString(key, "")
        if (json == oldValue) return
        SPUtils.getInstance().put(key, json)
    }

    /**
     * An empty stored string makes Gson return null; malformed JSON is swallowed and also yields
     * null.
     */
    private fun <T> getObjectValue(key: String, getClass: Class<T>): T? {
        var ret: T? = null
        try {
            val json = SPUtils.getInstance().getString(key, "")
            ret = Gson().fromJson(json, getClass)
        } catch (e: Exception) {
        }
        return ret
    }

    /**
     * Writes "" instead of removing the key; the non-null assertion throws on a null key.
     */
    private fun removeValue(key: String?) {
        SPUtils.getInstance().put(key!!, "")
    }
}
