package com.garnevio.xiangyue.commoncomponent.helper

import android.content.Context
import app.device.AppInfoUtils
import app.device.VersionUtils

/**
 * Whether a version that the server offers is newer than the installed one.
 */
object AppVersionChecker {

    @JvmStatic
    fun check(context: Context, version: String?): Boolean =
        !version.isNullOrBlank() && VersionUtils.parse(version) > VersionUtils.parse(AppInfoUtils.getVersionName(context))
}
