/*
 * Holds a name, a level and a cost, all as strings.
 */
package com.sysarel.user.activity

data class TestCityCostBean(
    val name: String,
    val level: String,
    val cost: String
)
