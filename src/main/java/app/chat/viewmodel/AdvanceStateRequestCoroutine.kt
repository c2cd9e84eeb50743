/*
 * Suspending ImChatModel extension that returns chatStoreOf().advanceStateRequest for the given
 * peer uid.
 */
package app.chat.viewmodel

suspend fun ImChatModel.advanceStateRequestCoroutine(peerUid: Long) = chatStoreOf().advanceStateRequest(peerUid)
