/*
 * Converts the phone result into the model the login module expects, then asks the activity's jump
 * service to open login with a fallback callback.
 */
package com.garnevio.xiangyue

import app.login.fenronia.PhoneInfoProvider
import com.garnevio.xiangyue.GoToLoginFallbackAction as GoToLoginCallback
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

/**
 * 将闪验取号结果转换后交给跳转服务，打开登录页
 */
internal class GoToLoginPhoneHandler(private val activity: MainActivity) {
    suspend fun handle(info: FenroNiaPhoneModel): Any? {
        MainActivity.getJumpService(activity).jumpToLogin(activity, PhoneInfoProvider.toFenroniaModel(info), false, GoToLoginCallback(activity))
        // Returns Unit only after the jump call returns.
        return Unit
    }
}
