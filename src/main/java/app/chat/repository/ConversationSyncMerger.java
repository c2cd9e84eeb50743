/*
 * Rx mapping step that turns a conversation-list reply into local conversation models. It parses
 * the reply's list into instances of modelClass and merges in data from the local targets that
 * carry a local last message or a draft. It then writes the merged result to the conversation
 * table and returns the same list downstream.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Func1;

import app.json.MessageUtils;
import network.response.ConversationListResponse;
import app.chat.store.ImStorage;
import m.app.util.ConversationUtils;
import m.app.util.LogUtils;
import app.json.JsonUtil;
import app.net.rx.model.RxResponse;

/**
 * 同步会话对db中的数据
 */
public class ConversationSyncMerger implements Func1<RxResponse, List> {
    public final ConversationManager manager;
    public final Class modelClass;
    public final List targets;

    public ConversationSyncMerger(ConversationManager manager, Class modelClass, List targets) {
        this.manager = manager;
        this.modelClass = modelClass;
        this.targets = targets;
    }

    @Override
    public List call(RxResponse rxResponse) {
        // getData() is dereferenced without a null check, so a null payload throws here;
        // DataPresenceFilter in this package returns false for such replies.
        ConversationListResponse data = (ConversationListResponse) rxResponse.getData();
        if (data.conversationList != null) {
            // The supplier form keeps the JSON serialization lazy, so it runs only when LogUtils
            // evaluates the lambda.
            LogUtils.logDebug(() -> "withTargets同步回的会话model: " + JsonUtil.toJson(data.conversationList));
        }
        List conversations = MessageUtils.parseConversationJsonElements(data.conversationList, modelClass);
        List localLastMsg = ConversationUtils.filterLocalLastMsg(targets);
        // Here the returned list replaces conversations; the draft pass below discards its return
        // value.
        conversations = ConversationUtils.applyDraftUpdates(conversations, localLastMsg);
        List hasDraftTargets = ConversationUtils.filterHasDraft(targets);
        ConversationUtils.applyDraftUpdates(conversations, hasDraftTargets);

        // Records are built from the merged list, so the stored rows and the emitted list carry
        // the same merged data.
        List cvsRecords = MessageUtils.toConversationRecords(conversations);
        ImStorage.getInstance().dao().insertConversations(cvsRecords);
        LogUtils.logConversations("withTargets同步后经过本地合并的会话", conversations);
        return conversations;
    }
}
