/*
 * Action that, when the check reports a change, turns the single user into a list, notifies the
 * updater's listeners with it, then stores the user.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Action1;

import app.im.core.api.model.UserInfo;
import app.json.MessageUtils;
import app.chat.store.ImStorage;
import app.log.Logger2;

public class UserInsertOnMissing implements Action1<Boolean> {
    public final UserInfoUpdater updater;
    public final UserInfo user;

    public UserInsertOnMissing(UserInfoUpdater updater, UserInfo user) {
        this.updater = updater;
        this.user = user;
    }

    @Override
    public void call(Boolean isChanged) {
        // A false result skips both the notification and the store.
        if (isChanged) {
            Logger2.info("NWIMSDK", "用户数据不存在需要入库");
            List<UserInfo> list = MessageUtils.toUserInfoList(this.user);
            UserInfoUpdater.notifyUpdateListeners(updater, list);
            ImStorage.getInstance().storeUserInfo(this.user);
        }
    }

}
