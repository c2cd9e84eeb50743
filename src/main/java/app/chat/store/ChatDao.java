/*
 * Reads and writes a chat store kept in four tables: chat_messages, message_status, conversations
 * and user_info. Rows are scoped by hostUid, and conversations and their messages are further
 * keyed by targetId plus conversationType. The abstract methods are annotated queries, inserts and
 * updates. The concrete methods either combine several of them inside @Transaction so the steps
 * commit together (clearing a host, clearing a conversation, saving a message), or forward to one
 * query under another name. Message paging uses versionId as the cursor and createTime for order.
 * Conversation paging uses versionId split by topSign and orders by updateTime.
 */
package app.chat.store;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;
import database.entity.UserInfoRecord;

@androidx.room.Dao
public abstract class ChatDao {

    @Transaction
    public void clearHostData(long uid) {
        clearMessages(uid);
        clearMessageStatus(uid);
        clearConversations(uid);
        clearUsers();
    }

    /**
     * Drops one conversation row and its messages in a single transaction. The message_status rows
     * for that conversation are left in place.
     */
    @Transaction
    public void clearConversationData(long uid, long targetId, int type) {
        deleteConversation(uid, targetId, type);
        clearConversationMessages(uid, targetId, type);
    }

    /**
     * First deletes any row in the same conversation that has this sequenceId and messageId 0,
     * then inserts the record and returns the id from insertMessage. Example: with a row
     * (sequenceId 12, messageId 0) stored, saving (sequenceId 12, messageId 901) leaves only the
     * new row. Both steps run in one transaction.
     */
    @Transaction
    public long saveMessage(ChatMessageRecord record) {
        deleteMessageBySequence(record.hostUid, record.targetId, record.conversationType, record.sequenceId);
        return insertMessage(record);
    }

    @Transaction
    public long saveConversation(ConversationRecord record) {
        return insertConversation(record);
    }

    // ---------------------------
    // Insert
    // ---------------------------

    @Insert(onConflict = 1)
    public abstract void insertConversations(List<ConversationRecord> records);

    @Insert(onConflict = 1)
    public abstract void insertMessages(List<ChatMessageRecord> records);

    @Insert(onConflict = 1)
    public abstract void insertStatuses(List<MessageStatusRecord> records);

    @Insert(onConflict = 1)
    public abstract void insertUsers(List<UserInfoRecord> records);

    /**
     * Returns the inserted row id; saveMessage and updateMessage hand this value back to their
     * callers.
     */
    @Insert(onConflict = 1)
    public abstract long insertMessage(ChatMessageRecord record);

    @Insert(onConflict = 1)
    public abstract long insertUser(UserInfoRecord record);

    @Insert(onConflict = 1)
    public abstract long insertConversation(ConversationRecord record);

    // ---------------------------
    // Update
    // ---------------------------

    @Update(onConflict = 1)
    public abstract void updateConversations(List<ConversationRecord> conversations);

    /**
     * DraftClearer, DraftUpdater and UndisturbedSignUpdater call this after editing both a column
     * and the matching key in originDataString, so that the two are saved together.
     */
    @Update(onConflict = 1)
    public abstract void updateConversation(ConversationRecord conversation);


    // ---------------------------
    // Delete
    // ---------------------------

    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid")
    public abstract void clearMessages(long hostUid);

