package com.sysarel.appcore.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils
import java.util.UUID

object DeviceIdUtil {
    private const val SP_UUID = "device_uuid"

    /**
     * 设备编号: ANDROID_ID, or a UUID kept in SP where the platform gives none.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrBlank()) return androidId
        return SPUtils.getInstance().getString(SP_UUID, "").ifBlank {
            UUID.randomUUID().toString().replace("-", "").also { SPUtils.getInstance().put(SP_UUID, it) }
        }
    }
}
