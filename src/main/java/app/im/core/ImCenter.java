/*
 * Keeps the process-wide IM session in one lazily built instance: the logged-in user and uid, the
 * notify and debug-log flags, and the session store, user cache, conversation manager and
 * user-listener hub. Login methods record the user, persist its uid through HostUidStore and start
 * the long connection; logout stops it and clears both. init must run once to start the store and
 * the conversation listeners.
 */
package app.im.core;

import java.util.Map;

import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.UserInfo;
import im.message.api.LongConnectManager;
import app.json.UserInfoChecker;
import app.chat.repository.ChatRepository;
import app.chat.repository.ConversationManager;
import app.chat.repository.GroupApi;
import app.chat.repository.UserInfoUpdater;
import app.chat.store.ImStorage;
import m.app.util.HostUidStore;
import m.app.util.LogUtils;
import app.json.JsonUtil;
import app.log.Logger2;

public class ImCenter {
  public final static String SDK_VERSION = "0.0.79";
  public boolean initialized = false;

  public boolean notifyEnabled = true;
  public boolean fullDebugLog = false;


  public void setFullDebugLog(boolean fullDebugLog) {
    this.fullDebugLog = fullDebugLog;
    Logger2.info("NWIMSDK", "setFullDebugLog = " + fullDebugLog);
  }

  public void setNotifyEnabled(boolean notifyEnabled) {
    this.notifyEnabled = notifyEnabled;
  }

  /**
   * Runs at most once per instance: the flag is set before sessionStore.start and
   * conversationManager.setupListeners, and any later call only logs a warning and returns.
   */
  public void init() {
    if (initialized) {
      Logger2.warn("NWIMSDK", "IM SDK 已经初始化过了，请勿重复调用初始化方法");
      return;
    }
    initialized = true;
    
    sessionStore.start();
    conversationManager.setupListeners();
  }

  public boolean isNotifyEnabled() {
    return notifyEnabled;
  }

  public boolean isFullDebugLog() {
    return this.fullDebugLog;
  }

  /**
   * The long connection is stopped first, and getCurrentUid is read for removeAsync before
   * currentUid is zeroed and the host uid cleared, so the stored data removed belongs to the user
   * being logged out.
   */
  public void logout() {
    LongConnectManager.getInstance().stop();
    this.loginUser = null;
    ImStorage.getInstance().removeAsync(getCurrentUid());
    this.currentUid = 0L;
    HostUidStore.clearHostUid();
  }

  public static ImCenter getInstance() {
    return ImCenterHolder.getInstance();
  }

  /**
   * The logged-in session: its uid and its user.
   */
  public static ImCenter getSession() {
    return getInstance();
  }

  public long getUid() {
    return getCurrentUid();
  }

  /**
   * The login user as an IM user; a user stored as a Map (ImUserDetail) is read back into one.
   */
  public <T extends UserInfo> T getUserInfo() {
    // Null or an already typed UserInfo is returned as stored; the cast to T is unchecked, so a
    // mismatched T fails only where the caller uses the result.
    if (loginUser == null || loginUser instanceof UserInfo) {
      return (T) loginUser;
    }
    // Otherwise loginUser is the Map that setLoginUser stores for an ImUserDetail, so it is turned
    // into JSON and parsed as a new ImUserDetail on every call.
    return (T) UserInfo.fromJsonToObj(JsonUtil.toJson(loginUser), ImUserDetail.class);
  }

  /**
   * Either the user given at login or, for an ImUserDetail, a Map parsed from its originUserModel;
   * null before login and after logout.
   */
  public Object loginUser;
  /**
   * Zero means not known in memory; getCurrentUid then reloads it from HostUidStore.
   */
  public long currentUid;
  /**
   * 会话仓库
   */
  public ChatRepository sessionStore = new ChatRepository();
  /**
   * 用户缓存
   */
  public GroupApi userCache = new GroupApi();
  /**
   * 会话任务中心
   */
  public ConversationManager conversationManager = new ConversationManager();
  /**
   * 新消息通知: the conversation list hears of every message that comes in.
   */
  public ConversationManager messageNotifier = conversationManager;
  /**
   * 用户监听库
   */
  public UserInfoUpdater userListenerHub = new UserInfoUpdater();

  public ImCenter() {

  }

  /**
   * Unlike loginWithUser, this stores userInfo as given, with no check, no Map conversion and no
   * listener notification, and then starts the long connection.
   */
  @Deprecated
  public void login(long uid, Object userInfo) {
    LogUtils.logDebug(() -> "ImCenter Login: " + uid + ", " + JsonUtil.toJson(userInfo));
    HostUidStore.saveHostUid(uid);
    this.loginUser = userInfo;
    this.currentUid = uid;

    //启动长连接
    LongConnectManager.getInstance().start();
    LogUtils.logUserConversations(uid);
  }

  public <T extends UserInfo> void setLoginUser(T user) {
    // The uid is persisted before anything else; a null user throws NullPointerException here,
    // before any state changes.
    HostUidStore.saveHostUid(user.uid);
    if (user instanceof ImUserDetail) {
      this.loginUser = UserInfo.fromJsonToObj(((ImUserDetail) user).originUserModel, Map.class); //把具体的值转为map存储，不需要存储为ImUserDetail
    } else {
      this.loginUser = user;
    }
    this.currentUid = user.uid;
  }

  public long getCurrentUid() {
    // Example: after a restart currentUid is 0, so the first call loads HostUidStore's value and
    // caches it; if that value is also 0, the next call tries again.
    if (currentUid == 0) {
      currentUid = HostUidStore.getHostUid();
    }
    return currentUid;
  }

  public <T extends UserInfo> void updateUser(T user) {
    UserInfoChecker.checkUser(user);
    // Compares against getCurrentUid, so a uid held only in HostUidStore still matches. Listeners are notified for any uid.
    if (getCurrentUid() == user.uid) {
      setLoginUser(user);
    }
    userListenerHub.fetchUser(user);
  }

  public <T extends UserInfo> void loginWithUser(T user) {
    LogUtils.logDebug(() -> "ImCenter Login: " + JsonUtil.toJson(user));
    // The user is checked, recorded and announced to listeners before the long connection is
    // started.
    UserInfoChecker.checkUser(user);
    setLoginUser(user);
    userListenerHub.fetchUser(user);

    //启动长连接
    LongConnectManager.getInstance().start();
    LogUtils.logUserConversations(user.uid);
  }
  public <T> T getLoginUser() {
    return (T) loginUser;
  }

  /**
   * Class-holder idiom: INSTANCE is built when getInstance is first called, and JVM class
   * initialization makes that happen once across threads.
   */
  private static class ImCenterHolder {
    public final static ImCenter INSTANCE = new ImCenter();

    public static ImCenter getInstance() {
      return INSTANCE;
    }
  }

}
