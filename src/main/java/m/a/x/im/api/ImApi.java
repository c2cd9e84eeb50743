package m.a.x.im.api;

import android.content.Context;

import androidx.annotation.NonNull;

import m.a.x.im.callback.ChangeListCallback;
import m.a.x.im.callback.CompletionCallback;
import m.a.x.im.callback.ConversationListCallback;
import m.a.x.im.callback.ConversationsCallback;
import m.a.x.im.callback.ErrorCallback;
import m.a.x.im.callback.ExtraDataCallback;
import m.a.x.im.callback.ItemActionCallback;
import m.a.x.im.callback.ListErrorCallback;
import m.a.x.im.callback.ListOnlyCallback;
import m.a.x.im.callback.MessageCallback;
import m.a.x.im.callback.MessageListCallback;
import m.a.x.im.callback.OperationCallback;
import m.a.x.im.callback.PagedListCallback;
import m.a.x.im.callback.SimpleCallback;
import m.a.x.im.callback.SingleConversationCallback;
import m.a.x.im.callback.SingleMessageCallback;
import m.a.x.im.callback.StatusCallback;
import m.a.x.im.callback.UserListCallback;
import m.a.x.im.callback.VoidCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import app.lib.im.api.entity.ConversationInfoEntity;
import app.lib.im.api.entity.MessageBase;
import app.lib.im.api.entity.UserDetailEntity;
import app.im.core.api.model.UserInfo;
import app.lib.im.api.entity.request.ConversationInfo;
import app.lib.im.api.entity.request.ConversationKey;
import app.lib.im.api.entity.request.ConversationTarget;
import app.lib.im.api.entity.request.ImAudioMessage;
import app.lib.im.api.entity.request.ImConversationQuery;
import app.lib.im.api.entity.request.ImCustomMessage;
import app.lib.im.api.entity.request.ImEntityDelete;
import app.lib.im.api.entity.request.ImEventOp;
import app.lib.im.api.entity.request.ImFileMessage;
import app.lib.im.api.entity.request.ImFriendQuery;
import app.lib.im.api.entity.request.ImGroupMemberQuery;
import app.lib.im.api.entity.request.ImGroupOp;
import app.lib.im.api.entity.request.ImGroupQuery;
import app.lib.im.api.entity.request.ImImageMessage;
import app.lib.im.api.entity.request.ImLocationMessage;
import app.lib.im.api.entity.request.ImMessageDelivery;
import app.lib.im.api.entity.request.ImMessageOp;
import app.lib.im.api.entity.request.ImPagedQuery;
import app.lib.im.api.entity.request.ImRecord;
import app.lib.im.api.entity.request.ImRecordsQuery;
import app.lib.im.api.entity.request.ImRequest;
import app.lib.im.api.entity.request.ImSessionOp;
import app.lib.im.api.entity.request.ImSystemMessage;
import app.lib.im.api.entity.request.ImTextMessage;
import app.lib.im.api.entity.request.ImTipMessage;
import app.lib.im.api.entity.request.ImTypedCallback;
import app.lib.im.api.entity.request.ImUserInfoQuery;
import app.lib.im.api.entity.request.ImUserMessageQuery;
import app.lib.im.api.entity.request.ImUserPagedQuery;
import app.lib.im.api.entity.request.ImUserQuery;
import app.lib.im.api.entity.request.ImVideoMessage;
import app.lib.im.api.entity.result.ListEntity;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.result.PagedEntity;
import app.lib.im.api.entity.result.RecordEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import m.a.x.f.message.MessageContent;

import o.a.a.v;

/**
 * Query methods take a Class<T> so results reach the callback as the caller's concrete entity
 * type. Callers choose the callback shape per method: single item, list, paged list or change
 * list.
 */
public interface ImApi {
    <T extends ConversationBase<?, ?>> void addChangeListener(final Class<T> clazz, ChangeListCallback<T> changeListCallback);

    <T extends ConversationBase<?, ?>> void addConversationListener(final Class<T> clazz,
                                 ListOnlyCallback<T> listOnlyCallback);

    <T extends UserInfo> void addObserver(final T userInfo);

    <T extends UserInfo> void addUserUpdateListener(final Class<T> clazz, UserListCallback<T> userListCallback);


    /**
     * Reports success or failure of clearing unread counts across every conversation through
     * simpleCallback.
     */
    void clearConversationAllUnread(SimpleCallback simpleCallback);

    /**
     * Counterpart of setErrorCallback.
     */
    void clearErrorCallback(ErrorCallback errorCallback);

    <T extends BaseEntity<?>> void deleteEntries(ImEntityDelete<?> query, Class<T> clazz, ItemActionCallback<T> itemActionCallback);


    <T extends BaseEntity<?>> void deleteMessages(final ConversationKey key, Class<T> clazz);


    /**
     * Lifecycle teardown, alongside release() and stop().
     */
    void destroy();

    <T extends ConversationBase<?, ?>> void getConversationList(ImGroupOp query, Class<T> clazz, SingleMessageCallback<T> callback);

    <T extends ConversationBase<?, ?>> void getConversations(ImConversationQuery query, Class<T> clazz, ConversationListCallback<T> callback);

