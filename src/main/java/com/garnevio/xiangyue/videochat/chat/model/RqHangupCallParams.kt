/*
 * Request body holding a single call_id string, named as its wire key.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RqHangupCallParams(val call_id: String) {
}
