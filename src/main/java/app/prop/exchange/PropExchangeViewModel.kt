/*
 * Loads the prop shop list for the current user and sends prop exchange requests, posting each
 * result to LiveData for the UI. Two private LiveData inputs, uid and selectedPropId, are turned
 * into flows in init. A new value on either one replaces the request still running for it. Each
 * request flow emits a loading state first and then one success or error state. Thrown exceptions
 * become error states, so nothing reaches the collector as an exception.
 */
package app.prop.exchange

import app.net.result.ResState
import app.device.EventLiveData
import app.guard.GuardedSetup
import app.common.user.UserManager
import app.finance.GSUserApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.garnevio.xiangyue.repository.source.api.PropShopItem
import com.garnevio.xiangyue.repository.source.api.UsePropRequest
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class PropExchangeViewModel :
    GuardedSetup() {
    /**
     * Resolved lazily through Koin, so the API is first looked up when a request runs.
     */
    private val repository by KoinJavaComponent.inject(GSUserApi::class.java)

    /**
     * Each new value here starts a fresh shop list request through the collector set up in init.
     */
    private val uid = MutableLiveData<String>()
    val propShopList = MutableLiveData<List<PropShopItem>>()
    val errorMessage = EventLiveData<String>()
    val success = MutableLiveData<Boolean>()

    // 用户选择的道具id
    private val selectedPropId = MutableLiveData<Long>()
    // 购买结果
    val buyResult = MutableLiveData<ResState<Any>>()

    init {
        // 拉取商店列表
        viewModelScope.launch {
            // Both collectors are children of this scope, so clearing the ViewModel cancels both
            // of them.
            coroutineScope {
                launch {
                    // flatMapLatest stops collecting the previous user's request when a new uid
                    // arrives, so a stale list is never posted.
                    uid.asFlow()
                        .flatMapLatest { userId ->
                            requestPropShopList(userId)
                        }
                        .onEach { state ->
                            if (state.isSuccess()) {
                                propShopList.postValue(state.data() ?: ArrayList())
                            }
                            errorMessage.b(state.message())
                            // true while loading; any finished state, success or error, is false.
                            success.postValue(state.isLoading())
                        }
                        .launchIn(this)
                }
                // 监听购买结果
                launch {
                    // A newer prop id stops collection of the previous exchange flow, and only the
                    // newest exchange reports to buyResult.
                    selectedPropId.asFlow()
                        .flatMapLatest { propId ->
                            requestPropBuy(propId)
                        }
                        .onEach { state ->
                            buyResult.postValue(state)
                        }
                        .launchIn(this)
                }
            }
        }
        // The uid LiveData keeps its latest value, so the collector reads it whether the collector
        // starts before or after this post.
        loadUid()
    }

    private fun requestPropShopList(uid: String): Flow<ResState<List<PropShopItem>>> {
        // A successful response with null data becomes an error, so the states go loading and then
        // error rather than an empty success.
        return flow<ResState<List<PropShopItem>>> {
                        val resp = repository.propShopList(uid)
                        if (resp.isSuccess) {
                            resp.data?.let { data ->
                                emit(ResState.success(data))
                            } ?: run {
                                emit(ResState.error(Exception("Data is null")))
                            }
                        } else {
                            // A failed response keeps the server's error code and message inside a
                            // CodeException.
                            emit(
                                ResState.error(
                                    CodeException(resp.dm_error, resp.error_msg)
                                )
                            )
                        }
                    }
            .onStart { emit(ResState.loading()) }
            .catch { emit(ResState.error(it)) }
            .flowOn(Dispatchers.IO)
    }

    // 兑换道具
    private fun requestPropBuy(propId: Long): Flow<ResState<Any>> {
        return flow<ResState<Any>> {
                        val resp = repository.usePropItem(UsePropRequest(propId))
                        if (resp.isSuccess) {
                            // The response body is not read, so success carries only Unit.
                            emit(ResState.success(Unit))
                        } else {
                            emit(ResState.error(CodeException(resp.dm_error, resp.error_msg)))
                        }
                    }
            .onStart { emit(ResState.loading()) }
            .catch { emit(ResState.error(it)) }
            .flowOn(Dispatchers.IO)
    }

    // ViewModel提供兑换接口
    fun setSelectedPropId(id: Long) {
        // postValue lets callers trigger an exchange from any thread.
        selectedPropId.postValue(id)
    }

    fun loadUid() {
        uid.postValue(UserManager.current().uid.toString())
    }
}
