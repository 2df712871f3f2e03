/*
 * Builds skin-aware views during skin inflation: the fully qualified BaseTitleBar tag becomes a
 * BaseTitleBar, the SmartRefreshLayout tag becomes a SkinSmartRefreshLayout, and any other name
 * returns null so other inflaters can handle it.
 */
package com.sysarel.appcore.skin.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.sysarel.appcore.skin.view.SkinSmartRefreshLayout
import com.sysarel.appcore.ui.BaseTitleBar

import skin.support.app.SkinLayoutInflater

class SkinMineViewInflater : SkinLayoutInflater {
    override fun createView(context: Context, name: String?, attrs: AttributeSet): View? {
        return when (name) {
            "com.sysarel.appcore.ui.BaseTitleBar" -> BaseTitleBar(context, attrs)
            "com.scwang.smart.refresh.layout.SmartRefreshLayout" -> SkinSmartRefreshLayout(context, attrs)
            else -> null
        }
    }
}
