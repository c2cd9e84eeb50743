/*
 * Immutable on/off switch for an SDK, off unless it is constructed with true.
 */
package risk.agent

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class SdkSwitch(private val enabled: Boolean = false) {
    fun isEnabled(): Boolean {
        return enabled
    }
}
