/*
 * Fetches the team summary and a paged friend list through ApiUser.entryService via
 * CommonViewModel.launch, and publishes each result to LiveData for observers.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.user.bean.TeamFriendBean
import com.sysarel.user.bean.TeamHeadBean
import com.sysarel.user.biz.ApiUser

/**
 * 我的团队VM
 *
 */
class MyTeamViewModel : CommonViewModel() {
    val teamHeadData by lazy { MutableLiveData<TeamHeadBean>() }
    val teamFriendsData by lazy { MutableLiveData<BaseListBean<TeamFriendBean>>() }

    fun getTeamHeadData() {
        launch({
            ApiUser.entryService.getTeamHeadData()
        }, {
            val data = it.data
            // A null payload is skipped, so observers keep the last summary they received.
            if (data != null) {
                teamHeadData.value = data
            }
        })
    }

    fun getTeamFriendsData(pageNum: Int, pageSize: Int = 10, type: Int = 3) {
        launch({
            ApiUser.entryService.getTeamFriendsData(pageNum, pageSize, type)
        }, {
            // Unlike the summary, a null list is still posted, so observers must handle null.
            teamFriendsData.value = it.data

        }, isShowDialog = false)
    }


}
