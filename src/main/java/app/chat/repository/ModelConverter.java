/*
 * Rx mapping step that parses a reply into a BaseEntity of the stored model class, leaving all
 * parsing to MessageUtils.parseResponseData.
 */
package app.chat.repository;

import rx.functions.Func1;

import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;
import app.net.rx.model.RxResponse;

public class ModelConverter implements Func1<RxResponse, BaseEntity> {

    public final ChatRepository manager;
    /**
     * Target type for parsing, handed to MessageUtils unchanged.
     */
    public final Class modelClass;

    public ModelConverter(ChatRepository manager, Class modelClass) {
        this.manager = manager;
        this.modelClass = modelClass;
    }

    @Override
    public BaseEntity call(RxResponse rxResponse) {
        return MessageUtils.parseResponseData(rxResponse, modelClass);
    }
}
