/*
 * Declares only an empty private object, visible just within this file.
 */
package com.sysarel.appcore.utils

private object Notification
