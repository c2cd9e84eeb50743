/*
 * Keeps one Room database per process over five entity tables and hands out its five DAOs.
 * getDatabase builds it on first use through buildDatabase and forces it open. If opening fails,
 * deleteDatabaseFile removes the file and its SQLite side files, and then the database is built
 * again. The instance lives in a volatile field that is guarded by a class lock, so all callers
 * share it. Each method first asks PatchProxy whether a patch handles the call, and if so returns
 * the patch result instead of running its body.
 */
package com.garnevio.xiangyue.commoncomponent.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import d.app.core.base.utils.AppContext as GlobalContext
import app.commonuse.dao.CommonUseDao as CommonUseTableDao
import app.commonuse.entity.CommonUseTable as CommonUseEntity
import app.chat.db.FollowTipDao
import app.chat.db.Migration4To5
import app.chat.db.Migration5To6
import app.chat.db.Migration6To7
import app.chat.db.Migration7To8
import app.chat.db.OnlineChatDao
import app.chat.db.RecordDao as AudioRecordDao
import app.chat.db.SayHelloDao
import app.log.Logger
import java.io.File

@Database(
    entities = [Record::class, OnlineChat::class, FollowTip::class, CommonUseEntity::class, SayHelloEntity::class],
    version = 8,
    exportSchema = true
)
abstract class RomanAppDatabase : RoomDatabase() {
    abstract fun onlineChatDao(): OnlineChatDao?
    abstract fun audioRecordDao(): AudioRecordDao?
    abstract fun followTipDao(): FollowTipDao?
    abstract fun commonUseTableDao(): CommonUseTableDao?
    abstract fun sayHelloEntityDao(): SayHelloDao?
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val DB_NAME = "xiangyue.db"
        // Volatile, so a thread that reads a non-null value outside the lock also sees a fully
        // built database.
        @Volatile
        private var INSTANCE: RomanAppDatabase? = null


        // 创建数据库迁移对象 第四个版本更新到第五个版本
        private val MIGRATION_4_5 = Migration4To5()

        // 创建数据库迁移对象 第五个版本更新到第六个版本
        private val MIGRATION_5_6 = Migration5To6()

        // 创建数据库迁移对象 第六个版本更新到第七个版本
        private val MIGRATION_6_7 = Migration6To7()

        // 创建数据库迁移对象 第七个版本更新到第八个版本
        private val MIGRATION_7_8 = Migration7To8()

        // Called only from getDatabase; each call returns a new database that is not yet opened.
        private fun buildDatabase(): RomanAppDatabase {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                8674,
                arrayOf<Class<*>>(),
                RomanAppDatabase::class.java
            )
            if (result.isSupported) {
                return result.result as RomanAppDatabase
            }
            // Migrations run in a chain: a file at version 5 runs 5→6, then 6→7, then 7→8. A
            // version below 4 has no path, so the destructive fallback drops its data.
            // allowMainThreadQueries turns off Room's main-thread check, so callers may query from
            // the UI thread.
            return Room.databaseBuilder(
                GlobalContext.getApplication(), RomanAppDatabase::class.java, DB_NAME
            )
                // 破坏性迁移：版本升级找不到对应的迁移策略时，清除本地所有数据后重建
                .fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)
                .addMigrations(MIGRATION_6_7)
                .addMigrations(MIGRATION_7_8)
                // 允许在主线程执行
                .allowMainThreadQueries()
                .build()
        }

        /** The same as [getDatabase], under the name most callers use. */
        @JvmStatic
        fun getInstance(): RomanAppDatabase = getDatabase()

        fun getDatabase(): RomanAppDatabase {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                8675,
                arrayOf<Class<*>>(),
                RomanAppDatabase::class.java
            )
            if (result.isSupported) {
                return result.result as RomanAppDatabase
            }
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from each building a database.
            if (INSTANCE == null) {
                synchronized(RomanAppDatabase::class) {
                    if (INSTANCE == null) {
                        var db = buildDatabase()
                        try {
                            // Room opens the file lazily. Asking for writableDatabase forces the
                            // open and any migration now, so a corrupt or unmigratable file fails
                            // here rather than at a later query.
                            db.openHelper.writableDatabase
                        } catch (e: Exception){
                            Logger.log("AppDatabase","数据库打开异常，准备重新创建")

                            try {
                                // The path comes from the same DB_NAME that Room opens, so the
                                // deleted file is the one just rejected. Any failure in this block
                                // is caught, and db then keeps the first instance.
                                val dbPath: String =
                                    GlobalContext.getAppContext().getDatabasePath(DB_NAME).getPath()
                                deleteDatabaseFile(dbPath)
                                db = buildDatabase()
                            } catch (e1: Exception) {
                            }
                        }

                        INSTANCE = db
                    }
                }
            }
            // The locked branch always assigns INSTANCE before releasing the lock, so the
            // assertion holds here.
            return INSTANCE!!
        }

        // Removes the main file together with its -wal and -shm side files, so a rebuilt database
        // does not meet a stale write-ahead log next to a fresh main file.
        private fun deleteDatabaseFile(dbPath: String){
            if (PatchProxy.proxy(
                    arrayOf<Any?>(dbPath),
                    this,
                    changeQuickRedirect,
                    false,
                    8676,
                    arrayOf<Class<*>>(String::class.java),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            // ":memory:" names an in-memory SQLite database that has no file, so there is nothing
            // to delete.
            if (dbPath.equals(":memory:", ignoreCase = true)) {
                return
            }
            val trimmedPath = dbPath.trim { it <= ' ' }
            if (trimmedPath.isEmpty()) {
                return
            }
            // File.delete reports failure by returning false rather than throwing, and the results
            // are ignored, so a missing side file is not an error.
            try {
                val file = File(dbPath)
                file.delete()
                File("$dbPath-wal").delete()
                File("$dbPath-shm").delete()
            } catch (throwable: Exception) {

            }
        }
    }
}
