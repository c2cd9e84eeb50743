/*
 * Map step that unwraps an RxResponse into its MessagePageResponse; the manager field is stored
 * but not read here.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import network.response.MessagePageResponse;
import rx.functions.Func1;

/**
 * The first screen's page out of its response.
 */
public class ExtractDataFunc implements Func1<RxResponse<MessagePageResponse>, MessagePageResponse> {
    public final ChatRepository manager;

    public ExtractDataFunc(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public MessagePageResponse call(RxResponse<MessagePageResponse> response) {
        // There is no success or null check here, so a null data value passes on as null.
        return response.getData();
    }
}
