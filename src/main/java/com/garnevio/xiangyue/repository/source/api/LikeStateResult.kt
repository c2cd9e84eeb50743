/*
 * Wraps one integer like_state; @Keep preserves the class and field names.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class LikeStateResult(val like_state: Int)
