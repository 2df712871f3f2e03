/*
 * Route paths for the verification flow in the /cllc group: an intermediary screen, two face
 * verification targets and a success page.
 */
package com.sysarel.appcore.route.path

object CllcPath {
    private const val GROUP = "/cllc"

    /**
     * CLLC 验证中转
     */
    const val CLLC_INTERMEDIARY      = "${GROUP}/intermediary"
    /**
     * 阿里云 人脸验证
     */
    const val ALIYUN_VERIFIED      = "${GROUP}/a_li_yun_verified"
    /**
     * CL 人脸验证
     */
    const val CL_VERIFIED      = "${GROUP}/cl_verified"

    /**
     * 验证成功显示结果页面
     */
    const val CLLC_VERIFIED_SUCCESS = "${GROUP}/verified_success"
}
