/*
 * Suspending extension that takes no arguments and returns the result of
 * chatServiceOf().freeCall().
 */
package app.chat.viewmodel

suspend fun ImChatModel.freeCallCoroutine() =chatServiceOf().freeCall()
