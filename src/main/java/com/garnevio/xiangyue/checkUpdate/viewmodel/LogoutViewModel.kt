package com.garnevio.xiangyue.checkUpdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.LogoutReasonListEntity
import com.garnevio.xiangyue.repository.source.api.LogoutSubmitRequest
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent

/**
 * Account deletion: the reasons to choose from, and the request itself. A request the server
 * accepts starts the cooling period and ends the session, so the page then asks the user to log in
 * again (loginEvent true).
 */
class LogoutViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    private val reasonList = MutableLiveData<LogoutReasonListEntity?>()
    private val toastMessage = MutableLiveData<String?>()
    private val loginEvent = MutableLiveData<Boolean>()

    fun getReasonList(): LiveData<LogoutReasonListEntity?> = reasonList

    fun getToastMessage(): LiveData<String?> = toastMessage

    fun getLoginEvent(): LiveData<Boolean> = loginEvent

    fun loadReasons() {
        launchUI({
            val result = userApi.getLogoutReasons()
            if (result.isSuccess()) {
                reasonList.value = result.data
            } else {
                toastMessage.value = result.error_msg
            }
        }, {
            toastMessage.value = "网络异常"
        })
    }

    fun submitLogout(reasons: List<String>) {
        launchUI({
            val result = userApi.submitLogout(LogoutSubmitRequest(reasons))
            if (result.isSuccess()) {
                loginEvent.value = true
            } else {
                toastMessage.value = result.error_msg
            }
        }, {
            toastMessage.value = "网络异常"
        })
    }
}
