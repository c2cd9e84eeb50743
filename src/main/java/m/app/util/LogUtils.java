/*
 * Chunked logging layer over Logger. Each level method ignores null or empty text, splits longer
 * messages into pieces of at most MAX_CHUNK_LENGTH characters with splitIntoChunks, and logs each
 * non-empty piece with an empty tag. Debug output is written only when ImCenter reports full debug
 * logging. The supplier overload waits to build its message until that check passes.
 * logConversations and logUserConversations use that debug path to dump conversation summaries.
 * The second one first loads and parses the user's stored records on the IO scheduler.
 */
package m.app.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import app.im.core.ImCenter;
import m.a.x.f.message.MessageContent;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.UserInfo;
import app.chat.store.ImStorage;
import database.entity.ConversationRecord;
import app.json.JsonUtil;
import app.log.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogUtils {
    /**
     * Upper bound on the characters passed to one Logger call; longer messages are split instead
     * of being logged whole.
     */
    public static final int MAX_CHUNK_LENGTH = 10000;
    public interface MessageSupplier {
        String get();
    }

    public static void debug(String message) {
        logDebug(message);
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) return;
        // This check runs before splitting, so with full debug logging off nothing happens beyond
        // the emptiness test.
        if (ImCenter.getInstance().isFullDebugLog()) {
            String[] messageChunks = splitIntoChunks(message);
            for (String chunk : messageChunks) {
                if (!TextUtils.isEmpty(chunk)) Logger.debug("", chunk);
            }
        }
    }

    public static void logWarning(String message) {
        if (TextUtils.isEmpty(message)) return;
        String[] messageChunks = splitIntoChunks(message);
        for (String chunk : messageChunks) {
            if (!TextUtils.isEmpty(chunk)) Logger.warn("", chunk);
        }
    }

    public static void logError(String message) {
        if (TextUtils.isEmpty(message)) return;
        String[] messageChunks = splitIntoChunks(message);
        for (String chunk : messageChunks) if (!TextUtils.isEmpty(chunk)) Logger.error("", chunk);
    }

    public static String[] splitIntoChunks(String message) {
        // Null gives an empty array, and a message at or under the limit comes back as a single
        // element.
        if (message == null) return new String[0];
        int length = message.length();
        if (length <= MAX_CHUNK_LENGTH) return new String[]{message};
        // Ceiling division: a 25000-character message gives (25000 + 9999) / 10000 = 3 chunks.
        int chunks = (length + MAX_CHUNK_LENGTH - 1) / MAX_CHUNK_LENGTH;
        String[] r = new String[chunks];
        int start = 0, end = MAX_CHUNK_LENGTH;
        for (int i = 0; i < chunks; i++) {
            r[i] = message.substring(start, end);
            start = end;
            // end is capped at the message length, so the last chunk can be shorter; in the 25000
            // case the chunks are 0..10000, 10000..20000 and 20000..25000.
            end = Math.min(end + MAX_CHUNK_LENGTH, length);
        }
        return r;
    }

    public static void log(String message) {
        logInfo(message);
    }

    public static void logInfo(String s) {
        if (TextUtils.isEmpty(s)) return;
        for (String chunk : splitIntoChunks(s)) if (!TextUtils.isEmpty(chunk)) Logger.info("", chunk);
    }


    public static void logDebug(LogUtils.MessageSupplier messageSupplier) {
        // The supplier runs only when it is non-null and full debug logging is on, so any costly
        // formatting inside it is skipped otherwise.
        if (messageSupplier != null && ImCenter.getInstance().isFullDebugLog()) {
            String message = messageSupplier.get();
            if (!TextUtils.isEmpty(message)) {
                for (String chunk : splitIntoChunks(message)) if (!TextUtils.isEmpty(chunk)) Logger.debug("", chunk);
            }
        }
    }

    public static void logConversations(String title, List conversations) {
        // The summary is built inside the supplier, so the list is iterated only when debug output
        // will actually be written.
        logDebug(() -> {
            StringBuilder msg = new StringBuilder(String.format("", title));
            for (Object o : conversations) {
                // The list is raw and may hold any type; entries that are not ConversationBase are
                // skipped without any log line.
                if (!(o instanceof ConversationBase)) {
                    continue;
                }
                ConversationBase c = (ConversationBase) o;
                String name = c.conversationName;
                long targetId = c.targetId;
                int type = c.conversationType;
                int delStatus = c.delStatus;
                int unreadCount = c.unreadCount;
                long versionId = c.versionId;
                long updateTime = c.updateTime;
                int topSign = c.topSign;
                int notificationStatus = c.notificationStatus;
                MessageContent lasMsgContent = c.lasMsgContent;
                String content = lasMsgContent == null ? null : lasMsgContent.content;
                int hidCode = o.hashCode();
                msg.append(String.format(" {name: %s, targetId: %s, type: %s, delStatus: %s, unreadCount: %s, versionId: %s, updateTime: %s, notifyStatus: %s, topSign: %s ,lastMsgContent: %s, hash: %s }, \n", name, targetId, type, delStatus, unreadCount, versionId, updateTime, notificationStatus, topSign, content, hidCode));
            }
            return msg.toString();
        });
    }

    /**
     * Does nothing unless full debug logging is on. Otherwise it queries the user's conversation
     * records on the IO scheduler and logs them asynchronously, so it returns before any output
     * appears.
     */
    public static <T extends UserInfo> void logUserConversations(long userId) {
        if (ImCenter.getInstance().isFullDebugLog()) {
            // The create lambda emits the query result once. An exception thrown by the query is
            // delivered to the error callback at the end of the chain.
            Observable.<List<ConversationRecord>>create(subscriber -> subscriber.onNext(ImStorage.getInstance().dao().queryConversationsByUserId(userId))).subscribeOn(Schedulers.io()).filter(convs -> {
                boolean hasConvs = convs != null && !convs.isEmpty();
                // A null or empty result is logged once with the user id and stops the chain
                // there.
                if (!hasConvs) logDebug(userId + ", 该用户在DB没有任何会话");
                return hasConvs;
            }).map(convs -> {
                ArrayList list = new ArrayList();
                for (ConversationRecord dbRecord : convs) {
                    if (dbRecord == null) {
                        continue;
                    }

                    // Records whose targetId or versionId is 0 are logged in full as JSON and left
                    // out of the summary.
                    if (dbRecord.targetId == 0) {
                        logDebug("在DB发现targetId=0的会话:  " + JsonUtil.toJson(dbRecord));
                        continue;
                    }
                    if (dbRecord.versionId == 0) {
                        logDebug("在DB发现versionId=0的会话:  " + JsonUtil.toJson(dbRecord));
                        continue;
                    }

                    // Each record's originDataString is parsed as ConversationBase<Object,
                    // ImUserDetail>, and a parse result that is not a ConversationBase is dropped.
                    TypeToken<?> convType = TypeToken.getParameterized(ConversationBase.class, Object.class, ImUserDetail.class);
                    Object conv = JsonUtil.fromJson(dbRecord.originDataString, convType.getType());
                    if (conv instanceof ConversationBase) {
                        ConversationBase con = (ConversationBase) conv;
                        list.add(con);
                    }
                }
                return list;
            }).subscribe(data -> {
                logConversations("打印本地DB中的会话: ", data);
            }, throwable -> {
                logDebug("打印DB会话日志时出错: " + throwable);
            });
        }
    }
}
