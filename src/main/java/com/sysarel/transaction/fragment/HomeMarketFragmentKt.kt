package com.sysarel.transaction.fragment

/**
 * Package string constants; each value equals its own name.
 */
const val SUT ="SUT"

const val SUE ="SUE"

const val ACCEPT ="ACCEPT"
