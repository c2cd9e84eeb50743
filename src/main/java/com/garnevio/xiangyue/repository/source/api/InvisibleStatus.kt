package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Whether the user is invisible to a peer. */
@Keep
class InvisibleStatus(val status: Boolean?)
