/*
 * Process-wide holder of the signed-in user's login result, kept as a Gson JsonElement in a
 * LoginCache. Login state, uid, session id and bound platforms are all read from that element's
 * "uid", "sid" and "bind_info" fields each time they are needed. A result counts as logged in only
 * when uid is nonzero and sid is non-empty. onLogin stores a result and pushes uid and sid to
 * AtomManager, and both logout paths clear the store and reset Atom to "0" and "". The two network
 * methods capture the uid before the request and drop any response that arrives after the user has
 * changed. Locks are taken on the instance and are reentrant, so nested calls such as isLogin
 * inside getUid do not deadlock.
 */
package app.account.api;

import static user.sdk.model.BaseUserSdk.TAG;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.atom.AtomManager;
import app.sdk.debug.core.check.DebugChecks;
import app.log.Logger2;
import app.tracker.TrackerManager;
import user.sdk.core.UserContext;
import app.login.bind.UserDataSync;
import app.login.callback.LoginJsonCallback;
import app.user.error.ErrorCode;
import app.user.error.ErrorMessages;
import app.tracker.event.LocalLogoutEvent;
import app.tracker.event.UpdateEvent;
import user.sdk.model.BindListener;
import user.sdk.model.LoginListener;
import net.gardanex.ErrorInfo;
import app.user.request.Platform;
import app.verify.facade.ProfileCallback;

public class UserSessionManager {

    /**
     * Created eagerly and returned by getInstance. Each instance owns its own LoginCache, so login
     * state is shared only through this one object.
     */
    public static final UserSessionManager INSTANCE = new UserSessionManager();

    /**
     * Returned whenever no one is logged in. It is also the one value isValidUid rejects, so it
     * never names a real user.
     */
    public final long defaultUid = 0L;

    /**
     * The only place the login result lives. Several methods change the cached JsonObject in place
     * and then save it back.
     */
    public final LoginCache store;

    public UserSessionManager() {
        store = new LoginCache();
    }

    public static synchronized UserSessionManager getInstance() {
        return INSTANCE;
    }

