/*
 * Empty class with no properties or behavior of its own.
 */
package com.sysarel.user.bean

class AccountBean
