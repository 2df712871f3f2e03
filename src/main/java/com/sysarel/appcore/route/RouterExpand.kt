/*
 * Extension shortcuts that let an Activity, Fragment or Context open a route without naming
 * RouteHelper; each spreads its pairs with * and forwards everything unchanged.
 */
package com.sysarel.appcore.route

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 跳转Activity
 */
fun Activity.navigationActivity(path: String, vararg pair: Pair<String, Any?>) {
    RouteHelper.navigationActivity(this, path, *pair)
}

/**
 * 扩展fragment 跳转Activity  可以直接传递参数
 * @param path 路由地址
 */
fun Fragment.navigationActivity(path: String, vararg pair: Pair<String, Any?>) {
    // activity is null when the fragment is not attached, and that null goes straight to
    // RouteHelper.
    RouteHelper.navigationActivity(activity, path, *pair)
}

/**
 * 跳转Activity 带回调
 * 传入对应的code
 */
fun Activity.navigationActivityForResult(
    path: String,
    requestCode: Int,
    vararg pair: Pair<String, Any?>
) {
    RouteHelper.navigationActivityForResult(this, path, requestCode, *pair)
}

/**
 * 跳转页面 获取 Fragment
 */
fun Context.navigationFragment(
    path: String,
    vararg pair: Pair<String, Any?>
): Fragment? {
    return RouteHelper.navigationFragment(this, path, *pair)
}
