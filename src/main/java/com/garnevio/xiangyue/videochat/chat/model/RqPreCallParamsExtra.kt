/*
 * Nested extra object of RqPreCallParams, carrying only the integer call_from.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RqPreCallParamsExtra (val call_from: Int) {
}
