package com.sysarel.appcore.bean

data class AppVersionBean(val version: String?, val url: String?)
