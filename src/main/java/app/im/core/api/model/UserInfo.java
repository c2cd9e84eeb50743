package app.im.core.api.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import database.entity.UserInfoRecord;
import m.app.util.GsonProvider;

/**
 * A user as the IM knows it (a message's sender, a conversation's peer): not the app's own user model.
 */
public class UserInfo {
    @SerializedName("uid")
    public long uid;
    @SerializedName("nick")
    public String nick;
    @SerializedName("portrait")
    public String portrait;

    /** The user model as JSON parsed into {@code clz}; null for empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clz) {
        return fromJsonToObj(json, clz);
    }

    public static <T> T fromJsonToObj(String json, Class<T> clz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonProvider.getGson().fromJson(json, clz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The user info that a message or a conversation carries, as {@code clz}; an {@link ImUserDetail} keeps the
     * user's JSON as it came in {@code originUserModel}. Null when the holder carries none.
     */
    public static <T extends UserInfo> T fromJsonUserInfo(Object holder, Class<T> clz) {
        Object user = holder instanceof BaseEntity ? ((BaseEntity<?>) holder).userInfo
                : holder instanceof ConversationBase ? ((ConversationBase<?, ?>) holder).userInfo : null;
        if (user == null) {
            return null;
        }
        JsonElement json = GsonProvider.getGson().toJsonTree(user);
        T info = GsonProvider.getGson().fromJson(json, clz);
        if (info instanceof ImUserDetail) {
            ((ImUserDetail) info).originUserModel = json.toString();
        }
        return info;
    }

    /** This user as a stored record ({@link UserInfoRecord}); any other class gives null. */
    @SuppressWarnings("unchecked")
    public <R> R to(Class<R> clz) {
        return clz == UserInfoRecord.class ? (R) UserInfoRecord.fromUserInfoEntity(this) : null;
    }
}
