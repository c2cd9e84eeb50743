package com.garnevio.xiangyue.base.utils

import android.content.Context
import android.content.SharedPreferences
import d.app.core.base.utils.AppContext

/**
 * The app's own preference file for small settings such as the chosen server environment.
 */
class SpUtil private constructor() {

    object Keys {
        const val envType = "envType"
    }

    val preferences: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    companion object {
        private val INSTANCE = SpUtil()

        @JvmStatic
        fun getInstance(): SpUtil = INSTANCE
    }
}

/** Stores [value] under [key]: a Boolean, Int, Long, Float or String; anything else as its text. */
fun SpUtil.saveValue(key: String, value: Any?) {
    val editor = preferences.edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        null -> editor.remove(key)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}
