/*
 * Response type without fields; any body content maps to nothing here.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RspHangupCallEntity {
}
