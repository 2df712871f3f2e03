package com.sysarel.appcore.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class TRSWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
