/*
 * Persists values as Gson JSON under a string key with an absolute expiry, and reads them back
 * typed through DbBase's insert and query.
 */
package app.dbcache

import app.log.Logger2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DbCache : DbBase() {
    fun save(key: String, value: Any?, onlyOneTime: Int = 1, lifetimeMillis: Long = month2TimeMillis(6), extra: String? = null) {
        try {
            // Stores the expiry as now plus lifetimeMillis; any exception is logged, not rethrown.
            insert(onlyOneTime, key, Gson().toJson(value), System.currentTimeMillis() + lifetimeMillis, extra)
        } catch (e: java.lang.Exception) {
            Logger2.log("DbSave", "DbSave save the value:$key:$value")
        }
    }
    /**
     * Inline and reified so TypeToken captures the caller's real T; missing, empty or unparsable
     * data yields def.
     */
    inline operator fun <reified T> get(key: String, def: T): T? {
        val value = query(key)
        if (null == value || 0 == value.length) {
            return def
        }
        try {
            return Gson().fromJson<T>(value, object : TypeToken<T>() {}.type)
        } catch (ex: java.lang.Exception) {
            return def
        }
    }
}
