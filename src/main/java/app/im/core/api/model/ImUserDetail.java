package app.im.core.api.model;

import m.app.util.GsonProvider;

/**
 * A user with the JSON of the app's full user model as it came ({@code originUserModel}), so that the app's own
 * user class can be rebuilt from it and a stored user can be compared with it.
 */
public class ImUserDetail extends UserInfo {
    public transient String originUserModel;

    /** {@code user} as a detail whose raw model is that user serialised; null stays null. */
    public static ImUserDetail fromObjectToDefaultUserInfo(UserInfo user) {
        if (user == null) {
            return null;
        }
        ImUserDetail detail = new ImUserDetail();
        detail.uid = user.uid;
        detail.nick = user.nick;
        detail.portrait = user.portrait;
        detail.originUserModel = GsonProvider.getGson().toJson(user);
        return detail;
    }
}
