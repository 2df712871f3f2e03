/*
 * An immutable record of a coin name with its address and tag strings.
 */
package com.sysarel.property.bean

data class CoinAddressBean(val address: String, val coinName: String, val tag: String)
