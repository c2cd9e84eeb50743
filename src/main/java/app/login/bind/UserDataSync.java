/*
 * Merges freshly fetched bind info into the cached login result and persists it, and provides
 * helpers that copy selected keys between JSON user models. syncBindInfo reads the cached result
 * from UserSessionManager, writes the bind info into it with mayUpdateProfile, and saves it back.
 * It then reports success, or an ErrorInfo, to an optional callback.
 */
package app.login.bind;

import com.google.gson.JsonElement;

import app.account.api.UserSessionManager;
import app.user.error.ErrorMessages;
import app.json.JsonUtil;
import app.log.Logger2;
import app.net.rx.model.RxResponse;
import net.gardanex.ErrorInfo;
import user.sdk.core.UserResultCallback;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.BindInfoResponse;

public class UserDataSync {

    public static void syncBindInfo(RxResponse<BindInfoResponse> response,
                                    UserResultCallback callback) {
        // There are three outcomes. A failed response passes the server's code and message on. A
        // successful response with no data, or with no cached login result, yields -10001 with the
        // server-data error message. Otherwise the merged result is saved and onSuccess runs.
        if (response.isSuccess()) {
            BindInfoResponse data = response.getData();
            if (data != null) {
                JsonElement loginResult = UserSessionManager.getInstance().getLoginResult();
                if (loginResult == null || loginResult.isJsonNull()) {
                    if (callback != null) {
                        callback.handleResult(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                    }
                    return;
                }
                // bindInfo is serialised to a JSON string and parsed back, giving a JsonElement
                // tree that replaces any existing "bind_info" key in loginResult.
                mayUpdateProfile(loginResult, JsonUtil.getGson().toJson(data.bindInfo));
                // Saved after the merge, so the stored copy includes the new bind info.
                UserSessionManager.getInstance().saveLoginResult(loginResult);
                if (callback != null) {
                    callback.onSuccess();
                }
                Logger2.info(BaseUserSdk.TAG, "[syncBindInfo] success");
            } else {
                if (callback != null) {
                    callback.handleResult(new ErrorInfo(-10001, ErrorMessages.serverDataErrorMessage()));
                }
                Logger2.warn(BaseUserSdk.TAG, "[syncBindInfo] failed, errorCode = "
                        + -10001
                        + ", errorMessage = "
                        + ErrorMessages.serverDataErrorMessage());
            }
        } else {
            if (callback != null) {
                callback.handleResult(new ErrorInfo(response.getCode(), response.getErrorMessage()));
            }
            Logger2.warn(BaseUserSdk.TAG, "[syncBindInfo] failed, errorCode = "
                    + response.getCode()
                    + ", errorMessage = "
                    + response.getErrorMessage());
        }
    }


    public static void mayUpdateProfile(JsonElement oum, String bindInfoString) {
        Logger2.info(BaseUserSdk.TAG, "[方法名称]:mayUpdateProfile");
        // A null or JSON-null model is left alone. A non-object model makes getAsJsonObject throw,
        // and the catch below logs that instead of passing it on.
        if (oum == null || oum.isJsonNull()) {
            return;
        }
        try {
            JsonElement je = JsonUtil.getGson().fromJson(bindInfoString, JsonElement.class);
            oum.getAsJsonObject().add("bind_info", je);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(BaseUserSdk.TAG, "[UserDataUtils mayUpdateProfile throwable]:" + e.getMessage());
        }
    }

    /**
     * Copies profile, audit, bind_info and label (the user's labels, which the app's user model
     * reads), each only when present and non-null in source; other keys in target are kept.
     * Errors are logged and never reach the caller.
     */
    public static void mayUpdateOriginData(JsonElement target, JsonElement source) {
        Logger2.info(BaseUserSdk.TAG, "[方法名称]:mayUpdateOriginData");
        // Only Java null is checked here. A JsonNull or non-object source or target throws from
        // getAsJsonObject into the catch, and any keys already copied stay in target.
        if (target == null || source == null) {
            return;
        }
        try {
            JsonElement profile = source.getAsJsonObject().get("profile");
            if (profile != null && !profile.isJsonNull()) {
                target.getAsJsonObject().add("profile", profile);
            }
            JsonElement audit = source.getAsJsonObject().get("audit");
            if (audit != null && !audit.isJsonNull()) {
                target.getAsJsonObject().add("audit", audit);
            }
            JsonElement bindInfo = source.getAsJsonObject().get("bind_info");
            if (bindInfo != null && !bindInfo.isJsonNull()) {
                target.getAsJsonObject().add("bind_info", bindInfo);
            }
            JsonElement label = source.getAsJsonObject().get("label");
            if (label != null && !label.isJsonNull()) {
                target.getAsJsonObject().add("label", label);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(BaseUserSdk.TAG, "[UserDataUtils mayUpdateOriginData throwable]:" + e.getMessage());
        }
    }

}
