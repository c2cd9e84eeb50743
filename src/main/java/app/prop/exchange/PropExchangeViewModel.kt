package app.prop.exchange

import app.net.result.ResState
import app.device.EventLiveData
import app.guard.GuardedSetup
import app.common.user.UserManager
import app.finance.GSUserApi
import b.u.P
import b.u.ja
import b.u.r
import com.garnevio.xiangyue.repository.source.api.PropShopItem
import com.garnevio.xiangyue.repository.source.api.UsePropRequest
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import i.b.d.k_2
import i.b.d.m_2
import i.b.n_2
import i.b.na
import i.b.tb
import j.e.g.a_2

class PropExchangeViewModel :
    GuardedSetup() {
    private val repository by a_2.b(GSUserApi::class.java)

    private val uid = P<String>()
    val propShopList = P<List<PropShopItem>>()
    val errorMessage = EventLiveData<String>()
    val success = P<Boolean>()

    // 用户选择的道具id
    private val selectedPropId = P<Long>()
    // 购买结果
    val buyResult = P<ResState<Any>>()

    init {
        // 拉取商店列表
        n_2.b(ja.a(this)) {
            tb.a {
                n_2.b(this) {
                    m_2.a(
                        m_2.l(
                            m_2.f(r.a(uid)) { userId ->
                                requestPropShopList(userId)
                            }
                        ) { state ->
                            if (state.isSuccess()) {
                                // A successful state with null data still shows an empty list
                                // rather than keeping the old one.
                                propShopList.b(state.data() ?: ArrayList())
                            }
                            // Posted for every state, not only failures, so observers also get the
                            // message from loading and success states.
                            errorMessage.b(state.message())
                            // Any state that is not an error counts as success, so loading also
                            // sets this to true.
                            success.b(!state.isError())
                        },
                        this
                    )
                }
                // 监听购买结果
                n_2.b(this) {
                    m_2.a(
                        m_2.l(
                            m_2.f(r.a(selectedPropId)) { propId ->
                                requestPropBuy(propId)
                            }
                        ) { state ->
                            buyResult.b(state)
                        },
                        this
                    )
                }
            }
        }
        // Setting uid feeds the shop-list pipeline above; calling loadUid again re-requests for
        // the current user.
        loadUid()
    }

    private fun requestPropShopList(uid: String): k_2<ResState<List<PropShopItem>>> {
        return m_2.a(
            m_2.a(
                m_2.n(
                    m_2.c<ResState<List<PropShopItem>>> {
                        val resp = repository.propShopList(uid)
                        if (resp.isSuccess) {
                            resp.data?.let { data ->
                                emit(ResState.success(data))
                            } ?: run {
                                emit(ResState.error(Exception("Data is null")))
                            }
                        } else {
                            // Keeps the server error code and message so the UI can tell failures
                            // apart.
                            emit(
                                ResState.error(
                                    CodeException(resp.dm_error, resp.error_msg)
                                )
                            )
                        }
                    },
                    { emit(ResState.loading()) }
                ),
                { emit(ResState.error(it)) }
            ),
            na.c()
        )
    }

    // 兑换道具
    private fun requestPropBuy(propId: Long): k_2<ResState<Any>> {
        return m_2.a(
            m_2.a(
                m_2.n(
                    m_2.c<ResState<Any>> {
                        val resp = repository.usePropItem(UsePropRequest(propId))
                        if (resp.isSuccess) {
                            // Only success or failure matters; the response body is never read.
                            emit(ResState.success(Unit))
                        } else {
                            emit(ResState.error(CodeException(resp.dm_error, resp.error_msg)))
                        }
                    },
                    { emit(ResState.loading()) }
                ),
                { emit(ResState.error(it)) }
            ),
            na.c()
        )
    }

    // ViewModel提供兑换接口
    fun setSelectedPropId(id: Long) {
        selectedPropId.b(id)
    }

    fun loadUid() {
        uid.b(UserManager.current().uid.toString())
    }
}
