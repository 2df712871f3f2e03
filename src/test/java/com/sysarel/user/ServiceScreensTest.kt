/*
 * Covers the feedback, collection-method and receiving-address screens end to end. Each test
 * registers and logs in a fresh number with Steps, opens routes through AppHost, and checks
 * toasts, shown texts and list rows. Validation is walked in the order the screens apply it: one
 * missing or bad field at a time, then the successful submit. Picked is an EventBus subscriber
 * that keeps the contact name from the MsgSelectAddress the list posts when it is opened for
 * picking. It is registered just before the row tap and unregistered right after, so it does not
 * outlive the test.
 */
package com.sysarel.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.event.MsgSelectAddress
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.tap
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.ui.ImagePickerActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback, collection methods, receiving addresses. */
@RunWith(RobolectricTestRunner::class)
class ServiceScreensTest {

    class Picked {
        var name: String? = null
        @Subscribe fun on(event: MsgSelectAddress) { name = event.addressData.contactName }
    }

    @Test
    fun feedbackIsSentAndListedInTheRecords() {
        Steps.newUser("13900000801")
        Steps.login("13900000801")
        val feedback = AppHost.open("/User/Feedback")
        feedback.type("et_feed_back_content", "页面加载很慢，希望优化一下")
        feedback.click("btn_submit")
        // The title is checked before the content. The content is already long enough here, yet
        // the empty title is what gets reported.
        assertEquals("请填写反馈标题", AppHost.toast())
        feedback.type("et_feed_back_title", "加载慢")
        feedback.type("et_feed_back_content", "太慢")
        feedback.click("btn_submit")
        // 太慢 is two characters, below the 10 to 200 range the toast names, so the length rule
        // rejects it.
        assertEquals("反馈内容在字数在10~200之间", AppHost.toast())
        feedback.type("et_feed_back_content", "页面加载很慢，希望优化一下")
        feedback.click("btn_submit")
        assertEquals("提交成功", AppHost.toast())
        // A successful submit clears the title field.
        assertEquals("", feedback.view<EditText>("et_feed_back_title").text.toString())
        // The title bar's right image button asks for the records screen, which follow then
        // starts.
        feedback.view<CommonTitleBar>("titlebar").rightImageButton.performClick()
        val records = AppHost.follow()!!
        assertTrue(AppHost.texts(records).containsAll(listOf("反馈标题：加载慢", "反馈内容：页面加载很慢，希望优化一下", "正在处理")))
    }

    @Test
    fun collectionMethodsAreSetWithAQrPictureOrBankDetails() {
        Steps.newUser("13900000802")
        Steps.login("13900000802")
        val manager = AppHost.open("/User/PaymentManager")
        // Only the status labels end with 开通 (未开通 or 已开通). Filtering on that suffix therefore
        // yields one state per method, in row order.
        fun states(screen: Activity) = AppHost.texts(screen).filter { it.endsWith("开通") }
        assertEquals(listOf("未开通", "未开通", "未开通"), states(manager))
        // Row 0 opens the WeChat form, as its 微信账号 label confirms. Row 2 is the bank form used
        // further down.
        manager.row(0).performClick()
        val wechat = AppHost.follow()!!
        assertTrue("微信账号" in AppHost.texts(wechat))
        wechat.click("btnOpened")
        assertEquals("请输入账号", AppHost.toast())
        wechat.type("editAccount", "wx_0802")
        wechat.click("btnOpened")
        assertEquals("请选择收款码", AppHost.toast())
        // Every requested permission is granted before the upload button is pressed, since no
        // prompt can be answered here.
        AppHost.allowPermissions()
        val picker = Steps.pickPicture(wechat, wechat.view("upDataImage"))
        // pickPicture returns the request the button made. Its target being ImagePickerActivity
        // shows that the picture came through the picker.
        assertEquals(ImagePickerActivity::class.java.name, picker.component!!.className)
        wechat.click("btnOpened")
        assertEquals("修改成功", AppHost.toast())
        assertTrue(wechat.isFinishing)
        manager.row(2).performClick()
        val bank = AppHost.follow()!!
        bank.type("editName", "李四")
        bank.type("editBankName", "工商银行")
        bank.type("editCardNum", "6222020000000802")
        bank.click("btnOpened")
        // The bank form checks the branch address last, after the other three fields are already
        // filled.
        assertEquals("请输入开户行地址", AppHost.toast())
        bank.type("editBankAddress", "杭州西湖支行")
        bank.click("btnOpened")
        assertEquals("修改成功", AppHost.toast())
        // Reopening the manager shows rows 0 and 2 as opened, and row 1 still untouched.
        assertEquals(listOf("已开通", "未开通", "已开通"), states(AppHost.open("/User/PaymentManager")))
    }

