/*
 * Integer codes for the wallet and password actions named below.
 */
package com.sysarel.user.bean

//创建钱包
const val OPEN_CREATE_WALLET = 1
//导入钱包
const val OPEN_IMPORT_WALLET = 2
//添加钱包
const val OPEN_ADD_ACCOUNT = 3
//查看助记词
const val OPEN_LOOK_MNEMONIC = 4
//修改登录密码
const val OPEN_UPDATE_LOGIN_PWD  = 5


/**
 * Shared mutable top-level value; starts as the create-wallet code.
 */
var walletOpenType = OPEN_CREATE_WALLET
