/*
 * Wraps the default EventBus and checks isRegistered first, so repeated register or unregister
 * calls for one subscriber do nothing; post forwards unchanged.
 */
package com.sysarel.appcore.manager

import org.greenrobot.eventbus.EventBus

object EventBusManager {

    fun register(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
