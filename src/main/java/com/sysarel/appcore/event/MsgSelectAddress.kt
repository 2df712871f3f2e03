/*
 * Immutable event wrapping one selected AddressBean for EventBus subscribers.
 */
package com.sysarel.appcore.event

import com.sysarel.appcore.bean.AddressBean

data class MsgSelectAddress(val addressData: AddressBean)
