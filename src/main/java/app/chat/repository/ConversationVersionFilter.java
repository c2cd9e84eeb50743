/*
 * Predicate that keeps a message status entity only when its version id is non-zero and its
 * conversation type equals the repository's conversationType.
 */
package app.chat.repository;

import app.im.core.api.model.MsgStatusEntity;
import m.app.util.ConversationUtils;

/**
 * 会话版本过滤
 */
public class ConversationVersionFilter implements ConversationUtils.Mapper<MsgStatusEntity, Boolean> {
    public final ChatRepository manager;

    public ConversationVersionFilter(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(MsgStatusEntity msgStatusEntity) {
        // manager.conversationType is read on every call, so a later change on the repository
        // affects later checks.
        return msgStatusEntity.versionId != 0L && msgStatusEntity.conversationType == manager.conversationType;
    }
}
