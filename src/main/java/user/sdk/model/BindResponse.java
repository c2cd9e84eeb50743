/*
 * Gson model of a bind reply. can_bind, user_info and request_id are mapped to camelCase fields by
 * SerializedName, while email matches its key by field name. The nested user_info holds a uid, a
 * nick and a portrait.
 */
package user.sdk.model;

import com.google.gson.annotations.SerializedName;

import app.util.TrackableModel;

public class BindResponse implements TrackableModel {

    /**
     * 是否允许绑定。
     */
    @SerializedName("can_bind")
    public boolean canBind;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 返回的用户信息
     */
    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * 请求的唯一标识。
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 用户信息，含有 uid、头像和 nick 信息
     */
    public static class UserInfo implements TrackableModel {
        public long uid;
        public String nick;
        public String portrait;
    }
}
