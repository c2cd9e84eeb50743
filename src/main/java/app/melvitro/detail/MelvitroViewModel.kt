/*
 * Loads a paged, month-scoped list of MelviTroItem records for the current user and exposes it as
 * LiveData. Each change to date runs fetchDetail through flatMapLatest; that queries GSUserApi on
 * the IO dispatcher and wraps the outcome in ResState. Successful pages go to detailData, from
 * which items and hasMore are derived, and errors go to errorMsg. The cursor is shared state:
 * setDate resets it, reload advances it, and both fetchDetail and the items merger read it.
 */
package app.melvitro.detail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.common.user.UserManager
import app.device.EventLiveData
import app.finance.GSUserApi
import app.guard.GuardedSetup
import app.net.result.ResState
import com.garnevio.xiangyue.repository.source.api.MelviTroItem
import com.garnevio.xiangyue.repository.source.api.MelviTroList
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import org.koin.java.KoinJavaComponent.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty

class MelvitroViewModel : GuardedSetup() {
    private val repository: GSUserApi by inject(GSUserApi::class.java)

    val date = MutableLiveData<Date>(Date())

    private val detailData = MutableLiveData<MelviTroList>()
    val items = MediatorLiveData<List<MelviTroItem>>()
    val hasMore = MediatorLiveData<Boolean>()
    /**
     * A value of null or 0 means the first page is being loaded.
     */
    private var cursor: Int? = 0

    val errorMsg = EventLiveData<String>()

    fun isFirstPage() = (cursor ?: 0) <= 0

    init {
        // First page replaces the list, later pages are appended to it
        items.addSource(detailData) { data ->
            items.value = if (isFirstPage()) {
                data.list
            } else {
                (items.value?.toMutableList() ?: ArrayList<MelviTroItem>()).apply {
                    addAll(data.list ?: ArrayList())
                }
            }
        }
        hasMore.addSource(detailData) { data: MelviTroList ->
            hasMore.value = data.has_more ?: true
        }

        viewModelScope.launch {
            // flatMapLatest cancels a fetch still in flight when a newer date is emitted.
            date.asFlow().flatMapLatest {
                fetchDetail(it)
            }.onEach {
                when {
                    it.isSuccess -> {
                        // A success with no data leaves items unchanged but marks more as
                        // available.
                        it.data?.let { detailData.value = it } ?: run { hasMore.value = true }
                    }

                    it.isError -> {
                        hasMore.value = true
                        errorMsg.value = it.message
                    }
                }
            }.launchIn(this)
        }
        // Runs with the default argument, so it re-sends the initial date and triggers the first
        // fetch with cursor 0.
        setDate()
    }

    // Continues from the last returned cursor by re-emitting the current date
    fun reload() {
        cursor = detailData.value?.cursor ?: 0
        // LiveData notifies observers even when the value is unchanged, so asFlow emits again.
        date.value = date.value
    }

    private fun fetchDetail(date: Date): Flow<ResState<MelviTroList>> {
        return flow<ResState<MelviTroList>> {
            val userID = UserManager.getInstance().uid.toString()
            // Produces a six-digit year-then-month string as the query key.
            val formatter = SimpleDateFormat("yyyyMM", Locale.US)
            val yearMonth = formatter.format(date)
            // Page size is 20, and cursor is read when the flow runs, not when it is built.
            val res = repository.getMelviTroDetail(userID, 20, cursor, yearMonth)
            when {
                res.isSuccess -> res.data?.let { detail ->
                    emit(
                        ResState.success(
                            detail
                        )
                    )
                } ?: run { emit(ResState.error(Exception("Data is null"))) }

                else -> {
                    emit(ResState.error(CodeException(res.dm_error, res.error_msg)))
                }
            }
        }.onEmpty {
            emit(ResState.empty())
        }.catch {
            // Exceptions thrown while fetching become an error state instead of ending the
            // collection.
            emit(ResState.error(it))
        }.flowOn(Dispatchers.IO)
    }

    fun setDate(date: Date? = this.date.value) {
        // Restarting at 0 makes the merger replace items instead of appending.
        cursor = 0
        this.date.value = date
    }

}
