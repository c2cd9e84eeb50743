/*
 * Request body with one call_id string, keyed in snake_case as declared.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RqHeatBeatParams(val call_id: String) {
}
