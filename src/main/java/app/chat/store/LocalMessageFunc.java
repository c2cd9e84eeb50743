/*
 * Builds a page of local messages. One DAO query returns at most 30 records, and a full page adds
 * an older-records fetch. The JSON is parsed into the given class, filled with stored user info
 * and message status, and sorted by creation time.
 */
package app.chat.store;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.json.MessageUtils;
import database.entity.ChatMessageRecord;

/**
 * 查询本地消息记录，并转成消息实体列表
 */
@SuppressWarnings({"rawtypes"})
public class LocalMessageFunc implements rx.functions.Func1 {

    public final ImStorage dataManager;
    public final long startId;
    public final long endId;
    public final int limit;
    public final Class clazz;

    public LocalMessageFunc(ImStorage dataManager, long startId, long endId, int limit, Class clazz) {
        this.dataManager = dataManager;
        this.startId = startId;
        this.endId = endId;
        this.limit = limit;
        this.clazz = clazz;
    }

    public List call(Long version) {
        // The 30 passed here must equal the size checked below. The version is unboxed, so a null
        // emission throws.
        List<ChatMessageRecord> list = dataManager.dao().queryMessages(startId, endId, limit, version.longValue(), 30);

        List<String> result = new ArrayList<>();
        // Tracks the oldest record as the smallest versionId, with ties going to the smaller
        // createTime: (9,50), (4,80), (4,60) ends at 4 and 60.
        long lastVersion = Long.MAX_VALUE;
        long lastCreate = Long.MAX_VALUE;
        for (ChatMessageRecord record : list) {
            result.add(record.originDataString);
            if (record.versionId < lastVersion) {
                lastVersion = record.versionId;
                lastCreate = record.createTime;
            } else if (record.versionId == lastVersion && record.createTime < lastCreate) {
                lastVersion = record.versionId;
                lastCreate = record.createTime;
            }
        }
        if (list.size() == 30) {
            result.addAll(dataManager.dao().queryMessageDataBefore(startId, endId, limit, lastVersion, lastCreate));
        }
        List messageEntityList = MessageUtils.parseMessageJsonList(result, clazz);
        // The pair's first list feeds the user lookup and its second list feeds the status lookup.
        Pair ids = MessageUtils.collectUserAndMessageIds(messageEntityList);
        MessageUtils.fillUserInfoAndRecallStatus(MessageUtils.toUserInfoMap(dataManager.dao().queryUsers((List) ids.first)),
                MessageUtils.toMessageStatusMap(dataManager.dao().queryMessageStatuses((List) ids.second)),
                messageEntityList);
        // Sorting runs last so that records appended by the second fetch are ordered together with
        // the first page.
        MessageUtils.sortByCreateTime(messageEntityList);
        return messageEntityList;
    }

    @Override
    public Object call(Object o) {
        return call((Long) o);
    }
}
