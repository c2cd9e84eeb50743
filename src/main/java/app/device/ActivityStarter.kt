@file:JvmName("ActivityStarter")

package app.device

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.log.Logger2

/**
 * Starts an activity without crashing when nothing can handle the intent (missing from the first commit; written from
 * its callers: ImChatActivity, PhotoViewActivity, ImReportDetailActivity). A context that is not an activity gets a
 * new task, as Android requires.
 */
/** The activity this context is, or wraps (null when none). */
fun Context.getActivity(): Activity? = app.flow.getActivity(this)

fun Context.startActivitySafely(intent: Intent): Boolean {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Logger2.error("startActivitySafely", e.message)
        false
    }
}

@JvmName("startActivitySafelyWith")
fun startActivitySafely(context: Context, intent: Intent): Boolean = context.startActivitySafely(intent)
