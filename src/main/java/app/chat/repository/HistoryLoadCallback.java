/*
 * Listener for a history-conversation request. On success it stores the received conversations and
 * then reads back a page from local storage. That page goes to HistoryListAction, or to
 * HistoryErrorAction on error, on the Android main thread. On failure it forwards the code and
 * message to the caller's callback.
 */
package app.chat.repository;

import java.util.List;

import m.a.x.im.callback.ActionListener;
import m.a.x.im.callback.ConversationListCallback;
import app.json.MessageUtils;
import app.chat.store.ImStorage;
import m.app.util.LogUtils;
import app.log.Logger2;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 历史会话加载回调
 */
public class HistoryLoadCallback implements ActionListener {
    /**
     * May be null. Each result and error report checks it first.
     */
    public final ConversationListCallback callback;
    public final List list;
    public final ConversationManager historyManager;
    public final Class messageClass;
    public final long versionId;

    public HistoryLoadCallback(ConversationManager historyManager, List list, Class messageClass,
                               long versionId, ConversationListCallback callback) {
        this.historyManager = historyManager;
        this.list = list;
        this.messageClass = messageClass;
        this.versionId = versionId;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        LogUtils.logDebug(String.format("拉历史会话列表异常: code=%s, msg=%s", code, errorMsg));
        if (callback != null) {
            // A null error message becomes an empty string. The error is logged only when a
            // callback is present.
            callback.onFailure(code, errorMsg != null ? errorMsg : "");
            Logger2.error("NWIMSDK", errorMsg != null ? errorMsg : "");
        }
    }

    @Override
    public void onSuccess() {
        // The raw list is turned into records and saved first, so the following storage query can
        // see them.
        List records = MessageUtils.toConversationRecords(list);
        ImStorage.getInstance().dao().saveAll(records);
        // The query takes the page version pair that HistoryListAction will replace. Results are
        // delivered on the main thread for the callback.
        ImStorage.getInstance().loadPairs(messageClass, versionId, ConversationManager.getPageVersionId(historyManager))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryListAction(this), new HistoryErrorAction(this));
    }
}
