/*
 * Loads the user's acquired props page by page and uses a prop, exposing the results as LiveData.
 * Writing the private cursor starts a fetch whose result lands in rsp; list and hasMoreData both
 * observe rsp, and isRefresh reads the cursor to decide whether to replace or append. Writing
 * usePropId starts a separate request whose states go to usePropStatus. Both pipelines are
 * collected in viewModelScope from init, so they stop when the ViewModel is cleared.
 */
package com.garnevio.xiangyue.torvaria.view.edit.myprop.acquired

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.PropItem
import com.garnevio.xiangyue.repository.source.api.PropListResult
import com.garnevio.xiangyue.repository.source.api.UsePropRequest
import com.garnevio.xiangyue.repository.source.api.UsePropResult
import app.net.result.ResState
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import com.garnevio.xiangyue.rmbasecomponent.utils.LiveEvent
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * my prop acquired viewmodel
 */
class PropAcquiredViewModel : GSBaseViewModel() {

    var errorLiveData = MutableLiveData<String>()
    var propListLiveData = MutableLiveData<PropListResult>()
    var usePropSucLiveData = MutableLiveData<PropItem>()

    /**
     * Koin inject returns a Lazy, so the API is resolved on first use inside a request flow, not
     * at construction.
     */
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    // paging cursor; setting it triggers a load
    private val cursor = MutableLiveData<String>()

    // data response
    private val rsp = MutableLiveData<PropListResult>()

    // merge data list
    val list = MediatorLiveData<List<PropItem>>().apply {
        // Runs when rsp changes and checks isRefresh at that moment: an empty cursor replaces the
        // list, any other cursor appends. For example, 10 items followed by a 5-item page fetched
        // with cursor "abc" gives 15.
        addSource(rsp) {
            if (isRefresh) {
                value = it.list
            } else {
                val updateData = value?.toMutableList() ?: mutableListOf()
                updateData.addAll(it.list)
                value = updateData
            }
        }
    }

    // flag has more data
    val hasMoreData = MediatorLiveData<Boolean>().apply {
        // Mirrors hasMore from every stored response; the error paths below overwrite it with
        // true.
        addSource(rsp) { value = it.hasMore }
    }

    // toast event
    val toastEvent = LiveEvent<String>()

    // prop
    private val usePropId = MutableLiveData<Long>()
    /**
     * Receives a loading state and then one success or error state for each id written to
     * usePropId.
     */
    val usePropStatus = MutableLiveData<ResState<UsePropResult>>()

    init {
        viewModelScope.launch {
            coroutineScope {

                // get user prop flow
                launch {
                    // flatMapLatest cancels an unfinished request when the cursor changes, so only
                    // the newest page reaches rsp.
                    cursor
                        .asFlow()
                        .flatMapLatest { cursor ->
                            getUserProps(cursor)
                        }
                        .onEach { response ->
                            if (response.isSuccess()) {
                                // Success with null data stores nothing in rsp, so list is
                                // unchanged.
                                response.data?.let { data ->
                                    rsp.value = data
                                } ?: run {
                                    hasMoreData.value = true
                                }
                            } else if (response.isError()) {
                                // An error leaves list as it is, sets hasMoreData to true and
                                // shows the message as a toast.
                                hasMoreData.value = true
                                toastEvent.value = response.error
                            }
                        }
                        .launchIn(this)
                }

                // use prop flow
                launch {
                    // Same pattern as the list flow: writing a new id cancels any request still
                    // running for the previous id.
                    usePropId
                        .asFlow()
                        .flatMapLatest { props_id ->
                            useProp(props_id)
                        }
                        .onEach { state ->
                            usePropStatus.value = state
                        }
                        .launchIn(this)
                }
            }
        }

    }

    /**
     * True before the first load and after refresh(), since both leave the cursor null or empty.
     */
    val isRefresh: Boolean
        get() = cursor.value.isNullOrEmpty()

    fun loadMore() {
        // With no stored response this writes "", which behaves the same as refresh().
        cursor.value = rsp.value?.cursor ?: ""
    }

    fun refresh() {
        cursor.value = ""
    }

    /**
     * Emits loading first, then success, or an error for null data, a non-success code or any
     * thrown exception. The request runs on the IO dispatcher.
     */
    private fun getUserProps(cursor: String): Flow<ResState<PropListResult>> {
        return flow<ResState<PropListResult>> {
            val response = userApi.getUserProps(cursor)
            if (response.isSuccess()) {
                response.data?.let { emit(ResState.success(it)) } ?: run {
                    emit(ResState.error(Exception("Data is null")))
                }
            } else {
                emit(ResState.error(CodeException(response.dm_error, response.error_msg)))
            }
        }
            .onStart { emit(ResState.loading()) }
            .catch { emit(ResState.error(it)) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same state sequence as getUserProps, for a single use request built from props_id.
     */
    private fun useProp(props_id: Long): Flow<ResState<UsePropResult>> {
        return flow<ResState<UsePropResult>> {
            val request = UsePropRequest(props_id)
            val response = userApi.useProp(request)
            if (response.isSuccess()) {
                response.data?.let { emit(ResState.success(it)) } ?: run {
                    emit(ResState.error(Exception("Data is null")))
                }
            } else {
                emit(ResState.error(CodeException(response.dm_error, response.error_msg)))
            }
        }
            .onStart { emit(ResState.loading()) }
            .catch { emit(ResState.error(it)) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Uses setValue, so it must be called on the main thread, as must loadMore and refresh.
     */
    fun usePropId(propId: Long) {
        usePropId.value = propId
    }

    /** The same, as the acquired list's use button calls it. */
    fun setUsePropId(propId: Long) = usePropId(propId)
}
