package app.chat.store;

import b.C.Ba;
import b.C.Sa;
import b.C.sb;
import b.C.yb;

import java.util.List;

import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;
import database.entity.UserInfoRecord;

/**
 * Every table here except user_info is scoped by hostUid. Keep that filter when adding queries, or
 * the data of different hosts will mix.
 */
@b.C.ja
public abstract class ChatDao {

    /**
     * Wipes everything stored for one host. user_info has no host column, so clearUsers also
     * removes the users cached for every other host.
     */
    @sb
    public void clearHostData(long uid) {
        clearMessages(uid);
        clearMessageStatus(uid);
        clearConversations(uid);
        clearUsers();
    }

    /**
     * Removes the conversation row and all of its messages. The row is matched on the full key:
     * host, target and conversation type.
     */
    @sb
    public void clearConversationData(long uid, long targetId, int type) {
        deleteConversation(uid, targetId, type);
        clearConversationMessages(uid, targetId, type);
    }

    /**
     * Stores one message and returns the result of insertMessage.
     */
    @sb
    public long saveMessage(ChatMessageRecord record) {
        // This delete runs before the insert. It drops a row that has the same host, target, type
        // and sequenceId but messageId 0, so that row is not kept next to the new one. If the
        // order were reversed, a new record that itself has messageId 0 would be deleted.
        deleteMessageBySequence(record.hostUid, record.targetId, record.conversationType, record.sequenceId);
        return insertMessage(record);
    }

    @sb
    public long saveConversation(ConversationRecord record) {
        return insertConversation(record);
    }

    // ---------------------------
    // Insert
    // ---------------------------

    @Ba(onConflict = 1)
    public abstract void insertConversations(List<ConversationRecord> records);

    @Ba(onConflict = 1)
    public abstract void insertMessages(List<ChatMessageRecord> records);

    @Ba(onConflict = 1)
    public abstract void insertStatuses(List<MessageStatusRecord> records);

    @Ba(onConflict = 1)
    public abstract void insertUsers(List<UserInfoRecord> records);

    @Ba(onConflict = 1)
    public abstract long insertMessage(ChatMessageRecord record);

    @Ba(onConflict = 1)
    public abstract long insertUser(UserInfoRecord record);

    @Ba(onConflict = 1)
    public abstract long insertConversation(ConversationRecord record);

    // ---------------------------
    // Update
    // ---------------------------

    @yb(onConflict = 1)
    public abstract void updateConversations(List<ConversationRecord> conversations);

    @yb(onConflict = 1)
    public abstract void updateConversation(ConversationRecord conversation);


    // ---------------------------
    // Delete
    // ---------------------------

    @Sa("DELETE FROM chat_messages WHERE hostUid = :hostUid")
    public abstract void clearMessages(long hostUid);

