/*
 * Map step in a recall: takes the MsgStatusEntity from the response, wraps it in a one-element
 * list, converts it to status records for the request's targetId and stores them before returning
 * the same entity.
 */
package app.chat.repository;

import java.util.Collections;

import app.chat.store.ImStorage;
import app.im.core.api.model.MsgStatusEntity;
import app.json.MessageUtils;
import app.message.model.MessageRecallRequest;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;

/**
 * Stores the recalled message's new status and gives it on.
 */
public class LastMessageMapper implements Func1<RxResponse<MsgStatusEntity>, MsgStatusEntity> {
    public final ChatRepository manager;
    public final MessageRecallRequest request;

    public LastMessageMapper(ChatRepository manager, MessageRecallRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public MsgStatusEntity call(RxResponse<MsgStatusEntity> response) {
        MsgStatusEntity status = response.getData();
        // getData is not null-checked here, so this relies on an earlier filter having dropped
        // responses without data.
        ImStorage.getInstance().storeList(MessageUtils.toMessageStatusRecords(Collections.singletonList(status),
                request.targetId));
        return status;
    }
}
