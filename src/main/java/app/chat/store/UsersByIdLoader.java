package app.chat.store;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.json.MessageUtils;
import database.entity.UserInfoRecord;

/**
 * Fetches all requested users in one IN query. The result is then handed to
 * MessageUtils.toUserInfoMap.
 */
public class UsersByIdLoader implements rx.functions.Func1<List<Long>, ConcurrentHashMap<Long, UserInfoRecord>> {

    public final ImStorage database;

    public UsersByIdLoader(ImStorage database) {
        this.database = database;
    }

    @Override
    public ConcurrentHashMap<Long, UserInfoRecord> call(List<Long> userIds) {
        // A uid with no stored row returns nothing. A duplicate uid in userIds still matches its
        // row only once.
        List<UserInfoRecord> records = database.dao().getUsers(userIds);
        return MessageUtils.toUserInfoMap(records);
    }
}
