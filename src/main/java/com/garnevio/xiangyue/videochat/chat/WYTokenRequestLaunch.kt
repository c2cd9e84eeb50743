/*
 * Runs the token post on the main dispatcher and returns nothing.
 */
package com.garnevio.xiangyue.videochat.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchWYTokenRequest(self: MixVideoChatActivity, token: String, scene: String) {
    // The response from fetchWYTokenRequest is dropped here.
    withContext(Dispatchers.Main) { fetchWYTokenRequest(self, token, scene) }
}
