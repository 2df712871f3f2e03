package com.sysarel.user.vm

/**
 * Receiver of the remaining user requests in this folder (UserInfoModel calls them as
 * UserUtils.x(...)).
 */
object UserUtils
