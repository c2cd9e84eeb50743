/*
 * Loads action-center banner data through the injected user API and publishes it to observers. A
 * successful response with non-null data goes to actionCenterDataLiveData, while a failed response
 * or a thrown error sends a message to errorLiveData.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garnevio.xiangyue.repository.source.api.BannerModel
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject
import java.util.regex.Pattern

class ActionCenterViewModel : GSBaseViewModel(){

    val userApi: GSUserApi by inject(GSUserApi::class.java)
    var actionCenterDataLiveData: MutableLiveData<BannerModel> = MutableLiveData()

    var errorLiveData: MutableLiveData<String> = MutableLiveData()

    fun getActionCenterData() {
        launchRequest({
            // 这个是最终的回调
           val resp =  withContext(Dispatchers.IO) { userApi.getActionCenter() }
            val user = resp.data
           // Success alone is not enough; null data is reported as an error with the response's
           // error_msg.
           if (resp.isSuccess()&&user!=null) {
               actionCenterDataLiveData.value = user
           } else {
               errorLiveData.value = resp.error_msg
           }
        }, {
            // 这个是错误的回调
            val pattern = Pattern.compile("(?i)[a-z]")
            // A message containing any Latin letter in either case, such as "timeout", is replaced
            // with a fixed text. A null message is matched as empty, so null is posted.
            if (pattern.matcher(it.message ?:"").find()){
                errorLiveData.postValue("网络异常")
            }else{
                errorLiveData.postValue(it.message)
            }

        })
    }


}
