/*
 * Owns the app's single chat database and wraps its DAO in synchronous calls and RxJava 1
 * pipelines. The constructor picks a plain or an encrypted Room database and opens it at once. If
 * opening fails, it deletes the files, rebuilds the database, and then removes the other mode's
 * leftover file in the background. Each query and write goes through dao(), so everything shares
 * the database field set in the constructor. Methods returning an Observable do nothing until
 * subscribed and then query on the io scheduler. Void methods that build a pipeline subscribe to
 * it themselves and do not wait for it.
 */
package app.chat.store;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.atom.AtomManager;
import d.app.core.base.utils.AppContext;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.UserInfo;
import app.json.MessageUtils;
import database.cipher.CipherOpenHelperFactory;
import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;
import database.entity.UserInfoRecord;
import m.app.util.UriPathUtils;
import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.newimcomponent.db.ImDatabase;

public class ImStorage {

    /**
     * File name of the unencrypted database. It is also the fallback file name when none can be
     * derived from the package.
     */
    public static final String DEFAULT_DB_NAME = "nvwa_im.db";

    /**
     * Passphrase handed to the cipher open helper. The constructor replaces it with the device
     * secret key whenever that key is non-empty.
     */
    public String passphrase = "PASSPHRASE_PLACEHOLDER";

    /**
     * Set once in the constructor, and set again there if the first open fails. dao() reads it on
     * every call.
     */
    public ImDatabase database;

    /**
     * The JVM initializes this holder class on the first getInstance call, so the ImStorage
     * constructor and its database setup run once, lazily.
     */
    private static class InstanceHolder {

        static final ImStorage INSTANCE = new ImStorage();

        public static ImStorage getInstance() {
            return INSTANCE;
        }
    }

    public static ImStorage getInstance() {
        return InstanceHolder.getInstance();
    }

    public ImStorage() {
        Context context = AppContext.getInstance().getContext();
        // The string resource check decides the mode for the whole process. The encrypted path
        // below runs only when it returns false.
        if (isBareMode(context)) {
            Logger2.info("\u4f7f\u7528\u975e\u52a0\u5bc6\u6570\u636e\u5e93");
            try {
                database = buildPlainDatabase();
                // Opening the writable database here makes Room create or migrate the file now, so
                // a file with an incompatible format fails here and not on the first query.
                database.getOpenHelper().getWritableDatabase();
            } catch (SQLiteException e) {
                // After the files are deleted the database is rebuilt but not opened again here,
                // so it is created lazily on first use.
                Logger2.error("ImDb \u8bfb\u53d6\u5931\u8d25\uff0c\u53ef\u80fd\u5b58\u5728\u540c\u540d\u79f0\u4e0d\u540c\u5b58\u50a8\u683c\u5f0f\u7684\u60c5\u51b5\uff0c\u5220\u9664\u539f\u6709\u6570\u636e\u5e93\uff0c\u5efa\u7acb\u65b0\u7684\u6570\u636e\u5e93: " + e);
                deleteDatabaseFiles(context, DEFAULT_DB_NAME);
                database = buildPlainDatabase();
            }
            // drop a leftover encrypted database file
            String fileName = resolveDatabaseFileName();
            // This check stops the just-opened file from being deleted when the package-derived
            // name happens to equal the default name.
            if (fileName != null && !fileName.equals(DEFAULT_DB_NAME)) {
                deleteDatabaseAsync(context, fileName);
            }
            return;
        }
        Logger2.info("\u4f7f\u7528\u52a0\u5bc6\u6570\u636e\u5e93");
        // When the device has no secret key, the field's initial passphrase is kept.
        String deviceKey = AtomManager.getInstance().getDeviceInfo().secretKey;
        if (!TextUtils.isEmpty(deviceKey)) {
            passphrase = deviceKey;
        }
        // The encrypted file is named after the package, so it never shares a file with the plain
        // database unless the names coincide.
        String dbName = resolveDatabaseFileName();
        database = buildEncryptedDatabase(dbName, passphrase);
        try {
            database.getOpenHelper().getWritableDatabase();
        } catch (Throwable e) {
            Logger2.error("ImDb \u8bfb\u53d6\u5931\u8d25\uff0c\u5927\u6982\u7387\u662f\u7531\u4e8e\u6570\u636e\u5e93\u5bc6\u7801\u53d8\u66f4\u3002\u5220\u9664\u539f\u6709\u6570\u636e\u5e93\uff0c\u5efa\u7acb\u65b0\u7684\u6570\u636e\u5e93");
            deleteDatabaseFiles(context, dbName);
            database = buildEncryptedDatabase(dbName, passphrase);
        }
        // drop a leftover unencrypted database file
        if (!DEFAULT_DB_NAME.equals(dbName)) {
            // The deletion runs on the io scheduler, so the constructor does not wait for file
            // removal.
            deleteDatabaseAsync(context, DEFAULT_DB_NAME);
        }
    }

