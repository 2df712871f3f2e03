/*
 * Sends feedback and loads the feedback history through launch. Results go into lazily created
 * LiveData: the response message after sending, and the record list after loading.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.user.bean.FeedbackRecordBean
import com.sysarel.user.biz.ApiUser

class FeedbackViewModel : CommonViewModel() {

    val onSuccessMutableLive by lazy { MutableLiveData<String>() }

    fun pushFeedback(title: String, content: String) {
        launch({
            ApiUser.entryService.pushFeedback(title, content)
        }, {
            onSuccessMutableLive.value = it.msg
        })
    }

    val feedbackList by lazy { MutableLiveData<List<FeedbackRecordBean>>() }
    fun getFeedbackList() {
        launch({
            ApiUser.entryService.getFeedbackList()
        }, {
            // Null data leaves feedbackList unchanged, so observers keep the previous list.
            it.data?.apply {
                feedbackList.value = this
            }
        })
    }

}
