/*
 * Takes a phone model from the event flow, converts it with PhoneModelMapper and opens the bind
 * screen with that result through the activity's jump service, passing 0.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import app.login.fenronia.PhoneInfoProvider as PhoneModelMapper
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

/**
 * 处理EventBus事件：获取到闪验手机号
 */
class HandleEventBusPhoneHandler(
    private val activity: OnlineFirstChatActivity
) {
    suspend fun invoke(phoneModel: FenroNiaPhoneModel) {
            OnlineFirstChatActivity.getJumpServiceOf(activity).jumpToBind(activity, 0, PhoneModelMapper.toFenroniaModel(phoneModel)) {
            }
    }
}
