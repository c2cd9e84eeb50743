package app.chat.repository;

import java.util.Set;

import org.json.JSONObject;

import app.im.core.ImCenter;
import app.json.MessageUtils;
import m.a.x.im.callback.ExtraDataCallback;

/**
 * The long link's IM commands: a new message or a changed group brings the conversation list up to date and,
 * for the conversation open now, fetches its new messages; a status change (recall) syncs the statuses.
 */
public class ChatPushListener implements ExtraDataCallback {
    public final ChatRepository manager;
    public final Set<String> commands;

    public ChatPushListener(ChatRepository manager, Set<String> commands) {
        this.manager = manager;
        this.commands = commands;
    }

    @Override
    public void onExtraData(String requestId, JSONObject data) {
        if (!commands.contains(requestId)) {
            return;
        }
        if ("im.n.msg_status".equals(requestId)) {
            if (data != null) {
                manager.pullMessagesIfListening(data.optLong("target_id"), data.optInt("conversation_type"));
            }
            return;
        }
        ImCenter.getInstance().conversationManager.refresh();
        if (MessageUtils.isSameConversation(manager.targetId, manager.conversationType, data)) {
            manager.dispatchNewMessageRequest(data);
        }
    }
}
