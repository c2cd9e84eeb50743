/*
 * Empty response holder; no body field survives deserialization into this class.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RspRejectCallEntity {
}
