package app.dalmelia.chat.fragment

import app.chat.store.ImStorage
import app.common.user.UserManager
import database.entity.ConversationRecord
import tech.fenmeria.newimcomponent.db.ImDatabase
import java.lang.reflect.Field
import java.util.concurrent.Callable

/**
 * The stored conversations of the logged-in user, newest first (TimeComparator), as observeConversations' LiveData
 * reads them on each change of the table: from the database that the storage holds in [field] then, else [database].
 */
class ConversationListQuery(private val database: ImDatabase, private val field: Field) : Callable<List<ConversationRecord>?> {
    override fun call(): List<ConversationRecord>? {
        val current = field.get(ImStorage.getInstance()) as? ImDatabase ?: database
        return current.chatDao().getConversations(UserManager.getCurrentUser().uid).sortedWith(TimeComparator<ConversationRecord>())
    }
}
