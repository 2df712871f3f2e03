package com.sysarel.appcore.manager

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Activities created through the base classes; finishAllActivities closes those still open.
 */
object ActivityStackManager {
    private val activities = mutableListOf<WeakReference<Activity>>()

    fun onActivityCreated(activity: Activity) {
        activities.removeAll { it.get() == null || it.get()!!.isFinishing }
        activities.add(WeakReference(activity))
    }

    fun finishAllActivities() {
        activities.mapNotNull { it.get() }.filter { !it.isFinishing }.forEach { it.finish() }
        activities.clear()
    }
}
