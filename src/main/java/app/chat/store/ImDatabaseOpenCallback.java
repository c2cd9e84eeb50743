/*
 * Builds, drops and checks the SQLite schema of four chat tables (conversations, chat_messages,
 * user_info, message_status), and relays create and open events to the RoomDatabase.Callback lists
 * reached through an ImDatabase_Impl. Method a runs the CREATE statements and writes one
 * room_master_table row, while b drops the four tables again. Methods c and d pass the handle to
 * each registered callback, and d first hands it to the database object. Method h throws
 * IllegalStateException at the first table whose live layout differs from the one it writes out,
 * so the SQL in a and the expectations in h must be edited together.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import b.C.fb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import tech.fenmeria.newimcomponent.db.ImDatabase_Impl;

public class ImDatabaseOpenCallback extends fb.a_2 {

   /**
    * Set once in the constructor; its static ImDatabase_Impl accessors supply the callback lists
    * read in c and d, and it receives the handle in d.
    */
   public final ImDatabase_Impl db;

   public ImDatabaseOpenCallback(ImDatabase_Impl imDatabase, int version) {
      super(version);
      this.db = imDatabase;
   }

   /**
    * Creates every table and index of the current schema. Tables use IF NOT EXISTS but the indexes
    * do not, so this expects a database without these indexes; if one already exists, execSQL
    * throws and the later statements don't run.
    */
   @Override
   public void a(SupportSQLiteDatabase asql) {
      asql.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostUid` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `versionId` INTEGER NOT NULL, `topSign` INTEGER NOT NULL, `undisturbedSign` INTEGER NOT NULL, `originDataString` TEXT, `isLastMsgLocal` INTEGER NOT NULL, `draft` TEXT)");
      // At most one conversation row per (hostUid, targetId, conversationType), while the matching
      // chat_messages index is not unique, so many message rows can share that key.
      asql.execSQL("CREATE UNIQUE INDEX `index_conversations_hostUid_targetId_conversationType` ON `conversations` (`hostUid`, `targetId`, `conversationType`)");
      asql.execSQL("CREATE  INDEX `index_conversations_versionId` ON `conversations` (`versionId`)");
      asql.execSQL("CREATE  INDEX `index_conversations_unreadCount` ON `conversations` (`unreadCount`)");
      asql.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostUid` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `sequenceId` INTEGER NOT NULL, `versionId` INTEGER NOT NULL, `originDataString` TEXT, `isLocal` INTEGER NOT NULL)");
      asql.execSQL("CREATE  INDEX `index_chat_messages_hostUid_targetId_conversationType` ON `chat_messages` (`hostUid`, `targetId`, `conversationType`)");
      // Uniqueness is on the pair: one messageId may repeat with different sequenceIds, but an
      // exact (messageId, sequenceId) pair can't.
      asql.execSQL("CREATE UNIQUE INDEX `index_chat_messages_messageId_sequenceId` ON `chat_messages` (`messageId`, `sequenceId`)");
      asql.execSQL("CREATE  INDEX `index_chat_messages_sequenceId` ON `chat_messages` (`sequenceId`)");
      asql.execSQL("CREATE  INDEX `index_chat_messages_versionId` ON `chat_messages` (`versionId`)");
      asql.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `nick` TEXT, `portrait` TEXT, `originDataString` TEXT)");
      asql.execSQL("CREATE UNIQUE INDEX `index_user_info_uid` ON `user_info` (`uid`)");
      asql.execSQL("CREATE TABLE IF NOT EXISTS `message_status` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostUid` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `recallStatus` INTEGER NOT NULL, `versionId` INTEGER NOT NULL)");
      // Here messageId alone is unique, so each message has at most one status row.
      asql.execSQL("CREATE UNIQUE INDEX `index_message_status_messageId` ON `message_status` (`messageId`)");
      asql.execSQL("CREATE  INDEX `index_message_status_versionId` ON `message_status` (`versionId`)");
      asql.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE on the fixed key 42 keeps a single identity row; rerunning overwrites
      // the hash instead of adding a row.
      asql.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2579c28e0d83e527e2ad93a0de0bc570\")");
   }

   /**
    * Drops the four chat tables, and SQLite drops their indexes with them; room_master_table and
    * its row stay in place.
    */
   @Override
   public void b(SupportSQLiteDatabase asql) {
      asql.execSQL("DROP TABLE IF EXISTS `conversations`");
      asql.execSQL("DROP TABLE IF EXISTS `chat_messages`");
      asql.execSQL("DROP TABLE IF EXISTS `user_info`");
      asql.execSQL("DROP TABLE IF EXISTS `message_status`");
   }

   /**
    * Runs onCreate of each callback in the create list, in list order, with the same handle; when
    * callbacksOnCreate returns null nothing runs and no error is raised.
    */
   @Override
   public void c(SupportSQLiteDatabase asql) {
      if(ImDatabase_Impl.callbacksOnCreate(this.db) != null) {
         int size = ImDatabase_Impl.callbacksToCountOnCreate(this.db).size();

         for(int i = 0; i < size; ++i) {
            ((RoomDatabase.Callback)ImDatabase_Impl.callbacksToRunOnCreate(this.db).get(i)).onCreate(asql);
         }
      }

   }

   /**
    * Passes the handle to attachDatabase, then prepareDatabase, and only after both runs onOpen of
    * each callback in list order; a null list skips the callbacks but not those two calls.
    */
   @Override
   public void d(SupportSQLiteDatabase asql) {
      ImDatabase_Impl.attachDatabase(this.db, asql);
      ImDatabase_Impl.prepareDatabase(this.db, asql);
      if(ImDatabase_Impl.callbacksOnOpen(this.db) != null) {
         int size = ImDatabase_Impl.callbacksToCountOnOpen(this.db).size();

         for(int i = 0; i < size; ++i) {
            ((RoomDatabase.Callback)ImDatabase_Impl.callbacksToRunOnOpen(this.db).get(i)).onOpen(asql);
         }
      }

   }

   /**
    * Checks one table at a time in the order conversations, chat_messages, user_info,
    * message_status: it builds a column map keyed by name plus an index set and compares them with
    * what h_2.a returns for that table name. The nested else branches mean a later table is
    * checked only when every earlier one matched.
    */
   @Override
   public void h(SupportSQLiteDatabase asql) {
      HashMap hashmap = new HashMap(12);
      // Each column entry holds name, declared type, a flag that is true exactly where a's SQL
      // says NOT NULL, and a number that is 1 only for autoId, the PRIMARY KEY column. Example:
      // draft is TEXT without NOT NULL, so it gets false and 0.
      hashmap.put("autoId", new b.C.d.h_2.a_2("autoId", "INTEGER", true, 1));
      hashmap.put("hostUid", new b.C.d.h_2.a_2("hostUid", "INTEGER", true, 0));
      hashmap.put("targetId", new b.C.d.h_2.a_2("targetId", "INTEGER", true, 0));
      hashmap.put("conversationType", new b.C.d.h_2.a_2("conversationType", "INTEGER", true, 0));
      hashmap.put("updateTime", new b.C.d.h_2.a_2("updateTime", "INTEGER", true, 0));
      hashmap.put("unreadCount", new b.C.d.h_2.a_2("unreadCount", "INTEGER", true, 0));
      hashmap.put("versionId", new b.C.d.h_2.a_2("versionId", "INTEGER", true, 0));
      hashmap.put("topSign", new b.C.d.h_2.a_2("topSign", "INTEGER", true, 0));
      hashmap.put("undisturbedSign", new b.C.d.h_2.a_2("undisturbedSign", "INTEGER", true, 0));
      hashmap.put("originDataString", new b.C.d.h_2.a_2("originDataString", "TEXT", false, 0));
      hashmap.put("isLastMsgLocal", new b.C.d.h_2.a_2("isLastMsgLocal", "INTEGER", true, 0));
      hashmap.put("draft", new b.C.d.h_2.a_2("draft", "TEXT", false, 0));
      // The third argument is an empty set for every table; in the index set, true marks indexes
      // made with CREATE UNIQUE INDEX, and column lists keep the order used in a.
      HashSet hashset = new HashSet(0);
      HashSet hashset1 = new HashSet(3);
      hashset1.add(new b.C.d.h_2.d_2("index_conversations_hostUid_targetId_conversationType", true, Arrays.asList(new String[]{"hostUid", "targetId", "conversationType"})));
      hashset1.add(new b.C.d.h_2.d_2("index_conversations_versionId", false, Arrays.asList(new String[]{"versionId"})));
      hashset1.add(new b.C.d.h_2.d_2("index_conversations_unreadCount", false, Arrays.asList(new String[]{"unreadCount"})));
      b.C.d.h_2 expectedConversations = new b.C.d.h_2("conversations", hashmap, hashset, hashset1);
      b.C.d.h_2 foundConversations = b.C.d.h_2.a(asql, "conversations");
      if(!expectedConversations.equals(foundConversations)) {
         // Both layouts are printed, so comparing Expected with Found shows which column or index
         // drifted from a.
         throw new IllegalStateException("Migration didn't properly handle conversations(tech.fenmeria.newimcomponent.db.table.ConversationTableEntity).\n Expected:\n" + expectedConversations + "\n Found:\n" + foundConversations);
      } else {
         // Reached only when conversations matched; mirrors chat_messages' ten columns and four
         // indexes, only the (messageId, sequenceId) one unique.
         HashMap hashmap1 = new HashMap(10);
         hashmap1.put("autoId", new b.C.d.h_2.a_2("autoId", "INTEGER", true, 1));
         hashmap1.put("hostUid", new b.C.d.h_2.a_2("hostUid", "INTEGER", true, 0));
         hashmap1.put("messageId", new b.C.d.h_2.a_2("messageId", "INTEGER", true, 0));
         hashmap1.put("conversationType", new b.C.d.h_2.a_2("conversationType", "INTEGER", true, 0));
         hashmap1.put("targetId", new b.C.d.h_2.a_2("targetId", "INTEGER", true, 0));
         hashmap1.put("createTime", new b.C.d.h_2.a_2("createTime", "INTEGER", true, 0));
         hashmap1.put("sequenceId", new b.C.d.h_2.a_2("sequenceId", "INTEGER", true, 0));
         hashmap1.put("versionId", new b.C.d.h_2.a_2("versionId", "INTEGER", true, 0));
         hashmap1.put("originDataString", new b.C.d.h_2.a_2("originDataString", "TEXT", false, 0));
         hashmap1.put("isLocal", new b.C.d.h_2.a_2("isLocal", "INTEGER", true, 0));
         HashSet hashset2 = new HashSet(0);
         HashSet hashset3 = new HashSet(4);
         hashset3.add(new b.C.d.h_2.d_2("index_chat_messages_hostUid_targetId_conversationType", false, Arrays.asList(new String[]{"hostUid", "targetId", "conversationType"})));
         hashset3.add(new b.C.d.h_2.d_2("index_chat_messages_messageId_sequenceId", true, Arrays.asList(new String[]{"messageId", "sequenceId"})));
         hashset3.add(new b.C.d.h_2.d_2("index_chat_messages_sequenceId", false, Arrays.asList(new String[]{"sequenceId"})));
         hashset3.add(new b.C.d.h_2.d_2("index_chat_messages_versionId", false, Arrays.asList(new String[]{"versionId"})));
         b.C.d.h_2 expectedChatMessages = new b.C.d.h_2("chat_messages", hashmap1, hashset2, hashset3);
         b.C.d.h_2 foundChatMessages = b.C.d.h_2.a(asql, "chat_messages");
         if(!expectedChatMessages.equals(foundChatMessages)) {
            throw new IllegalStateException("Migration didn't properly handle chat_messages(tech.fenmeria.newimcomponent.db.table.ChatMsgTableEntity).\n Expected:\n" + expectedChatMessages + "\n Found:\n" + foundChatMessages);
         } else {
            // user_info has five columns; the three TEXT columns are the nullable ones, and uid
            // carries its only index, which is unique.
            HashMap hashmap2 = new HashMap(5);
            hashmap2.put("autoId", new b.C.d.h_2.a_2("autoId", "INTEGER", true, 1));
            hashmap2.put("uid", new b.C.d.h_2.a_2("uid", "INTEGER", true, 0));
            hashmap2.put("nick", new b.C.d.h_2.a_2("nick", "TEXT", false, 0));
            hashmap2.put("portrait", new b.C.d.h_2.a_2("portrait", "TEXT", false, 0));
            hashmap2.put("originDataString", new b.C.d.h_2.a_2("originDataString", "TEXT", false, 0));
            HashSet hashset4 = new HashSet(0);
            HashSet hashset5 = new HashSet(1);
            hashset5.add(new b.C.d.h_2.d_2("index_user_info_uid", true, Arrays.asList(new String[]{"uid"})));
            b.C.d.h_2 expectedUserInfo = new b.C.d.h_2("user_info", hashmap2, hashset4, hashset5);
            b.C.d.h_2 foundUserInfo = b.C.d.h_2.a(asql, "user_info");
            if(!expectedUserInfo.equals(foundUserInfo)) {
               throw new IllegalStateException("Migration didn't properly handle user_info(tech.fenmeria.newimcomponent.db.table.UserInfoTableEntity).\n Expected:\n" + expectedUserInfo + "\n Found:\n" + foundUserInfo);
            } else {
               // All eight message_status columns are INTEGER NOT NULL, so every entry gets true.
               HashMap hashmap3 = new HashMap(8);
               hashmap3.put("autoId", new b.C.d.h_2.a_2("autoId", "INTEGER", true, 1));
               hashmap3.put("hostUid", new b.C.d.h_2.a_2("hostUid", "INTEGER", true, 0));
               hashmap3.put("messageId", new b.C.d.h_2.a_2("messageId", "INTEGER", true, 0));
               hashmap3.put("conversationType", new b.C.d.h_2.a_2("conversationType", "INTEGER", true, 0));
               hashmap3.put("targetId", new b.C.d.h_2.a_2("targetId", "INTEGER", true, 0));
               hashmap3.put("createTime", new b.C.d.h_2.a_2("createTime", "INTEGER", true, 0));
               hashmap3.put("recallStatus", new b.C.d.h_2.a_2("recallStatus", "INTEGER", true, 0));
               hashmap3.put("versionId", new b.C.d.h_2.a_2("versionId", "INTEGER", true, 0));
               HashSet hashset6 = new HashSet(0);
               HashSet hashset7 = new HashSet(2);
               hashset7.add(new b.C.d.h_2.d_2("index_message_status_messageId", true, Arrays.asList(new String[]{"messageId"})));
               hashset7.add(new b.C.d.h_2.d_2("index_message_status_versionId", false, Arrays.asList(new String[]{"versionId"})));
               b.C.d.h_2 expectedMessageStatus = new b.C.d.h_2("message_status", hashmap3, hashset6, hashset7);
               b.C.d.h_2 foundMessageStatus = b.C.d.h_2.a(asql, "message_status");
               // Last check; when it passes, h returns normally with all four tables matched.
               if(!expectedMessageStatus.equals(foundMessageStatus)) {
                  throw new IllegalStateException("Migration didn't properly handle message_status(tech.fenmeria.newimcomponent.db.table.MsgStatusTableEntity).\n Expected:\n" + expectedMessageStatus + "\n Found:\n" + foundMessageStatus);
               }
            }
         }
      }
   }
}
