/*
 * Factory that builds a MelvarenAgent subtype from a Context, in the same shape as
 * RiskAgentFactory.
 */
package risk.melvaren.model

import android.content.Context
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface MelvarenAgentFactory<T : MelvarenAgent> {
    fun create(context: Context): T
}
