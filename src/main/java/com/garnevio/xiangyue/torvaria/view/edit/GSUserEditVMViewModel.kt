package com.garnevio.xiangyue.torvaria.view.edit

import androidx.lifecycle.MutableLiveData
import api.response.ApiResponse
import app.common.user.UserManager
import app.finance.GSUserApi
import app.json.JsonUtil
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.UserNickResponse
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import net.gardanex.ErrorInfo
import org.koin.java.KoinJavaComponent
import user.sdk.model.BindListener

/**
 * The profile pages' model (the new user's info page, GSPerfectUserVMActivity): the user's page as the server has it,
 * a proposed nickname, the inviter (check, bind, the one already bound) and the save of the profile through the
 * account SDK. Each answer is posted to its live data; a failed request posts its message to [errorData].
 */
class GSUserEditVMViewModel : GSBaseViewModel() {

    val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    val userId: Long
        get() = UserManager.getUid()

    val userInfoData = MutableLiveData<GSUser.Info?>()
    val randomNickData = MutableLiveData<UserNickResponse?>()
    val checkInviteData = MutableLiveData<ApiResponse<InviteInfo>?>()
    val inviteInfoData = MutableLiveData<ApiResponse<InviteInfo>?>()
    /** The bind's answer; first is what the caller passed (1 when the bind is on the way to saving the profile). */
    val bindInviteData = MutableLiveData<Pair<Int, ApiResponse<InviteInfo>?>>()
    val saveResultData = MutableLiveData<Boolean>()
    val errorData = MutableLiveData<String>()
    /** The account SDK's error code of a failed save, for the page to act on. */
    val changeEventData = MutableLiveData<Int>()

    private val onFailure: suspend kotlinx.coroutines.CoroutineScope.(Throwable) -> Unit = {
        errorData.value = it.message ?: "网络异常，请稍后重试"
    }

    fun loadUserInfo() = launch({ userInfoData.value = userApi.getHomePageInfo(userId).data }, {
        userInfoData.value = null
        onFailure(it)
    })

    fun randomNick(gender: Int) = launch({ randomNickData.value = userApi.randomNick(gender).data }, onFailure)

    fun loadInviteInfo() = launch({ inviteInfoData.value = userApi.getInviteInfo() }, onFailure)

    fun checkInviteCode(code: String) = launch({ checkInviteData.value = CheckInviteCodeResult(this@GSUserEditVMViewModel, code)() }, onFailure)

    /** The invite code that the install parameters carried. */
    fun checkInvite(code: String) = checkInviteCode(code)

    fun bindInviteCode(code: String, from: Int = 0) =
        launch({ bindInviteData.value = Pair(from, BindInviteCodeResult(this@GSUserEditVMViewModel, code)()) }, onFailure)

    /** Saves the user's profile (nickname, portrait, gender, birthday) as the account's. */
    fun saveUser(userInfo: GSUserInfo) {
        UserManager.updatePartialProfile(JsonUtil.getGson().toJson(userInfo.profile), object : BindListener {
            override fun onSuccess() {
                saveResultData.postValue(true)
            }

            override fun handleResult(errorInfo: ErrorInfo) {
                changeEventData.postValue(errorInfo.errorCode)
                errorData.postValue(errorInfo.errorMessage ?: "保存失败")
            }
        })
    }
}
