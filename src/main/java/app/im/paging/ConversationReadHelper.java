/*
 * Sends read-state requests for one conversation through the shared ImSdk instance. markAsRead
 * sends a ConversationQuery; its MarkReadCallback passes the ChatStateStore to the caller and then
 * issues a ConversationInfo request whose UnreadCountCallback clears the conversation's
 * notification. markReadWithExtra sends a ConversationInfo directly, carrying the last read
 * message id and version in extra, and ReadMarkCallback forwards the result before clearing the
 * notification.
 */
package app.im.paging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.im.entity.ChatStateQueue;
import app.im.entity.ChatStateStore;
import app.im.core.ImSdk;
import m.a.x.im.callback.MessageCallback;
import app.chat.im.api.model.params.ConversationInfo;
import app.message.model.ConversationQuery;

public class ConversationReadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The callback gets only the first response; the notification-clearing request that follows
     * reports nothing back to it.
     */
    public static void markAsRead(long targetId, int conversationType,
                                  MessageCallback<ChatStateStore> callback) {
        if (PatchProxy.proxy(new Object[]{targetId, conversationType, callback},
                             null, changeQuickRedirect, true, 838,
                             new Class[]{Long.class, Integer.class, MessageCallback.class},
                             Void.class).isSupported) {
            return;
        }
        ConversationQuery conversationRequest = new ConversationQuery();
        conversationRequest.conversationType = conversationType;
        conversationRequest.targetId = targetId;
        ImSdk.getInstance().request(conversationRequest, ChatStateStore.class,
                                    new MarkReadCallback(callback, targetId, conversationType));
    }

    public static void markReadWithExtra(long targetId, int conversationType,
                                         Long lastReadMsgId, Long conversationVersionId,
                                         MessageCallback<ChatStateQueue> callback) {
        if (PatchProxy.proxy(new Object[]{targetId, conversationType, lastReadMsgId,
                                          conversationVersionId, callback}, null,
                             changeQuickRedirect, true, 839,
                             new Class[]{Long.class, Integer.class, Long.class, Long.class,
                                         MessageCallback.class},
                             Void.class).isSupported) {
            return;
        }
        ConversationInfo instance = new ConversationInfo();
        instance.targetId = targetId;
        instance.conversationType = conversationType;
        // Built by concatenation: ids 42 and 7 give
        // {"last_read_msgid":42,"conversation_version_id":7}, and a null Long is written as the
        // literal null.
        instance.extra =
                "{\"last_read_msgid\":" + lastReadMsgId + ",\"conversation_version_id\":" +
                conversationVersionId + "}";
        // callback may be null here, since ReadMarkCallback checks it before each call.
        ImSdk.getInstance().request(instance, ChatStateQueue.class,
                                    new ReadMarkCallback(callback, targetId));
    }
}
