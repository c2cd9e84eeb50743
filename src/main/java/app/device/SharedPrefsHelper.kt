package app.device

import android.content.Context
import android.content.SharedPreferences
import d.app.core.base.utils.AppContext

/**
 * One named SharedPreferences file. A value is read back with the type of its default and written
 * with the type it has; [put] with a null value removes the key.
 */
class SharedPrefsHelper(private val name: String) {

    /** Looked up on each use (the framework keeps one per name), so it follows the Context in AppContext. */
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, default: T): T {
        if (!prefs.contains(key)) return default
        return try {
            when (default) {
                is Boolean -> prefs.getBoolean(key, default) as T
                is Int -> prefs.getInt(key, default) as T
                is Long -> prefs.getLong(key, default) as T
                is Float -> prefs.getFloat(key, default) as T
                is String -> prefs.getString(key, default) as T
                else -> (prefs.all[key] as? T) ?: default
            }
        } catch (e: ClassCastException) {
            default
        }
    }

    fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)

    fun <T> getValue(key: String, default: T): T = get(key, default)

    fun getString(key: String, default: String): String = (if (prefs.contains(key)) prefs.getString(key, default) else default) ?: default

    /**
     * Stores [value] under [key]; [commit] writes it before returning, else it is applied in the
     * background.
     */
    fun put(key: String, commit: Boolean = false, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        if (commit) editor.commit() else editor.apply()
    }

    fun putString(key: String, commit: Boolean = false, value: String?) = put(key, commit, value)

    /** [put] applied in the background: `put(key, value)`. */
    fun put(key: String, value: Any?) = put(key, false, value)

    companion object {
        val PrefKeys: PrefStore.PrefKeys
            get() = PrefStore.PrefKeys

        @JvmStatic
        fun getInstance(): SharedPrefsHelper = PrefStore.getCommon()

        @JvmStatic
        fun put(prefs: SharedPrefsHelper, key: String, commit: Boolean = false, value: Any?) =
            prefs.put(key, commit, value)

        /** The same, applied in the background: `put(prefs, key, value)`. */
        @JvmStatic
        fun put(prefs: SharedPrefsHelper, key: String, value: Any?) = prefs.put(key, false, value)
    }
}

/** The same as the member [SharedPrefsHelper.put], for the files that import it by this name. */
fun SharedPrefsHelper.put(key: String, commit: Boolean = false, value: Any?) = put(key, commit, value)
