package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The lucky users of the feed (their uids). */
@Keep
class FeedLuckyList(val list: List<Long>?)
