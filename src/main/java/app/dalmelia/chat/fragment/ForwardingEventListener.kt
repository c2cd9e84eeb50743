/*
 * Dispatch just delegates to QuitGroupHandler, so behavior equals the parent's.
 */
package app.dalmelia.chat.fragment

import app.im.entity.ConversationPayload
import chat.longlink.handler.QuitGroupHandler

class ForwardingEventListener : QuitGroupHandler() {
    override fun dispatch(payload: ConversationPayload?) {
        super.dispatch(payload)
    }
}
