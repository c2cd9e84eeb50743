package com.garnevio.xiangyue.privetix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.EventLiveData
import app.event.EventPoster
import app.event.model.SayHiTrackEvent
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.GreetEntity
import com.garnevio.xiangyue.repository.source.api.PairButtonInfo
import com.garnevio.xiangyue.repository.source.api.SelectFemaleListEntity
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent.inject

/**
 * The hall tab's model (HallHomeFragment): the quick-match button, the filters, and the batch say-hi (the users it goes
 * to, its sending with the chosen greeting, and the countdown until the next one).
 */
class HallHomeViewModel : GSBaseViewModel() {

    val userApi: GSUserApi by inject(GSUserApi::class.java)

    private val greetData = MutableLiveData<GreetEntity>()
    private val sayHiResult = MutableLiveData<Int>()
    private val toastMessage = EventLiveData<String>()
    private val countDown = ValueLiveData<Int>()
    private val selectFemaleList = MutableLiveData<SelectFemaleListEntity>()
    private val pairButtonInfo = MutableLiveData<PairButtonInfo?>()
    private val matchAvatars = ValueLiveData<List<String>>()
    private val hallRefresh = MutableLiveData<Long>()

    /** The countdown (seconds) that starts once the batch say-hi being sent is through. */
    private var pendingCountDown = 0

    fun getGreetData(): LiveData<GreetEntity> = greetData

    fun getSayHiResult(): LiveData<Int> = sayHiResult

    fun getToastMessage(): LiveData<String> = toastMessage

    fun getCountDown(): ValueLiveData<Int> = countDown

    fun getSelectFemaleList(): LiveData<SelectFemaleListEntity> = selectFemaleList

    fun getPairButtonInfo(): LiveData<PairButtonInfo?> = pairButtonInfo

    fun getMatchAvatars(): ValueLiveData<List<String>> = matchAvatars

    /** Each time the hall's list is to load again from its top. */
    fun getHallRefresh(): LiveData<Long> = hallRefresh

    fun getPendingCountDown(): Int = pendingCountDown

    fun setPendingCountDown(seconds: Int) {
        pendingCountDown = seconds
    }

    fun report(type: Int, state: Int, result: String) {
        val event = SayHiTrackEvent()
        event.type = type
        event.state = state
        event.reult = result
        EventPoster.postSafely(event)
    }

    fun refreshHall() {
        hallRefresh.value = System.currentTimeMillis()
    }

    fun loadPairButtonInfo() {
        launchUI({
            val result = PairButtonInfoResult(this@HallHomeViewModel)(this)
            if (result.isSuccess()) {
                pairButtonInfo.value = result.data
            }
        }, { PairButtonInfoError()(it) })
    }

    fun loadSelectFemaleList() {
        launchUI({
            val result = SelectFemaleListResult(this@HallHomeViewModel)(this)
            val data = result.data
            if (result.isSuccess() && data != null) {
                selectFemaleList.value = data
            }
        }, { SelectFemaleListError()(it) })
    }

    /** The batch say-hi asked for: its users to choose a greeting for, or the countdown while it cools down. */
    fun requestSayHi() {
        launchUI({
            val result = ChatUpCoolingTimeResult(this@HallHomeViewModel)(this)
            val data = result.data
            if (!result.isSuccess() || data == null) {
                report(0, result.dm_error, result.error_msg ?: "")
                toastMessage.value = result.error_msg
            } else if (data.cooling_time > 0) {
                countDown.a(data.cooling_time)
            } else {
                greetData.value = data
            }
        }, { ChatUpCoolingTimeError()(it) })
    }

    /** Sends the batch say-hi with the greeting chosen ([chatId] of type [chatType]); its result code reaches the tab. */
    fun sendChat(chatId: Long, chatType: Int) {
        launchUI({
            val result = userApi.chatUpSend(chatId, chatType)
            if (result.isSuccess()) {
                pendingCountDown = result.data?.cooling_time ?: 0
            } else {
                report(0, result.dm_error, result.error_msg ?: "")
                if (result.dm_error != 30005 && result.dm_error != 30006) {
                    toastMessage.value = result.error_msg
                }
            }
            sayHiResult.value = result.dm_error
        }, { ChatUpCoolingTimeError()(it) })
    }
}
