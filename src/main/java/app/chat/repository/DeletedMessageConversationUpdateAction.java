/*
 * Rx action that runs after a message deletion and asks the shared conversation manager to update
 * the affected conversation.
 */
package app.chat.repository;

import app.im.core.ImCenter;
import rx.functions.Action1;

/**
 * 删除消息后更新会话
 */
public class DeletedMessageConversationUpdateAction implements Action1<Integer> {
    public final long startId;
    public final long endId;
    public final boolean flag;
    public final ChatRepository manager;
    public final int type;

    public DeletedMessageConversationUpdateAction(ChatRepository manager, boolean flag, long startId, long endId, int type) {
        this.manager = manager;
        this.flag = flag;
        this.startId = startId;
        this.endId = endId;
        this.type = type;
    }

    @Override
    public void call(Integer integer) {
        // The emitted Integer is not read. The flag, the id range from startId to endId, and the
        // type captured at construction are passed on unchanged.
        ImCenter.getInstance().conversationManager.updateConversationForDelMsg(flag, startId, endId, type);
    }
}
