/*
 * Route paths in the /User group. They cover login, registration, login records and password
 * recovery, the personal center and settings, and password changes. They also cover partners,
 * ranking, invitations, a web view, team and profile editing, payment and bank management,
 * feedback and shipping addresses. Values do not always follow the constant name: CITY_PARTNER
 * resolves to /User/CityPartnerActivity and USER_FORGET to /User/ForgetLoginPwd.
 */
package com.sysarel.appcore.route.path

object UserPath {
    private const val GROUP = "/User"
    /**
     * 登录
     */
    const val USER_LOGIN            = "${GROUP}/Login"
    /**
     * 注册
     */
    const val USER_REGISTER         = "${GROUP}/Register"
    /**
     * 登录记录
     */
    const val USER_LOGIN_RECORD     = "${GROUP}/LoginRecord"
    /** 忘记登录密码 */
    const val USER_FORGET           = "${GROUP}/ForgetLoginPwd"

    // 个人中心
    /**
     * 个人中心
     */
    const val USER_CENTER          = "${GROUP}/UserCenter"
    /**
     * 设置
     */
    const val SETTING_ACTIVITY          = "${GROUP}/SettingActivity"
    /**
     * 修改登录密码
     */
    const val UPDATE_LOGIN_PWD          = "${GROUP}/UpdateLoginPwd"
    /**
     * 修改交易密码
     */
    const val UPDATE_PAY_PWD          = "${GROUP}/UpdatePayPwd"
    /**
     * 我的伙伴
     */
    const val CITY_PARTNER          = "${GROUP}/CityPartnerActivity"
    /**
     * 排行榜
     */
    const val PERFORMANCE_RANKING          = "${GROUP}/PerformanceRankingActivity"
    /** 邀请好友 */
    const val USER_INVITE_FRIENDS   = "${GROUP}/InviteFriends"
    /** webview */
    const val USER_WEB_ACTIVITY   = "${GROUP}/WebActivity"
    // 个人信息
    /**
     * 我的团队
     */
    const val USER_MY_TEAM   = "${GROUP}/MyTeam"
    /**
     * MINE_FRAGMENT is the only fragment target here; obtain it through navigationFragment, which
     * returns null if the path resolves to anything other than a Fragment.
     */
    const val MINE_FRAGMENT = "${GROUP}/MineFragment"
    // 编辑 个人信息
    const val USER_EDIT_USER_INFO   = "${GROUP}/EditUserInfo"

    /** 支付管理--信息编辑 */
    const val USER_PAYMENT_MANAGER_INFO   = "${GROUP}/PaymentManagerInfo"
    /** 支付管理 */
    const val USER_PAYMENT_MANAGER   = "${GROUP}/PaymentManager"
    /** 支付银行管理-编辑 */
    const val USER_PAYMENT_MODIFY_BANK   = "${GROUP}/ModifyBankActivity"

    // 反馈
    const val USER_FEED_BACK   = "${GROUP}/Feedback"
    const val USER_FEED_BACK_RECORD   = "${GROUP}/FeedbackRecord"

    //购物中心
    /**
     * 收货地址
     */
    const val RECEIVING_ADDRESS   = "${GROUP}/ReceivingAddressActivity"
    /**
     * 添加收货地址
     */
    const val ADD_RECEIVING_ADDRESS   = "${GROUP}/AddReceivingAddressActivity"
}
