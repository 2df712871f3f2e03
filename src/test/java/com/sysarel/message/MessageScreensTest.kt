/*
 * Opens the message screens with route extras and checks what they show from the test backend. It
 * covers a type-3 notice list with one item that opens its details, and a news list of three. It
 * also covers details loaded by id with a refusal for an unknown id, an empty bean that is refused
 * and closed, and the help centre's contact picture.
 */
package com.sysarel.message

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {

    @Test
    fun systemNoticeListsNoticesOfItsTypeAndOpensOne() {
        // The notice type travels as an int extra under route_key_notice_type.
        val list = AppHost.open("/Message/SystemNotice", "route_key_notice_type" to 3)
        val texts = AppHost.texts(list)
        assertTrue(texts.toString(), "关于回收" in texts)
        assertEquals(1, list.view<RecyclerView>("recyclerview").adapter!!.itemCount)
        list.row(0).performClick()
        val details = AppHost.follow()!!
        val detailTexts = AppHost.texts(details)
        assertTrue(detailTexts.toString(), "公告详情" in detailTexts)
        assertTrue(detailTexts.toString(), detailTexts.any { it.contains("上门取件") })
    }

    @Test
    fun newsListPagesThroughTypeOneNotices() {
        val list = AppHost.open("/Message/NewsList")
        assertTrue(AppHost.texts(list).toString(), "公告中心" in AppHost.texts(list))
        assertEquals(3, list.view<RecyclerView>("recyclerview").adapter!!.itemCount)
    }

    @Test
    fun detailsWithOnlyAnIdAsksTheNewsServiceAndShowsItsRefusal() {
        val details = AppHost.open("/Message/Details", "com.sysarel.appcore.constant_1" to WebMessageBean(id = "9001"))
        val texts = AppHost.texts(details)
        assertTrue(texts.toString(), "资讯详情" in texts)
        // At least three texts means the page shows more than its title.
        assertTrue(texts.toString(), texts.size >= 3)
        val unknown = AppHost.open("/Message/Details", "com.sysarel.appcore.constant_1" to WebMessageBean(id = "no-such-news"))
        assertEquals("资讯不存在", AppHost.toast())
        // An unknown id only toasts and the page stays open, unlike the empty bean below.
        assertTrue(!unknown.isFinishing)
    }

    @Test
    fun detailsWithoutContentOrIdRefusesAndCloses() {
        val details = AppHost.open("/Message/Details", "com.sysarel.appcore.constant_1" to WebMessageBean())
        assertEquals("参数异常", AppHost.toast())
        assertTrue(details.isFinishing)
    }

    @Test
    fun helpCenterShowsTheContactPicture() {
        val help = AppHost.open("/Message/HelpCenter")
        val picture = help.view<ImageView>("contactInformationIv")
        // The picture loads asynchronously, so the test polls for a drawable.
        assertTrue(AppHost.waitUntil { picture.drawable != null })
    }
}
