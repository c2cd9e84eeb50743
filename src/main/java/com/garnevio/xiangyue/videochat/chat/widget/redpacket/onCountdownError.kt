/*
 * Hides the whole red-packet view group when the countdown fails.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.view.View

internal fun RainPacketViewGroup.onCountdownError() {
    visibility = View.GONE
}
