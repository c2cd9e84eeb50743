package app.im.core;

import android.content.Context;

import m.a.x.im.api.ImApi;
import m.a.x.im.callback.ChangeListCallback;
import m.a.x.im.callback.ConversationListCallback;
import app.im.core.api.callback.ConversationMessageListener;
import app.im.core.api.callback.ConversationUpdateCallback;
import m.a.x.im.callback.ConversationsCallback;
import app.im.core.api.callback.DeleteCallback;
import m.a.x.im.callback.ErrorCallback;
import m.a.x.im.callback.ListOnlyCallback;
import m.a.x.im.callback.MessageListCallback;
import app.im.core.api.callback.MessagePageCallback;
import app.im.core.api.callback.MessageUpdateCallback;
import app.im.core.api.callback.ReceiptCallback;
import app.im.core.api.callback.ResultCallback;
import app.im.core.api.callback.SendMessageCallback;
import m.a.x.im.callback.SimpleCallback;
import m.a.x.im.callback.SingleConversationCallback;
import m.a.x.im.callback.StatusCallback;
import app.im.core.api.callback.TagCallback;
import m.a.x.im.callback.UserListCallback;
import app.im.core.api.helper.DefaultImSdkInitializer;
import m.a.x.im.model.ImSdkInitializer;
import app.im.core.api.model.BlacklistResponse;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.FriendListResponse;
import app.im.core.api.model.GroupListResponse;
import app.im.core.api.model.ImMessage;
import app.im.core.api.model.UserInfo;
import app.im.core.api.model.request.BlacklistRequest;
import app.im.core.api.model.request.CardMessageRequest;
import app.im.core.api.model.request.CategoryRequest;
import app.im.core.api.model.request.ClearUnreadRequest;
import app.im.core.api.model.request.ConversationDeleteRequest;
import app.im.core.api.model.request.ConversationKey;
import app.im.core.api.model.request.ConversationTagRequest;
import app.im.core.api.model.request.ConversationUpdateRequest;
import app.im.core.api.model.request.CustomMessageRequest;
import app.im.core.api.model.request.DeliveryReceiptRequest;
import app.im.core.api.model.request.FileMessageRequest;
import app.im.core.api.model.request.ForwardMessageRequest;
import app.im.core.api.model.request.FriendListRequest;
import app.im.core.api.model.request.GroupDetailRequest;
import app.im.core.api.model.request.GroupListRequest;
import app.im.core.api.model.request.GroupMemberRequest;
import app.im.core.api.model.request.ImPagedQuery;
import app.im.core.api.model.request.ImageMessageRequest;
import app.im.core.api.model.request.InsertMessageRequest;
import app.im.core.api.model.request.LocationMessageRequest;
import app.im.core.api.model.request.MessageQuery;
import app.im.core.api.model.request.MessageSearchRequest;
import app.im.core.api.model.request.MessageUpdateRequest;
import app.im.core.api.model.request.ReadReceiptRequest;
import app.im.core.api.model.request.ResendMessageRequest;
import app.im.core.api.model.request.SessionListRequest;
import app.im.core.api.model.request.SessionRestoreRequest;
import app.im.core.api.model.request.TextMessageRequest;
import app.im.core.api.model.request.TipMessageRequest;
import app.im.core.api.model.request.VideoMessageRequest;
import app.im.core.api.model.request.VoiceMessageRequest;
import app.im.core.api.model.response.CategoryResponse;
import app.im.core.api.model.response.GroupDetailResponse;
import app.im.core.api.model.response.GroupMemberResponse;
import app.im.core.api.model.response.MessageSearchResponse;
import app.im.core.api.model.response.SessionListResponse;
import app.im.core.api.model.response.SessionRestoreResponse;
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
   * Null until init, and every API method below dereferences it.
   */
  public ImApi imImpl;
  public ImSdkInitializer messageHelper;
  /**
   * Set once by init and never cleared, so imImpl is built at most once per instance.
   */
  public boolean initialized = false;

  public static ImSdk getInstance() {
    return ImSdkHolder.getInstance();
  }

  //***************************** API Begin **********************************//
  //需要先通过init初始化
  public void init(Context appContext) {
    if (initialized) {
      Preconditions.checkPrecondition(true, "请不要重复初始化ImSdk");
      return;
    }
    // Set before imImpl is built. If imImpl.init throws, later init calls still return early
    // without rebuilding it.
    initialized = true;

    // The facade always uses MessageServiceImpl and DefaultImSdkInitializer, and callers cannot
    // swap them through this class.
    imImpl = new MessageServiceImpl();
    messageHelper = new DefaultImSdkInitializer();
    // Runs only after both fields are assigned.
    imImpl.init(appContext);
  }

  //登录，更新最新数据
  public <T extends UserInfo> void login(T loggedUser) {
    // Each API method passes initialized to Preconditions.checkPrecondition before touching
    // imImpl, which is null until init.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.login(loggedUser);
  }

  /**
   * This and the three flag methods below forward to ImCenter without an initialized check, so
   * they work before init.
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

  public void clearConversationAllUnread(SimpleCallback callback){
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.clearConversationAllUnread(callback);
  }

  /**
   * connect maps to imImpl.start, and disconnect maps to imImpl.destroy.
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
   * clazz selects the concrete conversation type handed to callback. Every Class parameter below
   * works the same way for its model type.
   */
  public <T extends ConversationBase<?, ?>> void registerNewConversationListener(Class<T> clazz, ChangeListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerNewConversationListener(clazz, callback);
  }

  public void registerMsgStatusListener(ConversationsCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerMsgStatusListener(callback);
  }

  public void unRegisterNewConversationListener(ChangeListCallback<?> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unRegisterNewConversationListener(callback);
  }
  public <T extends UserInfo> void unRegisterUserUpdateListener(UserListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unRegisterUserUpdateListener(callback);
  }

  public <T extends ConversationBase<?, ?>> void loadMoreConversations(ImPagedQuery query, Class<T> clazz, ConversationListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.loadMoreConversations(query, clazz, callback);
  }

  public void unregisterConversationMessageListener(ConversationMessageListener listener) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unregisterConversationMessageListener(listener);
  }

  /**
   * Takes a raw uid and an untyped user object. The generic login(T) takes a UserInfo instead.
   */
  @Deprecated
  public void login(long uid, Object userInfo) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.login(uid, userInfo);
  }

  public <T extends ImMessage<?>> void fetchMessages(MessageQuery query, Class<T> clazz, MessageListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchMessages(query, clazz, callback);
  }

  public <T extends UserInfo> void updateUser(T user) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.updateUser(user);
  }

  public void unregisterErrorCallback(ErrorCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.unregisterErrorCallback(callback);
  }

  //注册业务消息类型
  public <T extends MessageContent> void registerMessageType(int cmd, Class<T> clazz) {
    // Binds cmd to a MessageContent subclass. Both values go to imImpl unchanged.
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerMessageType(cmd, clazz);
  }

  /**
   * There is no initialized check here or in queryLatestMessage. Before init, imImpl is null and
   * the call throws NullPointerException.
   */
  public  void  queryFirstMessage(long id, int length, Consumer<Long> callback){
    imImpl.queryFirstMessage(id, length, callback);
  }

  public <T extends ConversationBase<?, ?>> void queryConversations(ImPagedQuery query, Class<T> clazz, ConversationListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.queryConversations(query, clazz, callback);
  }

  public <T extends ConversationBase<?, ?>> void getConversation(ConversationKey conversationKey, Class<T> clazz, SingleConversationCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.getConversation(conversationKey, clazz, callback);
  }

  public void registerConversationMessageListener(ConversationMessageListener listener) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerConversationMessageListener(listener);
  }

  public <T extends FriendListResponse<?>> void fetchFriendList(FriendListRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchFriendList(request, clazz, callback);
  }

  public <T extends GroupListResponse<?>> void fetchGroupList(GroupListRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchGroupList(request, clazz, callback);
  }

  public <T extends BlacklistResponse<?>> void fetchBlacklist(BlacklistRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchBlacklist(request, clazz, callback);
  }

  //加载会话
  public <T extends ConversationBase<?, ?>> void loadConversations(Class<T> clazz, ListOnlyCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.loadConversations(clazz, callback);
  }

  public <T extends ImMessage<?>> void loadMessages(MessageQuery query, Class<T> clazz, MessageListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.loadMessages(query, clazz, callback);
  }

  /**
   * Takes no callback, so no results come back to the caller.
   */
  public <T extends ImMessage<?>> void preloadMessages(MessageQuery query, Class<T> clazz) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.preloadMessages(query, clazz);
  }

  /**
   * Pages by message id and length instead of a MessageQuery.
   */
  public <T extends ImMessage<?>> void loadMessages(long id, int length, Class<T> clazz, MessagePageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.loadMessages(id, length, clazz, callback);
  }

  /**
   * One overload per request type. The compile-time type of request picks the overload.
   */
  public <T extends ImMessage<?>> void sendMessage(TextMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(ImageMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(VoiceMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(CustomMessageRequest<?> request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(FileMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(LocationMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(VideoMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(CardMessageRequest<?> request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(TipMessageRequest request, Class<T> clazz, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, clazz, callback);
  }

  /**
   * Takes no clazz. T comes from the request's own type parameter, so callback receives the
   * message type the request was built with.
   */
  public <T extends ImMessage<?>> void sendMessage(ResendMessageRequest<T> request, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, callback);
  }

  public <T extends ImMessage<?>> void sendMessage(ForwardMessageRequest<T> request, SendMessageCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.sendMessage(request, callback);
  }

  /**
   * C types the inserted content, and T types the message handed to callback.
   */
  public <C extends MessageContent, T extends ImMessage<?>> void insertMessage(InsertMessageRequest<C> request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.insertMessage(request, clazz, callback);
  }

  public <T extends GroupMemberResponse<?>> void fetchGroupMembers(GroupMemberRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchGroupMembers(request, clazz, callback);
  }

  public <T extends CategoryResponse<?>> void fetchCategories(CategoryRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchCategories(request, clazz, callback);
  }

  public <T extends SessionRestoreResponse<?>> void restoreSession(SessionRestoreRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.restoreSession(request, clazz, callback);
  }

  public <T extends SessionListResponse<?>> void fetchSessionList(SessionListRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchSessionList(request, clazz, callback);
  }

  public <T extends GroupDetailResponse<?>> void fetchGroupDetail(GroupDetailRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.fetchGroupDetail(request, clazz, callback);
  }

  public <T extends MessageSearchResponse<?, ?>> void searchMessages(MessageSearchRequest request, Class<T> clazz, ResultCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.searchMessages(request, clazz, callback);
  }

  public void registerErrorCallback(ErrorCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerErrorCallback(callback);
  }

  public <T extends UserInfo> void registerUserUpdateListener(Class<T> clazz, UserListCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.registerUserUpdateListener(clazz, callback);
  }

  public void deleteConversation(ConversationDeleteRequest request, DeleteCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.deleteConversation(request, callback);
  }

  public void tagConversation(ConversationTagRequest request, TagCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.tagConversation(request, callback);
  }

  public <T extends ConversationBase<?, ?>> void updateConversation(ConversationUpdateRequest request, Class<T> clazz, ConversationUpdateCallback<T> callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.updateConversation(request, clazz, callback);
  }

  public void clearUnread(ClearUnreadRequest request, StatusCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.clearUnread(request, callback);
  }

  //上报已读
  public void reportRead(ReadReceiptRequest request, ReceiptCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.reportRead(request, callback);
  }

  public void reportDelivered(DeliveryReceiptRequest request, ReceiptCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.reportDelivered(request, callback);
  }

  public void updateMessage(@b.b.L MessageUpdateRequest request, MessageUpdateCallback callback) {
    Preconditions.checkPrecondition(initialized, "请初始化ImSdk");
    imImpl.updateMessage(request, callback);
  }

  /**
   * Like queryFirstMessage, this reaches imImpl without the initialized check.
   */
  public  void  queryLatestMessage(long id, int length, Consumer<Long> callback) {
    imImpl.queryLatestMessage(id, length, callback);
  }

  /**
   * Holder idiom: INSTANCE is created when getInstance first loads this class, and class
   * initialization makes that thread-safe.
   */
  private static class ImSdkHolder {
    public final static ImSdk INSTANCE = new ImSdk();
    public static ImSdk getInstance() {
      return INSTANCE;
    }
  }
}
