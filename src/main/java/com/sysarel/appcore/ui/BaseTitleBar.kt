package com.sysarel.appcore.ui

import android.content.Context
import android.util.AttributeSet
import com.sysarel.appcore.skin.helper.SkinBaseTitleBarHelper
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 标题栏: a CommonTitleBar whose colours and images follow the skin.
 */
class BaseTitleBar(context: Context, attrs: AttributeSet?) : CommonTitleBar(context, attrs) {
    init {
        SkinBaseTitleBarHelper(this).loadFromAttributes(attrs, 0)
    }
}
