package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One visit of the who-looked-at-me list: the visitor and when (unix seconds). */
@Keep
data class LookmeRecordItemModel(val peer_info: PeerInfo? = null, val created_at: Long = 0) {
    @Keep
    data class PeerInfo(val uid: Long = 0, val nick: String? = null, val portrait: String? = null)
}