    @Test
    fun addressesAreAddedEditedAndDeleted() {
        Steps.newUser("13900000803")
        Steps.login("13900000803")
        AppHost.open("/User/ReceivingAddressActivity").click("addAddressBtn")
        val add = AppHost.follow()!!
        add.type("consigneeEt", "王五")
        add.type("phoneEt", "13900000803")
        add.click("mConfirmButton")
        assertEquals("请输入详细地址", AppHost.toast())
        add.type("detailedAddressEt", "人民路 1 号")
        add.click("mConfirmButton")
        assertEquals("请选择地区", AppHost.toast())
        // locationTv opens the region picker. Tapping 确定 accepts the picker's starting choice,
        // which the list later shows as 北京市北京市东城区.
        add.click("locationTv")
        add.tap("确定")
        add.click("mConfirmButton")
        assertEquals("保存成功", AppHost.toast())
        var list = AppHost.open("/User/ReceivingAddressActivity")
        // The new address is listed with its region joined to the street detail and is marked 默认.
        assertTrue(AppHost.texts(list).containsAll(listOf("王五", "北京市北京市东城区人民路 1 号", "默认")))
        list.row(0).findViewById<View>(R.id.editAddressBtn).performClick()
        val edit = AppHost.follow()!!
        // The edit screen shows the same saved region with spaces between its parts.
        assertEquals("北京市 北京市 东城区", AppHost.texts(edit).first { it.startsWith("北京") })
        edit.type("consigneeEt", "王六")
        edit.click("mConfirmButton")
        list = AppHost.open("/User/ReceivingAddressActivity")
        assertTrue("王六" in AppHost.texts(list))
        list.row(0).findViewById<View>(R.id.deleteAddressBtn).performClick()
        // Deleting asks for confirmation in a dialog. Activity.view finds tv_message_confirm there
        // because it falls back to the showing dialogs.
        list.click("tv_message_confirm")
        assertEquals("地址删除成功", AppHost.toast())
        // After the deletion the list's adapter holds no rows.
        assertEquals(0, list.view<RecyclerView>("recyclerview").adapter!!.itemCount)
    }

    @Test
    fun theDefaultAddressIsUniqueAndAPickedOneGoesToTheCaller() {
        Steps.newUser("13900000804")
        Steps.login("13900000804")
        runBlocking {
            // Both addresses are created directly through the service and differ in the seventh
            // argument, 0 versus 1. The list then marks only row 0 as default.
            ApiUser.infoService.createAddress("甲", "13900000804", "上海市", "上海市", "黄浦区", "南京路 1 号", 0, "")
            ApiUser.infoService.createAddress("乙", "13900000804", "上海市", "上海市", "徐汇区", "漕溪路 2 号", 1, "")
        }
        val list = AppHost.open("/User/ReceivingAddressActivity")
        // addressTypeTv is shown only on the default row, so the pair of flags tells which row is
        // the default.
        fun defaults() = (0..1).map { list.row(it).findViewById<View>(R.id.addressTypeTv).isShown }
        assertEquals(listOf(true, false), defaults())
        // In the plain list, tapping a row makes it the default instead of returning it. The
        // settle lets that request land before the toast is read.
        list.row(1).findViewById<View>(R.id.itemLayout).performClick()
        AppHost.settle(Unit)
        assertEquals("默认地址修改成功", AppHost.toast())
        assertEquals(listOf(false, true), defaults())
        // In plain mode the list stays open after the tap.
        assertTrue(!list.isFinishing)
        val picked = Picked().also(EventBusManager::register)
        // Opened with com.sysarel.appcore.constant_1 set to 1, a row tap posts that address as
        // MsgSelectAddress and finishes the screen. Row 0 is now 乙, the new default.
        val pick = AppHost.open("/User/ReceivingAddressActivity", "com.sysarel.appcore.constant_1" to 1)
        pick.row(0).findViewById<View>(R.id.itemLayout).performClick()
        EventBusManager.unregister(picked)
        assertEquals("乙", picked.name)
        assertTrue(pick.isFinishing)
    }
}
