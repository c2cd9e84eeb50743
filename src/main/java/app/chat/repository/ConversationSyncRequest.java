/*
 * Rx flatMap step that turns a list of conversation targets into a server query for their
 * conversation properties, sending the stored owner id and extra object along with the list.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Func1;

import im.message.api.ConversationApi;
import m.a.x.f.message.TargetInfo;
import network.response.ConversationListResponse;
import app.net.rx.model.RxResponse;

/**
 * 同步对应targets对应的会话model
 */
public class ConversationSyncRequest implements Func1<List<TargetInfo>, rx.Observable<RxResponse<ConversationListResponse>>> {
    public final ConversationManager manager;
    public final long ownerId;
    public final Object extra;

    public ConversationSyncRequest(ConversationManager manager, long ownerId, Object extra) {
        this.manager = manager;
        this.ownerId = ownerId;
        this.extra = extra;
    }

    @Override
    public rx.Observable<RxResponse<ConversationListResponse>> call(List<TargetInfo> targetInfos) {
        // Returns the request Observable as built; nothing here subscribes to it or checks the
        // reply.
        return ConversationApi.queryConversationProperty(ownerId, targetInfos, this.extra);
    }
}
