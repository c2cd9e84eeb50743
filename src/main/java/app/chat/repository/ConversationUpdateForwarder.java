package app.chat.repository;

import l.d.b_2;

import m.a.x.im.callback.SingleConversationCallback;
import com.app.chat.core.entity.MsgStatusEntity;

/**
 * 更新会话
 */
public class ConversationUpdateForwarder implements b_2<MsgStatusEntity> {
    public final ChatRepository manager;
    public final SingleConversationCallback callback;

    public ConversationUpdateForwarder(ChatRepository manager, SingleConversationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(MsgStatusEntity s) {
        // Forwards each entity unchanged; without a callback the value is dropped.
        if (callback != null) {
            callback.onResult(s);
        }
    }
}
