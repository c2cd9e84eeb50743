/*
 * Room migration from schema version 5 to 6 that adds an integer state column to Record.
 */
package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * `5` -> `6`
 */
class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 8671, arrayOf(SupportSQLiteDatabase::class.java), Void::class.java).isSupported) return

        // A NOT NULL column needs a default for rows that already exist, so every existing Record
        // row gets state 0.
        database.execSQL("ALTER TABLE Record ADD COLUMN `state` INTEGER NOT NULL DEFAULT 0")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
