/*
 * Handles a message pushed over the long connection. It first compares the server's previous
 * version with the locally stored version for the repository's conversation. If the local copy is
 * behind, it requests the missing messages instead of applying the push. Otherwise it applies the
 * push only if the message is not already saved, and then schedules the repository's timer.
 */
package app.chat.repository;

import app.im.core.ImCenter;
import app.message.model.ConversationKey;
import app.json.MessageUtils;
import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import app.log.Logger2;
import rx.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收长链消息之前与本地版本进行对比
 */
public class PrevMessageHandler implements Action1<JSONObject> {
    public final ChatRepository manager;

    public PrevMessageHandler(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public void call(JSONObject result) {
        try {
            // org.json throws JSONException when prev_msg_info is missing or is not an object.
            // That exception is caught below, so such a push is logged and skipped.
            JSONObject prevMsgInfo = result.getJSONObject("prev_msg_info");
            // The check and its action run while holding the repository's monitor. Other blocks
            // synchronized on the same repository therefore cannot interleave between reading the
            // stored version and acting on it.
            synchronized (manager) {
                if (prevMsgInfo != null) {
                    long serverId = prevMsgInfo.getLong("version_id");
                    long localId = ImCenter.getInstance().getCurrentUid();
                    long cursorId = ImStorage.getInstance().dao().getVersionId(localId, manager.targetId, manager.conversationType);
                    // If the local cursor is behind the server, new messages are requested for
                    // this conversation's type, target id and extra. The push itself is not
                    // stored.
                    if (MessageUtils.isLessThan(cursorId, serverId)) {
                        // 请求新增
                        ConversationKey key = new ConversationKey();
                        key.conversationType = manager.conversationType;
                        key.targetId = manager.targetId;
                        key.extra= manager.extra;
                        Logger2.debug("NWIMSDK", "请求新增");
                        manager.requestNewMsgs(key, manager.messageClass, true);
                    } else {
                        ChatMessageRecord messageEntity = ChatMessageRecord.fromJson(result.toString());
                        if (messageEntity != null) {
                            Logger2.debug("NWIMSDK", "长链接开始过滤");
                            // The message is handled, and the timer scheduled, only if it is not
                            // already stored for the current user and its own target and type.
                            // This prevents a message from being applied twice.
                            if (!manager.isMessageSaved(messageEntity, localId, messageEntity.targetId, messageEntity.conversationType)) {
                                manager.handleLongLinkMsg(result);
                                manager.timer.schedule();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed and logged, and the push is dropped.
            e.printStackTrace();
            Logger2.error("NWIMSDK", "error = :" + e.toString());
        }
    }
}
