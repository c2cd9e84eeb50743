/*
 * Removes from the captured map every user whose stored record holds the same non-empty original
 * JSON, which leaves only new or changed users, and returns that same map instance.
 */
package app.chat.repository;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.im.core.api.model.ImUserDetail;
import app.json.UserInfoChecker;
import database.entity.UserInfoRecord;

public class UserInfoDiffFilter implements rx.functions.Func1<ConcurrentHashMap<Long, UserInfoRecord>, Map<Long, ImUserDetail>> {
    public final UserInfoUpdater updater;
    public final Map map;

    public UserInfoDiffFilter(UserInfoUpdater updater, Map map) {
        this.updater = updater;
        this.map = map;
    }

    @Override
    public Map<Long, ImUserDetail> call(ConcurrentHashMap<Long, UserInfoRecord> localMap) {
        Iterator<Map.Entry<Long, ImUserDetail>> iterator = this.map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ImUserDetail> entry = iterator.next();
            ImUserDetail userInfo = entry.getValue();
            // The lookup uses the user's uid, not the entry key.
            UserInfoRecord local = localMap.get(userInfo.uid);
            // checkUser runs on each user before the comparison, including users that are removed
            // afterwards.
            UserInfoChecker.checkUser(userInfo);
            // Example: stored "x" against model "x" removes the entry, while a missing stored
            // record or an empty string on either side keeps it.
            if (local != null && userInfo != null && (!TextUtils.isEmpty(local.originDataString))
                    && !TextUtils.isEmpty(userInfo.originUserModel)
                    && local.originDataString.equals(userInfo.originUserModel)
            ) {
                iterator.remove();
            }
            // 没必要更新数据了
        }
        return this.map;
    }
}
