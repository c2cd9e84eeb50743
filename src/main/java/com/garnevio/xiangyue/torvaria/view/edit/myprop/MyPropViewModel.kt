/*
 * Loads one detail record from a user API and exposes it, with a loading flag and error text, as
 * LiveData for a screen. Calling refresh pushes a value into a private trigger; the init pipeline
 * turns each trigger into a new fetch flow and copies every emitted state onto the exposed fields.
 * retry only signals observers and starts no fetch here.
 */
package com.garnevio.xiangyue.torvaria.view.edit.myprop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.device.EventLiveData
import app.finance.GSUserApi
import app.net.result.ResState
import com.garnevio.xiangyue.repository.source.api.AvailableMum
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent.inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MyPropViewModel : ViewModel() {

    private val repository: GSUserApi by inject(GSUserApi::class.java)

    val propDetail = MutableLiveData<AvailableMum>()
    private val refreshTrigger = MutableLiveData<Unit>()
    val retryTrigger = MutableLiveData<Unit>()
    val toast = EventLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    init {
        viewModelScope.launch {
            // The trigger starts empty, so nothing is fetched until refresh is first called.
            refreshTrigger
                .asFlow()
                .flatMapLatest {
                    userMelvitroDetail()
                }
                .onEach { res ->
                    if (res.isSuccess()) {
                        propDetail.value = res.data()
                    } else if (res.isError()) {
                        toast.value = res.error()
                    }
                    // Set for every state, so loading is true only for the initial loading
                    // emission and false after success or error.
                    loading.value = res.isLoading()
                }
                .launchIn(this)
        }
    }

    /**
     * Emits loading first, then one success or error; thrown exceptions become an error state, and
     * the network call runs on the IO dispatcher.
     */
    private fun userMelvitroDetail(): Flow<ResState<AvailableMum>> {
        return flow {
            val response = repository.fetchUserMelvitroDetail()
            if (response.isSuccess()) {
                val data = response.data
                if (data != null) {
                    emit(ResState.success(data))
                }else{
                    emit(ResState.error(Exception("Data is null")))
                }
            } else {
                emit(ResState.error(CodeException(response.dm_error, response.error_msg)))
            }
        }.onStart { emit(ResState.loading()) }
            .catch { emit(ResState.error(it)) }
            .flowOn(Dispatchers.IO)

    }
    fun refresh() {
        refreshTrigger.value = Unit
    }
    fun retry() {
        retryTrigger.value = Unit

    }
}
