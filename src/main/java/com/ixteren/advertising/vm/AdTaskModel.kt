/*
 * Loads the ad task count and reports finished ad tasks through AdService, publishing successful
 * results to LiveData for observers.
 */
package com.ixteren.advertising.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.appcore.utils.AESUtil
import com.ixteren.advertising.bean.AdTaskBean
import com.ixteren.advertising.biz.ApiAd
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.Date

class AdTaskModel : CommonViewModel() {

    private val adService = ApiAd.adService
    val adTaskCount = MutableLiveData<AdTaskBean>()
    val finishAdTaskResult = MutableLiveData<String>()


    /**
     * 获取任务总数
     */
    fun getAdTaskCount(){
        // Only a successful call updates adTaskCount, using the data field of the response.
        launch(
            block = {adService.getAdTaskCount(UserManager.getToken()) },
            success = {adTaskCount.value = it.data }
        )
    }

    /**
     * @param type 任务类型
     * 任务完成回调
     */
    fun finishAdTask(taskId: Int, type: Int){
        val jsonObject = JSONObject()
        jsonObject.put("token", UserManager.getToken())
        jsonObject.put("type", type)
        jsonObject.put("timestamp", Date().time)
        // The JSON text holding token, type and a millisecond timestamp is AES-encrypted with
        // Constant.AES_KEY before it is sent.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            AESUtil.encode(jsonObject.toString(), Constant.AES_KEY)
        )
        // On success the msg text of the response, not its data, goes to finishAdTaskResult.
        launch(
            block = {
                adService.finishAdTask(body)
            },
            success = { finishAdTaskResult.value = it.msg }
        )
    }

}
