/*
 * Empty marker interface with no members, limited to library-group use.
 */
package fingerprint.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface RiskSdkMarker
