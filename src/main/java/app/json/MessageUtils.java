/*
 * Converts chat data between JSON text, Gson elements, entity objects and database records, and
 * builds outgoing messages and conversation snapshots. The parse helpers turn records, strings or
 * elements into BaseEntity or ConversationBase subclasses and drop items that parse to null or
 * fail ParamChecker. The builders read the current user from the ImCenter session and version
 * values from the ImStorage dao, then create entities with newInstance and fill their fields.
 * Other helpers sort by createTime, collect ids, build lookup maps, find minimum versions, and
 * merge cached user info and recall state into loaded messages. Every method is static, and the
 * class keeps no state of its own.
 */
package app.json;

import android.util.Pair;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.im.core.ImCenter;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.ImUserDetail;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MsgStatusEntity;
import app.im.core.api.model.UserInfo;
import m.a.x.im.model.RealDataContentMessage;
import m.a.x.im.model.RealDataContentUtils;
import network.response.ConversationRequest;
import app.chat.store.ImStorage;
import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;
import database.entity.UserInfoRecord;
import m.app.util.LogUtils;
import m.a.x.f.message.SdkAudioContent;
import m.a.x.f.message.ImageContent;
import m.a.x.f.message.MemberChangeContent;
import m.a.x.f.message.MessageContent;
import app.chat.repository.MessageTypeRegistry;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

import org.json.JSONObject;

public class MessageUtils {


    /**
     * Parses each record's originDataString into clz and keeps input order. Records whose parse
     * returns null are skipped. Null or empty input returns a new mutable empty list, never null.
     */
    public static <T extends BaseEntity<?>> List<T> parseMessages(List<ChatMessageRecord> messageRecords, Class<T> clz) {
        List<T> messages;
        if (messageRecords == null || messageRecords.isEmpty()) {
            return new ArrayList<>();
        } else {
            messages = new ArrayList<>(messageRecords.size());
        }
        for (int i = 0; i < messageRecords.size(); i++) {
            T messageVo = BaseEntity.fromJson(messageRecords.get(i).originDataString, clz);
            if (messageVo != null) {
                messages.add(messageVo);
            }
        }
        return messages;
    }

    /**
     * Works like parseMessages but on raw JSON strings. For example, three strings where fromJson
     * returns null for one of them give a two-element list.
     */
    public static <T extends BaseEntity<?>> List<T> parseMessageJsonList(List<String> jsons, Class<T> clz){
        List<T> messages;
        if (jsons == null || jsons.isEmpty()) {
            return new ArrayList<>();
        } else {
            messages = new ArrayList<>(jsons.size());
        }
        for (int i = 0; i < jsons.size(); i++) {
            T messageVo = BaseEntity.fromJson(jsons.get(i), clz);
            if (messageVo != null) {
                messages.add(messageVo);
            }
        }
        return messages;
    }

    /**
     * Keeps only the parse results that ParamChecker.isValidConversation accepts. The check
     * receives the fromJson result directly, so a null parse also goes through it.
     */
    public static <T extends ConversationBase<?, ?>> List<T> parseConversationJsonList(List<String> jsons, Class<T> clz) {
        List<T> conversationVos;
        if (jsons == null || jsons.isEmpty()) {
            return new ArrayList<>();
        } else {
            conversationVos = new ArrayList<>(jsons.size());
        }
        for (int i = 0; i < jsons.size(); i++) {
            T conversation = ConversationBase.fromJson(jsons.get(i), clz);
            if (ParamChecker.isValidConversation(conversation)) {
                conversationVos.add(conversation);
            }
        }
        return conversationVos;
    }

    public static <T extends ConversationBase<?, ?>> List<T> parseConversationJsonElements(List<JsonElement> jsonElements, Class<T> clz) {
        List<T> conversationVos;
        if (jsonElements == null || jsonElements.isEmpty()) {
            return new ArrayList<>();
        } else {
            conversationVos = new ArrayList<>(jsonElements.size());
        }
        for (int i = 0; i < jsonElements.size(); i++) {
            // Each Gson element is turned back into text with toString and parsed again as clz.
            // The filtering matches parseConversationJsonList.
            T conversation = ConversationBase.fromJson(jsonElements.get(i).toString(), clz);
            if (ParamChecker.isValidConversation(conversation)) {
                conversationVos.add(conversation);
            }
        }
        return conversationVos;
    }

