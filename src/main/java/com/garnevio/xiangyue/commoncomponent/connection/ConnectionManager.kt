package com.garnevio.xiangyue.commoncomponent.connection

import app.im.core.ImSdk
import sdk.core.user.UserSdk

/**
 * The long connection at login: subscribe() logs the IM client in as the user set on UserSdk,
 * connect() opens the connection. Both wait for the IM client that the app starts.
 */
class ConnectionManager private constructor() {

    fun subscribe() {
        val user = UserSdk.getInstance().user ?: return
        if (ImSdk.getInstance().initialized) {
            ImSdk.getInstance().login(user.uid, user)
        }
    }

    fun connect() {
        if (ImSdk.getInstance().initialized) {
            ImSdk.getInstance().connect()
        }
    }

    companion object {
        private val INSTANCE = ConnectionManager()

        @JvmStatic
        fun getInstance(): ConnectionManager = INSTANCE
    }
}
