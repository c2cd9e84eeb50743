/*
 * Suspending extension that passes uid unchanged to chatServiceOf().getUserChatSetting and returns
 * its result.
 */
package app.chat.viewmodel

suspend fun ImChatModel.chatSettingCoroutine(uid: Long) =chatServiceOf().getUserChatSetting(uid)
