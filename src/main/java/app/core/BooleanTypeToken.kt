/*
 * Gson type token describing a nullable Boolean, so JSON configuration strings can be parsed into
 * booleans.
 */
package app.core

import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect

class BooleanTypeToken : TypeToken<Boolean?>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
