/*
 * Wraps ARouter so a route can be opened by path with plain key/value pairs. Each public method
 * builds a Postcard for the path and copies every pair into it through setArg. It then calls
 * navigation with this object as the NavigationCallback, so a path with no registered target ends
 * in onLost, while the other callbacks do nothing. navigationFragment differs only in returning
 * the navigation result cast to Fragment.
 */
package com.sysarel.appcore.route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.sysarel.appcore.utils.showToast
import java.io.Serializable

object RouteHelper : NavigationCallback {
    /**
     * 跳转Activity
     */
    fun navigationActivity(activity: Activity?, path: String, vararg pair: Pair<String, Any?>) {
        // A null activity is handed straight to ARouter, which then starts from its own
        // application context.
        buildRouter(path).apply {
            for (p in pair) setArg(this, p.first, p.second)
        }.navigation(activity, this)
    }

    /**
     * 跳转Activity 带回调
     * @param [requestCode] 传入对应的code
     */
    fun navigationActivityForResult(
        activity: Activity?,
        path: String,
        requestCode: Int,
        vararg pair: Pair<String, Any?>
    ) {
        buildRouter(path).apply {
            for (p in pair) setArg(this, p.first, p.second)
        }.navigation(activity, requestCode, this)
    }

    /**
     * 跳转页面 获取 Fragment
     */
    fun navigationFragment(
        context: Context, path: String, vararg pair: Pair<String, Any?>
    ): Fragment? {
        // as? yields null both when the path is lost and when the target is not a Fragment, so
        // callers must handle null.
        return buildRouter(path).apply {
            for (p in pair) setArg(this, p.first, p.second)
        }.navigation(context) as? Fragment
    }


    /**
     * 构建路由
     */
    private fun buildRouter(path: String): Postcard {
        // ARouter takes the group from the first path segment, e.g. /Shop for
        // /Shop/HomeShopFragment.
        return (ARouter.getInstance().build(path))
    }

    /**
     * 向路由中添加参数
     * 按参数类型调用对应的 withXX 方法，arg 为 null 时不添加
     */
    private fun setArg(postcard: Postcard, key: String, arg: Any? = null): Postcard {
        // A null value is skipped, so that key is simply absent at the target.
        arg?.let {
            // Branches are tried top to bottom and the first match wins; a Bundle is also
            // Parcelable, so its branch sits above the Parcelable one to keep withBundle.
            when (it) {
                is Int -> postcard.withInt(key, it)
                is Long -> postcard.withLong(key, it)
                is CharSequence -> postcard.withCharSequence(key, it)
                is String -> postcard.withString(key, it)
                is Float -> postcard.withFloat(key, it)
                is Double -> postcard.withDouble(key, it)
                is Char -> postcard.withChar(key, it)
                is Short -> postcard.withShort(key, it)
                is Boolean -> postcard.withBoolean(key, it)
                is Serializable -> postcard.withSerializable(key, it)
                is Bundle -> postcard.withBundle(key, it)
                is Parcelable -> postcard.withParcelable(key, it)
                is Array<*> -> when {
                    it.isArrayOf<CharSequence>() -> postcard.withCharSequenceArray(key, it as Array<CharSequence>)
                    it.isArrayOf<String>() -> postcard.withStringArrayList(key, ArrayList(it.map { s -> s as String }))
                    it.isArrayOf<Parcelable>() -> postcard.withParcelableArrayList(
                        key, ArrayList(it.map { p -> p as Parcelable })
                    )
                    else -> {
                    }
                }

                else -> postcard.withObject(key, it)
            }
        }
        return postcard
    }

    override fun onFound(postcard: Postcard?) {

    }

    override fun onLost(postcard: Postcard?) {
        // Every navigation in this object passes itself as the callback, so any unknown path shows
        // the coming-soon toast instead of failing silently.
        LogUtils.i("路由丢失")
        showToast("即将开放,敬请期待！")
    }

    override fun onArrival(postcard: Postcard?) {

    }

    override fun onInterrupt(postcard: Postcard?) {

    }

}
