package com.garnevio.xiangyue.torvaria.view.homepage.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.response.ApiResponse
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.MicBlogResult
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.repository.source.api.MicroBlogListResult
import com.garnevio.xiangyue.repository.source.api.MicroBlogRequest
import com.garnevio.xiangyue.repository.source.api.TaskTipModel
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent

/**
 * The moments: the square and friends lists, one user's moments, likes and deletes, and the reward tip for
 * publishing. One instance is shared by the moments tabs (and each moments screen has its own), so a like or a
 * delete reaches every list that shows the moment.
 */
class MicroBlogVMViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    private val squareResult = MutableLiveData<MicBlogResult>()
    private val friendsResult = MutableLiveData<MicBlogResult>()
    private val userMoments = MutableLiveData<ApiResponse<MicroBlogListResult>>()
    private val likedBlog = MutableLiveData<MicroBlog>()
    private val unlikedBlog = MutableLiveData<MicroBlog>()
    private val deletedPosition = MutableLiveData<Int>()
    private val refreshPosition = MutableLiveData<Int?>()
    private val errorMessage = MutableLiveData<String?>()
    private val toastMessage = MutableLiveData<String>()
    /** The server's message when an action needs the user to pass the authentication first. */
    private val authenticationNeeded = MutableLiveData<String>()
    private val taskTip = MutableLiveData<TaskTipModel?>()
    private val filterType = MutableLiveData<Int?>()

    val jumpToAuthenticationLive: LiveData<String> = authenticationNeeded

    fun getMicroBlogResult(): LiveData<MicBlogResult> = squareResult
    fun getMicBlogLiveData(): LiveData<MicBlogResult> = friendsResult
    fun blogListData(): LiveData<ApiResponse<MicroBlogListResult>> = userMoments
    fun getAgreedBlog(): LiveData<MicroBlog> = likedBlog
    fun getLikeMicBlog(): LiveData<MicroBlog> = likedBlog
    fun insertBlogData(): LiveData<MicroBlog> = likedBlog
    fun getUnagreedBlog(): LiveData<MicroBlog> = unlikedBlog
    fun getCancelLikeMicBlog(): LiveData<MicroBlog> = unlikedBlog
    fun updateBlogData(): LiveData<MicroBlog> = unlikedBlog
    fun getDeletedPosition(): LiveData<Int> = deletedPosition
    fun getDeleteViewData(): LiveData<Int> = deletedPosition
    fun deleteData(): LiveData<Int> = deletedPosition
    fun getPositionChange(): LiveData<Int?> = refreshPosition
    fun getDeletePosition(): LiveData<Int?> = refreshPosition
    fun getErrorMessage(): LiveData<String?> = errorMessage
    fun errorLiveData(): LiveData<String?> = errorMessage
    fun toastData(): LiveData<String> = toastMessage
    fun getSayHiRequest(): LiveData<String> = authenticationNeeded
    fun dialogData(): LiveData<String> = authenticationNeeded
    fun taskTip(): LiveData<TaskTipModel?> = taskTip
    fun filterType(): MutableLiveData<Int?> = filterType

    /** The next page of the square after [cursor] ("" for the first), with the chosen filter. */
    fun loadMicroBlogs(cursor: String, deletePosition: Int?) {
        launch({
            val response = userApi.getSquareMoments(cursor, filterType.value, deletePosition)
            val data = response.data
            if (response.isSuccess() && data != null) squareResult.value = data else errorMessage.value = response.error_msg
        }, { errorMessage.value = it.message })
    }

    /** The next page of the friends' moments after [keyword] ("" for the first). */
    fun obtainPersonalMicroblogs(keyword: String?, deletePosition: Int?) {
        launch({
            val response = userApi.getFriendMoments(keyword ?: "", deletePosition)
            val data = response.data
            if (response.isSuccess() && data != null) friendsResult.value = data else errorMessage.value = response.error_msg
        }, { errorMessage.value = it.message })
    }

    /** The next page after [cursor] of the moments of [targetUid], as [uid] sees them. */
    fun getMicroBlogList(uid: Long, targetUid: Long, cursor: String) =
        launch({
            userMoments.value = userApi.getUserMoments(targetUid, cursor)
        }, { toastMessage.value = it.message ?: "" })

    /** Likes [blog] for [uid]. */
    fun insertMicroblog(uid: Long, blog: MicroBlog) {
        launch({
            val response = userApi.likeMoment(MicroBlogRequest(uid, blog.moment_id))
            when {
                response.isSuccess() -> likedBlog.value = blog
                response.dm_error == AUTHENTICATION_NEEDED -> authenticationNeeded.value = response.error_msg
                else -> toastMessage.value = response.error_msg
            }
        }, { toastMessage.value = it.message ?: "" })
    }

    /** Takes [uid]'s like of [blog] back. */
    fun updateMicroblog(uid: Long, blog: MicroBlog) {
        launch({
            val response = userApi.unlikeMoment(MicroBlogRequest(uid, blog.moment_id))
            if (response.isSuccess()) unlikedBlog.value = blog else toastMessage.value = response.error_msg
        }, { toastMessage.value = it.message ?: "" })
    }

    /** Deletes [uid]'s moment [momentId], shown at [position]; the lists refresh when they are next shown. */
    fun deleteMicroblog(uid: Long, position: Int, momentId: String) {
        launch({
            val response = userApi.deleteMoment(MicroBlogRequest(uid, momentId))
            if (response.isSuccess()) {
                deletedPosition.value = position
                pendingRefresh = position
            } else {
                toastMessage.value = response.error_msg
            }
        }, { toastMessage.value = it.message ?: "" })
    }

    /** A page shown: loads the square's first page the first time, refreshes the lists after a delete elsewhere, and the publishing reward tip. */
    fun onPageResumed() {
        if (squareResult.value == null && pendingRefresh == null) loadMicroBlogs("", null)
        pendingRefresh?.let {
            pendingRefresh = null
            refreshPosition.value = it
        }
        launch({
            val response = userApi.getTaskTip(TASK_MOMENT)
            taskTip.value = if (response.isSuccess()) response.data else null
        })
    }

    companion object {
        /** The server's answer when the user must pass the authentication first. */
        const val AUTHENTICATION_NEEDED = 20015
        const val TASK_MOMENT = "task_moment"

        /** A moment deleted on another screen: the lists refresh with its position when they are shown. */
        @Volatile
        private var pendingRefresh: Int? = null
    }
}
