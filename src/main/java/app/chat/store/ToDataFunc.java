package app.chat.store;

import im.client.app.api.message.UserInfo;
import app.json.MessageUtils;
import database.entity.UserInfoRecord;

//###########################################################################
//转换为用户信息本地存储Entity
//###########################################################################
@SuppressWarnings({"rawtypes"})
public class ToDataFunc implements l.d.A {

    public final DataManager dataManager;

    public ToDataFunc(DataManager dataManager) {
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
