/*
 * Mapping step for an untyped stream. The raw call casts each item to UserInfo and returns the
 * UserInfoRecord that MessageUtils builds from it, which is the type SaveDataAction accepts.
 */
package app.chat.store;

import app.im.core.api.model.UserInfo;
import app.json.MessageUtils;
import database.entity.UserInfoRecord;

//###########################################################################
//转换为用户信息本地存储Entity
//###########################################################################
@SuppressWarnings({"rawtypes"})
public class ToDataFunc implements rx.functions.Func1 {

    public final ImStorage dataManager;

    public ToDataFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    public UserInfoRecord call(UserInfo userInfo) {
        return MessageUtils.toUserInfoRecord(userInfo);
    }

    @Override
    public Object call(Object o) {
        return call((UserInfo) o);
    }
}
