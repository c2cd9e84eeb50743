/*
 * Presents the IM SDK as one process-wide facade whose methods forward to an ImApi implementation.
 * init must be called first: it builds a MessageServiceImpl and an ImSdkInitializer, then
 * initializes the implementation with the given context. Most other methods check the initialized
 * flag through Preconditions.checkPrecondition before forwarding their arguments unchanged. The
 * notification and full-debug-log switches are not held here; they read and write the ImCenter
 * singleton. Facade method names often differ from the ImApi methods they reach, so the forwarding
 * call, not the name, decides what each method does.
 */
package app.im.core;

import android.content.Context;

import m.a.x.im.api.ImApi;
import m.a.x.im.callback.ChangeListCallback;
import m.a.x.im.callback.ConversationListCallback;
import m.a.x.im.callback.ExtraDataCallback;
import m.a.x.im.callback.ListErrorCallback;
import m.a.x.im.callback.ConversationsCallback;
import m.a.x.im.callback.CompletionCallback;
import m.a.x.im.callback.ErrorCallback;
import m.a.x.im.callback.ListOnlyCallback;
import m.a.x.im.callback.MessageListCallback;
import m.a.x.im.callback.PagedListCallback;
import m.a.x.im.callback.SingleMessageCallback;
import m.a.x.im.callback.VoidCallback;
import m.a.x.im.callback.MessageCallback;
import m.a.x.im.callback.ItemActionCallback;
import m.a.x.im.callback.SimpleCallback;
import m.a.x.im.callback.StatusCallback;
import m.a.x.im.callback.OperationCallback;
import m.a.x.im.callback.UserListCallback;
import app.im.core.api.model.BaseEntity;
import m.a.x.im.model.ImSdkInitializer;
import app.im.core.api.model.ImMessageSnapshot;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.MessageEntity;
import app.sdk.im.core.model.UnreadCountResult;
import app.lib.im.api.entity.UserDetailEntity;
import app.im.core.api.model.UserInfo;
import app.lib.im.api.entity.request.ImTipMessage;
import app.lib.im.api.entity.request.ImUserMessageQuery;
import app.lib.im.api.entity.result.MapEntity;
import app.lib.im.api.entity.result.ObjectEntity;
import app.lib.im.api.entity.result.PagedEntity;
import app.message.model.ConversationKey;
import app.lib.im.api.entity.result.RecordEntity;
import app.lib.im.api.entity.result.SummaryEntity;
import app.chat.im.api.model.params.ConversationInfo;
import app.chat.im.api.model.params.ImCustomMessage;
import app.chat.im.api.model.params.ImFileMessage;
import app.chat.im.api.model.params.ImGroupTextMessage;
import app.chat.im.api.model.params.ImImageMessage;
import app.chat.im.api.model.params.ImLocationMessage;
import app.chat.im.api.model.params.ImSystemMessage;
import app.chat.im.api.model.params.ImTextMessage;
import app.message.model.ImPagedQuery;
import app.chat.im.api.model.params.ImVideoMessage;
import app.message.model.ImTypedCallback;
import app.message.model.ContentMessageWithSender;
import app.message.model.ConversationKeyQuery;
import app.message.model.ConversationQuery;
import app.message.model.ConversationRequest;
import app.message.model.ConversationTargetsRequest;
import app.message.model.GroupCursorQuery;
import app.message.model.GroupIdQuery;
import app.message.model.GroupInfoRequest;
import app.message.model.GroupRequest;
import app.message.model.ImGroupOp;
import app.message.model.ImMessageDelivery;
import app.message.model.ImRecord;
import app.message.model.ImRequest;
import app.message.model.ImSessionOp;
import app.message.model.MessageRecallRequest;
import app.message.model.ReceiverMessage;
import m.a.x.im.callback.SingleConversationCallback;
import androidx.annotation.NonNull;
import m.a.x.f.message.MessageContent;
import m.a.x.facade.MessageServiceImpl;
import m.app.util.Preconditions;

import java.util.function.Consumer;

/**
 * IM SDK 的门面类
 * 作用：
 * 对于SDK使用方法的一个封装，方便使用，隐藏背后数据访问、网络等调用
 */
public class ImSdk {
  /**
   * Null until init assigns a MessageServiceImpl; every forwarding method goes through this one
   * object, so a call that reaches it before init dereferences null.
   */
  public ImApi imImpl;
  public ImSdkInitializer messageHelper;
  /** The tag of this facade's log lines. */
  public String tag = "ImSdk";
  /**
   * Set by init and never reset in this class, so the facade is initialized only once per process.
   */
  public boolean initialized = false;

