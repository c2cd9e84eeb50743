package com.garnevio.xiangyue.torvaria.view.edit

import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.client.core.data.account.state.UserStateMapper
import app.finance.GSUserApi
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.PersonImageRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/** The portrait check (ConfirmPersonImageVMActivity): the user's own page (its avatar) and the real-person photo sent for review. */
class ConfirmPersonViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    val userInfo = MutableLiveData<GSUser.Info?>()
    val updateResult = MutableLiveData<Boolean>()
    val uploadResult = MutableLiveData<GSBaseResponse<Any>>()
    val toastMsg = MutableLiveData<String>()

    fun loadUserInfo() = launchUI({
        val response = withContext(Dispatchers.IO) { userApi.getHomePageInfo(UserManager.getInstance().uid) }
        if (response.isSuccess()) userInfo.value = response.data else toastMsg.value = response.error_msg
    }, { toastMsg.value = it.message })

    /** The logged-in user's cached account, shown as the page's own user (a new portrait). */
    fun setUserInfo(info: GSUserInfo?) {
        userInfo.value = UserStateMapper.map(info)
    }

    /** Sends [pics] (the real-person photo's address) for review; the answer goes to [uploadResult]. */
    fun updatePics(pics: List<String>) = launchUI({
        uploadResult.value = withContext(Dispatchers.IO) { userApi.updatePersonImage(PersonImageRequest(pics)) }
    }, { toastMsg.value = it.message })
}