    private ImDatabase buildEncryptedDatabase(@androidx.annotation.NonNull String name, @androidx.annotation.NonNull String passphrase) {
        // Room runs the five registered migrations in order. If no path covers an upgrade,
        // fallbackToDestructiveMigration drops and recreates all tables. allowMainThreadQueries is
        // needed because several methods here call the DAO synchronously.
        return Room.databaseBuilder(AppContext.getInstance().getContext(), ImDatabase.class, name).openHelperFactory(new CipherOpenHelperFactory(passphrase)).addMigrations(new androidx.room.migration.Migration[]{ImDatabase.FIRST_MIGRATION, ImDatabase.SECOND_MIGRATION, ImDatabase.THIRD_MIGRATION, ImDatabase.FOURTH_MIGRATION, ImDatabase.FIFTH_MIGRATION}).fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    private ImDatabase buildPlainDatabase() {
        // Same migrations and fallback as the encrypted build, but with no cipher factory and with
        // the fixed default file name.
        return Room.databaseBuilder(AppContext.getInstance().getContext(), ImDatabase.class, DEFAULT_DB_NAME).allowMainThreadQueries().addMigrations(new androidx.room.migration.Migration[]{ImDatabase.FIRST_MIGRATION, ImDatabase.SECOND_MIGRATION, ImDatabase.THIRD_MIGRATION, ImDatabase.FOURTH_MIGRATION, ImDatabase.FIFTH_MIGRATION}).fallbackToDestructiveMigration().build();
    }

    private String resolveDatabaseFileName() {
        // The name comes from the package name, then the application class name, then a literal.
        // For example, package com.example.app becomes com_example_app_im.db.
        String name = AppContext.getInstance().getContext().getApplicationInfo().packageName;
        if (TextUtils.isEmpty(name)) {
            name = AppContext.getInstance().getContext().getApplicationInfo().className;
        }
        if (TextUtils.isEmpty(name)) {
            name = "sample_vendor";
        }
        String fileName = null;
        if (!TextUtils.isEmpty(name)) {
            fileName = name.replace(".", "_").concat("_").concat("im").concat(".db");
        }
        return fileName != null ? fileName : DEFAULT_DB_NAME;
    }

    // the string resource im_db_mode set to "bare" selects the unencrypted database
    private boolean isBareMode(@androidx.annotation.NonNull Context context) {
        // getIdentifier returns 0 when the resource is absent, so a missing resource selects
        // encrypted mode. The comparison ignores case, and a lookup failure also falls back to
        // false.
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources != null && !TextUtils.isEmpty(packageName)) {
            int id = resources.getIdentifier("im_db_mode", "string", packageName);
            if (id != 0) {
                try {
                    String mode = resources.getString(id);
                    if ("bare".equalsIgnoreCase(mode)) {
                        return true;
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
        }
        return false;
    }

    private void deleteDatabaseAsync(Context context, String dbName) {
        // The deletion runs without waiting and without an error callback.
        rx.Observable.just(context).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(ctx -> {
            deleteDatabaseFiles(ctx, dbName);
        });
    }

    private void deleteDatabaseFiles(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String dbName) {
        // SQLite in WAL mode keeps -shm and -wal sidecar files. They are removed with the main
        // file so a rebuilt database does not pick up stale journal data.
        UriPathUtils.deleteFile(context.getDatabasePath(dbName));
        UriPathUtils.deleteFile(context.getDatabasePath(dbName + "-shm"));
        UriPathUtils.deleteFile(context.getDatabasePath(dbName + "-wal"));
    }

    public ChatDao dao() {
        return database.chatDao();
    }

    public <T extends UserInfo> void storeUserInfo(T userInfo) {
        // The conversion to UserInfoRecord and the insert both run on the io scheduler, and
        // nothing is reported back to the caller.
        rx.Observable.just(userInfo).subscribeOn(rx.schedulers.Schedulers.io()).map(userinfo -> userinfo.to(UserInfoRecord.class)).subscribe(userInfoRecord -> {
            dao().insertUserInfo(userInfoRecord);
        });
    }

    // the explicit type argument keeps the list a single item
    public void storeUserInfos(List<UserInfoRecord> records) {
        rx.Observable.<List<UserInfoRecord>>just(records).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(records_ -> dao().insertUserInfos(records_));
    }

    public rx.Observable<UserInfoRecord> loadDetail(long uid) {
        // A uid of 0 or below is filtered out, so the Observable completes without emitting and
        // the DAO is not queried.
        return rx.Observable.just(uid).subscribeOn(rx.schedulers.Schedulers.io()).filter(uid_ -> uid_ > 0).map(uid_ -> dao().getUserInfo(uid_));
    }

    public rx.Observable<ConcurrentHashMap<Long, UserInfoRecord>> loadMapAsync(List<Long> users) {
        // A null or empty list emits nothing. The result is keyed by uid, so if two records share
        // a uid, the later one overwrites the earlier one.
        return rx.Observable.<List<Long>>just(users).subscribeOn(rx.schedulers.Schedulers.io()).filter(users_ -> users_ != null && !users_.isEmpty()).map(users_ -> {
            List<UserInfoRecord> us = dao().getUserInfos(users_);
            ConcurrentHashMap<Long, UserInfoRecord> map = new ConcurrentHashMap();
            for (UserInfoRecord userinfo : us) {
                map.put(userinfo.uid, userinfo);
            }
            return map;
        });
    }

    public rx.Observable<Integer> countOf(Long authorId) {
        return rx.Observable.just(authorId).subscribeOn(rx.schedulers.Schedulers.io()).map(authorId_ -> {
            // Emits the DAO's unread count for the given author id.
            return dao().queryUnreadCount(authorId);
        });
    }

    public boolean exists(long hostUid, long targetId, int conversationType) {
        // Runs on the calling thread. It returns true when the DAO counts at least one matching
        // row.
        return dao().countRows(hostUid, targetId, conversationType) > 0L;
    }

    public void deleteConversationAsync(long hostUid, long targetId, int conversationType) {
        // just(0) only serves as a trigger. The chain subscribes itself, so the delete happens
        // even though the caller gets nothing back.
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            dao().deleteConversation(hostUid, targetId, conversationType);
            return 0;
        }).subscribe();
    }

    public synchronized Long removeMessage(long hostUid, long targetId, int conversationType) {
        // The call is synchronous. The instance lock also serializes it with storeList and
        // queryList.
        return dao().getMaxStatusVersion(hostUid, targetId, conversationType);
    }

    public synchronized void storeList(List<MessageStatusRecord> records) {
        dao().insertStatuses(records);
    }

    public synchronized List<ChatMessageRecord> queryList(long hostUid, long targetId, int conversationType, long conversationId) {
        return dao().getMessagesSinceVersion(hostUid, targetId, conversationType, conversationId);
    }

    public <T extends ConversationBase<?, ?>> rx.Observable<List<T>> loadPairs(Class<T> clazz, long uid, Pair<Long, Long> pair) {
        // The pair's first value becomes a three-element id array. For example, (5, 9) becomes {5,
        // 6, 9}.
        return rx.Observable.just(pair).subscribeOn(rx.schedulers.Schedulers.io()).map(range -> {
            // Adding 1 to Long.MAX_VALUE would wrap to Long.MIN_VALUE, so the maximum value is
            // passed through unchanged.
            Long max = (Long) range.first != Long.MAX_VALUE ? (Long) range.first + 1 : Long.MAX_VALUE;
            return new Long[]{(Long) range.first, max, (Long) range.second};
        }).map(ids -> {
            List<ConversationRecord> messages = dao().getMessagesByReserverId(uid, ids);
            // The target ids of the matched rows are resolved again through loadByIds, which
            // parses each stored conversation JSON into clazz.
            return loadByIds(clazz, messages.stream().map(m -> m.targetId).collect(java.util.stream.Collectors.toList()));
        });
    }

    public rx.Observable<List<Long>> loadIds(long uid, long targetIds, int conversationType, long targetVersionIds) {
        // ZeroToMaxMapper turns a version of 0 into Long.MAX_VALUE before the DAO query.
        return rx.Observable.just(targetVersionIds).subscribeOn(rx.schedulers.Schedulers.io()).map(new ZeroToMaxMapper(this)).map(versionId -> dao().getMessageIds(uid, targetIds, conversationType, versionId));
    }

    public rx.Observable<Long> fetchCountAsync(long uid, long targetId, int conversationType) {
        // Emits the DAO's largest temporary sequence id for the conversation.
        return rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> dao().getMaxTempSequenceId(uid, targetId, conversationType));
    }

