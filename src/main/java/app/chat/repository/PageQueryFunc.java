/*
 * Rx step that turns a pair of version ids into a request for new conversations. The request is
 * tagged with the tag captured at construction.
 */
package app.chat.repository;

import android.util.Pair;

import network.response.ConversationListResponse;
import im.message.api.ConversationApi;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;
import rx.Observable;

/**
 * 会话列表分页查询
 */
public class PageQueryFunc implements Func1<Pair<Long, Long>, Observable<RxResponse<ConversationListResponse>>> {
    /**
     * 会话管理
     */
    public final ConversationManager historyManager;
    /**
     * 请求标记
     */
    public final Object tag;

    public PageQueryFunc(ConversationManager historyManager, Object tag) {
        this.historyManager = historyManager;
        this.tag = tag;
    }

    @Override
    public Observable<RxResponse<ConversationListResponse>> call(Pair<Long, Long> versionId) {
        // The first value of the pair is sent as the first version argument and the second as the
        // second. The order matches what VersionIdValidator stores.
        return ConversationApi.requestNewConversations(versionId.first, versionId.second, tag);
    }
}
