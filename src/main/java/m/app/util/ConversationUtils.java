/*
 * Helpers for lists of conversations: a generic filter and map over a one-method Mapper callback,
 * plus ConversationBase steps that match entries by targetId. These steps collect drafts and
 * target ids, copy drafts between lists, and fill last-message fields. removeMatchingTargets,
 * mergeDrafts and applyDraftUpdates change and return the list passed in. The others build new
 * lists, although fillLocalLastMessages still writes onto the key objects themselves. updateTime
 * or versionId decides whether one side's version fields replace the other's.
 */
package m.app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.im.core.ImCenter;
import app.json.MessageUtils;
import network.response.ConversationRequest;
import app.im.core.api.model.ConversationBase;
import m.a.x.im.model.RealDataContentMessage;
import m.a.x.f.message.MessageContent;
import app.chat.repository.MessageTypeRegistry;
import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import app.json.JsonUtil;
import app.log.Logger2;

import org.json.JSONObject;

public class ConversationUtils {


    /**
     * Single-method callback used both as a predicate (R is Boolean) and as a transform.
     */
    public interface Mapper <T, R>{
        R call(T from);
    }

    public static <T> List<T> filter(List<T> conversations, Mapper<T, Boolean> filter) {
        List<T> list = new ArrayList<>();

        // A null input gives an empty list instead of null. Output keeps input order.
        if (conversations != null) {
            for (T conversation : conversations) {
                if (filter.call(conversation)) {
                    list.add(conversation);
                }
            }
        }

        return list;
    }

    public static <T, R> List<R> map(List<T> data, Mapper<T, R> mapper) {
        List<R> list = new ArrayList<>();

        // Null or empty input gives an empty new list. Otherwise the output has one mapped element
        // per input, in input order.
        if (data != null && !data.isEmpty()) {
            for (T t : data) {
                list.add(mapper.call(t));
            }
        }

        return list;
    }

    public static <T extends ConversationBase<?, ?>> List<T> removeMatchingTargets(List<T> inMemory,
                                                                                   List<T> updates) {
        // Every in-memory entry that shares a targetId with any update is removed, duplicates
        // included. For example, targets [1,2,2,3] with updates [2] leave [1,3]. Removal goes
        // through the iterator, so inMemory must support remove.
        for (T update : updates) {
            Iterator<T> iterator = inMemory.iterator();
            while (iterator.hasNext()) {
                T inMemoryConversation = iterator.next();
                if (inMemoryConversation.targetId == update.targetId) {
                    iterator.remove();
                }
            }
        }

        return inMemory;
    }


    /**
     * Returns a new list of only the conversations whose last message is flagged local.
     */
    public static <T extends ConversationBase<?, ?>> List<T> filterLocalLastMsg(List<T> conversations) {
        List<T> list = new ArrayList<>();
        for (T c : conversations) {
            if (c.isLastMsgLocal) {
                list.add(c);
            }
        }

        return list;
    }

    /**
     * One id per conversation in input order, so repeated targets give repeated ids.
     */
    public static <T extends ConversationBase<?, ?>> List<Long> getTargetIds(List<T> conversations) {
        List<Long> targetIds = new ArrayList<>();
        for (T c : conversations) {
            targetIds.add(c.targetId);
        }

        return targetIds;
    }

    /**
     * Copies non-empty drafts of the second list onto the conversations of the first list
     * with the same target, taking over version and update time when the source is newer.
     */
    public static <T extends ConversationBase<?, ?>> List<T> mergeDrafts(List<T> storeConversations,
                                                                         List<T> inMemoryConversations) {
        for (T storeConversation : inMemoryConversations) {
            for (T memoryConversation : storeConversations) {
                // A null or empty draft in the source list is skipped, so it never clears a draft
                // here. This differs from applyDraftUpdates.
                if (memoryConversation.targetId == storeConversation.targetId &&
                        !TextUtils.isEmpty(storeConversation.draft)) {
                    memoryConversation.draft = storeConversation.draft;

                    // Version and time only move forward. For example, target time 100 with source
                    // time 150 takes the source's versionId and 150, while source time 90 copies
                    // only the draft.
                    if (memoryConversation.updateTime < storeConversation.updateTime) {
                        memoryConversation.versionId = storeConversation.versionId;
                        memoryConversation.updateTime = storeConversation.updateTime;
                    }
                }
            }
        }

        // Returns the first list itself, with its elements changed in place.
        return storeConversations;
    }

