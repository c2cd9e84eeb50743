/*
 * Rx action for a message-status list response. It hands the response to the callback, then moves
 * the repository's sync state.
 */
package app.chat.repository;

import m.a.x.im.callback.ResultListCallback;
import network.response.MessageStatusListResponse;
import app.net.rx.model.RxResponse;
import rx.functions.Action1;

public class ResponseHandler implements Action1<RxResponse<MessageStatusListResponse>> {
    public final ResultListCallback callback;
    public final ChatRepository manager;
    public final long versionId;
    public final int mode;

    public ResponseHandler(ChatRepository manager, ResultListCallback callback, long versionId, int mode) {
        this.manager = manager;
        this.callback = callback;
        this.versionId = versionId;
        this.mode = mode;
    }

    @Override
    public void call(RxResponse<MessageStatusListResponse> response) {
        // The callback is called without a null check, so it must be non-null. It receives the
        // response whether it succeeded or not.
        callback.onResultList(response);
        // State 3 is set to 1, then lost messages are pulled again with the same version, mode and
        // callback. State 2 is only set to 1.
        if (manager.syncState == 3) {
            manager.syncState = 1;
            manager.pullLostMessages(versionId, mode, callback);
        } else if (manager.syncState == 2) {
            manager.syncState = 1;
        }
    }
}
