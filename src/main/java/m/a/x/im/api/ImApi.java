/*
 * Declares the messaging entry points that one implementing object exposes: lifecycle calls,
 * login, listener registration and removal, queries, sends and session operations. Every method
 * returns void, and most pass their outcome back through a callback interface from
 * m.a.x.im.callback or a Consumer rather than a return value. Many generic methods pair a request
 * object with a Class<T> token, because generic type arguments are erased at runtime. The token is
 * the only runtime handle an implementation has on which subclass of the result base type the
 * caller expects. SdkInitCallback extends this interface, and ImSdk reaches an implementation by
 * casting its messageHelper to that type.
 */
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
import app.im.core.api.model.ImMessageSnapshot;
import app.sdk.im.core.model.UnreadCountResult;
import app.lib.im.api.entity.UserDetailEntity;
import app.im.core.api.model.UserInfo;
import app.chat.im.api.model.params.ConversationInfo;
import app.message.model.ConversationKey;
import app.message.model.ConversationKeyQuery;
import app.chat.im.api.model.params.ImGroupTextMessage;
import app.message.model.ConversationRequest;
import app.chat.im.api.model.params.ImCustomMessage;
import app.message.model.ContentMessageWithSender;
import app.message.model.MessageRecallRequest;
import app.chat.im.api.model.params.ImFileMessage;
import app.message.model.ConversationTargetsRequest;
import app.message.model.GroupInfoRequest;
import app.message.model.ImGroupOp;
import app.message.model.GroupCursorQuery;
import app.chat.im.api.model.params.ImImageMessage;
import app.chat.im.api.model.params.ImLocationMessage;
import app.message.model.ImMessageDelivery;
import app.message.model.ReceiverMessage;
import app.message.model.ImPagedQuery;
import app.message.model.ImRecord;
import app.message.model.GroupIdQuery;
import app.message.model.ImRequest;
import app.message.model.ImSessionOp;
import app.chat.im.api.model.params.ImSystemMessage;
import app.chat.im.api.model.params.ImTextMessage;
import app.lib.im.api.entity.request.ImTipMessage;
import app.message.model.ImTypedCallback;
import app.message.model.GroupRequest;
import app.lib.im.api.entity.request.ImUserMessageQuery;
import app.im.core.api.model.MessageEntity;
import app.message.model.ConversationQuery;
import app.chat.im.api.model.params.ImVideoMessage;
import java.util.function.Consumer;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.result.PagedEntity;
import app.lib.im.api.entity.result.RecordEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import m.a.x.f.message.MessageContent;


/**
 * ImSdkInitializer implements this through SdkInitCallback while declaring only initSdk, so every
 * method here must come from its superclass MessageServiceImpl. The onSuccess plus onFailure(int
 * requestId, String reason) pair recurs across VoidCallback, SimpleCallback, CompletionCallback
 * and OperationCallback, so those callbacks carry no result payload.
 */
public interface ImApi {
    <T extends ConversationBase<?, ?>> void addChangeListener(final Class<T> clazz, ChangeListCallback<T> changeListCallback);

    <T extends ConversationBase<?, ?>> void addConversationListener(final Class<T> clazz,
                                 ListOnlyCallback<T> listOnlyCallback);

    <T extends UserInfo> void login(final T userInfo);

    <T extends UserInfo> void registerUserUpdateListener(final Class<T> clazz, UserListCallback<T> userListCallback);


    /**
     * SimpleCallback has no result argument, so the caller learns only success, or a requestId and
     * reason on failure.
     */
    void clearConversationAllUnread(SimpleCallback simpleCallback);

    /**
     * Takes the same ErrorCallback type that setErrorCallback accepts, and nothing else, so the
     * caller must keep the instance it passed there.
     */
    void clearErrorCallback(ErrorCallback errorCallback);

    <T extends BaseEntity<?>> void deleteEntries(ContentMessageWithSender<?> query, Class<T> clazz, ItemActionCallback<T> itemActionCallback);


    <T extends BaseEntity<?>> void requestMessages(final ConversationKey key, Class<T> clazz);


    /**
     * One of four no-argument lifecycle calls, with release, start and stop; the interface fixes
     * no order between them.
     */
    void destroy();

    <T extends ConversationBase<?, ?>> void getConversationList(ImGroupOp query, Class<T> clazz, SingleMessageCallback<T> callback);

    <T extends ConversationBase<?, ?>> void getConversations(ConversationRequest query, Class<T> clazz, ConversationListCallback<T> callback);

    /**
     * VoidCallback reports only success, or a requestId and reason on failure, so nothing about
     * the query result comes back here.
     */
    void setMessageCallback(ConversationKeyQuery query, VoidCallback voidCallback);

