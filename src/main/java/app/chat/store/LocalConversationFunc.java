/*
 * Loads the stored conversation list as objects of a given class. It takes up to 50 records from
 * two DAO queries keyed by the halves of a version pair. It then finds the oldest of them and,
 * when the batch is full, appends the payloads queryConversationDataBefore returns for that point
 * before parsing.
 */
package app.chat.store;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.json.MessageUtils;
import database.entity.ConversationRecord;
import m.app.util.LogUtils;

@SuppressWarnings({"rawtypes"})
public class LocalConversationFunc implements rx.functions.Func1 {

    public final ImStorage dataManager;
    public final long conversationType;
    public final Class clazz;

    public LocalConversationFunc(ImStorage dataManager, long conversationType, Class clazz) {
        this.dataManager = dataManager;
        this.conversationType = conversationType;
        this.clazz = clazz;
    }

    public List call(Pair version) {
        List<String> temp = new ArrayList<>();
        // The pair's first value drives a query capped at 50 rows. The second value is used only
        // when fewer come back, and then only for the shortfall: 38 rows found leaves 12 to fetch.
        List<ConversationRecord> list = dataManager.dao().queryConversations(conversationType, ((Long) version.first).longValue(), 50, 1);
        if (list.size() < 50) {
            list.addAll(dataManager.dao().queryConversations(conversationType, ((Long) version.second).longValue(), 50 - list.size(), 0));
        }
        // Both start at Long.MAX_VALUE, so the first record always replaces them. The loop keeps
        // the smallest versionId, with ties going to the smaller updateTime: (7,100), (5,300),
        // (5,200) leaves 5 and 200.
        long lastVersion = Long.MAX_VALUE;
        long lastCreate = Long.MAX_VALUE;
        for (ConversationRecord item : list) {
            temp.add(item.originDataString);
            if (item.versionId < lastVersion) {
                lastVersion = item.versionId;
                lastCreate = item.updateTime;
            } else if (item.versionId == lastVersion && item.updateTime < lastCreate) {
                lastVersion = item.versionId;
                lastCreate = item.updateTime;
            }
        }
        // Only a batch of exactly 50 triggers the extra fetch, so the MAX_VALUE starting values
        // never reach the DAO from an empty list.
        if (list.size() == 50) {
            temp.addAll(dataManager.dao().queryConversationDataBefore(conversationType, lastVersion, lastCreate));
        }
        List result = MessageUtils.parseConversationJsonList(temp, clazz);
        if (result.isEmpty()) {
            LogUtils.logDebug("查询本地会话列表, 本地结果为空:  version = " + version);
        } else {
            LogUtils.logDebug("查询本地会话列表:  version = " + version);
        }
        return result;
    }

    @Override
    public Object call(Object o) {
        return call((Pair) o);
    }
}
