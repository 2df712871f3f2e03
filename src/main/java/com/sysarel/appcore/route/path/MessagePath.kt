/*
 * Route paths under /Message for the news, help center and system notice lists, plus a message
 * detail screen.
 */
package com.sysarel.appcore.route.path

object MessagePath {
    private const val GROUP = "/Message"

    /**
     * 新闻列表
     */
    const val NEWS_LIST = "${GROUP}/NewsList"

    /**
     * 常见问题列表
     */
    const val HELP_CENTER = "${GROUP}/HelpCenter"

    /**
     * 系统通知列表
     */
    const val SYSTEM_NOTICE_LIST = "${GROUP}/SystemNotice"

    /**
     * 消息详情
     */
    const val MESSAGE_DETAILS = "${GROUP}/Details"
}
