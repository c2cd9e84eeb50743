package com.garnevio.xiangyue.checkUpdate.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.finance.GSUserApi
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import com.garnevio.xiangyue.repository.source.api.ChatSettingResult
import com.garnevio.xiangyue.repository.source.api.PairButtonInfo
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent

/**
 * The settings pages' requests: whether the pairing switch is offered, the app update check, and the
 * user's current chat prices. Failures come back as a message to show.
 */
class GSSettingViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /** Messages for the settings page. */
    val giftWall = MutableLiveData<String>()
    val fateRecommend = MutableLiveData<Boolean>()
    val pairButton = MutableLiveData<PairButtonInfo?>()
    val updateModel = MutableLiveData<GSUpdateModel>()

    /** Messages for the chat settings page. */
    val toastMsg = MutableLiveData<String>()
    val chatSettingResult = MutableLiveData<ChatSettingResult>()

    fun init() {
        launchUI({
            val result = userApi.pairButtonInfo()
            if (result.isSuccess()) {
                pairButton.value = result.data
            }
        })
    }

    /** The city switch shows the saved choice; the saved user is refreshed from the server. */
    fun getCity() {
        UserManager.checkUserInfo { }
    }

    fun checkUpdate() {
        launchUI({
            val result = userApi.checkUpdate()
            val model = result.data
            if (result.isSuccess() && model != null) {
                updateModel.value = model
            } else {
                giftWall.value = result.error_msg
            }
        }, {
            giftWall.value = "网络异常"
        })
    }

    fun loadChatSettingResult() {
        launchUI({
            val result = userApi.getChatSetting(UserManager.getUid())
            val setting = result.data
            if (result.isSuccess() && setting != null) {
                chatSettingResult.value = setting
            } else {
                toastMsg.value = result.error_msg
            }
        }, {
            toastMsg.value = "网络异常"
        })
    }
}
