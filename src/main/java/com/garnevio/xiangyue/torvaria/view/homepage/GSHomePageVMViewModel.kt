/*
 * Each action runs one request through GSBaseViewModel.launch with a body and a failure handler. A
 * successful response fills that action's live data, and a server error posts its error_msg to
 * toastMessage. A thrown exception usually goes to queryDataError, but loadMineInfo uses
 * queryFreeMsgError and the guard query clears guardStates. Like is the only action that splits
 * one server code out into errorCode.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.finance.GSUserApi
import com.garnevio.xiangyue.base.GlobalData
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.FreeCallResult
import com.garnevio.xiangyue.repository.source.api.GuardStates
import com.garnevio.xiangyue.repository.source.api.LikeStateResult
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent

/**
 * A user's home page: the page itself, the like and black-list actions, the remark, the report and the guard
 * between the user and the page's owner. Each result is published for the page to show.
 */
class GSHomePageVMViewModel : GSBaseViewModel() {

    /**
     * Renamed on the JVM because getUserApi() below would otherwise clash with this property's
     * getter signature.
     */
    @get:JvmName("userApiValue")
    val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /** The page, with whether this load was the first one (which shows the loading dialog). */
    val homePageInfo = MutableLiveData<Pair<Boolean, GSUser.HomePageInfo?>>()
    /**
     * Set to the response's data on success, and that data may itself be null.
     */
    val likeStateResult = MutableLiveData<LikeStateResult?>()
    /** 0 once the like is taken back. */
    val unlikeResult = MutableLiveData<Int?>()
    /** 0 once the owner is on, or off, the black list. */
    val addBlackResult = MutableLiveData<Int?>()
    val removeBlackResult = MutableLiveData<Int?>()
    /**
     * Holds the remark that was sent, and is set only after the server accepts it.
     */
    val remarkResult = MutableLiveData<String>()
    /** Whether the user has reported the owner. */
    val reportState = MutableLiveData<Boolean>()
    /**
     * Null after a server error or an exception, so an observer sees the state cleared instead of
     * a stale one.
     */
    val guardStates = MutableLiveData<GuardStates?>()
    val freeCallResult = MutableLiveData<FreeCallResult>()
    /**
     * True only when the status is exactly true; a missing status counts as false.
     */
    val invisibleState = MutableLiveData<Boolean>()
    val hasNextPerson = MutableLiveData<Boolean>()
    /** The server's code when an action needs something first (20015: the authentication). */
    val errorCode = MutableLiveData<Int?>()
    val toastMessage = MutableLiveData<String>()

    fun getUserApi(): GSUserApi = userApi

    /**
     * isFirst only rides along in homePageInfo and changes none of the requests.
     */
    fun loadHomePageInfo(uid: Long, isFirst: Boolean = false) {
        launch({
            val response = userApi.getHomePageInfo(uid)
            val info = response.data
            if (response.isSuccess() && info != null) {
                // The first argument marks whether the page belongs to the signed-in user.
                homePageInfo.value = Pair(isFirst, GSUser.HomePageInfo(uid == UserManager.getInstance().uid, info))
                // Asked only after the page is published. If this second request throws, the page
                // is already shown and the failure goes to queryDataError.
                invisibleState.value = userApi.getInvisibleStatus(UserManager.getInstance().uid, uid).data?.status == true
            } else {
                toastMessage.value = response.error_msg
            }
            // Updated after both a success and an error response, but not after an exception. With
            // 5 ids and index 3, 3 < 4 gives true, while index 4 gives false. With an empty list,
            // 0 < -1 gives false.
            hasNextPerson.value = GlobalData.nextPersonIndex < GlobalData.nextPersonIds.size - 1
        }, { queryDataError(it) })
    }

    /** The user's own free calls, for the free-call banner. */
    fun loadMineInfo() {
        launch({
            val response = queryFreeMsgResult()
            // A response without data leaves the previous free-call value in place.
            response.data?.let { freeCallResult.value = it }
        }, { queryFreeMsgError(it) })
    }

    fun like(uid: Long) {
        launch({
            val response = addLikeResult(uid)
            // The order matters. Success is checked first, then the authentication code goes to
            // errorCode with no toast, and any other failure shows its message.
            when {
                response.isSuccess() -> likeStateResult.value = response.data
                response.dm_error == AUTHENTICATION_NEEDED -> errorCode.value = response.dm_error
                else -> toastMessage.value = response.error_msg
            }
        }, { queryDataError(it) })
    }

    fun unlike(uid: Long) {
        launch({
            val response = blockLikeResult(uid)
            if (response.isSuccess()) unlikeResult.value = 0 else toastMessage.value = response.error_msg
        }, { queryDataError(it) })
    }

    fun addBlackList(uid: Long) {
        launch({
            val response = addBlackResult(uid)
            if (response.isSuccess()) addBlackResult.value = 0 else toastMessage.value = response.error_msg
        }, { queryDataError(it) })
    }

    fun removeBlackList(uid: Long) {
        launch({
            val response = removeBlackResult(this@GSHomePageVMViewModel, uid)
            if (response.isSuccess()) removeBlackResult.value = 0 else toastMessage.value = response.error_msg
        }, { queryDataError(it) })
    }

    fun editRemark(uid: Long, remark: String) {
        launch({
            val response = changeRemarkResult(uid, remark)
            if (response.isSuccess()) remarkResult.value = remark else toastMessage.value = response.error_msg
        }, { queryDataError(it) })
    }

    fun queryReportState(uid: Long) {
        launch({
            val response = fetchReportStatus(this@GSHomePageVMViewModel, uid)
            // True only for status 1; any other status or missing data reads as false.
            if (response.isSuccess()) reportState.value = response.data?.status == 1 else toastMessage.value = response.error_msg
        }, { queryDataError(it) })
    }

    fun removeReport(uid: Long) {
        launch({
            val response = removeReportResult(this@GSHomePageVMViewModel, uid)
            // Shows a toast either way: the fixed success text or the server's message.
            toastMessage.value = if (response.isSuccess()) "撤销成功" else response.error_msg
        }, { queryDataError(it) })
    }

    fun queryGuardState(peerUid: Long) {
        launch({
            val response = queryGuardStatusResult(peerUid)
            guardStates.value = if (response.isSuccess()) response.data else null
        }, { guardStates.value = null })
    }

    companion object {
        const val AUTHENTICATION_NEEDED = 20015

        /**
         * Reaches the same injected instance as getUserApi(), for callers that hold only the view
         * model.
         */
        fun getApi(viewModel: GSHomePageVMViewModel): GSUserApi = viewModel.userApi
    }
}
