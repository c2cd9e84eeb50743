/*
 * Maps a raw response to a BaseEntity by passing it and the captured class to
 * MessageUtils.parseResponseData; the raw call casts its argument to RxResponse first.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;
import app.net.rx.model.RxResponse;

public class ResponseMapper implements rx.functions.Func1 {
    public final ChatRepository loader;
    public final Class type;

    public ResponseMapper(ChatRepository loader, Class type) {
        this.loader = loader;
        this.type = type;
    }

    public BaseEntity call(RxResponse response) {
        return MessageUtils.parseResponseData(response, this.type);
    }

    @Override
    public Object call(Object response) {
        return call((RxResponse) response);
    }
}
