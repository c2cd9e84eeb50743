package app.chat.repository;

import app.net.rx.model.RxResponse;
import m.a.x.im.callback.ResultListCallback;
import network.response.MessageStatusListResponse;

/**
 * A status sync that a push started: its statuses reach the status listener on their own, so nothing waits for
 * the result.
 */
public class NoOpPullCallback implements ResultListCallback {
    public final ChatRepository manager;

    public NoOpPullCallback(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public void onResultList(RxResponse<MessageStatusListResponse> response) {
    }

    @Override
    public void onFailure(int requestId, String reason) {
    }
}
