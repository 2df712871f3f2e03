/*
 * Declares an empty class that, unlike Params, is not Serializable.
 */
package com.sysarel.shop.bean

class ParamsX{
}
