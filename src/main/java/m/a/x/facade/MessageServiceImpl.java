/*
 * Implements ImApi as a forwarding layer: nearly every method passes its arguments on to one part
 * of the IM core and returns void, so results reach callers only through the callbacks handed
 * along. Most calls resolve ImCenter.getInstance() at the moment of the call and reach its
 * conversationManager, sessionStore, userCache or userListenerHub; the extra-data callbacks go to
 * the LongConnectManager singleton, type registration to MessageTypeRegistry, and the two queries
 * that take a Consumer<Long> to MessageQueryHelper. The class keeps no fields, so all state lives
 * in those objects. init(Context) is the overload that sets things up, and listener add and remove
 * calls come in pairs served by the same object.
 */
package m.a.x.facade;

import android.content.Context;

import d.app.core.base.utils.AppContext;
import app.im.core.ImCenter;
import m.a.x.im.api.ImApi;
import m.a.x.im.api.MessageQueryHelper;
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
import app.im.core.api.model.MessageEntity;
import app.im.core.api.model.ImMessageSnapshot;
import app.im.core.api.model.UserInfo;
import app.sdk.im.core.model.UnreadCountResult;
import app.lib.im.api.entity.result.PagedEntity;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.result.RecordEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import app.lib.im.api.entity.UserDetailEntity;
import app.chat.im.api.model.params.ConversationInfo;
import app.message.model.ConversationKey;
import app.chat.im.api.model.params.ImGroupTextMessage;
import app.message.model.ConversationRequest;
import app.chat.im.api.model.params.ImCustomMessage;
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
import app.message.model.ContentMessageWithSender;
import app.message.model.ConversationKeyQuery;
import app.message.model.ImPagedQuery;
import app.message.model.ImRecord;
import app.message.model.GroupIdQuery;
import app.message.model.ImRequest;
import app.message.model.GroupRequest;
import app.message.model.ImSessionOp;
import app.chat.im.api.model.params.ImSystemMessage;
import app.chat.im.api.model.params.ImTextMessage;
import app.lib.im.api.entity.request.ImTipMessage;
import app.message.model.ImTypedCallback;
import app.message.model.ConversationQuery;
import app.lib.im.api.entity.request.ImUserMessageQuery;
import java.util.function.Consumer;
import app.chat.im.api.model.params.ImVideoMessage;
import app.chat.repository.ConversationManager;
import app.chat.repository.MessageTypeRegistry;
import im.message.api.LongConnectManager;
import m.a.x.f.message.MessageContent;
import m.app.util.Preconditions;
import app.log.Logger2;
import androidx.annotation.NonNull;

public class MessageServiceImpl implements ImApi {

    @Override
    public void updateConversation(long convId, Object target) {
        // Forwards convId and target, in that order, to ImCenter.login; login(T) instead goes
        // through loginWithUser with a user object.
        ImCenter.getInstance().login(convId, target);
    }

    @Override
    public <T extends UserInfo> void sendMessage(T imUser) {
        // Only passes imUser to ImCenter.updateUser; no message is built or queued here.
        ImCenter.getInstance().updateUser(imUser);
    }

    @Override
    public void release() {
        // Removes the new-message listener that queryMessages registers on the sessionStore; the
        // call takes no argument to pick a listener.
        ImCenter.getInstance().sessionStore.unregisterNewMessageListener();
    }

    @Override
    public void clearConversationAllUnread(SimpleCallback listener) {
        // The callback goes to the conversationManager, which reports the outcome of clearing
        // every conversation's unread state through it.
        ImCenter.getInstance().conversationManager.clearConversationAllUnread(listener);
    }

    @Override
    public void destroy() {
        // Tears down only the conversationManager; sessionStore, userCache and the
        // LongConnectManager listeners are not touched by this call.
        ImCenter.getInstance().conversationManager.destroy();
    }

    @Override
    public void init() {
        // Performs no setup; it only logs an out-of-date warning, so initialisation needs
        // init(Context).
        Preconditions.logWarning(true, "This method is out of date!");
    }

    @Override
    public void registerMsgStatusListener(ConversationsCallback callback) {
        // Registers on the sessionStore; stop() later removes it through
        // unregisterMsgStatusListener, which takes no callback.
        ImCenter.getInstance().sessionStore.registerMsgStatusListener(callback);
    }

    @Override
    public void unRegisterNewConversationListener(ChangeListCallback<?> listener) {
        // Counterpart of addChangeListener on the same conversationManager.
        ImCenter.getInstance().conversationManager.unRegisterNewConversationListener(listener);
    }