    <T extends ImMessageSnapshot<?>> void getEntities(ConversationInfo query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends PagedEntity<?>> void getExtras(ImRecord query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends ConversationBase<?, ?>> void getFriends(ConversationTargetsRequest query, Class<T> clazz, ListErrorCallback<T> callback);

    <T extends ObjectEntity<?>> void getGroupMembers(GroupInfoRequest query, Class<T> clazz, MessageCallback<T> callback);

    <T extends MapEntity<?, ?>> void getGroups(GroupCursorQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends UnreadCountResult<?>> void getMessageById(ImUserMessageQuery query, Class<T> clazz, MessageCallback<T> callback);


    <T extends BaseEntity<?>> void getMessages(final ConversationKey key, Class<T> clazz, MessageListCallback<T> messageListCallback);

    <C extends MessageContent, T extends BaseEntity<?>> void getObjects(ImTypedCallback<C> query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends BaseEntity<?>> void getPagedData(ImPagedQuery<T> query, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void getPagedUsers(ReceiverMessage<T> query, ItemActionCallback<T> itemActionCallback);

    <T extends RecordEntity<?>> void getRecords(GroupIdQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    <T extends SummaryEntity<?>> void getSummaries(ImRequest query, Class<T> clazz, final MessageCallback<T> messageCallback);


    <T extends UserDetailEntity<?>> void getUserInfo(GroupRequest query, Class<T> clazz, MessageCallback<T> callback);

    <T extends MessageEntity<?>> void getUsers(ConversationQuery query, Class<T> clazz, final MessageCallback<T> messageCallback);

    /**
     * Deprecated no-argument form; the overload below takes an Android Context.
     */
    @Deprecated
    void init();

    /**
     * Overload of the deprecated init(); this one takes the Android Context.
     */
    void init(Context context);

    /**
     * The answer arrives through a Consumer<Long>, not a return value. MessageQueryHelper has
     * methods with this same timestamp, selfFlag and Consumer parameter list. Those methods run
     * the lookup on the IO pool and never call the Consumer when it is null or no user id is set.
     */
    void queryFirstMessage(long timestamp, final int selfFlag, final Consumer<Long> callback);

    /**
     * Same parameter shape as queryFirstMessage. selfFlag is an int that the matching helper
     * methods hand to the DAO unchanged.
     */
    void queryLastMessage(long timestamp, final int selfFlag, final Consumer<Long> callback);

    <T extends BaseEntity<?>> void queryMessages(long timestamp, int limit, Class<T> clazz, PagedListCallback<T> pagedListCallback);


    <T extends MessageContent> void registerMessageType(int type, final Class<T> clazz);

    /**
     * ConversationsCallback delivers a List<MsgStatusEntity> and has no failure method, so errors
     * cannot reach this listener.
     */
    void registerMsgStatusListener(ConversationsCallback conversationsCallback);

    /**
     * Another no-argument lifecycle call beside destroy, start and stop.
     */
    void release();

    <T extends ConversationBase<?, ?>> void removeConversations(ConversationRequest query, Class<T> clazz, ConversationListCallback<T> callback);

    void removeExtraCallback(ExtraDataCallback extraDataCallback);

    <T extends BaseEntity<?>> void removeMessages(final ConversationKey key, Class<T> clazz, MessageListCallback<T> messageListCallback);


    <T extends UserInfo> void sendMessage(final T userInfo);

    <T extends BaseEntity<?>> void sendMessage(ImGroupTextMessage imAudioMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImCustomMessage imCustomMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImFileMessage<?> imFileMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImImageMessage imImageMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImVideoMessage imVideoMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImLocationMessage imLocationMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImSystemMessage imSystemMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    <T extends BaseEntity<?>> void sendMessage(ImTextMessage imTextMessage, Class<T> clazz, ItemActionCallback<T> itemActionCallback);

    /**
     * Pairs an ImMessageDelivery request with a VoidCallback, which reports success or a requestId
     * and reason.
     */
    void setCallback(ImMessageDelivery imMessageDelivery, VoidCallback voidCallback);

    /**
     * ErrorCallback.onError receives only an int code, with no request id or message.
     */
    void setErrorCallback(ErrorCallback errorCallback);

    void setEventCallback(@NonNull MessageRecallRequest query, SingleConversationCallback callback);

    /**
     * CompletionCallback carries no payload, so success means only that the ImSessionOp was
     * handled.
     */
    void handleMessageOperation(ImSessionOp query, CompletionCallback completionCallback);

    /**
     * StatusCallback delivers a status code through onError(int state) and a separate failure
     * through onFailure, so a call to onError is not necessarily an error.
     */
    void setStatusCallback(ImTipMessage imTipMessage, StatusCallback statusCallback);

    /**
     * Accepts ChangeListCallback<?>, the type that addChangeListener registers. The wildcard and
     * the missing Class token let any parameterization be passed back without knowing its element
     * type.
     */
    void unRegisterNewConversationListener(ChangeListCallback<?> changeListCallback);

    /**
     * Counterpart of addConversationListener.
     */
    void removeConversationListener(ListOnlyCallback<?> listOnlyCallback);

    <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> userListCallback);


    /**
     * Deprecated, and its payload is a plain Object, so the compiler checks nothing about what is
     * passed.
     */
    @Deprecated
    void updateConversation(long conversationId, final Object object);

    /**
     * Takes the same ExtraDataCallback type as removeExtraCallback above.
     */
    void addExtraCallback(ExtraDataCallback extraDataCallback);

    /**
     * No-argument lifecycle call; see destroy for the related calls.
     */
    void start();

    /**
     * No-argument lifecycle call paired by name with start.
     */
    void stop();

    /**
     * Takes a ConversationKey, the same key type that requestMessages, getMessages and
     * removeMessages use, and reports through OperationCallback without a payload.
     */
    void operateSession(ConversationKey query, OperationCallback operationCallback);
}
