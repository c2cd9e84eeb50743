package com.garnevio.xiangyue.commoncomponent.connection

import app.common.user.UserManager
import app.im.core.ImSdk
import app.im.core.api.model.UserInfo
import app.push.comm.LuBanComm
import d.G.a.login.presenter.LongLinkLoginCallback
import sdk.core.user.UserSdk

/**
 * The long connection at login: connect() starts the long link (connect, handshake, login as the
 * user set on UserSdk, heartbeat; its login result is logged). subscribe() is where the IM client (app.im.core.ImSdk, initialised by the
 * Application) logs in as the app's logged-in user (UserManager's, also after a restart).
 */
class ConnectionManager private constructor() {

    fun subscribe() {
        val user = UserManager.getInstance().getUser()
        if (user.uid == 0L) return
        ImSdk.getInstance().login(UserInfo().apply {
            uid = user.uid
            nick = user.profile?.nick
            portrait = user.profile?.portrait
        })
    }

    fun connect() {
        val user = UserSdk.getInstance().user ?: return
        LuBanComm.getInstance().start(user.uid, LongLinkLoginCallback())
    }

    companion object {
        private val INSTANCE = ConnectionManager()

        @JvmStatic
        fun getInstance(): ConnectionManager = INSTANCE
    }
}