  /**
   * Returns the holder's single instance; every caller shares its imImpl and flag.
   */
  public static ImSdk getInstance() {
    return ImSdkHolder.getInstance();
  }

  //***************************** API Begin **********************************//
  //需要先通过init初始化
  public void init(Context appContext) {
    // On a repeat call the check is given false, which reports the misuse, and the method returns,
    // so the first implementation and context stay in place.
    if (initialized) {
      Preconditions.checkPrecondition(!initialized, "请不要重复初始化ImSdk");
      return;
    }
    // The flag is raised before the objects are built; imImpl.init runs last, after both imImpl
    // and messageHelper exist.
    initialized = true;

    imImpl = new MessageServiceImpl();
    messageHelper = new ImSdkInitializer();
    imImpl.init(appContext);
  }

  //登录，更新最新数据
  public <T extends UserInfo> void login(T loggedUser) {
    // Requires init; the user object is passed on as given, with no check in this method.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.login(loggedUser);
  }

  /**
   * These flag setters and getters use ImCenter's fields, not fields of this facade, and skip the
   * init check, so they may be called before init.
   */
  public void setNotifyEnabled(boolean b) {
    ImCenter.getInstance().setNotifyEnabled(b);
  }

  public void setFullDebugLog(boolean b) {
    ImCenter.getInstance().setFullDebugLog(b);
  }

  public boolean isFullDebugLog() {
    return ImCenter.getInstance().isFullDebugLog();
  }
  public boolean isNotifyEnabled() {
    return ImCenter.getInstance().isNotifyEnabled();
  }

  /**
   * The request carries no conversation key; only the callback is passed to the implementation
   * method of the same name.
   */
  public void clearConversationAllUnread(SimpleCallback callback){
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.clearConversationAllUnread(callback);
  }

  /**
   * Starts the implementation with imImpl.start; compare disconnect, which calls imImpl.destroy,
   * and stopSync, which calls imImpl.release.
   */
  public void connect() {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.start();
  }

  public void disconnect() {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.destroy();
  }

  public void stopSync() {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.release();
  }

  public void startSync() {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.stop();
  }

  /**
   * clazz fixes the ConversationBase subtype T that the ChangeListCallback is typed with; keep the
   * callback reference so it can later be passed to unRegisterNewConversationListener.
   */
  public <T extends ConversationBase<?, ?>> void addNewConversationListener(Class<T> clazz, ChangeListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.addChangeListener(clazz, callback);
  }

  /**
   * Takes an untyped ConversationsCallback, so unlike the other listener registrations it needs no
   * class token.
   */
  public void registerMsgStatusListener(ConversationsCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerMsgStatusListener(callback);
  }

