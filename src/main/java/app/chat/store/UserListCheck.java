/*
 * Logs how many user ids arrived and passes the list on only when it is non-empty; a null list
 * fails at size().
 */
package app.chat.store;

import java.util.List;

import app.log.Logger2;

public class UserListCheck implements rx.functions.Func1<List<Long>, Boolean> {

    public final ImStorage database;

    public UserListCheck(ImStorage database) {
        this.database = database;
    }

    @Override
    public Boolean call(List<Long> users) {
        Logger2.info("NWIMSDK", "获取" + users.size() + "个用户");
        return !users.isEmpty();
    }
}