    //========================= 登录相关
    public void updateUserModelCache(@NonNull final JsonElement loginResult,
                                     @Nullable final LoginListener callback) {
        // Saves a new login result only when no one is logged in or the result's uid matches the
        // current one; otherwise it reports ERROR_NEG_10033 and saves nothing. Example: current
        // uid 42 with result uid 42 saves and calls onSuccess, while result uid 7 fails. A result
        // with no uid reads as 0, so it fails whenever someone is logged in.
        Logger2.info(TAG, "[方法名称]:updateUserModelCache");
        synchronized (this) {
            long previousUid = getUid();
            long updatedUid = 0L;
            if (loginResult != null && !loginResult.isJsonNull()) {
                // getAsJsonObject throws if the result is not a JSON object, and this method does
                // not catch that.
                JsonElement jsonElement = loginResult.getAsJsonObject().get("uid");
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    updatedUid = jsonElement.getAsLong();
                }
            }

            if (!isLogin() || previousUid == updatedUid) {
                // Uses saveLoginResult and does not touch AtomManager, unlike onLogin.
                this.store.saveLoginResult(loginResult);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.handleResult(new ErrorInfo(ErrorCode.ERROR_NEG_10033,
                            ErrorMessages.notCurrentUserMessage()));
                }
            }

        }
    }

    /**
     * Leaves Atom at uid "0" and an empty sid, the same values getUid and getLoginSessionId report
     * when logged out.
     */
    public void clearUserDataAndAtom() {
        Logger2.info(TAG, "[方法名称]:clearUserDataAndAtom");
        synchronized (this) {
            store.clearLoginResult();
            AtomManager.getInstance().newBuilder().setUidSid("0", "").apply();
        }

    }

    /**
     * Returns true only for a nonzero uid plus a non-empty sid. Any parse failure also yields
     * false: a non-object result, or a uid such as "abc" that makes getAsLong throw. Example:
     * {"uid":42,"sid":""} is false, and {"uid":42,"sid":"s1"} is true.
     */
    public boolean isLoginValid(final JsonElement loginResult) {
        try {
            if (loginResult == null || loginResult.isJsonNull()) {
                return false;
            }
            long uid = 0;
            String sessionId = "";

            JsonElement jsonUid = loginResult.getAsJsonObject().get("uid");
            JsonElement jsonSessionId = loginResult.getAsJsonObject()
                    .get("sid");

            if (jsonUid != null && !jsonUid.isJsonNull()) {
                uid = jsonUid.getAsLong();
            }
            if (jsonSessionId != null && !jsonSessionId.isJsonNull()) {
                sessionId = jsonSessionId.getAsString();
            }

            if (isValidUid(uid) && !TextUtils.isEmpty(sessionId)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //========================= 验证信息相关
    public void removeProfileListener(ProfileCallback callback) {
        // Listener bookkeeping is delegated to the store; this class keeps no list of its own.
        store.removeListener(callback);
    }

    public void addProfileListener(ProfileCallback callback) {
        store.addListener(callback);
    }

    //========================= 获取信息相关
    @Nullable
    public JsonElement getLoginResult() {
        Logger2.info(TAG, "getLoginResult");
        // Reads under the instance lock, whereas getCachedLoginResult reads the store without it.
        synchronized (this) {
            return store.getLoginResult();
        }
    }

    public void fetchLoginResult(final long uidBeforeOperation,
                                 final LoginJsonCallback syncCallback) {
        // The lock covers only capturing the uid and subscribing. The lambdas run whenever the
        // request emits, so they check login state again rather than rely on this lock. The
        // request is sent for uidBeforeOperation, but the staleness check compares against the uid
        // read here.
        synchronized (this) {
            Logger2.info(TAG, "[fetchLoginResult] start");

            long uidBeforeRequest = getUid();

            AccountApi.getProfile(uidBeforeOperation)
                    .subscribe(profileResponse -> {
                        // 判断登录态产生改变时，不处理登录状态变化的逻辑
                        final boolean isNotCurrentUid = !isLogin()
                                || getUid() != uidBeforeRequest;
                        // If the user logged out or switched while the request was in flight, the
                        // response is dropped and syncCallback is never called.
                        if (isNotCurrentUid) {
                            Logger2.error(TAG, "[fetchLoginResult] error, !isLogin() || getUid() != uidBeforeOperation");
                            return;
                        }
                        if (profileResponse.isSuccess()) {
                            JsonElement originObj = store.getLoginResult();
                            // Passes the cached object and the profile data to UserDataSync, then
                            // saves that same object back when it is non-null. The callback
                            // receives the cached object even when it is null.
                            UserDataSync.mayUpdateOriginData(originObj, profileResponse.getData());
                            if (originObj != null && !originObj.isJsonNull()) {
                                store.saveLoginResult(originObj);
                            }
                            syncCallback.onSuccess(originObj);
                        } else {
                            // A server failure passes through the server's own code and message.
                            syncCallback.onFailure(new ErrorInfo(profileResponse.getCode(), profileResponse.getErrorMessage()));

                            Logger2.error(TAG, "[fetchLoginResult] netError, errorCode = " + profileResponse.getCode() + ", errorMessage = " + profileResponse.getErrorMessage());
                        }
                    }, e -> {
                        e.printStackTrace();
                        // A thrown error is reported as ERROR_NEG_10000 with the generic SDK
                        // message, whatever its cause.
                        syncCallback.onFailure(new ErrorInfo(ErrorCode.ERROR_NEG_10000,
                                ErrorMessages.sdkErrorMessage()));
                        Logger2.error(TAG, "[fetchLoginResult] throwable Msg:" + e.getMessage());
                    });
        }
    }


    /**
     * Returns 0 when not logged in. Otherwise it returns the cached "uid", and that value is
     * normally nonzero because isLogin has already validated it. A parse failure prints the trace
     * and also returns 0.
     */
    public long getUid() {
        synchronized (this) {
            long uid = defaultUid;

            if (!isLogin()) {
                return defaultUid;
            }
            JsonElement loginResult = getCachedLoginResult();

            if (UserContext.isDebuggable()) {
                // Only checked in debuggable builds; release builds rely on the catch below.
                DebugChecks.assertNotNull(loginResult);
            }

            try {
                JsonElement jsonElement = loginResult.getAsJsonObject().get("uid");

                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    uid = jsonElement.getAsLong();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return uid;
        }
    }

    public void logout() {
        // Logging out while logged out only logs, and the LogoutState start and end hooks are not
        // called.
        if (!isLogin()) {
            Logger2.error(TAG, "");
            return;
        }
        Logger2.info(TAG, "[logout] start");

        LogoutState.getInstance().onLogoutStart();

        long startTimeMillis = System.currentTimeMillis();
        // The request is sent, but the cache is cleared below without waiting for its answer.
        // LogoutCallback therefore only tracks the outcome and never restores state on failure.
        AccountApi.logout(new LogoutCallback(this, startTimeMillis));

        synchronized (this) {
            // Read only for the debug assertion; the cache must still be populated at this point.
            long uid = getUid();
            if (UserContext.isDebuggable()) {
                DebugChecks.assertTrue(isValidUid(uid));
            }
            clearUserDataAndAtom();
        }
        if (UserContext.isDebuggable()) {
            DebugChecks.assertTrue(!isLogin());
        }

        // Runs after the cache and Atom are cleared, so code reacting to the end hook already sees
        // a logged-out state.
        LogoutState.getInstance().onLogoutEnd();
        Logger2.info(TAG, "[logout] end");
    }

    public boolean isLogin() {
        synchronized (this) {
            // Login state is never stored as a flag; it is recomputed from the cached JSON on
            // every call.
            JsonElement loginResult = getCachedLoginResult();

            if (UserContext.isDebuggable() && loginResult != null) {
                // Debug builds also assert that any non-null cached result is valid, which exposes
                // partially cleared or malformed caches.
                DebugChecks.assertTrue(this.isLoginValid(loginResult));
            }

            return this.isLoginValid(loginResult);
        }
    }

    public JsonElement getCachedLoginResult() {
        // Unlocked read; callers that need consistency hold the instance lock themselves, as
        // getUid and isLogin do.
        return store.getLoginResult();
    }

    public void saveLoginResult(JsonElement loginResult) {
        // Saves without validation or locking, and without updating Atom.
        store.saveLoginResult(loginResult);
    }

    public void onLogin(@NonNull final JsonElement loginResult) {
        Logger2.info(TAG, "[onLogin] start");

        if (UserContext.isDebuggable()) {
            DebugChecks.assertNotNull(loginResult);
        }

        // Invalid input, meaning a zero uid or an empty sid, is logged and ignored before the lock
        // is taken, and the current login is kept.
        if (!this.isLoginValid(loginResult)) {
            Logger2.error(TAG, "");
            return;
        }
        synchronized (this) {
            try {
                long previousUid = getUid();
                long updatedUid = 0L;
                JsonElement jsonElement = loginResult.getAsJsonObject().get("uid");

                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    updatedUid = jsonElement.getAsLong();
                }
                // Clears first only when a different valid user was logged in. Example: previous
                // 42 and new 7 clears, then stores 7. Previous 0 (logged out) or the same uid
                // skips the clear.
                boolean isDifferentUid = isValidUid(previousUid) && updatedUid != previousUid;
                if (isDifferentUid) {
                    clearUserDataAndAtom();
                }

                // Uses setLoginResult, unlike the saveLoginResult calls elsewhere in this class.
                store.setLoginResult(loginResult);
                if (UserContext.isDebuggable()) {
                    DebugChecks.assertTrue(isLogin());
                }

                String sessionId = "";

                JsonElement jsonSessionId = loginResult.getAsJsonObject()
                        .get("sid");
                if (jsonSessionId != null && !jsonSessionId.isJsonNull()) {
                    sessionId = jsonSessionId.getAsString();
                }
                // Atom receives the uid as decimal text, e.g. 7 becomes "7", together with the sid
                // just read.
                AtomManager.getInstance().newBuilder().setUidSid(String.valueOf(updatedUid), sessionId).
                        apply();
                Logger2.info(TAG, "[onLogin] end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getLoginSessionId() {
        Logger2.info(TAG, "[方法名称]:getLoginSessionId");
        // A logged-in state already implies a non-empty sid, so the later empty checks only matter
        // if the cache changes between the calls.
        if (!isLogin()) {
            return "";
        }
        JsonElement loginResult = getCachedLoginResult();

        if (UserContext.isDebuggable()) {
            DebugChecks.assertNotNull(loginResult);
        }
        String finalSessionId = "";
        JsonElement jsonElementSessionId = loginResult.getAsJsonObject().get("sid");
        if (jsonElementSessionId != null && !jsonElementSessionId.isJsonNull()) {
            finalSessionId = jsonElementSessionId.getAsString();
        }

        if (TextUtils.isEmpty(finalSessionId)) {
            return "";
        }
        return finalSessionId;
    }

    public void setLoginSessionId(String sessionId) {
        Logger2.info(TAG, "[方法名称]:setLoginSessionId");

        // Empty ids are ignored, so this method can never blank out the session.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        if (!isLogin()) {
            return;
        }
        JsonElement loginResult = getCachedLoginResult();
        if (loginResult == null || loginResult.isJsonNull()) {
            return;
        }
        try {
            // Changes the cached JsonObject in place, so readers of the cache see the new sid even
            // before the save below.
            loginResult.getAsJsonObject().addProperty("sid", sessionId);
//            设置到 Atom 中 ，这里单独取一次
            long refreshUid = 0L;
            JsonElement jsonElement = loginResult.getAsJsonObject().get("uid");
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                refreshUid = jsonElement.getAsLong();
            }
            // Atom gets the uid that is still cached together with the new sid. Any exception in
            // this block is printed and swallowed, which can leave the sid changed in memory but
            // not saved.
            AtomManager.getInstance().newBuilder().setUidSid(String.valueOf(refreshUid), sessionId).
                    apply();
            store.saveLoginResult(loginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPhoneUnionId() {
        // Returns the unionid of the first bind_info entry whose plat equals Platform.PHONE, or ""
        // if there is none. The loop breaks at the first match even when that entry has no
        // unionid. Example: [{plat: phone}, {plat: phone, unionid: "u"}] returns "".
        Logger2.info(TAG, "");

        String unionId = "";
        JsonElement loginResult = getCachedLoginResult();
        if (loginResult == null) {
            return unionId;
        }

        // There is no try/catch here, so a bind_info or entry of the wrong JSON type throws to the
        // caller.
        JsonElement jsonElementBindInfo = loginResult.getAsJsonObject().get("bind_info");

        if (jsonElementBindInfo == null || jsonElementBindInfo.isJsonNull()) {
            return unionId;
        }

        JsonArray jsonArrayBindInfo = jsonElementBindInfo.getAsJsonArray();

        if (jsonArrayBindInfo == null) {
            return unionId;
        }

        for (JsonElement jsonElementBindInfoTemp : jsonArrayBindInfo) {
            JsonElement jsonElementPlat = jsonElementBindInfoTemp.getAsJsonObject().get("plat");
            if (jsonElementPlat != null && !jsonElementPlat.isJsonNull()) {
                String plat = jsonElementPlat.getAsString();

                if (!TextUtils.isEmpty(plat) && TextUtils.equals(plat, Platform.PHONE)) {
                    JsonElement jsonElementUnionId = jsonElementBindInfoTemp.getAsJsonObject().get
                            ("unionid");
                    if (jsonElementUnionId != null && !jsonElementUnionId.isJsonNull()) {
                        unionId = jsonElementUnionId.getAsString();
                    }
                    break;
                }
            }
        }
        return unionId;
    }

    public boolean isPhoneBound() {
        // True as soon as any bind_info entry has plat equal to the literal "phone"; any parsing
        // exception gives false.
        Logger2.info(TAG, "");

        try {
            JsonElement loginResult = getCachedLoginResult();
            if (loginResult == null) {
                return false;
            }

            JsonElement jsonElementBindInfo = loginResult.getAsJsonObject().get("bind_info");

            if (jsonElementBindInfo == null || jsonElementBindInfo.isJsonNull()) {
                return false;
            }

            JsonArray jsonArrayBindInfo = jsonElementBindInfo.getAsJsonArray();

            if (jsonArrayBindInfo == null) {
                return false;
            }

            for (JsonElement jsonElementBindInfoTemp : jsonArrayBindInfo) {
                JsonElement jsonElementPlat = jsonElementBindInfoTemp.getAsJsonObject().get("plat");
                if (jsonElementPlat != null && !jsonElementPlat.isJsonNull()) {
                    String plat = jsonElementPlat.getAsString();

                    // Compares against the literal "phone", not Platform.PHONE as getPhoneUnionId
                    // does.
                    if (TextUtils.equals(plat, "phone")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isWeixinBound() {
        // Same scan as isPhoneBound, but matched against Platform.WEIXIN; parse errors give false.
        Logger2.info(TAG, "");

        try {
            JsonElement loginResult = getCachedLoginResult();
            if (loginResult == null) {
                return false;
            }

            JsonElement jsonElementBindInfo = loginResult.getAsJsonObject().get("bind_info");

            if (jsonElementBindInfo == null || jsonElementBindInfo.isJsonNull()) {
                return false;
            }

            JsonArray jsonArrayBindInfo = jsonElementBindInfo.getAsJsonArray();

            if (jsonArrayBindInfo == null) {
                return false;
            }

            for (JsonElement jsonElementBindInfoTemp : jsonArrayBindInfo) {
                JsonElement jsonElementPlat = jsonElementBindInfoTemp.getAsJsonObject().get("plat");
                if (jsonElementPlat != null && !jsonElementPlat.isJsonNull()) {
                    String plat = jsonElementPlat.getAsString();

                    if (TextUtils.equals(plat, Platform.WEIXIN)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void localLogout() {
        // Clears only local state, and no server request is made. Calling it while logged out only
        // logs.
        if (!isLogin()) {
            Logger2.error(TAG, "[localLogout] 未登录");
            return;
        }

        Logger2.info(TAG, "[localLogout] start");

        LogoutState.getInstance().onLogoutStart();

        LocalLogoutEvent logoutEvent = new LocalLogoutEvent();
        // Must be read before clearUserDataAndAtom, otherwise the event would record uid 0.
        logoutEvent.uid = getUid();
        logoutEvent.time = System.currentTimeMillis();
        TrackerManager.getInstance().trackAnnotated(logoutEvent);


        synchronized (this) {
            long uid = getUid();
            if (UserContext.isDebuggable()) {
                DebugChecks.assertTrue(isValidUid(uid));
            }
            clearUserDataAndAtom();
        }
        if (UserContext.isDebuggable()) {
            DebugChecks.assertTrue(!isLogin());
        }

        LogoutState.getInstance().onLogoutEnd();
        Logger2.info(TAG, "[localLogout] end");
    }

    public boolean isValidUid(long uid) {
        // Only 0 is rejected, so a negative uid still counts as valid.
        return uid != 0L;
    }

    public void updatePartialProfile(String streamRequestBodyString,
                                     final BindListener callback) {

        // When not logged in, callback is used without a null check, so it must be non-null in
        // that case.
        if (!isLogin()) {
            callback.handleResult(new ErrorInfo(ErrorCode.ERROR_NEG_10034,
                    ErrorMessages.notLoggedInMessage()));
            return;
        }

        synchronized (this) {
            Logger2.info(TAG, "[updatePartialProfile] start");

            // Captured so a response arriving after a logout or user switch can be recognised and
            // dropped.
            long uidBeforeRequest = getUid();
            long startTime = System.currentTimeMillis();

            AccountApi.updateProfileV2(streamRequestBodyString)
                    .subscribe(profileResponse -> {
                        // 判断登录态产生改变时，不处理登录状态变化的逻辑
                        final boolean isNotCurrentUid = !isLogin()
                                || uidBeforeRequest != getUid();
                        // A stale response is dropped with no callback and no tracked event.
                        if (isNotCurrentUid) {
                            return;
                        }

                        UpdateEvent updateEvent = new UpdateEvent();
                        // Milliseconds from the request start as text; e.g. start 5000 and
                        // response 5300 give "300".
                        updateEvent.duration = "" + (System.currentTimeMillis() - startTime);
                        if (profileResponse.getMeta() != null) {
                            updateEvent.trace_id = profileResponse.getMeta().traceId;
                        }

                        updateEvent.update_type = "2";

                        if (profileResponse.isSuccess()) {
                            JsonElement loginRes = getCachedLoginResult();
                            // Merges only when data is present, but always saves the cached
                            // element back, even when nothing changed.
                            if (profileResponse.getData() != null) {
                                UserDataSync.mayUpdateOriginData(loginRes, profileResponse.getData());
                            }
                            store.saveLoginResult(loginRes);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            Logger2.info(TAG, "[updatePartialProfile] success");
                        } else {
                            if (callback != null) {
                                callback.handleResult(new ErrorInfo(profileResponse.getCode(),
                                        profileResponse.getErrorMessage()));
                            }

                            Logger2.error(TAG, "[updatePartialProfile] failed, errorCode = " + profileResponse.getCode() + ", errorMessage = " + profileResponse.getErrorMessage());

                            // Error fields are set only on server failure. The event is tracked
                            // for success and failure, but not on a thrown error.
                            updateEvent.err_code = "" + profileResponse.getCode();
                            updateEvent.err_msg = profileResponse.getErrorMessage();
                        }
                        TrackerManager.getInstance().trackAnnotated(updateEvent);
                    }, e -> {
                        e.printStackTrace();
                        if (callback != null) {
                            // A thrown error maps to ERROR_NEG_10000 with the generic SDK message;
                            // no UpdateEvent is tracked.
                            callback.handleResult(new ErrorInfo(ErrorCode.ERROR_NEG_10000,
                                    ErrorMessages.sdkErrorMessage()));
                        }
                        Logger2.error(TAG, "[updatePartialProfile] throwable Msg:" + e.getMessage());
                    });
        }
    }


}
