/*
 * Fetches news, one news item, notice articles and help images through ApiMessage services using
 * the inherited launch helper, and posts each response's data to its own lazily created LiveData.
 * Each fetch method writes only to its own LiveData, so the calls can come in any order.
 */
package com.sysarel.message.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.message.bean.HelpImageBean
import com.sysarel.message.bean.NewsItemInfo
import com.sysarel.message.bean.NoticeInfo
import com.sysarel.message.biz.ApiMessage

class MessageViewModel : CommonViewModel() {

    val newsListData: MutableLiveData<List<NewsItemInfo>> by lazy {
        MutableLiveData()
    }
    val newsItemInfoData:MutableLiveData<NewsItemInfo> by lazy {
        MutableLiveData()
    }

    fun getNewsItemInfo(id:String) {
        launch({
            ApiMessage.otherService.getNewsItemInfo(id)
        }, {
            newsItemInfoData.value = it.data
        })
    }

    fun getNewsListData() {
        launch({ ApiMessage.otherService.getNewsListInfo() }, {
            // A missing data or list still posts an empty list, so observers of this fetch get an
            // empty list instead of null.
            newsListData.value = it.data?.list ?: mutableListOf()
        })
    }
    val noticeInfoData: MutableLiveData<List<NoticeInfo>> by lazy {
        MutableLiveData()
    }

    fun getArticles() {
        launch({ ApiMessage.messageService.getArticles() }, {
            noticeInfoData.value = it.data
        })
    }
    val resultHelpImage: MutableLiveData<HelpImageBean> by lazy {
        MutableLiveData()
    }
    fun getHelpImageInfo() {
        launch({ ApiMessage.messageService.getHelpImageInfo() }, {
            // Only the first image is posted. A null or empty list posts nothing, so observers
            // keep the previous value.
            it.data?.let {
                if (!it.isEmpty()) {
                    resultHelpImage.value = it[0]
                }
            }
        })
    }
}
