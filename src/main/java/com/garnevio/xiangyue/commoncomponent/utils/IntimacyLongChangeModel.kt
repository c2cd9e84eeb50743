package com.garnevio.xiangyue.commoncomponent.utils

/**
 * An intimacy change between the user ([uid]) and [peerUid] as the long connection pushes it:
 * the experience and total as the server words them, and the time [ts] of the change.
 */
data class IntimacyLongChangeModel(
    val uid: Long,
    val peerUid: Long,
    val exp: String,
    val total: String,
    val ts: Long
)
