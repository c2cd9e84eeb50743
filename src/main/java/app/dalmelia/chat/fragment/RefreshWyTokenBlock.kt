/*
 * Fetches a fresh protection token and overwrites the one in the fragment's token holder, without
 * uploading it as the fetch block does.
 */
package app.dalmelia.chat.fragment

import com.netease.htprotect.HTProtect
import app.log.Logger2

internal class RefreshWyTokenBlock(
    private val fragment: ImChatFragment,
) {

    operator fun invoke() {

        val wyToken =
            HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token
        Logger2.log("KK", "5分钟后刷新当前token=${wyToken}")

        fragment.ydTokenHolder().setYdToken(wyToken)
    }
}
