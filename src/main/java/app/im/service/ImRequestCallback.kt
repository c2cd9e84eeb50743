/*
 * openGroupChat passes this callback to markAsRead. Its result and failure handlers both do
 * nothing.
 */
package app.im.service

import app.im.entity.ChatStateStore
import m.a.x.im.callback.MessageCallback

class ImRequestCallback : MessageCallback<ChatStateStore> {
    override fun onResult(result: ChatStateStore?) {

    }

    override fun onFailure(code: Int, msg: String?) {

    }
}
