/*
 * Extension helpers on CommonViewModel that put an optional method name and key/value pairs into a
 * map and serialize it to a JSON string with Gson; the token variant also adds the current user's
 * token.
 */
package com.sysarel.appcore.network

import com.google.gson.Gson
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.vm.CommonViewModel
import java.util.HashMap

fun CommonViewModel.getJsonStr(method: String? = null, vararg pair: Pair<String, Any?>): String {
    val map = HashMap<String, Any?>()
    if (method != null) {
        map["method"] = method
    }
    // Pairs are written after "method" and "token", so a pair with either of those keys overwrites
    // them, and with duplicate keys the last value wins.
    pair.forEach { entry -> map[entry.first] = entry.second }
    return Gson().toJson(map)
}

fun CommonViewModel.getJsonStrToken(method: String? = null, vararg pair: Pair<String, Any?>): String {
    val map = HashMap<String, Any?>()
    if (method != null) {
        map["method"] = method
    }
    map["token"] = UserManager.getToken()
    pair.forEach { entry -> map[entry.first] = entry.second }
    return Gson().toJson(map)
}
