/*
 * Room row caching one user's uid, nickname, portrait and full JSON, unique by uid. It is filled
 * either by a JSON round trip of a conversation's userInfo or by copying fields from a UserInfo
 * object.
 */
package database.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.UserInfo;
import m.app.util.GsonProvider;

@Entity(
        tableName = "user_info",
        indices = {@Index(unique = true, value = "uid")}
)
@ObfuscationKeep
public class UserInfoRecord {
    @PrimaryKey(autoGenerate = true)
    public long autoId;

    public long uid;
    public String nick;
    public String portrait;
    public String originDataString;

    // Returns null instead of throwing on any failure. For example, a null userInfo serializes to
    // the string null, Gson parses that back to null, and the next assignment fails and is caught.
    public static <U extends ConversationBase<?, ?>> UserInfoRecord fromJsonUserInfo(U conversationItem) {
        UserInfoRecord userInfoRecord = null;
        try {
            String jsonUserInfo = GsonProvider.getGson().toJson(conversationItem.userInfo);
            userInfoRecord = GsonProvider.getGson().fromJson(jsonUserInfo, UserInfoRecord.class);
            userInfoRecord.originDataString = jsonUserInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoRecord;
    }

    public static <T extends UserInfo> UserInfoRecord fromUserInfoEntity(T userInfo) {
        UserInfoRecord userInfoRecord = new UserInfoRecord();
        userInfoRecord.uid = userInfo.uid;
        userInfoRecord.nick = userInfo.nick;
        userInfoRecord.portrait = userInfo.portrait;
        if (userInfo instanceof ImUserDetail) {
            // ImUserDetail carries its own stored JSON, which is used as is instead of
            // re-serializing.
            userInfoRecord.originDataString = ((ImUserDetail)userInfo).originUserModel;
        } else {
            userInfoRecord.originDataString = GsonProvider.getGson().toJson(userInfo);
        }
        return userInfoRecord;
    }
}
