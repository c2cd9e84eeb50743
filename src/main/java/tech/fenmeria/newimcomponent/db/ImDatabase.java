package tech.fenmeria.newimcomponent.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.chat.store.AddLastMsgLocalMigration;
import app.chat.store.AddUndisturbedSignDraftMigration;
import app.chat.store.ChatDao;
import app.chat.store.CreateMessageStatusMigration;
import app.chat.store.CreateUserInfoMigration;
import app.chat.store.NoOpMigration;
import database.entity.ChatMessageRecord;
import database.entity.ConversationRecord;
import database.entity.MessageStatusRecord;
import database.entity.UserInfoRecord;

/**
 * The IM database (ImStorage builds it, plain or encrypted): conversations, messages, their recall status and the
 * users met in them. Each migration adds what the next version's schema has (user_info and topSign, message_status,
 * isLastMsgLocal, undisturbedSign and draft).
 */
@Database(entities = {ConversationRecord.class, ChatMessageRecord.class, UserInfoRecord.class, MessageStatusRecord.class},
        version = 6, exportSchema = false)
public abstract class ImDatabase extends RoomDatabase {
    public static final Migration FIRST_MIGRATION = new CreateUserInfoMigration(1, 2);
    public static final Migration SECOND_MIGRATION = new CreateMessageStatusMigration(2, 3);
    public static final Migration THIRD_MIGRATION = new AddLastMsgLocalMigration(3, 4);
    public static final Migration FOURTH_MIGRATION = new AddUndisturbedSignDraftMigration(4, 5);
    public static final Migration FIFTH_MIGRATION = new NoOpMigration(5, 6);

    public abstract ChatDao chatDao();
}
