/*
 * Looks up one stored user by uid, logs either its data or the miss, and returns null when absent.
 */
package app.chat.store;

import database.entity.UserInfoRecord;

import app.log.Logger2;

public class UserInfoLoader implements rx.functions.Func1<Long, UserInfoRecord> {

    public final ImStorage database;

    public UserInfoLoader(ImStorage database) {
        this.database = database;
    }

    @Override
    public UserInfoRecord call(Long uid) {
        // A null uid fails on unboxing here.
        UserInfoRecord info = database.dao().getUser(uid);
        if (info != null) {
            Logger2.debug("NWIMSDK", "获取到用户:"+info.originDataString);
        } else {
            Logger2.info("NWIMSDK", "未查到用户数据");
        }
        return info;
    }
}