    @Sa("DELETE FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void deleteConversation(long hostUid, long targetId, int conversationType);

    @Sa("DELETE FROM conversations WHERE hostUid = :hostUid")
    public abstract void clearConversations(long hostUid);

    @Sa("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void clearConversationMessages(long hostUid, long targetId, int conversationType);

    @Sa("DELETE FROM message_status WHERE hostUid = :hostUid ")
    public abstract void clearMessageStatus(long hostUid);

    /**
     * This has no hostUid filter. It empties the whole user table.
     */
    @Sa("DELETE FROM user_info")
    public abstract void clearUsers();

    @Sa("DELETE FROM chat_messages WHERE messageId = :messageId AND sequenceId = :sequenceId")
    public abstract void deleteMessage(long messageId, long sequenceId);

    /**
     * This only matches rows whose messageId is 0. Rows that already carry a nonzero messageId are
     * never touched.
     */
    @Sa("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND sequenceId = :sequenceId AND messageId = 0")
    public abstract void deleteMessageBySequence(long hostUid, long targetId, int conversationType, long sequenceId);

    // ---------------------------
    // Select
    // ---------------------------

    @Sa("SELECT * FROM conversations WHERE hostUid = :hostUid")
    public abstract List<ConversationRecord> getConversations(long hostUid);

    @Sa("SELECT * FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract ConversationRecord getConversation(long hostUid, long targetId, int conversationType);

    /**
     * This has no hostUid filter. It returns local-last-message conversations for every host.
     */
    @Sa("SELECT originDataString FROM conversations WHERE isLastMsgLocal = 1")
    public abstract List<String> getLocalConversationData();

    /**
     * The bound is inclusive (>=) and the order is oldest first. The paging queries below use the
     * opposite on both.
     */
    @Sa("SELECT * FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND versionId >= :versionId ORDER BY createTime ")
    public abstract List<ChatMessageRecord> getMessagesSinceVersion(long hostUid, long targetId, int conversationType, long versionId);

    /**
     * The bound is exclusive (< versionId) and the order is newest first, capped at limit. Pass
     * versionId + 1 to include the row at versionId itself.
     */
    @Sa("SELECT * FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<ChatMessageRecord> getMessagePage(long uid, long targetId, int conversationType, long versionId, int limit);

    @Sa("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<String> getMessageDataPage(long uid, long targetId, int conversationType, long versionId, int limit);

    /**
     * Matches one exact versionId and strictly earlier createTime, newest first, with no limit.
     */
    @Sa("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId = :versionId AND createTime <:createTime ORDER BY createTime DESC ")
    public abstract List<String> getMessageDataBeforeTime(long uid, long targetId, int conversationType, long versionId, long createTime);

    @Sa("SELECT messageId FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<Long> getMessageIdPage(long uid, long targetId, int conversationType, long versionId, int limit);

    /**
     * This matches one exact versionId and a strictly earlier updateTime, newest first.
     */
    @Sa("SELECT originDataString FROM conversations WHERE hostUid = :uid AND versionId = :versionId AND updateTime <:updateTime ORDER BY updateTime DESC ")
    public abstract List<String> getConversationDataByVersion(long uid, long versionId, long updateTime);

    /**
     * Only conversations with the given topSign are returned. Pinned and unpinned lists are
     * therefore paged separately.
     */
    @Sa("SELECT * FROM conversations WHERE hostUid = :hostUid AND versionId < :versionId AND topSign = :topSign ORDER BY updateTime DESC LIMIT :limit")
    public abstract List<ConversationRecord> getConversationPage(long hostUid, long versionId, int topSign, int limit);

    /**
     * This is filtered only by targetId. Any host and any conversation type with a listed target
     * are returned.
     */
    @Sa("SELECT originDataString FROM conversations WHERE targetId IN(:targetIds) ORDER BY updateTime DESC")
    public abstract List<String> getConversationDataByTargetIds(List<Long> targetIds);

    @Sa("SELECT * FROM chat_messages WHERE messageId = :messageId AND sequenceId = :sequenceId AND hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract ChatMessageRecord getMessage(long uid, long targetId, int conversationType, long messageId, long sequenceId);

    /**
     * This has no hostUid filter. Statuses are matched by messageId alone.
     */
    @Sa("SELECT * FROM message_status WHERE messageId IN(:messageIds)ORDER BY createTime DESC")
    public abstract List<MessageStatusRecord> getMessageStatuses(List<Long> messageIds);

    @Sa("SELECT * FROM message_status WHERE messageId =:messageId")
    public abstract MessageStatusRecord getMessageStatus(long messageId);

    @Sa("SELECT * FROM user_info WHERE uid IN(:listUid)")
    public abstract List<UserInfoRecord> getUsers(List<Long> listUid);

    @Sa("SELECT * FROM user_info WHERE uid = :uid")
    public abstract UserInfoRecord getUser(long uid);


    @Sa("SELECT MAX(sequenceId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxSequenceId(long uid, long targetId, int conversationType);

    @Sa("SELECT MAX(messageId) FROM chat_messages WHERE hostUid=:hostId AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxMessageId(long hostId, long targetId, int conversationType);

    @Sa("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxVersionIdForConversation(long uid, long targetId, int conversationType);

    @Sa("SELECT MAX(createTime) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getLatestCreateTime(long hostUid, long targetId, int conversationType);

    @Sa("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxMessageVersion(long hostUid, long targetId, int conversationType);

    /**
     * Only rows with isLocal = 0 count. Locally created messages never raise this maximum.
     */
    @Sa("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND isLocal = 0 ")
    public abstract long getMaxRemoteVersion(long uid, long targetId, int conversationType);

    @Sa("SELECT MAX(versionId) FROM conversations WHERE hostUid = :hostUid AND topSign = :topSign")
    public abstract long getMaxVersionId(long hostUid, int topSign);

    @Sa("SELECT MAX(versionId) FROM message_status WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxStatusVersion(long uid, long targetId, int conversationType);

    @Sa("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid")
    public abstract int getTotalMessageCount(long hostUid);

    @Sa("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType ")
    public abstract long getMessageCountForConversation(long hostUid, long targetId, int conversationType);

    /**
     * Like getMaxRemoteVersion, this ignores rows with isLocal = 1.
     */
    @Sa("SELECT MIN(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND isLocal = 0")
    public abstract long getMinVersionId(long hostUid, long targetId, int conversationType);

    @Sa("SELECT MIN(versionId) FROM conversations WHERE hostUid = :hostUid")
    public abstract long getMinConversationVersion(long hostUid);

    /**
     * This has no host or conversation filter. Every message with this versionId is returned,
     * highest sequenceId first.
     */
    @Sa("SELECT * FROM chat_messages WHERE  versionId = :versionId ORDER BY sequenceId DESC ")
    public abstract List<ChatMessageRecord> getMessagesByVersion(long versionId);

    @Sa("SELECT * FROM chat_messages WHERE hostUid=:uid AND targetId=:targetId AND conversationType = :conversationType ORDER BY createTime DESC LIMIT 1")
    public abstract ChatMessageRecord getLatestMessage(long uid, long targetId, int conversationType);

    @Sa("SELECT unreadCount FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract int getUnreadCount(long hostUid, long targetId, int conversationType);

    @Sa("SELECT versionId FROM conversations WHERE hostUid=:hostId AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getConversationVersion(long hostId, long targetId, int conversationType);
}
