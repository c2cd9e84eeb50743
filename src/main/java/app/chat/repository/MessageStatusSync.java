/*
 * FlatMap step of a status sync: the response's status list is converted to records for targetId
 * and persisted asynchronously; once saved, the main thread tells the status listener of the
 * statuses and the original response is emitted in place of the save result.
 */
package app.chat.repository;

import java.util.List;

import app.chat.store.ImStorage;
import app.im.core.api.model.MsgStatusEntity;
import app.json.MessageUtils;
import app.net.rx.model.RxResponse;
import network.response.MessageStatusListResponse;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Stores the statuses that the server gave and tells the status listener of them; the response passes on.
 */
public class MessageStatusSync implements Func1<RxResponse<MessageStatusListResponse>, Observable<RxResponse<MessageStatusListResponse>>> {
    public final ChatRepository manager;
    public final long targetId;

    public MessageStatusSync(ChatRepository manager, long targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override
    public Observable<RxResponse<MessageStatusListResponse>> call(RxResponse<MessageStatusListResponse> response) {
        List<MsgStatusEntity> statuses = response.getData().msgStatusList;
        return ImStorage.getInstance().persistAsync(MessageUtils.toMessageStatusRecords(statuses, targetId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(saved -> {
                    if (statuses != null) {
                        manager.notifyMsgStatusListener(statuses);
                    }
                })
                .map(new ConstantResultProvider(this, response));
    }
}
