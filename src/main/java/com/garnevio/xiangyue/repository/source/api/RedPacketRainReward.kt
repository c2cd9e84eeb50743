package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What a red-packet rain gave: ingots and the props of the gift bags caught. */
@Keep
class RedPacketRainReward(val melvitro: Melvitro, val props_list: List<Prop>?)
