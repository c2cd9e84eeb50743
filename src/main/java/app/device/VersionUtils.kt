package app.device

import d.app.core.base.utils.AppContext

/**
 * Version names ("1.2.3") as numbers that compare as the versions do: each of the first three parts
 * takes three digits (1.2.3 is 1002003); a missing or non-numeric part counts as 0.
 */
object VersionUtils {

    @JvmStatic
    fun parseVersion(version: String?): Int =
        (version.orEmpty().trim().split('.') + listOf("0", "0", "0")).take(3)
            .fold(0) { acc, part -> acc * 1000 + (part.takeWhile { it.isDigit() }.take(3).toIntOrNull() ?: 0) }

    @JvmStatic
    fun parse(version: String?): Int = parseVersion(version)

    /** The installed app's version name, parsed. */
    @JvmStatic
    fun currentVersion(): Int = parseVersion(AppInfoUtils.getVersionName(AppContext.getContext()))

    @JvmStatic
    fun current(): Int = currentVersion()

    /** The installed app's version name. */
    @JvmStatic
    fun version(): String = AppInfoUtils.getVersionName(AppContext.getContext())
}
