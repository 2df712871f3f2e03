package com.sysarel.appcore.skin.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysarel.appcore.R
import skin.support.content.res.SkinCompatResources

/**
 * SmartRefreshLayout whose header colours come from the skin's resources.
 */
class SkinSmartRefreshLayout(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {
    init {
        setPrimaryColors(
            SkinCompatResources.getColor(context, R.color.transparent),
            SkinCompatResources.getColor(context, R.color.text_content_color)
        )
    }
}
