/*
 * Shows the user's invite code, an invite link made of a server-supplied prefix plus that code,
 * and a QR image of that link, with copy and save buttons. Two view-model responses each rebuild
 * the link and QR through createQRCode, so whichever arrives last decides what is shown and
 * copied. The QR bitmap is rendered on an IO thread and set on the main thread.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.king.zxing.util.CodeUtils
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.copyText
import com.sysarel.appcore.utils.getDp
import com.sysarel.appcore.utils.saveImage
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invite_friends.*

import java.io.File

/**
 * 邀请好友
 */
class InviteFriendsActivity : BaseVMActivity<UserInfoModel>() {

    private var disposable: Disposable? = null

    /**
     * Assigned only by createQRCode, so it stays empty until a non-blank link has been built.
     */
    private var inviteUrl = ""
    private var shareCode = ""

    private var inviteImagePath = ""


    override fun initView(savedInstanceState: Bundle?) {
        titleBar.setBackListener(this)
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this, R.color.bg_dark_color))

        // The cached user info supplies a first code; the invite response observed below may
        // replace it.
        shareCode = UserManager.getUserInfo()?.shareCode ?: ""
        inviteCodeTv?.text = shareCode

        copyInviteCodeBtn.click {
            copyText(shareCode)
        }

        copyInviteUrlBtn.click {
            copyText(inviteUrl)
        }

        saveInviteImageBtn.click {
            // The title bar is hidden only for the duration of the synchronous saveImage call,
            // then restored before the Boolean result picks the toast.
            titleBar.visibility = View.INVISIBLE
            saveImage(inviteDataLayout).let {
                titleBar.visibility = View.VISIBLE
                showToast(if (it) "图片保存完成" else "图片保存失败")
            }
        }


    }

    override fun initData() {
        viewModel.configData.observe(this) {
            // Appends whatever shareCode holds right now, which depends on whether the invite
            // response was handled first.
            createQRCode(it?.data + shareCode)
            inviteUrlTv?.text = it?.data + shareCode
        }
        viewModel.inviteData.observe(this) {
            shareCode = it?.invite_code ?: ""
            createQRCode(it?.url + shareCode)
            inviteCodeTv?.text = shareCode
        }
        viewModel.getConfig("register_url")
        viewModel.getInviteCode()
    }


    private fun createQRCode(msg: String?) {
        // A blank link shows an error toast and leaves inviteUrl, the link text and the current QR
        // image unchanged.
        if (msg.isNullOrBlank()) {
            showToast("生成二维码失败")
            return
        }
        inviteUrl = msg
        inviteUrlTv?.text = inviteUrl
        // Each call overwrites the stored subscription; the bitmap's side length comes from
        // getDp(150).
        disposable = Observable.just(msg)
            .map { payData ->
                return@map CodeUtils.createQRCode(payData, getDp(150).toInt())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bitmap ->
                iv_code.setImageBitmap(bitmap)
            }
    }


    override fun getLayoutResId(): Int = R.layout.activity_invite_friends

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the latest QR subscription so a render still in flight does not post a bitmap
        // to the destroyed view.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (inviteImagePath.isNotBlank()) {
            File(inviteImagePath).delete()
        }
    }

}
