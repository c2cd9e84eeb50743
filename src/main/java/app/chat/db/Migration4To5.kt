/*
 * Room migration from schema version 4 to 5. It creates the FollowTip table that FollowTipDao
 * reads, unless a patch handles the call first.
 */
package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * `4` -> `5`
 */
class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 8670, arrayOf(SupportSQLiteDatabase::class.java), Void::class.java).isSupported) return

        // IF NOT EXISTS keeps this statement from failing on a database where the table is already
        // present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `FollowTip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `status` INTEGER NOT NULL)")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
