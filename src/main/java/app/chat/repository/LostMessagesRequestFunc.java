/*
 * FlatMap step of a status sync: the incoming Long is ignored; the newest stored status version
 * for the current user and this conversation is read from the DAO and sent as the starting version
 * of a status-list request.
 */
package app.chat.repository;

import app.chat.store.ImStorage;
import app.im.core.ImCenter;
import app.net.rx.model.RxResponse;
import im.message.api.MessageRequests;
import network.response.MessageStatusListResponse;
import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the server for the message statuses of the conversation newer than the newest one stored.
 */
public class LostMessagesRequestFunc implements Func1<Long, Observable<RxResponse<MessageStatusListResponse>>> {
    public final ChatRepository manager;
    public final long targetId;
    public final int conversationType;

    public LostMessagesRequestFunc(ChatRepository manager, long targetId, int conversationType) {
        this.manager = manager;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public Observable<RxResponse<MessageStatusListResponse>> call(Long messageCount) {
        // The version is read at call time, so each sync starts from whatever the previous one
        // stored.
        long versionId = ImStorage.getInstance().dao().getMaxStatusVersion(ImCenter.getInstance().getCurrentUid(),
                targetId, conversationType);
        return MessageRequests.getMessageStatusList(targetId, versionId, conversationType);
    }
}
