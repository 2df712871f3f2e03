/*
 * Empty marker event that both UserManager logout methods post before routing to login.
 */
package com.sysarel.appcore.event

class MsgOnLogout {

}