    /**
     * Returns two lists: first the distinct sender uids, then one messageId per message in input
     * order. For example, senders 7, 7 and 9 give uids [7, 9] and three message ids. A message
     * with null userInfo adds its id but no uid. The list must be non-null, because isEmpty is
     * called on it first.
     */
    public static <T extends BaseEntity<?>> Pair<List<Long>, List<Long>> collectUserAndMessageIds(List<T> messages) {
        List<Long> ids = new ArrayList<>();
        List<Long> messageIds = new ArrayList<>();
        if (messages.isEmpty()) {
            return new Pair<List<Long>, List<Long>>(ids, messageIds);
        }
        for (BaseEntity<?> message : messages) {
            messageIds.add(message.messageId);
            if (message.userInfo != null) {
                ImUserDetail userDetail = UserInfo.fromJsonUserInfo(message, ImUserDetail.class);
                // The duplicate test is List.contains, so each insert scans the uids collected so
                // far.
                if (!ids.contains(userDetail.uid)) {
                    ids.add(userDetail.uid);
                }
            }
        }
        return new Pair<List<Long>, List<Long>>(ids, messageIds);
    }

    /**
     * Sorts the list in place by ascending createTime, reducing the difference to -1, 0 or 1.
     * Collections.sort is stable, so messages with equal times keep their relative order.
     */
    public static <T extends BaseEntity<?>> void sortByCreateTime(List<T> messages) {
        Collections.sort(messages, (BaseEntity<?> o1, BaseEntity<?> o2) -> {
            long o1Time = o1.createTime;
            long o2Time = o2.createTime;
            long diff = o1Time - o2Time;
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    /**
     * Uses the same in-place, stable ascending createTime order for raw ChatMessageRecord lists.
     */
    public static void sortRecordsByCreateTime(List<ChatMessageRecord> messages) {
        Collections.sort(messages, (ChatMessageRecord o1, ChatMessageRecord o2) -> {
            long o1Time = o1.createTime;
            long o2Time = o2.createTime;
            long diff = o1Time - o2Time;
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    /**
     * Builds each ConversationRecord straight from its Gson element, with no string round trip. It
     * keeps only records that isValidConversation accepts.
     */
    public static List<ConversationRecord> parseConversationRecords(List<JsonElement> records) {
        List<ConversationRecord> conversationRecords;
        if (records == null || records.isEmpty()) {
            return new ArrayList<>();
        } else {
            conversationRecords = new ArrayList<>(records.size());
        }
        for (int i = 0; i < records.size(); i++) {
            ConversationRecord conversationRecord = ConversationRecord.fromJson(records.get(i));
            if (ParamChecker.isValidConversation(conversationRecord)) {
                conversationRecords.add(conversationRecord);
            }
        }
        return conversationRecords;
    }

    /**
     * Converts every conversation without filtering, so the result has the same size and order as
     * the input.
     */
    public static <T extends ConversationBase<?, ?>> List<ConversationRecord> toConversationRecords(List<T> conversations) {
        List<ConversationRecord> conversationRecords;
        if (conversations == null || conversations.isEmpty()) {
            return new ArrayList<>();
        } else {
            conversationRecords = new ArrayList<>(conversations.size());
        }
        for (int i = 0; i < conversations.size(); i++) {
            conversationRecords.add(ConversationRecord.fromConversationItem(conversations.get(i)));
        }
        return conversationRecords;
    }

    /**
     * Returns null for null or empty json without calling fromJson. The builders below use the
     * result without a null check.
     */
    public static <T extends ConversationBase<?, ?>> T parseConversation(String json, Class<T> conversationClass) {
        T conversation = null;
        if (json != null && !json.isEmpty()) {
            conversation = ConversationBase.fromJson(json, conversationClass);
        }
        return conversation;
    }

    /**
     * Wraps one conversation in a new mutable list. A null argument gives a one-element list
     * holding null.
     */
    public static <T extends ConversationBase<?, ?>> List<T> toConversationList(T conversation) {
        List<T> conversations = new ArrayList<>();
        conversations.add(conversation);
        return conversations;
    }

    /**
     * Parses each Gson element into a ChatMessageRecord and keeps those that
     * ParamChecker.isValidMessage accepts.
     */
    public static List<ChatMessageRecord> parseMessageRecords(List<JsonElement> records) {
        List<ChatMessageRecord> messageRecords;
        if (records == null || records.isEmpty()) {
            return new ArrayList<>();
        } else {
            messageRecords = new ArrayList<>(records.size());
        }
        for (int i = 0; i < records.size(); i++) {
            ChatMessageRecord messageRecord = ChatMessageRecord.fromJson(records.get(i));
            if (ParamChecker.isValidMessage(messageRecord)) {
                messageRecords.add(messageRecord);
            }
        }
        return messageRecords;
    }

    /**
     * Copies each record's messageId in order, duplicates included. The list must be non-null.
     */
    public static List<Long> collectMessageIds(List<ChatMessageRecord> messages) {
        List<Long> ids = new ArrayList<>();
        if (messages.isEmpty()) {
            return ids;
        }
        for (ChatMessageRecord message : messages) {
            ids.add(message.messageId);
        }
        return ids;
    }

    /**
     * Returns an empty list for a null or invalid message, otherwise a one-element list. Unlike
     * toConversationList, this method checks validity.
     */
    public static List<ChatMessageRecord> toMessageList(ChatMessageRecord message) {
        if (message == null) {
            return new ArrayList<>();
        }
        List<ChatMessageRecord> messages = new ArrayList<>();
        if (ParamChecker.isValidMessage(message)) {
            messages.add(message);
        }
        return messages;
    }

    /**
     * Builds an outgoing message from the session user: messageId 0, isSender and isLocal true,
     * status 2, and createTime and updateTime from one clock read. The versionId comes from
     * queryMessageVersion for this conversation. If newInstance throws IllegalAccessException or
     * InstantiationException, the trace is printed and null is returned.
     */
    public static <T extends BaseEntity<?>, C extends MessageContent> T buildMessage(Class<T> clz, C content, int contentType,
            int conversationType, long targetId, long sequenceId) {
        long uid = ImCenter.getSession().getUid();
        long currentTimeMillis = System.currentTimeMillis();
        long versionId = ImStorage.getInstance().dao().queryMessageVersion(uid, targetId, conversationType);
        // A stored version of 0 falls back to the current time. For example, with nothing stored
        // at 1000 ms, both versionId and createTime become 1000.
        if (versionId == 0L) {
            versionId = currentTimeMillis;
        }
        // The raw BaseEntity type allows direct field assignment whatever T's type argument is.
        // The unchecked cast back to T happens at the return.
        BaseEntity message = null;
        try {
            message = clz.newInstance();
            message.contentType = contentType;
            message.conversationType = conversationType;
            message.extra = null;
            message.createTime = currentTimeMillis;
            message.messageId = 0L;
            message.versionId = versionId;
            message.isSender = true;
            message.ownerId = ImCenter.getSession().getUid();
            message.sequenceId = sequenceId;
            // buildLocalMessage sets status 0 here and is otherwise identical.
            message.status = 2;
            message.targetId = targetId;
            message.updateTime = currentTimeMillis;
            message.content = content;
            message.isLocal = true;
            message.userInfo = ImCenter.getSession().getUserInfo();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return (T) message;
    }

    /**
     * Maps each valid conversation to its local state when the same JSON has useLocalLastMsg set,
     * and to null otherwise. A key means "valid"; a non-null value means "use the local last
     * message". Each element is parsed twice, once as T and once as ConversationRequest.
     * Iteration follows HashMap order, not input order.
     */
    public static <T extends ConversationBase<?, ?>> Map<T, ConversationRequest> parseConversationsWithLocalState(List<JsonElement> jsonElements, Class<T> clz) {
        if (jsonElements != null && !jsonElements.isEmpty()) {
            // Two elements whose parsed conversations are equal by T's equals and hashCode share
            // one key, and the later value replaces the earlier.
            Map<T, ConversationRequest> conversationMap = new HashMap<>(jsonElements.size());
            for (int i = 0; i < jsonElements.size(); i++) {
                String json = jsonElements.get(i).toString();
                T conversation = ConversationBase.fromJson(json, clz);
                if (ParamChecker.isValidConversation(conversation)) {
                    // Parses the same text a second time, this time only to read the
                    // useLocalLastMsg flag.
                    ConversationRequest localState = JsonUtil.fromJson(json, ConversationRequest.class);
                    if (localState != null && localState.useLocalLastMsg) {
                        LogUtils.log(String.format("targetId= %s \u9884\u8ba1\u4f7f\u7528\u672c\u5730lastMsg",
                                Long.valueOf(conversation.targetId)));
                        conversationMap.put(conversation, localState);
                    } else {
                        conversationMap.put(conversation, null);
                    }
                }
            }
            return conversationMap;
        }
        // Null or empty input returns a new empty HashMap rather than null.
        return new HashMap<>();
    }

    /**
     * A null argument gives a fresh empty ConversationRecord instead of null.
     */
    public static <T extends ConversationBase<?, ?>> ConversationRecord toConversationRecord(T conversation) {
        if (conversation == null) {
            return new ConversationRecord();
        }
        return ConversationRecord.fromConversationItem(conversation);
    }

    /**
     * Returns the smallest versionId in the list. For example, versions 50, 20 and 35 give 20.
     * localTimeStamp is returned only when the list is empty, and the list must be non-null.
     */
    public static <T extends BaseEntity<?>> long minMessageVersion(List<T> messages, long localTimeStamp) {
        if (messages.isEmpty()) {
            return localTimeStamp;
        }
        long version = Long.MAX_VALUE;
        for (T message : messages) {
            long v = message.versionId;
            if (v < version) {
                version = v;
            }
        }
        return version;
    }

    /**
     * Joins id and type with an underscore. For example, 42 and 1 give "42_1".
     */
    public static String buildConversationKey(long targetId, int conversationType) {
        return targetId + "_" + conversationType;
    }

    /**
     * Matches the object's "target_id" and "conversation_type" against the arguments. A null
     * object gives false. Because optLong and optInt return 0 for missing keys, an object without
     * them matches only when targetId and conversationType are both 0.
     */
    public static boolean isSameConversation(long targetId, int conversationType, JSONObject object) {
        boolean matches = false;
        if (object != null) {
            long optTargetId = object.optLong("target_id");
            int optConversationType = object.optInt("conversation_type");
            if (targetId == optTargetId && conversationType == optConversationType) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * Produces a conversation snapshot whose newest message is messageContent, sent by sender. In
     * both branches, delStatus and unreadCount become 0, isLastMsgLocal becomes true,
     * lastMsgStatus becomes 2, and lastMsgRecalled is true for any non-zero recallStatus. Nothing
     * is saved here.
     */
    public static <T extends ConversationBase<?, ?>, C extends BaseEntity> T buildConversationFromMessage(Class<T> conversationClass, C messageContent, MessageAction sender, MessageAction receiver) {
        ConversationBase conversation = null;
        long uid = ImCenter.getSession().getUid();
        try {
            ConversationRecord record = ImStorage.getInstance().dao().queryConversation(uid, messageContent.targetId, messageContent.conversationType);
            // If a conversation is already stored for this uid, target and type, its saved JSON is
            // the base. Name, portrait and topSign keep their stored values, and only the version,
            // time and last-message fields change.
            if (record != null) {
                conversation = parseConversation(record.originDataString, conversationClass);
                // The version comes from queryVersion(uid, 0), which does not depend on this
                // conversation. A stored 0 becomes the current time, so a stored 0 at 5000 ms
                // gives 5000.
                long localVersion = ImStorage.getInstance().dao().queryVersion(uid,0);
                conversation.versionId = localVersion == 0 ? System.currentTimeMillis() : localVersion;
                conversation.updateTime = System.currentTimeMillis();
                conversation.delStatus = 0;
                conversation.unreadCount = 0;

                conversation.lastMsgId = messageContent.messageId;
                conversation.lastMsgContentType = messageContent.contentType;
                conversation.lasMsgContent = messageContent.content;
                conversation.lastMsgSenderId = sender.uid;
                conversation.lastMsgNickName = sender.nick;
                conversation.isLastMsgLocal = true;
                conversation.lastMsgStatus = 2;
                conversation.lastMsgRecalled = messageContent.recallStatus != 0;
            } else {
                // No stored conversation means a new instance. Its name and portrait come from
                // receiver, both null when receiver is null, and topSign is 0.
                conversation = conversationClass.newInstance();
                conversation.targetId = messageContent.targetId;
                conversation.conversationType = messageContent.conversationType;
                conversation.updateTime = System.currentTimeMillis();
                conversation.delStatus = 0;
                conversation.unreadCount = 0;

                conversation.lastMsgId = messageContent.messageId;
                conversation.lastMsgContentType = messageContent.contentType;
                conversation.lasMsgContent = messageContent.content;
                conversation.lastMsgSenderId = sender.uid;
                conversation.lastMsgNickName = sender.nick;
                conversation.isLastMsgLocal = true;
                conversation.lastMsgStatus = 2;
                conversation.lastMsgRecalled = messageContent.recallStatus != 0;

                long localVersion = ImStorage.getInstance().dao().queryVersion(uid,0);
                conversation.versionId = localVersion == 0 ? System.currentTimeMillis() : localVersion;

                conversation.conversationName = receiver == null ? null : receiver.nick;
                conversation.conversationPortrait = receiver == null ? null : receiver.portrait;
                conversation.topSign = 0;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return (T) conversation;
    }

    /**
     * Works like minMessageVersion over conversation versionIds. localTimeStamp is used only for
     * an empty list.
     */
    public static <T extends ConversationBase<?, ?>> long minConversationVersion(List<T> conversations, long localTimeStamp){
        if (conversations.isEmpty()) {
            return localTimeStamp;
        }
        long version = Long.MAX_VALUE;
        for (T vo : conversations) {
            long v = vo.versionId;
            if (v < version) {
                version = v;
            }
        }
        return version;
    }

    /**
     * Wraps one user info, null included, in a new mutable list.
     */
    public static <T extends UserInfo> List<T> toUserInfoList(T userInfo) {
        List<T> userInfos = new ArrayList<>();
        userInfos.add(userInfo);
        return userInfos;
    }

    /**
     * Keys each record by uid, and a later record with the same uid replaces an earlier one. The
     * ConcurrentHashMap type is the one fillUserInfoAndRecallStatus takes.
     */
    public static ConcurrentHashMap<Long, UserInfoRecord> toUserInfoMap(List<UserInfoRecord> userInfoRecords) {
        ConcurrentHashMap<Long, UserInfoRecord> userInfoMap = new ConcurrentHashMap<>();
        if (userInfoRecords.isEmpty()) {
            return userInfoMap;
        }
        for (UserInfoRecord record : userInfoRecords) {
            userInfoMap.put(record.uid, record);
        }
        return userInfoMap;
    }

    /**
     * Recomputes a stored conversation's last-message fields from the messages that queryMessages
     * returns for conversationId, taking element 0 as the last message. The result is null when
     * messages exist but no conversation is stored. With no messages, the work goes to
     * clearConversationLastMessage, which also saves. This branch only returns the updated object
     * and does not save it.
     */
    public static <T extends ConversationBase<?, ?>, C extends BaseEntity> T updateConversationLastMessage(Class<T> conversationClass, long conversationId, long targetId, int conversationType) {
        long uid = ImCenter.getSession().getUid();
        List<ChatMessageRecord> messageRecords = ImStorage.getInstance().dao().queryMessages(conversationId);
        ConversationBase conversation;
        if (!messageRecords.isEmpty() && messageRecords.size() > 0) {
            ConversationRecord record = ImStorage.getInstance().dao().queryConversation(uid, targetId, conversationType);
            if (record != null) {
                ChatMessageRecord lastRecord = messageRecords.get(0);
                // The status record is looked up by the chosen last message's id before that
                // message is parsed.
                MessageStatusRecord statusRecord = ImStorage.getInstance().dao().queryMessageStatus(lastRecord.messageId);
                BaseEntity lastMessage = BaseEntity.fromJson(lastRecord.originDataString, BaseEntity.class);
                conversation = parseConversation(record.originDataString, conversationClass);
                // Rebuilding the last message also marks the conversation as not deleted and
                // resets unread to 0.
                conversation.delStatus = 0;
                conversation.unreadCount = 0;
                conversation.lastMsgId = lastMessage.messageId;
                conversation.lastMsgContentType = lastMessage.contentType;
                conversation.lasMsgContent = lastMessage.content;
                // a stored status record marks the message as recalled
                conversation.lastMsgRecalled = statusRecord != null;
                // The sender is looked up by the message's ownerId. When no user record exists,
                // lastMsgSenderId and lastMsgNickName keep their stored values.
                UserInfoRecord senderRecord = ImStorage.getInstance().dao().queryUserInfo(lastMessage.ownerId);
                if (senderRecord != null) {
                    conversation.lastMsgSenderId = senderRecord.uid;
                    conversation.lastMsgNickName = senderRecord.nick;
                }
                conversation.isLastMsgLocal = lastMessage.isLocal;
                conversation.lastMsgStatus = lastMessage.status;
            } else {
                conversation = null;
            }
        } else {
            conversation = clearConversationLastMessage(conversationClass, targetId, conversationType);
        }
        return (T) conversation;
    }

    /**
     * Blanks the last-message data of the stored conversation and saves it with saveConversation.
     * lastMsgContentType, lastMsgStatus, isLastMsgLocal, delStatus and versionId keep their stored
     * values. The method returns null when nothing is stored or when any exception is caught.
     */
    public static <T extends ConversationBase<?, ?>, C extends BaseEntity> T clearConversationLastMessage(Class<T> conversationClass, long targetId, int conversationType) {
        long uid = ImCenter.getSession().getUid();
        try {
            ConversationRecord record = ImStorage.getInstance().dao().queryConversation(uid, targetId, conversationType);
            if (record != null) {
                ConversationBase conversation = parseConversation(record.originDataString, conversationClass);
                if (conversation.lasMsgContent != null) {
                    // keep the content type but drop its data
                    conversation.lasMsgContent = (MessageContent) conversation.lasMsgContent.getClass().newInstance();
                }
                conversation.lastMsgNickName = null;
                conversation.lastMsgSenderId = 0L;
                conversation.lastMsgId = 0L;
                conversation.unreadCount = 0;
                conversation.lastMsgRecalled = false;
                ConversationRecord updatedRecord = ConversationRecord.fromConversationItem(conversation);
                // Saving before the return means a later queryConversation reads the cleared
                // state.
                ImStorage.getInstance().dao().saveConversation(updatedRecord);
                return (T) conversation;
            }
        } catch (Exception e) {
            // Any failure, including a null parse from empty stored JSON, is logged under the
            // "NWIMSDK" tag.
            Logger2.error("NWIMSDK", e.toString(), new Object[0]);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the text on the content class registered for contentType. When contentType is 1 and the
     * content is a RealDataContentMessage, fillContent also runs. If createContent returns null,
     * the message is built with null content.
     */
    public static <T extends BaseEntity<?>> T buildTextMessage(Class<T> clz, String content, int contentType, int conversationType,
            long targetId, long sequenceId) {
        MessageContent messageContent = createContent(contentType);
        if (messageContent != null) {
            messageContent.content = content;
        }
        if (messageContent instanceof RealDataContentMessage && contentType == 1) {
            RealDataContentUtils.fillContent((RealDataContentMessage) messageContent, content);
        }
        return buildMessage(clz, messageContent, contentType, conversationType, targetId, sequenceId);
    }

    /**
     * Instantiates the class that MessageTypeRegistry maps to contentType. The result is an
     * unchecked cast, and it is null when newInstance throws either caught exception.
     */
    public static <T extends MessageContent> T createContent(int contentType) {
        Class contentClass = MessageTypeRegistry.getInstance().getType(contentType);
        // unregistered types fall back to the plain content
        Class targetClass = contentClass == null ? MessageContent.class : contentClass;
        try {
            return (T) targetClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as buildMessage, including the version fallback and the null return on reflection
     * failure, except that status is 0 instead of 2.
     */
    public static <C extends MessageContent, T extends BaseEntity<?>> T buildLocalMessage(Class<T> clz, C content, int contentType,
            int conversationType, long targetId, long sequenceId) {
        long uid = ImCenter.getSession().getUid();
        long currentTimeMillis = System.currentTimeMillis();
        long versionId = ImStorage.getInstance().dao().queryMessageVersion(uid, targetId, conversationType);
        if (versionId == 0L) {
            versionId = currentTimeMillis;
        }
        BaseEntity message = null;
        try {
            message = clz.newInstance();
            message.contentType = contentType;
            message.conversationType = conversationType;
            message.extra = null;
            message.createTime = currentTimeMillis;
            message.messageId = 0L;
            message.versionId = versionId;
            message.isSender = true;
            message.ownerId = ImCenter.getSession().getUid();
            message.sequenceId = sequenceId;
            message.status = 0;
            message.targetId = targetId;
            message.updateTime = currentTimeMillis;
            message.content = content;
            message.userInfo = ImCenter.getSession().getUserInfo();
            message.isLocal = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return (T) message;
    }

    /**
     * The extend, width and height fields are set only on an ImageContent. fillImageContent runs
     * only for contentType 2 with a RealDataContentMessage, and content that is both gets both
     * steps.
     */
    public static <T extends BaseEntity<?>> T buildImageMessage(Class<T> clz, String content, String extend, int width, int height,
            int contentType, int conversationType, long targetId, long sequenceId) {
        MessageContent messageContent = createContent(contentType);
        if (messageContent != null) {
            messageContent.content = content;
            if (messageContent instanceof ImageContent) {
                ImageContent imageContent = (ImageContent) messageContent;
                imageContent.extend = extend;
                imageContent.width = width;
                imageContent.height = height;
            }
            if (messageContent instanceof RealDataContentMessage && contentType == 2) {
                RealDataContentUtils.fillImageContent((RealDataContentMessage) messageContent, content, width, height, extend);
            }
        }
        return buildMessage(clz, messageContent, contentType, conversationType, targetId, sequenceId);
    }

    /**
     * Audio fields are set only for an SdkAudioContent. The fill runs only for contentType 3 with a
     * RealDataContentMessage.
     */
    public static <T extends BaseEntity<?>> T buildAudioMessage(Class<T> clz, String content, double duration, String extend,
            int contentType, int conversationType, long targetId, long sequenceId) {
        // If createContent returns null, both steps are skipped and buildMessage gets null
        // content.
        MessageContent messageContent = createContent(contentType);
        if (messageContent != null) {
            messageContent.content = content;
            if (messageContent instanceof SdkAudioContent) {
                SdkAudioContent audioContent = (SdkAudioContent) messageContent;
                audioContent.duration = duration;
                audioContent.extend = extend;
            }
            if (messageContent instanceof RealDataContentMessage && contentType == 3) {
                RealDataContentUtils.fillAudioContent((RealDataContentMessage) messageContent, content, duration, extend);
            }
        }
        return buildMessage(clz, messageContent, contentType, conversationType, targetId, sequenceId);
    }

    /**
     * users and type are set only on a MemberChangeContent. fillUsersContent runs only for
     * contentType 35 with a RealDataContentMessage, and null content goes through to buildMessage
     * unchanged.
     */
    public static <T extends BaseEntity<?>> T buildMemberChangeMessage(Class<T> clz, String content, List<UserInfo> users,
            int contentType, int conversationType, int type, long targetId, long sequenceId) {
        MessageContent messageContent = createContent(contentType);
        if (messageContent != null) {
            messageContent.content = content;
            if (messageContent instanceof MemberChangeContent) {
                MemberChangeContent memberChangeContent = (MemberChangeContent) messageContent;
                memberChangeContent.users = users;
                memberChangeContent.type = type;
            }
            if (messageContent instanceof RealDataContentMessage && contentType == 35) {
                RealDataContentUtils.fillUsersContent((RealDataContentMessage) messageContent, content, users, type);
            }
        }
        return buildMessage(clz, messageContent, contentType, conversationType, targetId, sequenceId);
    }

    /**
     * Returns the lowest version of the pinned (topSign 1) and of the other (topSign 0) conversations,
     * falling back to the given defaults when a group is empty.
     */
    public static <T extends ConversationBase<?, ?>> Pair<Long, Long> minTopAndNormalVersions(List<T> conversations,
            long defaultTopVersion, long defaultNormalVersion) {
        if (conversations.isEmpty()) {
            return new Pair<>(defaultTopVersion, defaultNormalVersion);
        }
        long minTopVersion = Long.MAX_VALUE;
        long minNormalVersion = Long.MAX_VALUE;
        for (T conversation : conversations) {
            int topSign = conversation.topSign;
            // A conversation whose topSign is neither 0 nor 1 counts toward neither minimum.
            if (topSign == 0) {
                long v = conversation.versionId;
                if (v < minNormalVersion) {
                    minNormalVersion = v;
                }
            } else if (topSign == 1) {
                long v = conversation.versionId;
                if (v < minTopVersion) {
                    minTopVersion = v;
                }
            }
        }
        // Long.MAX_VALUE marks a group with no members. For example, pinned versions 30 and 10
        // with no topSign 0 conversations give (10, defaultNormalVersion).
        long topVersion = minTopVersion != Long.MAX_VALUE ? minTopVersion : defaultTopVersion;
        long normalVersion = minNormalVersion != Long.MAX_VALUE ? minNormalVersion : defaultNormalVersion;
        return new Pair<>(topVersion, normalVersion);
    }

    /**
     * A null argument gives a fresh empty UserInfoRecord instead of null.
     */
    public static <T extends UserInfo> UserInfoRecord toUserInfoRecord(T userInfo) {
        if (userInfo == null) {
            return new UserInfoRecord();
        }
        return UserInfoRecord.fromUserInfoEntity(userInfo);
    }

    /**
     * Updates the messages in place and returns the same list. A message's userInfo is replaced
     * only when the message already has one and the map holds a record for its uid. The
     * replacement is parsed from the record's originDataString into the class of the existing
     * userInfo. A status record found by messageId supplies recallStatus, and its createTime
     * becomes recallTime.
     */
    public static <T extends BaseEntity<?>> List<T> fillUserInfoAndRecallStatus(ConcurrentHashMap<Long, UserInfoRecord> userInfoMap,
            ConcurrentHashMap<Long, MessageStatusRecord> statusMap, List<T> messages) {
        for (BaseEntity message : messages) {
            if (message.userInfo != null && userInfoMap != null && !userInfoMap.isEmpty()) {
                ImUserDetail userDetail = UserInfo.fromJsonUserInfo(message, ImUserDetail.class);
                UserInfoRecord userInfoRecord = userInfoMap.get(userDetail.uid);
                // Also requires the cached record's own uid to equal the looked-up uid before
                // replacing.
                if (userInfoRecord != null && userDetail.uid == userInfoRecord.uid) {
                    message.userInfo = UserInfo.fromJsonToObj(userInfoRecord.originDataString, message.userInfo.getClass());
                }
            }
            // Messages with no status entry keep their current recallStatus and recallTime.
            if (statusMap != null && !statusMap.isEmpty()) {
                MessageStatusRecord statusRecord = statusMap.get(message.messageId);
                if (statusRecord != null) {
                    message.recallStatus = statusRecord.recallStatus;
                    message.recallTime = statusRecord.createTime;
                }
            }
        }
        return messages;
    }

    /**
     * Reads the raw response text, takes its "data" object, and parses that object's text into
     * clz. If "data" is missing, optJSONObject returns null and toString throws. That exception,
     * like any other here, is logged and turned into null.
     */
    public static <T extends BaseEntity<?>> T parseResponseData(RxResponse<?> response, Class<T> clz) {
        String body = response.getOriginStr();
        try {
            return BaseEntity.fromJson(new JSONObject(body).optJSONObject("data").toString(), clz);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("NWIMSDK", e.getMessage(), new Object[0]);
            return null;
        }
    }

    /**
     * Converts each entity and tags it with the given messageId. Only records that isValidMessage
     * accepts are kept, and null or empty input gives an empty list.
     */
    public static List<MessageStatusRecord> toMessageStatusRecords(List<MsgStatusEntity> statusEntities, long messageId) {
        if (statusEntities != null && !statusEntities.isEmpty()) {
            List<MessageStatusRecord> statusRecords = new ArrayList<>(statusEntities.size());
            for (int i = 0; i < statusEntities.size(); i++) {
                MessageStatusRecord statusRecord = MessageStatusRecord.fromNWMsgStatusEntity(statusEntities.get(i), messageId);
                if (ParamChecker.isValidMessage(statusRecord)) {
                    statusRecords.add(statusRecord);
                }
            }
            return statusRecords;
        }
        return new ArrayList<>();
    }

    /**
     * Keys each status record by messageId, and a later duplicate replaces an earlier one. The
     * list must be non-null.
     */
    public static ConcurrentHashMap<Long, MessageStatusRecord> toMessageStatusMap(List<MessageStatusRecord> statusRecords) {
        ConcurrentHashMap<Long, MessageStatusRecord> statusMap = new ConcurrentHashMap<>();
        if (statusRecords.isEmpty()) {
            return statusMap;
        }
        for (MessageStatusRecord statusRecord : statusRecords) {
            statusMap.put(statusRecord.messageId, statusRecord);
        }
        return statusMap;
    }

    /**
     * A strict comparison, so equal values give false. For example, (5, 5) is false and (4, 5) is
     * true.
     */
    public static boolean isLessThan(long first, long second) {
        return first < second;
    }
}
