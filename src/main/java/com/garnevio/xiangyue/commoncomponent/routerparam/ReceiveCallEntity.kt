package com.garnevio.xiangyue.commoncomponent.routerparam

import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.google.gson.annotations.SerializedName

/**
 * An incoming call ("xiangyue.call.n.cp"): the caller, the call, and whether a recommendation card is shown instead of
 * the call screen (only an explicit false opens the call screen).
 */
class ReceiveCallEntity(
    @SerializedName("peer_info") val peerInfo: GSProfile,
    @SerializedName("call_info") val callInfo: CallInfoEntity,
    @SerializedName("recommend_card") val recommendCard: RecommendCardEntity?,
    val show_recommend_card: Boolean?
)
