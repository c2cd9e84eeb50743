/*
 * Stores boolean login flags in the private login_store preferences. put writes in the background
 * with apply, and get returns the given default, false if omitted, for a missing key.
 */
package com.garnevio.xiangyue.commoncomponent.status

import android.content.Context
import d.app.core.base.utils.AppContext

/**
 * Login flags kept across runs.
 */
object LoginStore {
    const val isLoginKey = "is_login"

    private val preferences
        get() = AppContext.getContext().getSharedPreferences("login_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun get(key: String, defaultValue: Boolean = false): Boolean = preferences.getBoolean(key, defaultValue)
}
