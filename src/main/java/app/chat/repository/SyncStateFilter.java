/*
 * Filters the message status sync stream. A response passes only when it succeeds and carries
 * data. Any other response is dropped after three steps: the repository's syncState is set to 1,
 * the error is logged with the conversation key, and the callback gets the server's code and
 * message.
 */
package app.chat.repository;

import app.log.Logger2;
import app.net.rx.model.RxResponse;
import m.a.x.im.callback.ResultListCallback;
import network.response.MessageStatusListResponse;
import rx.functions.Func1;

/**
 * Passes a status list that the server gave; a refused one ends the sync (the next may start) and is reported.
 */
public class SyncStateFilter implements Func1<RxResponse<MessageStatusListResponse>, Boolean> {
    public final ChatRepository manager;
    public final ResultListCallback callback;
    public final long targetId;
    public final int conversationType;

    public SyncStateFilter(ChatRepository manager, ResultListCallback callback, long targetId, int conversationType) {
        this.manager = manager;
        this.callback = callback;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    @Override
    public Boolean call(RxResponse<MessageStatusListResponse> response) {
        // A success whose data is null is handled as a failure.
        if (response.isSuccess() && response.getData() != null) {
            return true;
        }
        // This is set before the callback runs, so the callback already sees syncState 1.
        manager.syncState = 1;
        // The key is targetId_conversationType; target 42 with type 1 logs as 42_1.
        Logger2.error("NWIMSDK", "msg status of " + targetId + "_" + conversationType + ": " + response.getErrorMessage());
        if (callback != null) {
            callback.onFailure(response.getCode(), response.getErrorMessage());
        }
        return false;
    }
}
