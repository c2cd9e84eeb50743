/*
 * Predicate used with ConversationUtils.Mapper that returns true when an entity's targetId and
 * conversationType both equal those of the repository it was built with.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import m.app.util.ConversationUtils;

/**
 * 查找会话是否已经存在
 */
public class ConversationMatcher implements ConversationUtils.Mapper<BaseEntity, Boolean> {
    public final ChatRepository manager;

    public ConversationMatcher(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(BaseEntity entity) {
        return entity.targetId == this.manager.targetId && entity.conversationType == this.manager.conversationType;
    }
}
