/*
 * Hosts a custom capture fragment for live QR scanning and also lets the user pick an image to
 * decode. The title bar's action 3 asks for camera or storage access and opens the photo picker
 * with request code 99. onActivityResult then decodes the chosen image. On success it returns the
 * text to the caller under "SCAN_RESULT" and closes.
 */
package com.sysarel.property.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.king.zxing.util.CodeUtils
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.fragment.CustomCaptureFragment

class ScanCodeActivity : BaseVMActivity<NoViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_scan_code
    }

    override fun initData() {

    }

    /**
     * Request code passed to openPhotoSelect and matched again in onActivityResult.
     */
    private val REQUESZT_CHOOSE_LICENCE = 99

    override fun initView(savedInstanceState: Bundle?) {
        // title bar action 3 opens the photo picker to scan a QR code from an image
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this) {
            if (it == 3) {
                showPhotoChoose()
            }
        }
        replaceFragment(CustomCaptureFragment.newInstance())
    }

    private fun replaceFragment(f: Fragment?) {
        replaceFragment(R.id.fragmentContent, f)
    }

    private fun replaceFragment(i: Int, fragment: Fragment?) {
        val br = supportFragmentManager.beginTransaction()
        // A null fragment throws here.
        br.replace(i, fragment!!).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUESZT_CHOOSE_LICENCE -> {
                // If no photo comes back, nothing happens.
                getPhotoSingleSelect(data)?.let {
                    val result = CodeUtils.parseQRCode(it)
                    // An image without a readable code shows a toast, and the screen stays open
                    // for another try.
                    if (result == null) {
                        showToast("未识别到数据")
                        return
                    }
                    val resultIntent = Intent()
                    resultIntent.putExtra("SCAN_RESULT", result)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }

    private fun showPhotoChoose() {
        startCameraOrExternalStorage {
            openPhotoSelect(REQUESZT_CHOOSE_LICENCE)
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

}