    /**
     * Completion arrives through voidCallback's onSuccess or onFailure.
     */
    void setConversationCallback(ConversationTarget query, VoidCallback voidCallback);

    <T extends ConversationInfoEntity<?>> void getEntities(ConversationInfo query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends PagedEntity<?>> void getExtras(ImRecord query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends ConversationBase<?, ?>> void getFriends(ImFriendQuery query, Class<T> clazz, ListErrorCallback<T> callback);

    <T extends ObjectEntity<?>> void getGroupMembers(ImGroupMemberQuery query, Class<T> clazz, MessageCallback<T> callback);

    <T extends MapEntity<?, ?>> void getGroups(ImGroupQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends MessageBase<?>> void getMessageById(ImUserMessageQuery query, Class<T> clazz, MessageCallback<T> callback);


    <T extends BaseEntity<?>> void getMessages(final ConversationKey key, Class<T> clazz, MessageListCallback<T> messageListCallback);

    <C extends MessageContent, T extends BaseEntity<?>> void getObjects(ImTypedCallback<C> query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends BaseEntity<?>> void getPagedData(ImPagedQuery<T> query, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void getPagedUsers(ImUserPagedQuery<T> query, ItemActionCallback<T> itemActionCallback);

    <T extends RecordEntity<?>> void getRecords(ImRecordsQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends SummaryEntity<?>> void getSummaries(ImRequest query, Class<T> clazz, final MessageCallback<T> messageCallback);


    <T extends UserDetailEntity<?>> void getUserInfo(ImUserInfoQuery query, Class<T> clazz, MessageCallback<T> callback);

    <T extends ListEntity<?>> void getUsers(ImUserQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    /**
     * Deprecated. Use init(Context), which receives the Android context.
     */
    @Deprecated
    void init();

    /**
     * Context-taking initializer that replaces the deprecated no-arg init().
     */
    void init(Context context);

    /**
     * The callback is typed on Long. timestamp and selfFlag are passed through unchanged.
     */
    void queryFirstMessage(long timestamp, final int selfFlag, final v<Long> callback);

    /**
     * Mirror of queryFirstMessage with the same parameter and callback types.
     */
    void queryLastMessage(long timestamp, final int selfFlag, final v<Long> callback);

    <T extends BaseEntity<?>> void queryMessages(long timestamp, int limit, Class<T> clazz, PagedListCallback<T> pagedListCallback);


    <T extends MessageContent> void registerMessageType(int type, final Class<T> clazz);

    /**
     * The listener receives lists of MsgStatusEntity.
     */
    void registerMsgStatusListener(ConversationsCallback conversationsCallback);

    /**
     * Lifecycle call, alongside destroy() and stop().
     */
    void release();

    <T extends ConversationBase<?, ?>> void removeConversations(ImConversationQuery query, Class<T> clazz, ConversationListCallback<T> callback);

    /**
     * Counterpart of setExtraCallback.
     */
    void removeExtraCallback(ExtraDataCallback extraDataCallback);

    <T extends BaseEntity<?>> void removeMessages(final ConversationKey key, Class<T> clazz, MessageListCallback<T> messageListCallback);


    <T extends UserInfo> void removeObserver(final T userInfo);

    <T extends BaseEntity<?>> void sendMessage(ImAudioMessage imAudioMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImCustomMessage imCustomMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImFileMessage imFileMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImImageMessage<?> imImageMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImVideoMessage imVideoMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImLocationMessage imLocationMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImSystemMessage imSystemMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImTextMessage imTextMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    /**
     * Completion arrives through voidCallback's onSuccess or onFailure.
     */
    void setCallback(ImMessageDelivery imMessageDelivery, VoidCallback voidCallback);

    /**
     * Error codes arrive as plain ints through ErrorCallback.onError. clearErrorCallback removes
     * the callback.
     */
    void setErrorCallback(ErrorCallback errorCallback);

    /**
     * The callback gets a single MsgStatusEntity on success, or a request id and reason on
     * failure.
     */
    void setEventCallback(@NonNull ImEventOp query, SingleConversationCallback callback);

    /**
     * Completion arrives through completionCallback's onSuccess or onFailure.
     */
    void setListener(ImSessionOp query, CompletionCallback completionCallback);

    /**
     * StatusCallback receives an int status code or a failure with request id and reason.
     */
    void setStatusCallback(ImTipMessage imTipMessage, StatusCallback statusCallback);

    /**
     * Counterpart of addChangeListener, which takes the same ChangeListCallback type.
     */
    void unRegisterNewConversationListener(ChangeListCallback<?> changeListCallback);

    <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> userListCallback);


    /**
     * Deprecated. The update value is an untyped Object.
     */
    @Deprecated
    void updateConversation(long conversationId, final Object object);

    /**
     * Extra data arrives as a request id plus a JSONObject. removeExtraCallback removes the
     * callback.
     */
    void setExtraCallback(ExtraDataCallback extraDataCallback);

    /**
     * Paired with stop().
     */
    void start();

    void stop();

    /**
     * Completion arrives through operationCallback's onSuccess or onFailure.
     */
    void setMessageCallback(ImMessageOp query, OperationCallback operationCallback);
}
