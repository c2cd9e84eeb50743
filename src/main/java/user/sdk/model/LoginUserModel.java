/*
 * Login result model that subtypes can extend while choosing their own profile type E. profile,
 * bindInfo and audit may be null, uid starts at 0, and sid starts as a non-null string.
 */
package user.sdk.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import tech.fenmeria.user.NvwaUserProfile;
import tech.fenmeria.user.api.BindInfo;

import app.util.TrackableModel;

/**
 * 用户对象，这里所有字段的命名保持与交互数据相同
 * 后续需要扩展的，可继承自此对象
 *
 */
public class LoginUserModel<E extends NvwaUserProfile> implements TrackableModel {
    /**
     * 用户id
     */
    public long uid = 0;
    /**
     * 会话唯一id
     */
    public String sid = "";
    /**
     * 是否首次注册登录
     */
    public boolean first_regist = false;
    /**
     * 是否刚被激活
     */
    public boolean first_active = false;

    @SerializedName("profile")
    @Nullable
    public E profile;

    @SerializedName("bind_info")
    @Nullable
    public BindInfo[] bindInfo;

    //返回的身份验证信息
    public String token;

    public int visitor;

    //审核头像数据
    @Nullable
    public PortraitModel audit;

    @Override
    public String toString() {
        // Prints only uid, sid, first_regist and first_active, leaving out token, profile,
        // bindInfo and audit. For example, uid 42 and sid "s1" give LoginUserModel{uid=42,
        // sid='s1', first_regist=false, first_active=false}.
        final StringBuilder sb = new StringBuilder("LoginUserModel{");
        sb.append("uid=").append(uid);
        sb.append(", sid='").append(sid).append('\'');
        sb.append(", first_regist=").append(first_regist);
        sb.append(", first_active=").append(first_active);
        sb.append('}');
        return sb.toString();
    }
}
