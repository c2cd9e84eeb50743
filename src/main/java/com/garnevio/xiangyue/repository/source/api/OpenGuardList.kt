package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The guard options for a peer, and the days of guard [remainder] still left. */
@Keep
class OpenGuardList(val remainder: Int, val list: List<OpenGuardItem>)
