package com.garnevio.xiangyue.commoncomponent.routerparam

import com.google.gson.annotations.SerializedName

/**
 * The call of an incoming-call push: its id, the stream this side publishes (push_addr) and the one it plays
 * (pull_addr).
 */
class CallInfoEntity {
    @SerializedName("call_id")
    var callId: String = ""

    @SerializedName("push_addr")
    var pushStreamId: String = ""

    @SerializedName("pull_addr")
    var pullStreamId: String = ""
}