    @Override
    public void removeConversationListener(ListOnlyCallback<?> listener) {
        // Counterpart of addConversationListener on the same conversationManager.
        ImCenter.getInstance().conversationManager.removeConversationListener(listener);
    }

    @Override
    public <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> listener) {
        // Counterpart of registerUserUpdateListener on ImCenter's userListenerHub.
        ImCenter.getInstance().userListenerHub.unRegisterUserUpdateListener(listener);
    }

    @Override
    public <T extends UserInfo> void login(T imUser) {
        Logger2.e("DemoIMSDK", "The login method is called", new Object[0]);
        // The log call runs first, so the entry is written even if loginWithUser throws.
        ImCenter.getInstance().loginWithUser(imUser);
    }

    @Override
    public <T extends ConversationBase<?, ?>> void removeConversations(ConversationRequest query, Class<T> clazz,
            ConversationListCallback<T> callback) {
        // Calls the static ConversationManager.requestHistoryConversationsOf and passes ImCenter's
        // conversationManager instance in explicitly, unlike getConversations, which calls a
        // method on that instance.
        ConversationManager.requestHistoryConversationsOf(ImCenter.getInstance().conversationManager, query, clazz, callback);
    }

    @Override
    public void init(Context context) {
        Logger2.e("DemoIMSDK", "The initialization method is called", new Object[0]);
        // The Context is stored in AppContext before ImCenter.init() runs, so it is already set
        // while the core initialises.
        AppContext.getInstance().setContext(context);
        ImCenter.getInstance().init();
    }

    @Override
    public void clearErrorCallback(ErrorCallback callback) {
        // Counterpart of setErrorCallback on the same conversationManager.
        ImCenter.getInstance().conversationManager.clearErrorCallback(callback);
    }

    @Override
    public <T extends MessageContent> void registerMessageType(int type, Class<T> clazz) {
        Logger2.e("DemoIMSDK", "The registerContentType method is called", new Object[0]);
        // The type-to-class mapping lives in the MessageTypeRegistry singleton rather than in
        // ImCenter; the integer type and the class are passed on unchanged.
        MessageTypeRegistry.getInstance()
                .registerType(type, clazz);
    }

    @Override
    public <T extends BaseEntity<?>> void removeMessages(ConversationKey query, Class<T> clazz,
            MessageListCallback<T> callback) {
        // Hands the ConversationKey, result class and callback to
        // sessionStore.getChatMessageHistoryList; getMessages passes the same three arguments to
        // fetchFirstScreenMessages.
        ImCenter.getInstance().sessionStore.getChatMessageHistoryList(query, clazz, callback);
    }

    @Override
    public void removeExtraCallback(ExtraDataCallback callback) {
        // Counterpart of addExtraCallback; both go to the LongConnectManager singleton, not to
        // ImCenter.
        LongConnectManager.getInstance().removeListener(callback);
    }

    @Override
    public void start() {
        Logger2.e("DemoIMSDK", "The logout method is called", new Object[0]);
        // Ends the ImCenter session through logout(), the counterpart of login(T).
        ImCenter.getInstance().logout();
    }

    @Override
    public void stop() {
        ImCenter.getInstance().sessionStore.unregisterMsgStatusListener();
    }

    @Override
    public <T extends ConversationBase<?, ?>> void getConversations(ConversationRequest query, Class<T> clazz, ConversationListCallback<T> callback) {
        // Asks the conversationManager for conversations matching the ConversationRequest;
        // removeConversations takes the same arguments but goes through the static
        // history-conversation request.
        ImCenter.getInstance().conversationManager.getConversations(query, clazz, callback);
    }

    @Override
    public <T extends ConversationBase<?, ?>> void getConversationList(ImGroupOp query, Class<T> clazz, SingleMessageCallback<T> callback) {
        // The ImGroupOp query and result class go to conversationManager.getConversationList,
        // which reports a single T through a SingleMessageCallback rather than a list callback.
        ImCenter.getInstance().conversationManager.getConversationList(query, clazz, callback);
    }

    @Override
    public <T extends ConversationBase<?, ?>> void addChangeListener(Class<T> clazz, ChangeListCallback<T> callback) {
        Logger2.e("DemoIMSDK", "The registerConversationListener method is called", new Object[0]);
        // clazz fixes the ConversationBase subtype the change callback receives.
        ImCenter.getInstance().conversationManager.addChangeListener(clazz, callback);
    }

    @Override
    public void setErrorCallback(ErrorCallback callback) {
        ImCenter.getInstance().conversationManager.setErrorCallback(callback);
    }

    @Override
    public <T extends MessageEntity<?>> void getUsers(ConversationQuery query, Class<T> clazz,
            MessageCallback<T> callback) {
        // T is bounded by MessageEntity, so clazz must be a MessageEntity subtype for this
        // conversationManager lookup.
        ImCenter.getInstance().conversationManager.getUsers(query, clazz, callback);
    }

    @Override
    public <T extends UnreadCountResult<?>> void getMessageById(ImUserMessageQuery query, Class<T> clazz,
            MessageCallback<T> callback) {
        // T is bounded by UnreadCountResult, so clazz names the result shape the
        // conversationManager parses into.
        ImCenter.getInstance().conversationManager.getMessageById(query, clazz, callback);
    }

    @Override
    public <T extends ImMessageSnapshot<?>> void getEntities(ConversationInfo query, Class<T> clazz, MessageCallback<T> callback) {
        // Calls conversationManager.markConversationRead with the ConversationInfo, reporting an
        // ImMessageSnapshot subtype through callback.
        ImCenter.getInstance().conversationManager.markConversationRead(query, clazz, callback);
    }

    @Override
    public <T extends ConversationBase<?, ?>> void addConversationListener(final Class<T> clazz,
            ListOnlyCallback<T> callback) {
        Logger2.e("DemoIMSDK", "The registerConversationPropertyUpdateListener method is called", new Object[0]);
        // clazz is final and is passed with the callback, so the conversationManager knows which
        // ConversationBase subtype to deliver.
        ImCenter.getInstance().conversationManager.addConversationListener(clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void getMessages(ConversationKey target, Class<T> clazz,
            MessageListCallback<T> callback) {
        ImCenter.getInstance().sessionStore.fetchFirstScreenMessages(target, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void queryMessages(long convId, int msgTypeId, Class<T> clazz,
            PagedListCallback<T> callback) {
        Logger2.e("DemoIMSDK", "The registerNewChatMessageListener method is called", new Object[0]);
        // Registers a sessionStore listener for one convId and msgTypeId, typed by clazz;
        // release() is the call that removes it.
        ImCenter.getInstance().sessionStore.registerNewMessageListener(convId, msgTypeId, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImVideoMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        // The sendMessage overloads are chosen at compile time by the declared message type:
        // ImVideoMessage goes to sendPrivateText, ImImageMessage to sendPrivateImage,
        // ImLocationMessage to sendPrivateVoice, ImFileMessage to sendPrivateCustom,
        // ImGroupTextMessage to sendGroupText, ImSystemMessage to sendGroupImage, ImCustomMessage
        // to sendGroupVoice and ImTextMessage to sendGroupTextAt.
        ImCenter.getInstance().sessionStore.sendPrivateText(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImImageMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendPrivateImage(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImLocationMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendPrivateVoice(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImFileMessage<?> message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendPrivateCustom(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImGroupTextMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendGroupText(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImSystemMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendGroupImage(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImCustomMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendGroupVoice(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void deleteEntries(
            ContentMessageWithSender<?> message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        // Sends the ContentMessageWithSender through sessionStore.sendGroupCustom, reporting to
        // the ItemActionCallback typed by clazz.
        ImCenter.getInstance().sessionStore.sendGroupCustom(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void sendMessage(ImTextMessage message, Class<T> clazz,
            ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.sendGroupTextAt(message, clazz, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void getPagedUsers(ReceiverMessage<T> pagedQuery, ItemActionCallback<T> callback) {
        // The ReceiverMessage carries its own result type T, so no Class argument is passed to
        // sessionStore.resendPrivateMsg; getPagedData does the same with resendGroupMsg.
        ImCenter.getInstance().sessionStore.resendPrivateMsg(pagedQuery, callback);
    }

    @Override
    public <T extends BaseEntity<?>> void getPagedData(ImPagedQuery<T> pagedQuery, ItemActionCallback<T> callback) {
        ImCenter.getInstance().sessionStore.resendGroupMsg(pagedQuery, callback);
    }

    @Override
    public <C extends MessageContent, T extends BaseEntity<?>> void getObjects(ImTypedCallback<C> callback, Class<T> clazz,
            MessageCallback<T> listener) {
        // The ImTypedCallback is passed as the first argument of sessionStore.insertMessage and
        // listener as the last, with clazz fixing the entity type listener receives.
        ImCenter.getInstance().sessionStore.insertMessage(callback, clazz, listener);
    }

    @Override
    public <T extends ObjectEntity<?>> void getGroupMembers(GroupInfoRequest query, Class<T> clazz,
            MessageCallback<T> callback) {
        // This and the five methods after it forward to ImCenter's userCache; each bounds T to a
        // different entity type, which fixes what clazz and the callback may be.
        ImCenter.getInstance().userCache.getGroupMembers(query, clazz, callback);
    }

    @Override
    public <T extends SummaryEntity<?>> void getSummaries(ImRequest query, Class<T> clazz,
            MessageCallback<T> callback) {
        ImCenter.getInstance().userCache.getSummaries(query, clazz, callback);
    }

    @Override
    public <T extends RecordEntity<?>> void getRecords(GroupIdQuery query, Class<T> clazz, MessageCallback<T> callback) {
        ImCenter.getInstance().userCache.getRecords(query, clazz, callback);
    }

    @Override
    public <T extends PagedEntity<?>> void getExtras(ImRecord query, Class<T> clazz, MessageCallback<T> callback) {
        ImCenter.getInstance().userCache.getExtras(query, clazz, callback);
    }

    @Override
    public <T extends UserDetailEntity<?>> void getUserInfo(GroupRequest query, Class<T> clazz, MessageCallback<T> callback) {
        ImCenter.getInstance().userCache.getUserInfo(query, clazz, callback);
    }

    @Override
    public <T extends MapEntity<?, ?>> void getGroups(GroupCursorQuery query, Class<T> clazz, MessageCallback<T> callback) {
        ImCenter.getInstance().userCache.getGroups(query, clazz, callback);
    }

    @Override
    public void addExtraCallback(ExtraDataCallback callback) {
        // Registers on the LongConnectManager singleton, so it does not depend on
        // ImCenter.getInstance().
        LongConnectManager.getInstance().addListener(callback);
    }

    @Override
    public <T extends UserInfo> void registerUserUpdateListener(Class<T> clazz, UserListCallback<T> listener) {
        // Registers on userListenerHub, with clazz fixing the user type the listener sees.
        ImCenter.getInstance().userListenerHub.registerUserUpdateListener(clazz, listener);
    }

    @Override
    public <T extends BaseEntity<?>> void requestMessages(ConversationKey target, Class<T> clazz) {
        // Takes no callback, so nothing reports back through this call directly; only the target
        // and result class reach sessionStore.requestNewMsgsByUser.
        ImCenter.getInstance().sessionStore.requestNewMsgsByUser(target, clazz);
    }

    @Override
    public void operateSession(ConversationKey operation, OperationCallback callback) {
        // Hands the ConversationKey to sessionStore.clearConversationMessage; the
        // OperationCallback receives its outcome.
        ImCenter.getInstance().sessionStore.clearConversationMessage(operation, callback);
    }

    @Override
    public void handleMessageOperation(ImSessionOp operation, CompletionCallback callback) {
        // Hands the ImSessionOp to sessionStore.deleteMessage; the CompletionCallback receives its
        // outcome.
        ImCenter.getInstance().sessionStore.deleteMessage(operation, callback);
    }

    @Override
    public <T extends ConversationBase<?, ?>> void getFriends(ConversationTargetsRequest query, Class<T> clazz, ListErrorCallback<T> callback) {
        ImCenter.getInstance().conversationManager.getFriends(query, clazz, callback);
    }

    @Override
    public void setStatusCallback(ImTipMessage tip, StatusCallback callback) {
        // This and the two setters after it each pass a payload object along with the callback to
        // the conversationManager, not just the callback.
        ImCenter.getInstance().conversationManager.setStatusCallback(tip, callback);
    }

    @Override
    public void setCallback(ImMessageDelivery delivery, VoidCallback callback) {
        ImCenter.getInstance().conversationManager.setCallback(delivery, callback);
    }

    @Override
    public void setMessageCallback(ConversationKeyQuery config, VoidCallback callback) {
        ImCenter.getInstance().conversationManager.setMessageCallback(config, callback);
    }

    @Override
    public void setEventCallback(@NonNull MessageRecallRequest clear, SingleConversationCallback callback) {
        // clear is @NonNull, so callers must supply a MessageRecallRequest; it goes to
        // sessionStore.recallMessage with the SingleConversationCallback.
        ImCenter.getInstance().sessionStore.recallMessage(clear, callback);
    }

    @Override
    public void queryFirstMessage(long convId, int msgid, Consumer<Long> callback) {
        // Passes this facade itself to MessageQueryHelper.loadFirstMessageBefore, together with
        // convId, msgid and the Consumer that receives a Long.
        MessageQueryHelper.loadFirstMessageBefore(this, convId, msgid, callback);
    }

    @Override
    public void queryLastMessage(long convId, int msgid, Consumer<Long> callback) {
        // Same arguments as queryFirstMessage, including this facade, but through
        // loadFirstMessageAfter.
        MessageQueryHelper.loadFirstMessageAfter(this, convId, msgid, callback);
    }
}
