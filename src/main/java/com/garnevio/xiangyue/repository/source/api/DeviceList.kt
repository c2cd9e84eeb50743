package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The devices logged in to the account [uid]. */
@Keep
class DeviceList(val uid: Long?, val dev: List<Device>?) {
    @Keep
    class Device(val did: String, val name: String?)
}
