package com.sysarel.user.vm

/**
 * Receiver of the account-update requests in this folder (UserInfoModel calls them as
 * UserApi().x(...)). It holds no state, so a new instance per call costs nothing.
 */
class UserApi
