package com.sysarel.shop.bean

/**
 * Has no properties or methods, so every instance carries no state.
 */
class Params{
}
