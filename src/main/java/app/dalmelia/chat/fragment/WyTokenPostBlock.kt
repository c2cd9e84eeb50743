/*
 * Runs the token upload on the IO dispatcher, which keeps the network call off the caller's
 * thread, and suspends until it finishes.
 */
package app.dalmelia.chat.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WyTokenPostBlock(
    private val fragment: ImChatFragment,
    private val token: String,
) {

    suspend operator fun invoke() {

        val result = withContext(Dispatchers.IO) {
            PostWyTokenCoroutine(fragment, token)()
        }

    }

}
