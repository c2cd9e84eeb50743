/*
 * Suspending extension that returns chatStoreOf().queryBottomContent for the peer uid, passed
 * unchanged.
 */
package app.chat.viewmodel

suspend fun ImChatModel.userImNotEnoughCoroutine(peerUid: Long) =chatStoreOf().queryBottomContent(peerUid)
