/*
 * Shows a bottom-anchored keypad for entering a six-digit payment password and hands the result to
 * a submit callback. create() collects eleven keypad views and six display slots from the layout,
 * and each key click routes into setInputPassword or delInputPassword, which keep the typed string
 * and the slots in step. When the string fills every slot, the callback fires and the dialog
 * closes, clearing both view lists.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import java.util.concurrent.TimeUnit

//支付密码弹窗
class PaymentPasswordDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        /**
         * Optional, and read at click time; it receives the full password once every display slot
         * is filled.
         */
        private var onSubmitClick:((String)->Unit)?=null
        /**
         * Each typed character already has a slot showing "*", so the string's length is the index
         * of the next empty slot.
         */
        private var inputPassword = "" //用户输入密码
        private val inputBtns: MutableList<View> = mutableListOf() //数字按钮
        private val inputTvs: MutableList<TextView> = mutableListOf() //输入框
        init {
            setContentView(R.layout.dialog_payment_password)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }
        /**
         * 提交事件
         */
        fun setOnSubmitClick(method: (String)-> Unit):Builder{
            this.onSubmitClick=method
            return this
        }
        /**
         * If view_bg is not found, both lists stay empty and both input methods return early, so
         * keys do nothing.
         */
        override fun create(): BaseDialog {
            val root = getRoot()
            if (root != null) {
                val closeBtn = root.findViewById<ImageView>(R.id.iv_close)
                closeBtn.click{
                    dismissDialog()
                }
                // Order matters: a key's position in this list is the digit it enters.
                inputBtns.add(root.findViewById(R.id.btn_pws0))
                inputBtns.add(root.findViewById(R.id.btn_pws1))
                inputBtns.add(root.findViewById(R.id.btn_pws2))
                inputBtns.add(root.findViewById(R.id.btn_pws3))
                inputBtns.add(root.findViewById(R.id.btn_pws4))
                inputBtns.add(root.findViewById(R.id.btn_pws5))
                inputBtns.add(root.findViewById(R.id.btn_pws6))
                inputBtns.add(root.findViewById(R.id.btn_pws7))
                inputBtns.add(root.findViewById(R.id.btn_pws8))
                inputBtns.add(root.findViewById(R.id.btn_pws9))
                inputBtns.add(root.findViewById(R.id.btn_del))
                // 最后一个按钮为删除键，其余按钮的下标即为对应数字
                inputBtns.forEachIndexed { index, btn ->
                    btn.click(200L,TimeUnit.MILLISECONDS){
                        // With eleven keys lastIndex is 10, so index 10 deletes and indices 0 to 9
                        // append that digit.
                        if (index==inputBtns.lastIndex){
                            delInputPassword()
                        }else{
                            setInputPassword(index.toString())
                        }
                    }
                }
                // The number of slots added here sets the password length, six.
                inputTvs.add(root.findViewById(R.id.tv_pwd_01))
                inputTvs.add(root.findViewById(R.id.tv_pwd_02))
                inputTvs.add(root.findViewById(R.id.tv_pwd_03))
                inputTvs.add(root.findViewById(R.id.tv_pwd_04))
                inputTvs.add(root.findViewById(R.id.tv_pwd_05))
                inputTvs.add(root.findViewById(R.id.tv_pwd_06))
            }
            return super.create()
        }
        private fun getRoot(): View? {
            return findViewById(R.id.view_bg)
        }
        /**
         * 设置用户输入密码
         */
        internal fun setInputPassword(inputValue: String) {
            // Guards against input arriving before create() filled the slots or after
            // dismissDialog() cleared them.
            if (inputTvs.size==0){
                return
            }
            inputPassword = "${inputPassword}${inputValue}"
            val length = inputPassword.length
            // Example: with "12" typed, pressing 3 gives "123", length 3, so slot index 2 shows
            // "*".
            inputTvs[length-1].text = "*"
            // On the sixth digit the length equals six, so the callback gets the full string
            // before dismissal.
            if (length==inputTvs.size){
                onSubmitClick?.invoke(inputPassword)
                dismissDialog()
            }
        }
        /**
         * 删除用户输入密码
         */
        internal fun delInputPassword() {
            if (inputTvs.size==0){
                return
            }
            var length = inputPassword.length
            if (length==0){
                return
            }
            // Example: "123" has length 3, which drops to 2; slot index 2 is cleared and "12" is
            // kept.
            length--
            inputTvs[length].text = ""
            inputPassword = inputPassword.substring(0,length)
        }
        private fun dismissDialog(){
            // Emptying the lists makes later key events return early through the size checks.
            inputTvs.clear()
            inputBtns.clear()
            dismiss()
        }
    }
}
