/*
 * Small conversion helpers: one shared Gson instance for JSON output, number parsing with fallback
 * defaults, task-key building and element repetition for lists.
 */
package app.radar.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * HTML escaping is off, so characters such as < and & appear literally in the JSON.
 */
@JvmField
val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/**
 * Returns defaultValue on a parse failure, so "12a" gives 0; unlike safelyToFloat, it prints the
 * stack trace.
 */
fun String.safelyToInt(defaultValue: Int = 0): Int {
    var result = defaultValue
    try {
        result = toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return result
}

fun String.safelyToFloat(defaultValue: Float = 0f): Float {
    var result = defaultValue
    try {
        result = toFloat()
    } catch (ignore: java.lang.NumberFormatException) {
    }
    return result
}

/**
 * Mode comes first: buildKey("p1", 3, "httpping") gives "httpping-p1-3".
 */
fun buildKey(period: String, index: Int, mode: String): String {
    return "$mode-$period-$index"
}

/** The same key, called on the period (`tag.buildKey(index, mode)`). */
fun String.buildKey(index: Any, mode: String): String = "$mode-$this-$index"

/**
 * Each element is repeated in place, not the whole list: [a, b] with 2 gives [a, a, b, b], and
 * zero or negative times gives an empty list.
 */
fun <T> List<T>.repeatElements(times: Int): List<T> {
    val list = mutableListOf<T>()
    forEach { item ->
        repeat(times) {
            list.add(item)
        }
    }
    return list
}

fun <T> List<T>.repeatElementsLong(times: Long): List<T> {
    val list = mutableListOf<T>()
    forEach { item ->
        var repeatTimes = 0L
        while (repeatTimes < times) {
            list.add(item)
            repeatTimes++
        }
    }
    return list
}

/** The same as [toJsonString], called on the value (`entity.toJsonString()`). */
@JvmName("toJsonStringOf")
fun Any?.toJsonString(): String = toJsonString(this)

/**
 * Text is returned as-is rather than quoted as a JSON string, and null gives an empty string.
 */
fun toJsonString(value: Any?): String {
    var result = ""
    if (value is CharSequence) {
        result = value.toString()
    } else if (value != null) {
        result = gson.toJson(value) ?: ""
    }
    return result
}
