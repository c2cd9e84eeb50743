/*
 * Logs the captured uid and answers whether the incoming value is non-null.
 */
package app.chat.store;

import app.log.Logger2;

public class UserUidCheck implements rx.functions.Func1<Long, Boolean> {

    public final ImStorage database;
    public final long uid;

    public UserUidCheck(ImStorage database, long uid) {
        this.database = database;
        this.uid = uid;
    }

    @Override
    public Boolean call(Long info) {
        Logger2.info("NWIMSDK", "获取单个用户uid=" + uid);
        return info != null;
    }
}
