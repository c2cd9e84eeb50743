package app.chat.repository;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.store.ImStorage;
import app.chat.store.LocalConversationFunc;
import app.im.core.ImCenter;
import app.chat.im.api.model.params.ConversationInfo;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.ImMessageSnapshot;
import app.im.core.api.model.MessageAction;
import app.json.MessageUtils;
import app.message.model.ConversationKeyQuery;
import app.message.model.ConversationQuery;
import app.message.model.ConversationRequest;
import app.message.model.ConversationTargetsRequest;
import app.message.model.ImGroupOp;
import app.message.model.ImMessageDelivery;
import app.chat.store.DraftClearer;
import app.chat.store.DraftUpdater;
import app.im.core.api.model.MessageEntity;
import app.lib.im.api.entity.request.ImTipMessage;
import app.lib.im.api.entity.request.ImUserMessageQuery;
import app.net.rx.model.RxResponse;
import app.sdk.im.core.model.UnreadCountResult;
import database.entity.ConversationRecord;
import m.a.x.f.message.TargetInfo;
import m.a.x.im.callback.ListErrorCallback;
import m.a.x.im.callback.SingleMessageCallback;
import m.a.x.im.callback.StatusCallback;
import m.a.x.im.callback.VoidCallback;
import im.message.api.ConversationApi;
import m.a.x.im.callback.ActionListener;
import m.a.x.im.callback.ChangeListCallback;
import m.a.x.im.callback.ConversationListCallback;
import m.a.x.im.callback.ErrorCallback;
import m.a.x.im.callback.ListOnlyCallback;
import m.a.x.im.callback.MessageCallback;
import m.a.x.im.callback.SimpleCallback;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The conversation list of the host: pages of it from the local store and from the server (pageVersionId is the
 * (top, normal) version cursor of the next older page), the sync of conversations newer than the stored ones
 * (topVersionId is the newest (top, normal) version known) and the listeners told of new or changed
 * conversations and of the total unread count. syncState: 1 = idle, 2 = a sync ran while the list loaded (the
 * stored range is checked again after it), 3 = a sync was asked for while one ran (it runs again at once).
 */
public class ConversationManager {
    private int syncState = 1;
    private Pair<Long, Long> pageVersionId = Pair.create(Long.MAX_VALUE, Long.MAX_VALUE);
    private Pair<Long, Long> topVersionId = Pair.create(0L, 0L);
    private int historyOffset;
    private boolean hasMore = true;
    private final List<ChangeListCallback> newConversationListeners = new CopyOnWriteArrayList<>();
    private final List<ListOnlyCallback> changeListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    /** The conversation class the list was asked for, which a refresh parses the server's answer into. */
    private Class conversationClass;

    public static ConversationManager getInstance() {
        return ImCenter.getInstance().conversationManager;
    }

    public static int getSyncState(ConversationManager manager) {
        return manager.syncState;
    }

    public static void setSyncState(ConversationManager manager, int state) {
        manager.syncState = state;
    }

    public static Pair<Long, Long> getPageVersionId(ConversationManager manager) {
        return manager.pageVersionId;
    }

    public static void setPageVersionId(ConversationManager manager, Pair<Long, Long> versionId) {
        manager.pageVersionId = versionId;
    }

    public static Pair<Long, Long> getTopVersionId(ConversationManager manager) {
        return manager.topVersionId;
    }

    public static void setTopVersionId(ConversationManager manager, Pair<Long, Long> versionId) {
        manager.topVersionId = versionId;
    }

    /** The total unread count the server last reported. */
    public static int getHistoryOffset(ConversationManager manager) {
        return manager.historyOffset;
    }

    public static void setHistoryOffset(ConversationManager manager, int totalUnreadCount) {
        manager.historyOffset = totalUnreadCount;
    }

    public static boolean hasMore(ConversationManager manager) {
        return manager.hasMore;
    }

    public static void setHasMore(ConversationManager manager, boolean hasMore) {
        manager.hasMore = hasMore;
    }

    @SuppressWarnings("unchecked")
    public static void notifyNewConversationsOf(ConversationManager manager, List conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        for (ChangeListCallback listener : manager.newConversationListeners) {
            listener.onChanges(new ArrayList(conversations));
        }
    }

    @SuppressWarnings("unchecked")
    public static void notifyPropertyChangeOf(ConversationManager manager, List conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        for (ListOnlyCallback listener : manager.changeListeners) {
            listener.onResults(new ArrayList(conversations));
        }
    }