  public void unRegisterNewConversationListener(ChangeListCallback<?> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unRegisterNewConversationListener(callback);
  }
  /**
   * Counterpart of addPropertyUpdateListener: that one calls imImpl.addConversationListener and
   * this one imImpl.removeConversationListener, with the same callback object.
   */
  public void unRegisterPropertyUpdateListener(ListOnlyCallback<?> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.removeConversationListener(callback);
  }
  /**
   * Counterpart of registerUserUpdateListener; it accepts any UserListCallback<T> and needs no
   * class token.
   */
  public <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unRegisterUserUpdateListener(callback);
  }

  public <T extends ConversationBase<?, ?>> void getConversationHistoryList(ConversationRequest query, Class<T> clazz, ConversationListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.removeConversations(query, clazz, callback);
  }

  public void login(ExtraDataCallback listener) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.removeExtraCallback(listener);
  }

  @Deprecated
  public void login(long uid, Object userInfo) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.updateConversation(uid, userInfo);
  }

  /**
   * clazz fixes the BaseEntity subtype T of the MessageListCallback; the ConversationKey is
   * forwarded untouched.
   */
  public <T extends BaseEntity<?>> void fetchMessages(ConversationKey query, Class<T> clazz, MessageListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getMessages(query, clazz, callback);
  }

  public <T extends UserInfo> void updateUser(T user) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(user);
  }

  /**
   * Pairs with registerErrorCallback: that one passes the callback to imImpl.setErrorCallback, and
   * this one passes it to imImpl.clearErrorCallback.
   */
  public void unregisterErrorCallback(ErrorCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.clearErrorCallback(callback);
  }

  //注册业务消息类型
  public <T extends MessageContent> void registerMessageType(int cmd, Class<T> clazz) {
    // Binds the integer cmd to a MessageContent subclass in the implementation; the facade checks
    // neither the cmd value nor repeats of the same cmd.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerMessageType(cmd, clazz);
  }

  /**
   * Unlike most methods here, this skips the init check, so before init imImpl is null and the
   * call throws NullPointerException; the answer arrives as a Long through the Consumer.
   */
  public  void  queryFirstMessage(long id, int length, Consumer<Long> callback){
    imImpl.queryFirstMessage(id, length, callback);
  }

  /**
   * Takes the same request, class and callback types as getConversationHistoryList, but reaches
   * imImpl.getConversations.
   */
  public <T extends ConversationBase<?, ?>> void getConversationList(ConversationRequest query, Class<T> clazz, ConversationListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getConversations(query, clazz, callback);
  }

  public <T extends ConversationBase<?, ?>> void getConversation(ImGroupOp conversationKey, Class<T> clazz, SingleMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getConversationList(conversationKey, clazz, callback);
  }

  public void updateUser(ExtraDataCallback listener) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.addExtraCallback(listener);
  }

  /**
   * One of two request overloads: Java chooses between them by the static type of the first
   * argument, ConversationQuery here and ConversationInfo in the other, and each bounds T
   * differently, with MessageEntity here and ImMessageSnapshot there.
   */
  public <T extends MessageEntity<?>> void request(ConversationQuery request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getUsers(request, clazz, callback);
  }

  /**
   * T must extend UnreadCountResult, so the callback is typed with that result type rather than
   * with a message entity.
   */
  public <T extends UnreadCountResult<?>> void getMessageById(ImUserMessageQuery request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getMessageById(request, clazz, callback);
  }

  public <T extends ImMessageSnapshot<?>> void request(ConversationInfo request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getEntities(request, clazz, callback);
  }

  //加载会话
  public <T extends ConversationBase<?, ?>> void addPropertyUpdateListener(Class<T> clazz, ListOnlyCallback<T> callback) {
    // Registers a listener typed by the ConversationBase subtype clazz; removal goes through
    // unRegisterPropertyUpdateListener.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.addConversationListener(clazz, callback);
  }

  public <T extends BaseEntity<?>> void loadMessages(ConversationKey query, Class<T> clazz, MessageListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.removeMessages(query, clazz, callback);
  }

  /**
   * Takes no callback: only the key and the class token go to imImpl.requestMessages, so nothing
   * reports back to the caller from here.
   */
  public <T extends BaseEntity<?>> void preloadMessages(ConversationKey query, Class<T> clazz) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.requestMessages(query, clazz);
  }

  /**
   * id and length are forwarded untouched with the class token; results come back through a
   * PagedListCallback typed by clazz.
   */
  public <T extends BaseEntity<?>> void addNewMessageListener(long id, int length, Class<T> clazz, PagedListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.queryMessages(id, length, clazz, callback);
  }

  /**
   * The sendMessage overloads are chosen at compile time, so the declared type of the request, not
   * its runtime class, decides which overload runs.
   */
  public <T extends BaseEntity<?>> void sendMessage(ImVideoMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImImageMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImLocationMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  /**
   * The wildcard admits an ImFileMessage of any type argument; it reaches imImpl.sendMessage like
   * the other typed requests.
   */
  public <T extends BaseEntity<?>> void sendMessage(ImFileMessage<?> request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImGroupTextMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImSystemMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImCustomMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ContentMessageWithSender<?> request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.deleteEntries(request, clazz, callback);
  }

  public <T extends BaseEntity<?>> void sendMessage(ImTextMessage request, Class<T> clazz, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  /** sendMessage(ImPagedQuery) as the one-to-one sender's resend calls it. */
  public <T extends BaseEntity<?>> void sendEntityMessage(ImPagedQuery<T> request, ItemActionCallback<T> callback) {
    // Delegates to sendMessage(ImPagedQuery), so the init check still runs there; only the name
    // differs.
    sendMessage(request, callback);
  }

  /**
   * No class token: T comes from the request's own type parameter, which ties the request and the
   * ItemActionCallback to one entity type.
   */
  public <T extends BaseEntity<?>> void sendMessage(ImPagedQuery<T> request, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getPagedData(request, callback);
  }

  /**
   * Same shape as the ImPagedQuery overload; the choice between them rests on ReceiverMessage
   * being the declared request type.
   */
  public <T extends BaseEntity<?>> void sendMessage(ReceiverMessage<T> request, ItemActionCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getPagedUsers(request, callback);
  }

  /**
   * C, the MessageContent type of the request, and T, the entity type of the reply, are
   * independent type parameters.
   */
  public <C extends MessageContent, T extends BaseEntity<?>> void sendMessage(ImTypedCallback<C> request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getObjects(request, clazz, callback);
  }

  public <T extends MapEntity<?, ?>> void fetchGroupMembers(GroupCursorQuery request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getGroups(request, clazz, callback);
  }

  /**
   * T is bounded by ObjectEntity; the GroupInfoRequest goes to the implementation method of the
   * same name.
   */
  public <T extends ObjectEntity<?>> void getGroupMembers(GroupInfoRequest request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getGroupMembers(request, clazz, callback);
  }

  /**
   * This query and the next three share one form: a request object, a class token bounded by the
   * expected result entity, and a MessageCallback of that type.
   */
  public <T extends SummaryEntity<?>> void getSummaries(ImRequest request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getSummaries(request, clazz, callback);
  }

  public <T extends RecordEntity<?>> void getRecords(GroupIdQuery request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getRecords(request, clazz, callback);
  }

  public <T extends UserDetailEntity<?>> void getUserInfo(GroupRequest request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getUserInfo(request, clazz, callback);
  }

  public <T extends PagedEntity<?>> void getExtras(ImRecord request, Class<T> clazz, MessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getExtras(request, clazz, callback);
  }

  /**
   * The callback goes to imImpl.setErrorCallback; whether a later call adds another callback or
   * replaces this one is left to the implementation.
   */
  public void registerErrorCallback(ErrorCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.setErrorCallback(callback);
  }

  /**
   * clazz fixes the UserInfo subtype T that the UserListCallback is typed with;
   * unRegisterUserUpdateListener takes the same callback.
   */
  public <T extends UserInfo> void registerUserUpdateListener(Class<T> clazz, UserListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerUserUpdateListener(clazz, callback);
  }

  /**
   * Reports through a CompletionCallback; the ImSessionOp request is passed on unchanged.
   */
  public void handleMessageOperation(ImSessionOp request, CompletionCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.handleMessageOperation(request, callback);
  }

  /**
   * Takes a ConversationKey, the same key type the message fetches use, and reports through an
   * OperationCallback.
   */
  public void operateSession(ConversationKey request, OperationCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.operateSession(request, callback);
  }

  /**
   * Unlike most queries here, results come through a ListErrorCallback typed by the
   * ConversationBase subtype clazz.
   */
  public <T extends ConversationBase<?, ?>> void getFriends(ConversationTargetsRequest request, Class<T> clazz, ListErrorCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getFriends(request, clazz, callback);
  }

  public void setStatusCallback(ImTipMessage request, StatusCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.setStatusCallback(request, callback);
  }

  //上报已读
  public void setCallback(ImMessageDelivery request, VoidCallback callback) {
    // Needs init; the ImMessageDelivery request is forwarded as built, and completion comes back
    // through a VoidCallback.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.setCallback(request, callback);
  }

  /**
   * Same pattern with a ConversationKeyQuery request; completion also comes back through a
   * VoidCallback.
   */
  public void setMessageCallback(ConversationKeyQuery request, VoidCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.setMessageCallback(request, callback);
  }

  public void updateMessage(@NonNull MessageRecallRequest request, SingleConversationCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.setEventCallback(request, callback);
  }

  /**
   * Skips the init check like queryFirstMessage, so it needs init to have set imImpl first; the
   * Long arrives through the Consumer.
   */
  public  void  queryLatestMessage(long id, int length, Consumer<Long> callback) {
    imImpl.queryLastMessage(id, length, callback);
  }

  /** The index a read receipt carries (ImNewChatFragment's name for queryLatestMessage). */
  public void queryReadIndex(long id, int length, Consumer<Long> callback) {
    // Adds no check of its own, so it carries the same need for a prior init as
    // queryLatestMessage.
    queryLatestMessage(id, length, callback);
  }

  /**
   * Class-holder idiom: INSTANCE is created once, when getInstance first loads this class, under
   * the JVM's class-initialization locking.
   */
  private static class ImSdkHolder {
    public final static ImSdk INSTANCE = new ImSdk();
    public static ImSdk getInstance() {
      return INSTANCE;
    }
  }
}
