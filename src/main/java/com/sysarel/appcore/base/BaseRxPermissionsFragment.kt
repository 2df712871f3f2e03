/*
 * Wraps runtime permission requests and image picking and compression for fragments that extend
 * this class. Each permission method builds a request on the shared permissionX mediator, adds
 * dialogs for denied permissions, and then acts on the grant result by dialing a number, saving an
 * image, or calling back the caller. openPhotoSelect starts the Matisse picker for a request code.
 * The getPhoto methods then read the Intent that comes back in onActivityResult. getLuBanBuilder
 * sets up Luban compression into a directory that it empties first.
 */
package com.sysarel.appcore.base

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.permissionx.guolindev.PermissionMediator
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

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban

/**
 * desc: 动态权限申请基础类 Fragment 扩展
 */
abstract class BaseRxPermissionsFragment : Fragment() {

    /**
     * A single mediator bound to this fragment, created on first use and shared by every
     * permission method below.
     */
    private val permissionX: PermissionMediator by lazy {
        PermissionX.init(this)
    }

    /**
     * 拨打电话
     * @param phone 电话号码
     */
    open fun callPhone(phone: String) {
        // Only CALL_PHONE is requested because ACTION_CALL dials at once without the dialer's
        // confirmation. If the user denies it, nothing happens and no message is shown.
        permissionX.permissions(
            Manifest.permission.CALL_PHONE // 拨打电话
        ).onForwardToSettings { scope, deniedList ->
            val message = "请在设置中允许以下权限"
            val positive = "立即前往"
            val negative = "取消"
            // PermissionX calls this for permissions that were denied and can no longer be
            // requested. The dialog offers to open the app's settings page.
            scope.showForwardToSettingsDialog(deniedList, message, positive, negative)
        }.request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                val intent = Intent(Intent.ACTION_CALL)
                // The number is inserted as given, so "123" becomes the Uri "tel:123".
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            }
        }
    }

    /**
     * 保存图片到相册
     * @param view 控件的 View
     */
    fun saveImg(view: View) {
        permissionX.permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onForwardToSettings { scope, deniedList ->
            val message = "请在设置中允许以下权限"
            val positive = "立即前往"
            val negative = "取消"
            scope.showForwardToSettingsDialog(deniedList, message, positive, negative)
        }.request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                // A toast appears only when saveImage returns true. A false result shows nothing.
                if (saveImage(view)) showToast(R.string.toast_save_album_success)
            } else {
                // The failure toast is shown when the storage permission is not granted.
                showToast(R.string.toast_no_permission_save_album_fail)
            }
        }
    }

    /**
     * 申请相机、读存储、写存储、获取当前粗糙、高精度位置、读手机状态权限
     * @param function 申请结果的回调
     */
    fun applyBasePermissions(function: (allGranted: Boolean) -> Unit) {
        // explainReasonBeforeRequest shows the reason dialog before the system prompt. Unlike
        // startCameraOrExternalStorage, the caller is told the outcome in both cases, because
        // function receives allGranted whether it is true or false.
        permissionX.permissions(
            Manifest.permission.CAMERA, // 相机
            Manifest.permission.READ_PHONE_STATE, // 读取电话状态
            Manifest.permission.READ_EXTERNAL_STORAGE, // 读取外部存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写入外部存储
            Manifest.permission.ACCESS_COARSE_LOCATION, // 获取粗糙位置
            Manifest.permission.ACCESS_FINE_LOCATION, // 获取高精度位置
        ).explainReasonBeforeRequest().onExplainRequestReason { scope, deniedList ->
            val message = "即将申请以下权限，请您同意"
            val positive = "我已知晓"
            val negative = "取消"
            scope.showRequestReasonDialog(deniedList, message, positive, negative)
        }.onForwardToSettings { scope, deniedList ->
            val message = "请在设置中允许以下权限"
            val positive = "立即前往"
            val negative = "取消"
            // The same settings dialog as above, with the same text, for permanently denied
            // permissions.
            scope.showForwardToSettingsDialog(deniedList, message, positive, negative)
        }.request { allGranted, grantedList, deniedList ->
            function(allGranted)
        }
    }

    /**
     * 申请相机、读写存储、读手机状态权限
     * @param function 有权限的回调
     */
    fun startCameraOrExternalStorage(function: () -> Unit) {
        // function runs only when all four permissions are granted. A partial grant or a refusal
        // ends silently, with no callback.
        permissionX.permissions(
            Manifest.permission.CAMERA, // 相机
            Manifest.permission.READ_EXTERNAL_STORAGE, // 读取外部存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写入外部存储
            Manifest.permission.READ_PHONE_STATE, // 读取电话状态
        ).explainReasonBeforeRequest().onExplainRequestReason { scope, deniedList ->
            val message = "即将申请以下权限，请您同意"
            val positive = "我已知晓"
            val negative = "取消"
            scope.showRequestReasonDialog(deniedList, message, positive, negative)
        }.onForwardToSettings { scope, deniedList ->
            val message = "请在设置中允许以下权限"
            val positive = "立即前往"
            val negative = "取消"
            scope.showForwardToSettingsDialog(deniedList, message, positive, negative)
        }.request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                function()
            }
        }
    }

    /**
     * 打开相册选择图片
     * @param requestCode 请求码
     * @param maxSelect 最大选择图片数量，默认 1 张
     * @param minWidth 最小像素宽度，默认 320 像素
     * @param minHeight 最小像素高度，默认 320 像素
     */
    open fun openPhotoSelect(
        requestCode: Int,
        maxSelect: Int = 1,
        minWidth: Int = 320,
        minHeight: Int = 320,
    ) {
        // The picker result comes back through the fragment's onActivityResult with this
        // requestCode, and the getPhoto methods below read it. The filter receives the minimum
        // width and height and a size cap of 5 × Filter.K × Filter.K. The capture authority is
        // APPLICATION_ID plus ".fileProvider", so it has to match a FileProvider declared for the
        // app.
        Matisse.from(this) // 选择类型
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG)) // 不显示选中序号
            .countable(false) // 选择图片的最大数
            .maxSelectable(maxSelect) // 添加图片过滤器
            .addFilter(GifSizeFilter(minWidth, minHeight, 5 * Filter.K * Filter.K)) // 网格预期的细胞尺寸的缩略图
            .gridExpectedSize(120.dp) // 是否在图库中显示相机
            .capture(true) //摄像头选择
            .captureStrategy(CaptureStrategy(true, Constant.APPLICATION_ID + ".fileProvider")) // 默认拍摄方向
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 缩放的比例。范围从0到1
            .thumbnailScale(0.85f) // 使用哪个图像加载引擎
            .imageEngine(Glide4Engine()) // 是否显示原图选项
            .originalEnable(true) // 设置原始图像的最大大小。仅在原始复选框为选中状态时有效。修改此值的单位为M
            .maxOriginalSize(10) // 等待Activity.onActivityResult（）回调
            .forResult(requestCode)
    }

    /**
     * 获取单个照片的路径
     * @return 图片路径
     */
    open fun getPhotoSingleSelect(data: Intent?): String? {
        // Returns null both when data is null and when the picker returned an empty list.
        return if (data != null) Matisse.obtainPathResult(data)?.firstOrNull() else null
    }

    /**
     * 获取所选照片的路径
     * @return 图片路径集合
     */
    open fun getPhotoSelect(data: Intent?): List<String>? {
        // Gives file paths, while getPhotoUris gives content Uris for the same selection.
        return if (data != null) Matisse.obtainPathResult(data) else null
    }

    /**
     * 获取单个照片的 Uri
     * @return 图片 Uri
     */
    open fun getPhotoSingleUri(data: Intent?): Uri? {
        // Returns null for null data or an empty selection, as getPhotoSingleSelect does.
        return if (data != null) Matisse.obtainResult(data)?.firstOrNull() else null
    }

    /**
     * 获取所选照片的 Uri
     * @return 图片 Uri 集合
     */
    open fun getPhotoUris(data: Intent?): List<Uri>? {
        // Returns the whole Uri list, or null when data is null.
        return if (data != null) Matisse.obtainResult(data) else null
    }

    /**
     * 获取鲁班压缩图片路径，目录已存在时清空其中的文件
     * @return 返回图片路径
     */
    open fun getLuBanImagePath(): String {
        // The directory sits under the app-specific external files directory, so no storage
        // permission is needed to write there.
        val path = "${context?.getExternalFilesDir(null)?.absolutePath}/LuBan/image/"
        val file = File(path)
        // The directory is created on first use. On every later call its files are deleted, so the
        // output of an earlier compression is lost once another builder is made.
        if (!file.exists()) {
            file.mkdirs()
        } else {
            FileUtils.deleteFilesInDir(file)
        }
        return path
    }

    /**
     * 获取鲁班压缩图片 Builder
     * @return 返回压缩 Builder
     */
    open fun getLuBanBuilder(): Luban.Builder {
        // Luban measures ignoreBy in kilobytes, so images under 100 KB are not compressed.
        return Luban.with(context) // 设置忽略的文件大小
            .ignoreBy(100) // 设置压缩后文件存储位置
            .setTargetDir(getLuBanImagePath()) // 不压缩空路径和 GIF 图片
            .filter(object : CompressionPredicate {
                override fun apply(path: String): Boolean {
                    // A blank path is not compressed. The suffix check is done on the uppercased
                    // path, so "a.Gif" becomes "A.GIF" and is also excluded.
                    return if (path.isBlank()) {
                        false
                    } else {
                        val suffix = path.uppercase()
                        !suffix.endsWith(".GIF")
                    }
                }
            })
    }

}
