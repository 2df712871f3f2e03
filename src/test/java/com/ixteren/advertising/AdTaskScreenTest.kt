/*
 * With a newly registered user, checks that the ad task screen lists the day's tasks at zero. It
 * then checks that finishing a task in each list updates its count, marks it done and raises the
 * contribution from 0.00 to 2.00.
 */
package com.ixteren.advertising

import android.widget.TextView
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTaskScreenTest {

    @Test
    fun tasksShowTheDaysCountsAndEachFinishedOneIsCounted() {
        Steps.newUser("13900000901")
        Steps.login("13900000901")
        val screen = AppHost.open("/adtask/AdTaskActivity")
        assertTrue(AppHost.texts(screen).containsAll(listOf("每日观看激励视频(0/1)", "每日观看资讯(0/5)", "每日观看激励视频(0/5)", "0.00")))
        // Rows in recyclerView2 reward a ticket; the row in the default list only reports that the
        // task is done.
        screen.row(0, "recyclerView2").click("btn_1")
        assertEquals("任务完成，获得1张入场券", AppHost.toast())
        screen.row(1, "recyclerView2").click("btn_1")
        screen.row(0).click("btn_1")
        assertEquals("任务完成", AppHost.toast())
        val texts = AppHost.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("每日观看激励视频(1/1)", "每日观看资讯(1/5)", "每日观看激励视频(1/5)", "已完成")))
        assertEquals("2.00", screen.view<TextView>("tv_contribution").text.toString())
    }
}
