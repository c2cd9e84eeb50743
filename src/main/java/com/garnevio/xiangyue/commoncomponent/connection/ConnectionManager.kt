package com.garnevio.xiangyue.commoncomponent.connection

import app.push.comm.LuBanComm
import sdk.core.user.UserSdk

/**
 * The long connection at login: connect() starts the long link (connect, handshake, login as the
 * user set on UserSdk, heartbeat). subscribe() is where the IM client logs in as that user: the IM
 * client (app.im.core.ImSdk) is not in the build yet, so it does nothing until it is.
 */
class ConnectionManager private constructor() {

    fun subscribe() {
    }

    fun connect() {
        val user = UserSdk.getInstance().user ?: return
        LuBanComm.getInstance().start(user.uid, null)
    }

    companion object {
        private val INSTANCE = ConnectionManager()

        @JvmStatic
        fun getInstance(): ConnectionManager = INSTANCE
    }
}
