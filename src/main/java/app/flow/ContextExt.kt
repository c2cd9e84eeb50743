package app.flow

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity that [context] is, or wraps; null when there is none. */
fun getActivity(context: Context?): Activity? {
    var current = context
    while (current != null) {
        if (current is Activity) return current
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
