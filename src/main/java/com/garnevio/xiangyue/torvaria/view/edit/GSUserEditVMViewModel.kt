package com.garnevio.xiangyue.torvaria.view.edit

import androidx.lifecycle.MutableLiveData
import api.response.ApiResponse
import app.common.user.UserManager
import app.finance.GSUserApi
import app.json.JsonUtil
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.TaskTipModel
import com.garnevio.xiangyue.repository.source.api.UserVideo
import com.garnevio.xiangyue.repository.source.api.UserNickResponse
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import net.gardanex.ErrorInfo
import org.koin.java.KoinJavaComponent
import user.sdk.model.BindListener

/**
 * The profile pages' model (the new user's info page, GSPerfectUserVMActivity, and the profile edit page,
 * GSUserEditVMActivity): the user's page as the server has it,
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

    // ---- the profile edit page (GSUserEditVMActivity)
    val userInfo: MutableLiveData<GSUser.Info?>
        get() = userInfoData
    /** The account's user model (labels, review state), as the server has it. */
    val gsUserInfo = MutableLiveData<GSUserInfo>()
    val saveSuccess = MutableLiveData<Boolean>()
    /** The first of the two saves of an album with deleted pictures went through. */
    val deleteSuccess = MutableLiveData<Boolean>()
    val errorMessage: MutableLiveData<String>
        get() = errorData
    /** The same two under the account SDK observer's names (user.album.select.UserEditViewModelObserver). */
    val userState: MutableLiveData<GSUser.Info?>
        get() = userInfoData
    val errorState: MutableLiveData<String>
        get() = errorData
    val photoTaskTip = MutableLiveData<TaskTipModel?>()
    val albumTaskTip = MutableLiveData<TaskTipModel?>()
    val editTaskTip = MutableLiveData<TaskTipModel?>()
    val myVideo = MutableLiveData<UserVideo>()
    val videoUploadUrl = MutableLiveData<String>()

    fun requestUserInfo() {
        loadUserInfo()
        UserManager.getUserInfo { gsUserInfo.postValue(it) }
    }

    /** The rewards for a portrait and for an album, while those tasks are open. */
    fun requestTaskTips() = launch({
        photoTaskTip.value = userApi.getTaskTip(TASK_PORTRAIT).data
        albumTaskTip.value = userApi.getTaskTip(TASK_ALBUM).data
    }, { photoTaskTip.value = null; albumTaskTip.value = null })

    fun requestEditTaskTip() = launch({ editTaskTip.value = userApi.getTaskTip(TASK_EDIT).data }, { editTaskTip.value = null })

    fun requestMyVideo() = launch({ GetMyVideoResult(this@GSUserEditVMViewModel)().data?.let { myVideo.value = it } }, onFailure)

    /** Saves the edited profile through the account SDK; [step] 1 is the first save of an album with deletions. */
    fun updateUserInfo(userInfo: GSUserInfo, step: Int = 0) {
        UserManager.updatePartialProfile(JsonUtil.getGson().toJson(userInfo.profile), object : BindListener {
            override fun onSuccess() {
                (if (step == 1) deleteSuccess else saveSuccess).postValue(true)
            }

            override fun handleResult(errorInfo: ErrorInfo) {
                errorData.postValue(errorInfo.errorMessage ?: "保存失败")
            }
        })
    }

    companion object {
        const val TASK_PORTRAIT = "task_portrait"
        const val TASK_ALBUM = "task_album"
        const val TASK_EDIT = "task_edit"
    }
}
