/*
 * When the phone-number flow fails, logs the error message and falls back to opening the bind
 * screen through the activity's jump service, passing 0 without phone data.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import app.log.Logger2
import kotlinx.coroutines.flow.FlowCollector
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

/**
 * 处理EventBus中闪验手机号流的异常
 */
class HandleEventBusErrorHandler(
    private val activity: OnlineFirstChatActivity
) {
    suspend fun invoke(collector: FlowCollector<FenroNiaPhoneModel>, throwable: Throwable) {
            Logger2.log("FenroNiaUntils", throwable.message)
            OnlineFirstChatActivity.getJumpServiceOf(activity).jumpToBind(activity, 0) {}
    }
}
