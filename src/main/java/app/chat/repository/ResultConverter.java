/*
 * Rx mapping step that parses a MessageEntity response into a BaseEntity of the class given at
 * construction.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageEntity;
import app.json.MessageUtils;
import app.net.rx.model.RxResponse;

public class ResultConverter implements rx.functions.Func1<RxResponse<MessageEntity>, BaseEntity> {
    public final Class clazz;
    public final ChatRepository manager;

    public ResultConverter(ChatRepository manager, Class clazz) {
        this.manager = manager;
        this.clazz = clazz;
    }

    @Override
    public BaseEntity call(RxResponse<MessageEntity> messageEntityRxResponse) {
        // How the response is read, and which class is used, is decided entirely by
        // MessageUtils.parseResponseData.
        return MessageUtils.parseResponseData(messageEntityRxResponse, clazz);
    }
}
