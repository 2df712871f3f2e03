package com.sysarel.appcore.utils

import android.app.Application
import android.content.Context

lateinit var appContext: Context
    private set

fun setAppContext(application: Application) {
    appContext = application
}
