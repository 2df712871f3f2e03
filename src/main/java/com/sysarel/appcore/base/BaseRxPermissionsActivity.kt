/*
 * Gives activities a shared base that asks for runtime permissions before acting, and that opens
 * and reads a Matisse image picker. Each permission method builds a request on one lazily created
 * PermissionX instance and shows reason or settings dialogs for denied items. It then either acts
 * only on full grant or passes the grant result to the caller's callback. Picker results are read
 * from the result Intent passed to the getters. Picked images can then be compressed by a Luban
 * builder whose output folder is created or emptied each time the builder is made.
 */
package com.sysarel.appcore.base

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.FileUtils
import com.permissionx.guolindev.PermissionX
import com.sysarel.appcore.R
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.GifSizeFilter
import com.sysarel.appcore.utils.Glide4Engine
import com.sysarel.appcore.utils.dp
import com.sysarel.appcore.utils.saveImage
import com.sysarel.appcore.utils.showToast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.util.Locale

import top.zibin.luban.Luban

abstract class BaseRxPermissionsActivity : AppCompatActivity() {

    /**
     * Built on first use, so it binds to this activity once the activity exists; every permission
     * request below shares it.
     */
    private val permissionX by lazy { PermissionX.init(this) }


    /**
     * 打电话授权
     */
    open fun callPhone(phone: String) {
        // Only CALL_PHONE is asked for; if it is denied the call is dropped without notice, and
        // permanently denied items lead to a dialog offering the settings page.
        permissionX.permissions(Manifest.permission.CALL_PHONE)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "请在设置中允许以下权限",
                    "立即前往",
                    "取消"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // ACTION_CALL dials at once instead of opening the dialer, which is why the
                    // permission is needed; the phone string goes into the tel URI unchanged.
                    startActivity(Intent(Intent.ACTION_CALL).apply {
                        data = Uri.parse("tel:$phone")
                    })
                }
            }
    }


    /**
     * 保存图片
     */
    fun saveImg(view: View) {
        permissionX.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "请在设置中允许以下权限",
                    "立即前往",
                    "取消"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // A failed save shows no toast; only the denied case reports failure to the
                    // user.
                    if (saveImage(view)) showToast(R.string.toast_save_album_success)
                } else {
                    showToast(R.string.toast_no_permission_save_album_fail)
                }
            }
    }

    /**
     * 授权后执行
     */
    fun applyBasePermissions(function: (isGranted: Boolean) -> Unit) {
        // The callback gets true only when all six permissions are granted, and false otherwise;
        // explainReasonBeforeRequest shows the reason dialog before the system prompt.
        permissionX.permissions(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).explainReasonBeforeRequest()
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                "即将申请以下权限，请您同意",
                "我已知晓",
                "退出"
            )
        }.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "请在设置中允许以下权限",
                "立即前往",
                "退出"
            )
        }.request { allGranted, _, _ ->
            function.invoke(allGranted)
        }
    }

    /**
     * 授权
     */
    fun startCameraOrExternalStorage(function: () -> Unit) {
        // Unlike applyBasePermissions, the callback runs only on full grant, and nothing at all
        // happens on denial.
        permissionX.permissions(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        ).explainReasonBeforeRequest()
        .onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "即将申请以下权限，请您同意",
                "我已知晓",
                "取消"
            )
        }.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "请在设置中允许以下权限",
                "立即前往",
                "取消"
            )
        }.request { allGranted, _, _ ->
            if (allGranted) function.invoke()
        }
    }


    open fun openPhotoSelect(
        requestCode: Int,
        maxSelect: Int = 1,
        /**
         * 限制图片的宽高。
         */
        minWidth: Int = 320,
        minHeight: Int = 320
    ) {
        // Only JPEG and PNG are listed. GifSizeFilter gets minWidth, minHeight and a 5 * Filter.K
        // * Filter.K limit. Camera capture uses the file provider authority built from the
        // application id. The result arrives in onActivityResult under requestCode.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(maxSelect)
            .addFilter(GifSizeFilter(minWidth, minHeight, 5 * Filter.K * Filter.K))
            .theme(R.style.Matisse_Dracula)
            .gridExpectedSize(120.dp)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    Constant.APPLICATION_ID + ".fileProvider"
                )
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(requestCode)
    }


    open fun getPhotoSingleSelect(data: Intent?): String? {
        // Returns null when data is null or no path came back; with several picks only the first
        // path is kept.
        return data?.let { Matisse.obtainPathResult(it)?.firstOrNull() }
    }

    /**
     * Gives the whole path list, or null when data is null.
     */
    open fun getPhotoSelect(data: Intent?) = data?.let { Matisse.obtainPathResult(it) }

    open fun getPhotoSingleUri(data: Intent?): Uri? {
        return data?.let { Matisse.obtainResult(it)?.firstOrNull() }
    }


    /**
     * Each call deletes files already in the folder, so earlier compressed outputs must be used
     * before a new builder is made.
     */
    open fun getLuBanImagePath(): String {
        "${getExternalFilesDir(null)?.absolutePath}/LuBan/image/".also {
            File(it).apply { if (!exists()) mkdirs() else FileUtils.deleteFilesInDir(this) }
            return it
        }
    }

    /**
     * Making the builder clears the target folder through getLuBanImagePath. ignoreBy(100) leaves
     * files under 100 KB uncompressed. The filter rejects blank paths and any path ending in .gif
     * in any case; upper-casing with Locale.ROOT keeps that check free of the device locale.
     */
    open fun getLuBanBuilder(): Luban.Builder = Luban.with(this)
        .ignoreBy(100)
        .setTargetDir(getLuBanImagePath())
        .filter { path ->
            !(path.isBlank() || path.uppercase(Locale.ROOT).endsWith(".GIF"))
        }

    open fun getPhotoUris(data: Intent?) = data?.let { Matisse.obtainResult(it) }

    /**
     * Asset access goes through this activity's Resources, so the AssetManager returned is the one
     * tied to those resources.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

}
