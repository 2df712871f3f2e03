/*
 * Route path for the ad task screen, under group /adtask.
 */
package com.sysarel.appcore.route.path

object AdTaskPath {
    private const val GROUP = "/adtask"

    const val AD_TASK_ACTIVITY      = "${GROUP}/AdTaskActivity"


}
