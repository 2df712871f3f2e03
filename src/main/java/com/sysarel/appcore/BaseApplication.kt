/*
 * Serves as the shared Application base: its instance initializer registers SmartRefreshLayout's
 * default header and footer factories. After that, onCreate stores the app context, starts
 * ARouter, runs the subclass's initConfig, initializes the utility library and the skin engine,
 * suppresses the hidden-API warning dialog and starts Bugly crash reporting, in that order.
 * attachBaseContext installs MultiDex, and the platform calls it ahead of onCreate. Subclasses
 * only supply initConfig.
 */
package com.sysarel.appcore

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.skin.inflater.SkinMineViewInflater
import com.sysarel.appcore.utils.setAppContext
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.tencent.bugly.crashreport.CrashReport
import java.lang.reflect.Field
import java.lang.reflect.Method
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

abstract class BaseApplication : Application() {

    //设置全局的Header构建器
    init {
        // These static factories are registered when the Application object is constructed, which
        // comes before any activity inflates a SmartRefreshLayout. From then on, every refresh
        // layout builds a scaling ClassicsHeader with a transparent background and content-colored
        // text.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.transparent, R.color.text_content_color) //全局设置主题颜色
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Scale) //指定为经典Header
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            val footer = ClassicsFooter(context).setDrawableSize(20f)
            return@setDefaultRefreshFooterCreator footer.setSpinnerStyle(SpinnerStyle.Scale)//指定为经典Footer
        }
    }


    override fun onCreate() {
        super.onCreate()
        setAppContext(this)
        initARouter()
        // initConfig runs after ARouter is ready but before Utils and the skin engine are
        // initialized, so subclass setup here cannot rely on those two.
        initConfig()
        Utils.init(this)
        initSkin()
        closeAndroidPDialog()
        //bugly
        CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false)
    }


    private fun initARouter() {
        ARouter.init(this)
    }

    /**
     * 初始化自定义配置
     */
    abstract fun initConfig()


    /**
     * 初始化换肤框架
     */
    private fun initSkin() {
        // withoutActivity sets up skinning for the whole application. The inflaters are added in
        // this order, and loadSkin with no arguments restores the skin the library last stored.
        SkinCompatManager.withoutActivity(this)
            .addInflater(SkinAppCompatViewInflater())           // 基础控件换肤初始化
            .addInflater(SkinMaterialViewInflater())            // material design 控件换肤初始化[可选]
            .addInflater(SkinConstraintViewInflater())          // ConstraintLayout 控件换肤初始化[可选]
            .addInflater(SkinMineViewInflater())
            .loadSkin()
    }

    /**
     * Each reflective step has its own try block, so if a class or member is missing on this
     * platform version, the other step still runs. Errors are only printed and never rethrown.
     */
    private fun closeAndroidPDialog() {
        try {
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // This takes the running ActivityThread and sets its mHiddenApiWarningShown flag to
            // true, so the platform treats its hidden-API warning dialog as already shown.
            val cls: Class<*> = Class.forName("android.app.ActivityThread")
            val declaredMethod: Method = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread: Any = declaredMethod.invoke(null)
            val mHiddenApiWarningShown: Field? = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown?.isAccessible = true
            mHiddenApiWarningShown?.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * MultiDex is installed right after the base context is attached and before onCreate, so
     * classes in secondary dex files can be loaded by onCreate's initializers.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


}
