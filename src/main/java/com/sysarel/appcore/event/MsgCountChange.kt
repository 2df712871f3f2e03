package com.sysarel.appcore.event

data class MsgCountChange(val count: Int)
