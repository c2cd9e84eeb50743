/*
 * Fieldless response type, so deserializing into it keeps nothing from the body.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

@Keep
class RspCancelCallOutEntity {
}
