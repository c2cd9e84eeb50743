/*
 * Filter predicate for the first-screen response: true only when the server reported success and
 * the data is non-null, so later map steps can read the page.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import network.response.MessagePageResponse;
import rx.functions.Func1;

/**
 * Passes a first screen that succeeded and carries data.
 */
public class HasDataFunc implements Func1<RxResponse<MessagePageResponse>, Boolean> {
    public final ChatRepository manager;

    public HasDataFunc(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse<MessagePageResponse> response) {
        return response.isSuccess() && response.getData() != null;
    }
}
