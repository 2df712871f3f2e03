/*
 * Declares an empty Serializable class with no fields or behavior.
 */
package com.sysarel.shop.bean

import java.io.Serializable

class Params : Serializable {
}
