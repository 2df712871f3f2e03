package com.sysarel.appcore.utils.pay

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.dialog.MessageDialog
import java.net.URLEncoder

fun FragmentActivity.hasZfbApp(): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("alipays://")
    // A null or empty list means no installed activity handles the scheme, which sends both
    // callers into their dialog branch.
    val activities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
    return !activities.isNullOrEmpty()
}

fun FragmentActivity.zfbH5Pay(url:String):Boolean{
    if(hasZfbApp()) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Encoding keeps the url's own ? and & characters inside the qrcode parameter rather than
        // splitting the outer query.
        intent.data = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=${URLEncoder.encode(url)}")
        startActivity(intent)
        return true
    }else{
        MessageDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("是否下载并安装支付宝完成认证?")
            .setCancel("取消")
            .setConfirm("确认")
            .setConfirmListener(object :MessageDialog.OnConfirmListener{
                override fun onConfirm(dialog: Dialog) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://m.alipay.com")
                    startActivity(intent)
                }
            })
            .show()
        // False only means nothing was launched. The dialog stays on screen regardless of what the
        // caller does with the result.
        return false
    }
}

fun FragmentActivity.zfbH5Auth(url:String):Boolean{
    if(hasZfbApp()){
        val intent = Intent(Intent.ACTION_VIEW)
        // Same flow as zfbH5Pay, but built on the alipays scheme with the encoded url in the url
        // parameter.
        intent.data = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=${URLEncoder.encode(url)}")
        startActivity(intent)
        return true
    }else{
        MessageDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("是否下载并安装支付宝完成认证?")
            .setCancel("取消")
            .setConfirm("确认")
            .setConfirmListener(object :MessageDialog.OnConfirmListener{
                override fun onConfirm(dialog: Dialog) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://m.alipay.com")
                    startActivity(intent)
                }
            })
            .show()
        return false
    }
}