    public void updateAsync(List<ConversationRecord> records) {
        // A null or empty list is dropped before the DAO call. A failed insert is printed by
        // PrintErrorAction instead of going unhandled.
        rx.Observable.<List<ConversationRecord>>just(records).subscribeOn(rx.schedulers.Schedulers.io()).filter(new NonEmptyListFilter(this)).subscribe(new UpdateMessagesAction(this), new PrintErrorAction(this));
    }

    public <T extends ConversationBase<?, ?>> void replaceAsync(List<T> list) {
        // Every item is converted before any insert, so one failed conversion skips the whole
        // batch and only prints a stack trace.
        rx.Observable.<List<T>>just(list).subscribeOn(rx.schedulers.Schedulers.io()).filter(list_ -> list_ != null && !list_.isEmpty()).map(list_ -> {
            List<ConversationRecord> records = new ArrayList<>();
            for (T item : list_) {
                records.add(item.to(ConversationRecord.class));
            }
            return records;
        }).subscribe(new ReplaceMessagesAction(this), (rx.functions.Action1<Throwable>) Throwable::printStackTrace);
    }

    public void updateStatusAsync(long uid, long targetId, int conversationType, int status) {
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            // The status value is written to the conversation's undisturbed sign.
            dao().updatePrivateConversationUndisturbedSign(uid, targetId, conversationType, status);
            return 0;
        }).subscribe();
    }

    public ChatMessageRecord loadMessage(long hostUid, long targetId, int conversationType, long conversationId, long messageId) {
        return dao().getMessage(hostUid, targetId, conversationType, conversationId, messageId);
    }

    public rx.Observable<Boolean> persistAsync(List<MessageStatusRecord> list) {
        // Emits true once the DAO update returns. A DAO exception reaches the subscriber's
        // onError, not a false value.
        return rx.Observable.<List<MessageStatusRecord>>just(list).subscribeOn(rx.schedulers.Schedulers.io()).map(list_ -> {
            dao().updateMessageStatuses(list_);
            return true;
        });
    }

    public <T extends ConversationBase<?, ?>> rx.Observable<Long> insertAsync(T data) {
        // A null entity is filtered out, so nothing is emitted. Otherwise the chain emits the long
        // that insertConversation returns.
        return rx.Observable.just(data).subscribeOn(rx.schedulers.Schedulers.io()).filter(data_ -> data_ != null).map(data_ -> {
            ConversationRecord conversation = data_.to(ConversationRecord.class);
            return dao().insertConversation(conversation);
        });
    }

    public rx.Observable<ConversationRecord> findAsync(long hostUid, long targetId, int conversationType) {
        return rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            return dao().getConversation(hostUid, targetId, conversationType);
        });
    }

    public void clearUnread(long uid) {
        // Runs synchronously on the calling thread.
        List<ConversationRecord> list = dao().getConversations(uid);
        if (!list.isEmpty()) {
            for (ConversationRecord record : list) {
                if (record != null) {
                    // Both the unreadCount column and the unread_count key inside the stored JSON
                    // are set to 0, so they stay in agreement.
                    record.unreadCount = 0;
                    try {
                        JSONObject obj = new JSONObject(record.originDataString);
                        obj.put("unread_count", 0);
                        record.originDataString = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The whole list is written back in one DAO call. An empty list causes no write.
            dao().updateConversations(list);
        }
    }

    public synchronized void saveEntityAsync(BaseEntity<?> entity) {
        // The lock covers only the setup of the pipeline. The conversion and saveMessage run later
        // on an io thread, outside the lock.
        rx.Observable.just(entity).subscribeOn(rx.schedulers.Schedulers.io()).map(entity_ -> entity_.to(ChatMessageRecord.class)).subscribe(record -> dao().saveMessage(record));
    }

    public synchronized rx.Observable<Boolean> saveAsync(BaseEntity<?> data) {
        // Nothing is saved until the caller subscribes. Marking the method synchronized does not
        // cover the save itself.
        return rx.Observable.just(data).subscribeOn(rx.schedulers.Schedulers.io()).map(data_ -> {
            ChatMessageRecord record = data_.to(ChatMessageRecord.class);
            dao().saveMessage(record);
            return true;
        });
    }

    public <T extends BaseEntity<?>> rx.Observable<List<T>> loadListByClass(Class<T> clazz, long hostUid, long targetId, int conversationType, long targetVersionId) {
        // A version of 0 becomes Long.MAX_VALUE, so the query starts from the newest message. The
        // rows are then parsed into clazz.
        return rx.Observable.just(targetVersionId).subscribeOn(rx.schedulers.Schedulers.io()).map(ver -> ver == 0L ? Long.MAX_VALUE : ver)
                .map(ver -> MessageUtils.parseMessageJsonList(dao().getMessagesBefore(hostUid, targetId, conversationType, ver), clazz));
    }

    public rx.Observable<Long> deleteMessageAsync(long hostUid, long targetId, int conversationType) {
        return rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            // Emits the DAO's largest sequence id for the conversation.
            return dao().getMaxSequenceId(hostUid, targetId, conversationType);
        });
    }

    public void clearAsync(long uid) {
        rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            // Passes uid to the DAO's deleteMessageById. The chain subscribes itself, so the call
            // does not wait.
            dao().deleteMessageById(uid);
            return 0;
        }).subscribe();
    }

    public void removeAsync(long id) {
        // just emits on the calling thread, and observeOn moves the value to an io thread where
        // the delete runs. Errors are printed.
        rx.Observable.just(id).observeOn(rx.schedulers.Schedulers.io()).subscribe(id_ -> {
            dao().deleteInputById(id_);
        }, (rx.functions.Action1<Throwable>) Throwable::printStackTrace);
    }

    public rx.Observable<Boolean> insertAndReport(List<ChatMessageRecord> messages) {
        // SaveMessagesFunc skips the insert for a null or empty list but still emits true.
        return rx.Observable.<List<ChatMessageRecord>>just(messages).subscribeOn(rx.schedulers.Schedulers.io()).map(new SaveMessagesFunc(this));
    }

    public rx.Observable<Long> queryLatest(long hostUid, long targetId, int conversationType) {
        // A hostUid of 0 emits nothing. Otherwise the chain emits the DAO's message count for the
        // conversation.
        return rx.Observable.just(hostUid).subscribeOn(rx.schedulers.Schedulers.io()).filter(hostUid_ -> hostUid_ != 0L).map(hostUid_ -> dao().getMessageCountForConversation(hostUid, targetId, conversationType));
    }

    public rx.Observable<ConversationRecord> loadConversationAsync(long hostUid, long targetId, int conversationType) {
        // A targetId of 0 is filtered out, so nothing is emitted and the DAO is not queried.
        return rx.Observable.just(targetId).subscribeOn(rx.schedulers.Schedulers.io()).filter(new IsNonZeroFilter(this)).map(new ConversationFetcher(this, hostUid, targetId, conversationType));
    }

    public rx.Observable<Long> fetchAsync(long uid, long targetId, int conversationType) {
        // Emits the DAO's smallest version id for the conversation.
        return rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> dao().getMinVersionId(uid, targetId, conversationType));
    }

    public synchronized void storeAsync(ChatMessageRecord message) {
        // A null message is skipped. As with saveEntityAsync, the lock does not cover the insert.
        rx.Observable.just(message).subscribeOn(rx.schedulers.Schedulers.io()).filter(message_ -> message_ != null).subscribe(message_ -> dao().insertMessage(message_));
    }

    public rx.Observable<ConversationRecord> findByString(long hostUid, long targetId, int conversationType, String draft) {
        // Reads the row, sets the draft (a null draft clears it) and writes the row back. If no
        // row exists, nothing is written and null is passed on.
        return rx.Observable.just(0).subscribeOn(rx.schedulers.Schedulers.io()).map(ignored -> {
            ConversationRecord cr = dao().getConversation(hostUid, targetId, conversationType);
            if (cr != null) {
                cr.draft = draft;
                dao().updateConversation(cr);
            }
            return cr;
        });
    }

    public <T extends ConversationBase> List<T> loadByIds(Class<T> clazz, List<Long> targetIds) {
        // Synchronous. It fetches the stored conversation JSON strings for the target ids and
        // parses each one into clazz.
        List<String> datas = dao().getConversationDataByTargetIds(targetIds);
        return MessageUtils.parseConversationJsonList(datas, clazz);
    }

    public void handleJson(JSONObject jsonObject) {
        // The org.json object is serialized and parsed again as a Gson tree for
        // ConversationRecord.fromJson. The insert runs in doOnNext, and the subscription has no
        // error handler.
        rx.Observable.just(jsonObject).subscribeOn(rx.schedulers.Schedulers.io()).filter(jsonObject_ -> jsonObject != null).map(jsonObject_ -> ConversationRecord.fromJson(com.google.gson.JsonParser.parseString(jsonObject_.toString()))).doOnNext(data -> dao().insertConversation(data)).subscribe();
    }

    public rx.Observable<Pair<Long, Long>> loadRange(long uid) {
        // Emits the DAO's pair of version bounds for the user.
        return rx.Observable.just(uid).subscribeOn(rx.schedulers.Schedulers.io()).map(uid_ -> dao().getMessageVersionRange(uid));
    }
}
