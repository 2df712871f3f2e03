/*
 * Invoking suspends on uploadPicVM, passing the token body and file part given at construction as
 * they are.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommonViewModelUploadFile(val token: RequestBody,val multipartFile: MultipartBody.Part) {
    suspend operator fun invoke() = ApiCommon.commonService.uploadPicVM(token,multipartFile)
}
