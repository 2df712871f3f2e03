package com.sysarel.appcore.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.sysarel.appcore.constant.Constant
import java.io.File

class AppInstall {
    companion object {
        /**
         * 安装 apk
         */
        fun install(context: Context, apk: File) {
            val uri = FileProvider.getUriForFile(context, Constant.APPLICATION_ID + ".fileProvider", apk)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }
    }
}
