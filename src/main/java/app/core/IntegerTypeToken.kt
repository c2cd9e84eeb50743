/*
 * Gson type token describing a nullable Int, so JSON configuration strings can be parsed into
 * integers.
 */
package app.core

import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect

class IntegerTypeToken : TypeToken<Int?>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
