/*
 * Immutable event holding one integer index, for home tab change subscribers.
 */
package com.sysarel.appcore.event

data class MsgHomeTabChange(val index:Int)
