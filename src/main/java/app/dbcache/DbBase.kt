package app.dbcache

import app.commonuse.entity.CommonUseTable
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase

/**
 * Values kept in the app database's CommonUseTable by key, each with the time it expires at; an expired value
 * reads as absent and is removed.
 */
open class DbBase {

    fun month2TimeMillis(months: Int): Long = months * 30L * 24 * 60 * 60 * 1000

    /** Stores [value] under [key] until [expirationTime] (epoch millis), replacing what was there. */
    fun save(onlyOneTime: Int, key: String, value: String?, expirationTime: Long, extra: String?) =
        insert(onlyOneTime, key, value, expirationTime, extra)

    fun insert(onlyOneTime: Int, key: String, value: String?, expirationTime: Long, extra: String?) {
        dao()?.insert(CommonUseTable(key, null, key, value, extra, expirationTime, onlyOneTime))
    }

    fun get(key: String): String? = query(key)

    /** The name the in-app message bar (NotificationBarManager) reads its switches by. */
    fun getString(key: String): String? = query(key)

    /** The value under [key], or null when there is none or it has expired. */
    fun query(key: String): String? {
        val dao = dao() ?: return null
        val entity = dao.findByTableId(key) ?: return null
        val expiration = entity.expirationTime
        if (expiration != null && expiration < System.currentTimeMillis()) {
            dao.delete(entity)
            return null
        }
        return entity.datavalue
    }

    private fun dao() = RomanAppDatabase.getDatabase().commonUseTableDao()
}
