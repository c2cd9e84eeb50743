/*
 * Room migration from version 7 to 8 that creates the SayHelloEntity table used by SayHelloDao.
 */
package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 7-8
 * 打招呼
 */
class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 8673, arrayOf(SupportSQLiteDatabase::class.java), Void::class.java).isSupported) return
        // tableId is the primary key. SayHelloDao builds it from the current user's uid followed
        // by another id, giving one row per user and id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SayHelloEntity` (`tableId` TEXT NOT NULL, `uid` TEXT NOT NULL, `categoryId` TEXT, `operate` INTEGER, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`tableId`))")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
