/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.sysarel.user.even

class MsgFinishWalletManager