    @Query("DELETE FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void deleteConversation(long hostUid, long targetId, int conversationType);

    @Query("DELETE FROM conversations WHERE hostUid = :hostUid")
    public abstract void clearConversations(long hostUid);

    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void clearConversationMessages(long hostUid, long targetId, int conversationType);

    /**
     * Statuses carry their own hostUid, so this delete works independently of the chat_messages
     * clear.
     */
    @Query("DELETE FROM message_status WHERE hostUid = :hostUid ")
    public abstract void clearMessageStatus(long hostUid);

    /**
     * Has no WHERE clause, so it deletes the user rows of every host.
     */
    @Query("DELETE FROM user_info")
    public abstract void clearUsers();

    /**
     * Matches on messageId and sequenceId only, so a matching row is removed whatever its host or
     * conversation.
     */
    @Query("DELETE FROM chat_messages WHERE messageId = :messageId AND sequenceId = :sequenceId")
    public abstract void deleteMessage(long messageId, long sequenceId);

    /**
     * Only rows whose messageId is 0 qualify, so a stored message with a nonzero id is never
     * removed by this query.
     */
    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND sequenceId = :sequenceId AND messageId = 0")
    public abstract void deleteMessageBySequence(long hostUid, long targetId, int conversationType, long sequenceId);

    // ---------------------------
    // Select
    // ---------------------------

    @Query("SELECT * FROM conversations WHERE hostUid = :hostUid")
    public abstract List<ConversationRecord> getConversations(long hostUid);

    /**
     * Returns null when no row matches. DraftClearer, DraftUpdater and UndisturbedSignUpdater
     * check for that null before editing.
     */
    @Query("SELECT * FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract ConversationRecord getConversation(long hostUid, long targetId, int conversationType);

    /**
     * Has no host filter: it returns the data of every conversation flagged isLastMsgLocal.
     */
    @Query("SELECT originDataString FROM conversations WHERE isLastMsgLocal = 1")
    public abstract List<String> getLocalConversationData();

    /**
     * The version bound is inclusive (versionId at or above the given one) and results run in
     * ascending createTime, unlike the exclusive, descending pages below.
     */
    @Query("SELECT * FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND versionId >= :versionId ORDER BY createTime ")
    public abstract List<ChatMessageRecord> getMessagesSinceVersion(long hostUid, long targetId, int conversationType, long versionId);

    /**
     * The cursor is exclusive: only rows with versionId strictly below the given one are returned,
     * newest createTime first, at most limit rows.
     */
    @Query("SELECT * FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<ChatMessageRecord> getMessagePage(long uid, long targetId, int conversationType, long versionId, int limit);

    /**
     * Uses the same filter as getMessagePage but returns only the stored data strings.
     * getMessagesBefore reverses this list.
     */
    @Query("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<String> getMessageDataPage(long uid, long targetId, int conversationType, long versionId, int limit);

    /**
     * Requires an exact versionId and a createTime strictly earlier than the one given, with no
     * limit. It returns the earlier messages that share one version.
     */
    @Query("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId = :versionId AND createTime <:createTime ORDER BY createTime DESC ")
    public abstract List<String> getMessageDataBeforeTime(long uid, long targetId, int conversationType, long versionId, long createTime);

    /**
     * MessageIdPager calls this with versionId + 1, so ids at the cursor's own version are
     * included.
     */
    @Query("SELECT messageId FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC LIMIT :limit")
    public abstract List<Long> getMessageIdPage(long uid, long targetId, int conversationType, long versionId, int limit);

    /**
     * Requires an exact conversation versionId and an updateTime strictly earlier than the one
     * given, newest first, with no limit.
     */
    @Query("SELECT originDataString FROM conversations WHERE hostUid = :uid AND versionId = :versionId AND updateTime <:updateTime ORDER BY updateTime DESC ")
    public abstract List<String> getConversationDataByVersion(long uid, long versionId, long updateTime);

    /**
     * Pages are split by topSign, so a full listing takes one call per sign.
     * getMessagesByReserverId reads topSign 1 first, then topSign 0.
     */
    @Query("SELECT * FROM conversations WHERE hostUid = :hostUid AND versionId < :versionId AND topSign = :topSign ORDER BY updateTime DESC LIMIT :limit")
    public abstract List<ConversationRecord> getConversationPage(long hostUid, long versionId, int topSign, int limit);

    /**
     * Has no hostUid filter, so conversations of any host with a listed targetId are returned.
     */
    @Query("SELECT originDataString FROM conversations WHERE targetId IN(:targetIds) ORDER BY updateTime DESC")
    public abstract List<String> getConversationDataByTargetIds(List<Long> targetIds);

    @Query("SELECT * FROM chat_messages WHERE messageId = :messageId AND sequenceId = :sequenceId AND hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract ChatMessageRecord getMessage(long uid, long targetId, int conversationType, long messageId, long sequenceId);

    /**
     * Filters by messageId alone, newest status first; hostUid and conversation are not checked.
     */
    @Query("SELECT * FROM message_status WHERE messageId IN(:messageIds)ORDER BY createTime DESC")
    public abstract List<MessageStatusRecord> getMessageStatuses(List<Long> messageIds);

    @Query("SELECT * FROM message_status WHERE messageId =:messageId")
    public abstract MessageStatusRecord getMessageStatus(long messageId);

    @Query("SELECT * FROM user_info WHERE uid IN(:listUid)")
    public abstract List<UserInfoRecord> getUsers(List<Long> listUid);

    @Query("SELECT * FROM user_info WHERE uid = :uid")
    public abstract UserInfoRecord getUser(long uid);


    /**
     * MAX over no matching rows is SQL NULL. This primitive return cannot carry null, unlike the
     * Long-typed findFirstAfter.
     */
    @Query("SELECT MAX(sequenceId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxSequenceId(long uid, long targetId, int conversationType);

    @Query("SELECT MAX(messageId) FROM chat_messages WHERE hostUid=:hostId AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxMessageId(long hostId, long targetId, int conversationType);

    /**
     * Runs the same query as findFirstAfter, getMaxMessageVersion and getVersionId, but with a
     * primitive result.
     */
    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxVersionIdForConversation(long uid, long targetId, int conversationType);

    /** The newest version id among the conversation's stored messages (its read index), null when none is stored. */
    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract Long findFirstAfter(long uid, long targetId, int conversationType);

    /** The oldest version id among the conversation's stored messages, null when none is stored. */
    @Query("SELECT MIN(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract Long findFirstBefore(long uid, long targetId, int conversationType);

    @Query("SELECT MAX(createTime) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getLatestCreateTime(long hostUid, long targetId, int conversationType);

    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxMessageVersion(long hostUid, long targetId, int conversationType);

    /**
     * Only rows with isLocal = 0 count toward this maximum.
     */
    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND isLocal = 0 ")
    public abstract long getMaxRemoteVersion(long uid, long targetId, int conversationType);

    /**
     * Computed per topSign. Values 1 and 0 give the two halves of getMessageVersionRange, and
     * DraftUpdater stamps an edited conversation with this maximum.
     */
    @Query("SELECT MAX(versionId) FROM conversations WHERE hostUid = :hostUid AND topSign = :topSign")
    public abstract long getMaxVersionId(long hostUid, int topSign);

    @Query("SELECT MAX(versionId) FROM message_status WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getMaxStatusVersion(long uid, long targetId, int conversationType);

    @Query("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid")
    public abstract int getTotalMessageCount(long hostUid);

    @Query("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType ")
    public abstract long getMessageCountForConversation(long hostUid, long targetId, int conversationType);

    /**
     * Like getMaxRemoteVersion, only rows with isLocal = 0 count, so local messages never lower
     * this minimum.
     */
    @Query("SELECT MIN(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType AND isLocal = 0")
    public abstract long getMinVersionId(long hostUid, long targetId, int conversationType);

    /**
     * Spans both topSign values of the host's conversations.
     */
    @Query("SELECT MIN(versionId) FROM conversations WHERE hostUid = :hostUid")
    public abstract long getMinConversationVersion(long hostUid);

    /**
     * Matches any host or conversation that shares this versionId, highest sequenceId first.
     */
    @Query("SELECT * FROM chat_messages WHERE  versionId = :versionId ORDER BY sequenceId DESC ")
    public abstract List<ChatMessageRecord> getMessagesByVersion(long versionId);

    /**
     * Returns the newest message by createTime, or null when the conversation has no messages.
     */
    @Query("SELECT * FROM chat_messages WHERE hostUid=:uid AND targetId=:targetId AND conversationType = :conversationType ORDER BY createTime DESC LIMIT 1")
    public abstract ChatMessageRecord getLatestMessage(long uid, long targetId, int conversationType);

    @Query("SELECT unreadCount FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract int getUnreadCount(long hostUid, long targetId, int conversationType);

    @Query("SELECT versionId FROM conversations WHERE hostUid=:hostId AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getConversationVersion(long hostId, long targetId, int conversationType);

    // ---------------------------
    // The forms the storage, the repository and the IM api call (each on the query above that answers it)
    // ---------------------------

    public long countRows(long hostUid, long targetId, int conversationType) {
        // Reports whether the conversation row exists, not how many messages it has: 1 when
        // getConversation finds it, otherwise 0.
        return getConversation(hostUid, targetId, conversationType) == null ? 0L : 1L;
    }

    public void deleteMessageById(long hostUid) {
        // Removes every message of the host across all conversations; conversations and statuses
        // stay.
        clearMessages(hostUid);
    }

    /** On logout: everything kept for the host. */
    public void deleteInputById(long hostUid) {
        clearHostData(hostUid);
    }

    public long getMaxTempSequenceId(long uid, long targetId, int conversationType) {
        return getMaxSequenceId(uid, targetId, conversationType);
    }

    /**
     * Unpaged form of getMessageIdPage: returns every id below the cursor.
     */
    @Query("SELECT messageId FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND conversationType = :conversationType AND versionId < :versionId ORDER BY createTime DESC")
    public abstract List<Long> getMessageIds(long uid, long targetId, int conversationType, long versionId);

    /** The host's conversation versions: (top conversations, the others). */
    public android.util.Pair<Long, Long> getMessageVersionRange(long hostUid) {
        // In this pair, top conversations are topSign 1 and the others are topSign 0.
        return android.util.Pair.create(getMaxVersionId(hostUid, 1), getMaxVersionId(hostUid, 0));
    }

    /** The newest 30 messages older than versionId, oldest first (as the chat shows them and its callers read them). */
    public List<String> getMessagesBefore(long hostUid, long targetId, int conversationType, long versionId) {
        // Example: with versions 1 to 50 stored in createTime order and versionId 41, the query
        // returns 40 down to 11. The reverse then yields 11 through 40.
        List<String> page = getMessageDataPage(hostUid, targetId, conversationType, versionId, 30);
        java.util.Collections.reverse(page);
        return page;
    }

    /**
     * The history page's reload (ImStorage.loadPairs, cursor {top, top + 1, normal}): the host's stored conversations
     * below the page cursor, the pinned ones older than top, then the others older than normal.
     */
    public List<ConversationRecord> getMessagesByReserverId(long uid, Long[] versionIds) {
        // Integer.MAX_VALUE as the limit loads every matching row. The unpinned rows are appended
        // to the list returned for the pinned ones.
        List<ConversationRecord> records = getConversationPage(uid, versionIds[0], 1, Integer.MAX_VALUE);
        records.addAll(getConversationPage(uid, versionIds[2], 0, Integer.MAX_VALUE));
        return records;
    }

    /**
     * The user accessors from here through insertUserInfos each forward unchanged to getUser,
     * getUsers, insertUser or insertUsers.
     */
    public UserInfoRecord getUserInfo(long uid) {
        return getUser(uid);
    }

    public UserInfoRecord queryUserInfo(long uid) {
        return getUser(uid);
    }

    public List<UserInfoRecord> getUserInfos(List<Long> uids) {
        return getUsers(uids);
    }

    public List<UserInfoRecord> queryUsers(List<Long> uids) {
        return getUsers(uids);
    }

    public long insertUserInfo(UserInfoRecord record) {
        return insertUser(record);
    }

    public void insertUserInfos(List<UserInfoRecord> records) {
        insertUsers(records);
    }

    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract long getVersionId(long hostUid, long targetId, int conversationType);

    /**
     * Only the unreadCount column changes; originDataString is not rewritten, unlike the
     * JSON-editing updaters.
     */
    @Query("UPDATE conversations SET unreadCount = 0 WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void markRead(long hostUid, long targetId, int conversationType);

    public void saveAll(List<ConversationRecord> records) {
        insertConversations(records);
    }

    public ConversationRecord queryConversation(long hostUid, long targetId, int conversationType) {
        return getConversation(hostUid, targetId, conversationType);
    }

    public List<String> queryConversationDataBefore(long hostUid, long versionId, long updateTime) {
        return getConversationDataByVersion(hostUid, versionId, updateTime);
    }

    public long queryConversationVersion(long hostUid, int topSign) {
        return getMaxVersionId(hostUid, topSign);
    }

    public long queryVersion(long hostUid, int topSign) {
        return getMaxVersionId(hostUid, topSign);
    }

    /**
     * Argument order differs here: limit comes before topSign, while getConversationPage takes
     * topSign first.
     */
    public List<ConversationRecord> queryConversations(long hostUid, long versionId, int limit, int topSign) {
        return getConversationPage(hostUid, versionId, topSign, limit);
    }

    public List<ConversationRecord> queryConversationsByUserId(long hostUid) {
        return getConversations(hostUid);
    }

    public ChatMessageRecord queryLastMessage(long uid, long targetId, int conversationType) {
        return getLatestMessage(uid, targetId, conversationType);
    }

    public List<String> queryMessageDataBefore(long uid, long targetId, int conversationType, long versionId, long createTime) {
        return getMessageDataBeforeTime(uid, targetId, conversationType, versionId, createTime);
    }

    public MessageStatusRecord queryMessageStatus(long messageId) {
        return getMessageStatus(messageId);
    }

    public List<MessageStatusRecord> queryMessageStatuses(List<Long> messageIds) {
        return getMessageStatuses(messageIds);
    }

    public long queryMessageVersion(long hostUid, long targetId, int conversationType) {
        return getMaxMessageVersion(hostUid, targetId, conversationType);
    }

    public List<ChatMessageRecord> queryMessages(long versionId) {
        return getMessagesByVersion(versionId);
    }

    public List<ChatMessageRecord> queryMessages(long uid, long targetId, int conversationType, long versionId, int limit) {
        return getMessagePage(uid, targetId, conversationType, versionId, limit);
    }

    /**
     * Totals the unread counts across every conversation of the host.
     */
    @Query("SELECT SUM(unreadCount) FROM conversations WHERE hostUid = :hostUid")
    public abstract int queryUnreadCount(long hostUid);

    public long updateMessage(ChatMessageRecord record) {
        return insertMessage(record);
    }

    /**
     * Also goes through an insert method, insertStatuses, rather than an update.
     */
    public void updateMessageStatuses(List<MessageStatusRecord> records) {
        insertStatuses(records);
    }

    /**
     * Changes only the column. UndisturbedSignUpdater instead rewrites both the column and the
     * undisturbed_sign key in originDataString.
     */
    @Query("UPDATE conversations SET undisturbedSign = :undisturbedSign WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void updatePrivateConversationUndisturbedSign(long hostUid, long targetId, int conversationType, int undisturbedSign);
}
