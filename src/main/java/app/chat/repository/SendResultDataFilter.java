package app.chat.repository;

import app.net.rx.model.RxResponse;
import rx.functions.Func1;

/**
 * Lets a send result through only when it succeeded and carries the sent message.
 */
public class SendResultDataFilter implements Func1<RxResponse, Boolean> {
    public final ChatRepository owner;

    public SendResultDataFilter(ChatRepository owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call(RxResponse response) {
        return response.isSuccess() && response.getData() != null;
    }
}
