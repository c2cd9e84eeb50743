package com.garnevio.xiangyue.commoncomponent.utils

import android.content.Context

/** Reads a text file of the app's assets; null when it can't be read. */
class JsonFileReader {
    fun read(context: Context, fileName: String): String? =
        try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
}