    /** Keeps the total unread count the server reported. */
    public static void notifyUnReadCountOf(ConversationManager manager, int totalUnreadCount) {
        manager.historyOffset = totalUnreadCount;
    }

    /**
     * Asks the server for the conversations newer than the stored ones; while one request runs, another is only
     * marked (syncState 3) and made when it ends.
     */
    public static void requestNewConversationsOf(ConversationManager manager, Object tag, Class type) {
        if (manager.syncState != 1) {
            manager.syncState = 3;
            return;
        }
        manager.syncState = 2;
        long uid = ImCenter.getInstance().getCurrentUid();
        ImStorage.getInstance().loadRange(uid)
                .filter(new VersionIdValidator(manager))
                .flatMap(new PageQueryFunc(manager, tag))
                .filter(new NewConversationsResultFilter(manager, tag, type))
                .map(new SessionListMapper(manager, type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SessionLoadCompleteAction(manager, tag, type, uid), new HistoryErrorLogAction(manager));
    }

    /** The next older page: from the local store while it holds one, else from the server. */
    public static void requestHistoryConversationsOf(ConversationManager manager, ConversationRequest request, Class type,
                                                     ConversationListCallback callback) {
        List result = new ArrayList();
        fetchHistoryConversationsOf(manager, result, manager.pageVersionId, request == null ? null : request.extra, type,
                new HistoryLoadCallback(manager, result, type, ImCenter.getInstance().getCurrentUid(), callback));
    }

    /** Pages of older conversations from the server into {@code result} until enough are there or none are left. */
    public static void fetchHistoryConversationsOf(ConversationManager manager, List result, Pair pageVersionId, Object tag,
                                                   Class type, ActionListener listener) {
        ConversationApi.getHistoryConversations((Long) pageVersionId.first, (Long) pageVersionId.second, tag)
                .subscribeOn(Schedulers.io())
                .doOnNext(new HistoryErrorHandler(manager, listener))
                .filter(new SuccessFilter2(manager))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryConversationHandler(manager, type, pageVersionId, result, tag, listener),
                        throwable -> listener.onFailure(-1, throwable.getMessage()));
    }

