package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A tip the server pushes during calls ("xiangyue.call.n.ft"), shown as a toast. */
@Keep
class ShowTipsBean(val content: String?)
