/*
 * Request body keyed by one call_id string, with no other fields.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RqUserCallStatus(val call_id: String) {
}
