/*
 * Suspending extension that returns chatServiceOf().freeIm() directly, with no arguments or extra
 * processing.
 */
package app.chat.viewmodel

suspend fun ImChatModel.freeImCoroutine() =chatServiceOf().freeIm()
