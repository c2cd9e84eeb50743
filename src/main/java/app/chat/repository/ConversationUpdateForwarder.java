/*
 * Rx consumer that hands each emitted message status entity to the single-conversation callback,
 * and does nothing when no callback was given.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.SingleConversationCallback;
import app.im.core.api.model.MsgStatusEntity;

/**
 * 更新会话
 */
public class ConversationUpdateForwarder implements Action1<MsgStatusEntity> {
    public final ChatRepository manager;
    public final SingleConversationCallback callback;

    public ConversationUpdateForwarder(ChatRepository manager, SingleConversationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(MsgStatusEntity s) {
        if (callback != null) {
            // The entity is passed on exactly as received.
            callback.onResult(s);
        }
    }
}