    /**
     * Null and empty drafts are both left out of the new list.
     */
    public static <T extends ConversationBase<?, ?>> List<T> filterHasDraft(List<T> inMemoryList) {
        List<T> list = new ArrayList<>();

        for (T conversation : inMemoryList) {
            if (!TextUtils.isEmpty(conversation.draft)) {
                list.add(conversation);
            }
        }

        return list;
    }

    public static <T extends ConversationBase<?, ?>> List<T> applyDraftUpdates(
            List<T> inMemoryList, List<T> dbList) {

        for (T db : dbList) {
            for (T memory : inMemoryList) {
                if (memory.targetId == db.targetId) {
                    // The draft is copied even when null or empty, so a cleared draft in dbList
                    // clears the in-memory one.
                    memory.draft = db.draft;
                    // As in mergeDrafts, versionId and updateTime are taken only from a strictly
                    // newer updateTime.
                    if (memory.updateTime < db.updateTime) {
                        memory.versionId = db.versionId;
                        memory.updateTime = db.updateTime;
                    }
                }
            }
        }

        return inMemoryList;
    }

    /**
     * Fills the last-message fields of every key conversation, either from the locally stored
     * last message (when requested and a user is logged in) or from a matching in-memory
     * conversation whose version is not older.
     */
    @VisibleForTesting
    @SuppressLint("WrongConstant")
    public static <T extends ConversationBase<?, ?>> List<T> fillLocalLastMessages(
            Map<T, ConversationRequest> dbConversations,
            List<T> inMemoryConversations) {

        long currentUid = ImCenter.getInstance().getCurrentUid();
        Object user = ImCenter.getInstance().getLoginUser();

        // Iterates a new list of the map's keys, but writes onto the key objects, so the map and
        // the returned list see the same changes. Order follows the map's key iteration.
        List<T> result = new ArrayList<>(dbConversations.keySet());
        for (T dc : result) {
            ConversationRequest request = dbConversations.get(dc);
            // With no request, with useLocalLastMsg off, or with a uid that is not positive,
            // storage is not read. For example, a key at version 5 takes its fields from an
            // in-memory match at version 5 or 7, but not from one at version 4.
            if (request == null || !request.useLocalLastMsg || currentUid <= 0) {
                for (T c : inMemoryConversations) {
                    // When several in-memory entries match, each one is compared against the
                    // versionId already copied, so the last qualifying one in list order wins.
                    if (dc.targetId == c.targetId && dc.versionId <= c.versionId) {
                        LogUtils.logDebug(String.format("本地会话内容修正: %s, %s --> %s",
                                dc.targetId, dc.lasMsgContent == null ? null : dc.lasMsgContent.content,
                                c.lasMsgContent == null ? null : c.lasMsgContent.content));
                        dc.lastMsgStatus = c.lastMsgStatus;
                        dc.isLastMsgLocal = c.isLastMsgLocal;
                        dc.lasMsgContent = c.lasMsgContent;
                        dc.lastMsgContentType = c.lastMsgContentType;
                        dc.lastMsgId = c.lastMsgId;
                        dc.updateTime = c.updateTime;
                        dc.versionId = c.versionId;
                        dc.lastMsgNickName = c.lastMsgNickName;
                        dc.lastMsgSenderId = c.lastMsgSenderId;
                    }
                }
                continue;
            }

            // Reads the newest stored message for this user, target and conversation type.
            ChatMessageRecord messageRecord = ImStorage.getInstance().dao().queryLastMessage(currentUid, dc.targetId, dc.conversationType);
            if (messageRecord != null && !TextUtils.isEmpty(messageRecord.originDataString)) {
                try {
                    long localMsgId = messageRecord.messageId;
                    boolean localMsgIsLocal = messageRecord.isLocal;

                    JSONObject messageJson = new JSONObject(messageRecord.originDataString);

                    int localMsgType = messageJson.optInt("type");
                    JSONObject localMsgContentJson = messageJson.optJSONObject("content");
                    long localMsgSenderId = messageJson.optLong("owner_id", 0);
                    String localSenderNickName = "";
                    // For the user's own message the nickname comes from the logged-in user object
                    // serialized to JSON. For other senders it comes from the message's user_info
                    // object.
                    if (localMsgSenderId == currentUid) {
                        // 为自己
                        String jsonUser = JsonUtil.toJson(user);
                        if (!TextUtils.isEmpty(jsonUser)) {
                            JSONObject userJson = new JSONObject(jsonUser);
                            localSenderNickName = userJson.optString("nick", "");
                        }
                    } else {
                        JSONObject senderJson = messageJson.optJSONObject("user_info");
                        localSenderNickName = senderJson.optString("nick", "");
                    }

                    int localMsgStatus = messageJson.optInt("status", 0);

                    dc.lastMsgId = localMsgId;
                    dc.lastMsgContentType = localMsgType;
                    Class content =
                            MessageTypeRegistry.getInstance().getType(localMsgType);

                    // Content is replaced only when the type is registered and a content object
                    // exists. Otherwise the earlier lasMsgContent stays.
                    if (content != null && localMsgContentJson != null) {
                        dc.lasMsgContent = (MessageContent) JsonUtil.fromJson(localMsgContentJson.toString(), (Type) content);
                        // This message kind also keeps its raw payload as a map. The payload is
                        // taken from the nested real_data_content_only_for_flutter object when
                        // present, otherwise from the whole content object.
                        if (dc.lasMsgContent instanceof RealDataContentMessage) {
                            JSONObject flutterPayloadJson = localMsgContentJson
                                    .optJSONObject("real_data_content_only_for_flutter");

                            if (flutterPayloadJson == null) {
                                flutterPayloadJson = localMsgContentJson;
                            }

                            Map<String, Object> extraData = JsonUtil.getGson()
                                    .fromJson(flutterPayloadJson.toString(),
                                            HashMap.class);
                            ((RealDataContentMessage) dc.lasMsgContent).realDataContent = extraData;
                        }
                    }
                    dc.lastMsgSenderId = localMsgSenderId;
                    dc.lastMsgNickName = localSenderNickName;
                    dc.lastMsgStatus = localMsgStatus;

                    dc.isLastMsgLocal = localMsgIsLocal;

                    LogUtils.logDebug(String.format("会话(%s)使用lastMsgType=%s  " +
                                    "lastMsgContent=%s的本地消息",
                            dc.targetId, dc.lastMsgContentType, (dc.lasMsgContent == null ?
                                    null : dc.lasMsgContent.content)));
                } catch (Exception e) {
                    // lastMsgId and lastMsgContentType are set before content parsing. An
                    // exception here therefore leaves those two updated while the later fields
                    // keep their earlier values.
                    Logger2.error("NWIMSDK", "with target override local last msg failed: " + e);
                }
            } else {
                LogUtils.logDebug(String.format("会话(%s)使用为空的本地消息, %s",
                        dc.targetId, dc.hashCode()));
                // When no stored message or no stored JSON exists, the last-message fields reset
                // to empty defaults, with content type 1 and a fresh content object of that type.
                dc.lastMsgId = 0;
                dc.lastMsgContentType = 1;
                dc.lasMsgContent = MessageUtils.createContent(1);
                dc.lastMsgSenderId = 0;
                dc.lastMsgStatus = 0;
                dc.lastMsgNickName = "";
                dc.isLastMsgLocal = false;
            }
        }

        // The returned list holds the same objects as the map's keys.
        return result;
    }

}
