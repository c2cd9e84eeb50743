/*
 * Rx mapping step that turns a list of conversations into TargetInfo entries, each holding a
 * conversation's target id and conversation type. This is the list shape that
 * ConversationSyncRequest sends to the server.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Func1;

import m.a.x.f.message.TargetInfo;
import app.im.core.api.model.ConversationBase;
import m.app.util.ConversationUtils;

/**
 * 构建查询会话所需的 TargetInfo 列表
 */
public class TargetInfoMapper implements Func1<List, List> {
    public final ConversationManager manager;

    public TargetInfoMapper(ConversationManager manager) {
        this.manager = manager;
    }


    @Override
    public List call(List list) {
        return ConversationUtils.map(list, o -> {
            // Each element must be a ConversationBase; any other element throws
            // ClassCastException.
            ConversationBase c = (ConversationBase) o;
            return new TargetInfo(c.targetId, c.conversationType);
        });
    }
}