    /** Brings the given stored conversations up to date with the server's view of them. */
    public static void syncLocalDataOf(ConversationManager manager, List conversations, Object extra, Class type) {
        Observable.just(conversations)
                .subscribeOn(Schedulers.io())
                .map(new TargetInfoMapper(manager))
                .filter((rx.functions.Func1) new SyncResultLogger(manager))
                .flatMap(new ConversationSyncRequest(manager, ImCenter.getInstance().getCurrentUid(), extra))
                .filter(new DataPresenceFilter(manager))
                .map(new ConversationSyncMerger(manager, type, conversations))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListResultHandler(manager), new ErrorLogAction(manager));
    }

    /**
     * The first page of the list: the stored one at once, then the server's, each to {@code callback}.
     */
    public <T extends ConversationBase<?, ?>> void getConversations(ConversationRequest request, Class<T> clazz,
                                                                     ConversationListCallback<T> callback) {
        conversationClass = clazz;
        pageVersionId = Pair.create(Long.MAX_VALUE, Long.MAX_VALUE);
        long uid = ImCenter.getInstance().getCurrentUid();
        Observable.just(pageVersionId)
                .subscribeOn(Schedulers.io())
                .map(new LocalConversationFunc(ImStorage.getInstance(), uid, clazz))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistorySessionLoader(this, request, clazz, callback), new HistoryListErrorHandler(this, callback));
        ConversationApi.getFirstScreen(request == null ? null : request.extra)
                .subscribeOn(Schedulers.io())
                .doOnNext(new SessionQueryFailureHandler(this, callback))
                .filter(new SuccessFilter(this))
                .map(new SessionListMapper(this, clazz))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FirstPageSessionHandler(this, callback), new FirstPageErrorHandler(this, callback));
    }

    /** Registers a listener of changed conversations (their properties: unread count, last message, ...). */
    public <T extends ConversationBase<?, ?>> void addConversationListener(Class<T> clazz, ListOnlyCallback<T> callback) {
        if (callback != null && !changeListeners.contains(callback)) {
            changeListeners.add(callback);
        }
    }

    public void unRegisterNewConversationListener(ChangeListCallback<?> listener) {
        newConversationListeners.remove(listener);
        changeListeners.remove(listener);
    }

    public void removeConversationListener(ListOnlyCallback<?> listener) {
        changeListeners.remove(listener);
    }

    /** Registers a listener of new conversations; a refresh parses the server's answer into {@code clazz}. */
    public <T extends ConversationBase<?, ?>> void addChangeListener(Class<T> clazz, ChangeListCallback<T> callback) {
        conversationClass = clazz;
        if (callback != null && !newConversationListeners.contains(callback)) {
            newConversationListeners.add(callback);
        }
    }

    public void setErrorCallback(ErrorCallback callback) {
        if (callback != null && !errorCallbacks.contains(callback)) {
            errorCallbacks.add(callback);
        }
    }

    public void clearErrorCallback(ErrorCallback callback) {
        errorCallbacks.remove(callback);
    }

    /** Starts idle, with no cursor: the first getConversations reads from the newest. */
    public void setupListeners() {
        syncState = 1;
        hasMore = true;
    }

    /** Syncs the conversations that changed since the stored ones. */
    public void refresh() {
        if (conversationClass != null) {
            requestNewConversationsOf(this, null, conversationClass);
        }
    }

    /** Messages came in over the long link: the conversations that changed are synced. */
    public void notifyNewMessages(List<?> messages) {
        refresh();
    }

    public void destroy() {
        newConversationListeners.clear();
        changeListeners.clear();
        errorCallbacks.clear();
        syncState = 1;
        pageVersionId = Pair.create(Long.MAX_VALUE, Long.MAX_VALUE);
        topVersionId = Pair.create(0L, 0L);
        hasMore = true;
    }

    /** A message being sent shows as its conversation's last message at once. */
    public <T extends BaseEntity<?>> void updateSendingConversation(T message, MessageAction sender, MessageAction receiver) {
        saveAndNotify(MessageUtils.buildConversationFromMessage(conversationClass(), message, sender, receiver), message.status);
    }

    /** A message that failed to send stays its conversation's last message, marked failed. */
    public <T extends BaseEntity<?>> void updateFailedConversation(T message, MessageAction sender, MessageAction receiver) {
        saveAndNotify(MessageUtils.buildConversationFromMessage(conversationClass(), message, sender, receiver), 2);
    }

    /** After a message was deleted, the conversation shows the message now last (or none). */
    public void updateConversationForDelMsg(boolean fromUser, long conversationId, long targetId, int conversationType) {
        ConversationBase conversation = MessageUtils.updateConversationLastMessage(conversationClass(), conversationId, targetId,
                conversationType);
        if (conversation != null) {
            saveAndNotify(conversation, conversation.lastMsgStatus);
        }
    }

    /** Marks the stored conversation read and tells the listeners of it. */
    public void syncReadState(long targetId, int conversationType) {
        long uid = ImCenter.getInstance().getCurrentUid();
        Observable.just(targetId)
                .subscribeOn(Schedulers.io())
                .doOnNext(id -> ImStorage.getInstance().dao().markRead(uid, id, conversationType))
                .map(id -> ImStorage.getInstance().dao().getConversation(uid, id, conversationType))
                .filter(record -> record != null)
                .map(new OriginDataMapper(this, conversationClass()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyPropertyChangeOf(this, list), new ErrorLogAction(this));
    }

    /** Tells the server the conversation was read, then marks it read here. */
    public <T extends ImMessageSnapshot<?>> void markConversationRead(ConversationInfo info, Class<T> clazz, MessageCallback<T> callback) {
        ConversationApi.makeConversationRead(info, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        syncReadState(info.targetId, info.conversationType);
                        if (callback != null) {
                            callback.onResult(response.getData());
                        }
                    } else if (callback != null) {
                        callback.onFailure(response.getCode(), response.getErrorMessage());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(-1, throwable.getMessage());
                    }
                });
    }

    /** Clears the unread counts of all the host's conversations, on the server and here. */
    public void clearConversationAllUnread(SimpleCallback callback) {
        long uid = ImCenter.getInstance().getCurrentUid();
        ConversationApi.clearConversationAllUnread(uid)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        ImStorage.getInstance().clearUnread(uid);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (callback == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(response.getCode(), response.getErrorMessage());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(-1, throwable.getMessage());
                    }
                });
    }

    /** Pins or unpins a conversation (topSign) on the server, then syncs the list. */
    public <T extends ConversationBase<?, ?>> void getConversationList(ImGroupOp query, Class<T> clazz, SingleMessageCallback<T> callback) {
        ConversationApi.updateConversationTopStatus(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        callback.onFailure(response.getCode(), response.getErrorMessage());
                        return;
                    }
                    refresh();
                    callback.onResult(ConversationBase.fromJson(String.valueOf(response.getData()), clazz));
                }, throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    /** Deletes a conversation on the server and from the local store. */
    public <T extends MessageEntity<?>> void getUsers(ConversationQuery query, Class<T> clazz, MessageCallback<T> callback) {
        long uid = ImCenter.getInstance().getCurrentUid();
        ConversationApi.deleteConversation(query, clazz)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        ImStorage.getInstance().dao().deleteConversation(uid, query.targetId, query.conversationType);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> answer(response, callback), throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    /** The host's total unread count from the server. */
    public <T extends UnreadCountResult<?>> void getMessageById(ImUserMessageQuery query, Class<T> clazz, MessageCallback<T> callback) {
        ConversationApi.getTotalUnreadCount(query, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> answer(response, callback), throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    /** The server's view of the given conversations (with the listed targets). */
    @SuppressWarnings("unchecked")
    public <T extends ConversationBase<?, ?>> void getFriends(ConversationTargetsRequest query, Class<T> clazz, ListErrorCallback<T> callback) {
        List<TargetInfo> targets = new ArrayList<>();
        if (query.conversationTargetInfo != null) {
            for (ConversationInfo info : query.conversationTargetInfo) {
                targets.add(new TargetInfo(info.targetId, info.conversationType));
            }
        }
        ConversationApi.queryConversationProperty(ImCenter.getInstance().getCurrentUid(), targets, query.extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        callback.onFailure(response.getCode(), response.getErrorMessage());
                        return;
                    }
                    List<T> list = new ArrayList<>();
                    for (com.google.gson.JsonElement json : response.getData().conversationList) {
                        list.add(ConversationBase.fromJson(json.toString(), clazz));
                    }
                    callback.onResults(list);
                }, throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    /** Sets a conversation's do-not-disturb sign on the server; the callback is told the new sign. */
    public void setStatusCallback(ImTipMessage tip, StatusCallback callback) {
        ConversationApi.setConversationNotificationStatus(tip.targetId, tip.undisturbedSign, tip.conversationType, tip.extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        refresh();
                        callback.onError(tip.undisturbedSign);
                    } else {
                        callback.onFailure(response.getCode(), response.getErrorMessage());
                    }
                }, throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    /** Keeps a draft (the text not yet sent) on the stored conversation and tells the listeners. */
    public void setCallback(ImMessageDelivery delivery, VoidCallback callback) {
        long uid = ImCenter.getInstance().getCurrentUid();
        draftDone(Observable.just(0).subscribeOn(Schedulers.io())
                .map(new DraftUpdater(ImStorage.getInstance(), uid, delivery.targetId, delivery.conversationType, delivery.content)), callback);
    }

    /** Drops the draft of the stored conversation and tells the listeners. */
    public void setMessageCallback(ConversationKeyQuery target, VoidCallback callback) {
        long uid = ImCenter.getInstance().getCurrentUid();
        draftDone(Observable.just(0).subscribeOn(Schedulers.io())
                .map(new DraftClearer(ImStorage.getInstance(), uid, target.targetId, target.conversationType)), callback);
    }

    @SuppressWarnings("unchecked")
    private void draftDone(Observable<ConversationRecord> change, VoidCallback callback) {
        change.observeOn(AndroidSchedulers.mainThread()).subscribe(record -> {
            if (record == null) {
                callback.onFailure(-1, "conversation not found");
                return;
            }
            List list = new ArrayList();
            list.add(ConversationBase.fromJson(record.originDataString, conversationClass()));
            notifyPropertyChangeOf(this, list);
            callback.onSuccess();
        }, throwable -> callback.onFailure(-1, throwable.getMessage()));
    }

    private static <T extends MessageEntity<?>> void answer(RxResponse<T> response, MessageCallback<T> callback) {
        if (response.isSuccess()) {
            callback.onResult(response.getData());
        } else {
            callback.onFailure(response.getCode(), response.getErrorMessage());
        }
    }

    private Class conversationClass() {
        return conversationClass != null ? conversationClass : ConversationBase.class;
    }

    @SuppressWarnings("unchecked")
    private void saveAndNotify(ConversationBase conversation, int lastMsgStatus) {
        if (conversation == null) {
            return;
        }
        conversation.lastMsgStatus = lastMsgStatus;
        List list = new ArrayList();
        list.add(conversation);
        ImStorage.getInstance().insertAsync(conversation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> notifyPropertyChangeOf(this, list), new ErrorLogAction(this));
    }
}
