package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The matching settings: the price (gold a minute, point a minute for the answering side), the longest matched call
 * (pair_minute), the free calls left and the avatars the matching animation shows.
 */
@Keep
class MatchInfo(
    val gold: Int,
    val point: Int,
    val pair_minute: Int,
    val free_call_num: Int,
    val avatars: List<String>
)
