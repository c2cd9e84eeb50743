/*
 * Room migration from version 6 to 7. It creates CommonUseTable and then adds a create_time column
 * to Record, unless a patch handles the call.
 */
package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * `6` -> `7`
 */
class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 8672, arrayOf(SupportSQLiteDatabase::class.java), Void::class.java).isSupported) return

        //常用数据表
        database.execSQL("CREATE TABLE IF NOT EXISTS `CommonUseTable` (`tableId` TEXT NOT NULL, `uid` TEXT, `datakey` TEXT, `datavalue` TEXT, `extra` TEXT, `expirationTime` INTEGER, `onlyOneTime` INTEGER, PRIMARY KEY(`tableId`))")

        // The default is the clock time in milliseconds at migration, written into the SQL text.
        // Every row present before the upgrade shares that one create_time, which
        // RecordDao.deleteOlderThan later compares against.
        database.execSQL("ALTER TABLE Record ADD COLUMN `create_time` INTEGER NOT NULL DEFAULT " + System.currentTimeMillis() + " ")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
