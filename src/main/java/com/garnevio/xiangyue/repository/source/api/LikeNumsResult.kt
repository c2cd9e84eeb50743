package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The message list's like counts (GSUserApi.getLikeNums); no caller reads a field of it. */
@Keep
class LikeNumsResult
