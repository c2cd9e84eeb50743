/*
 * Singleton zero-argument callback whose invoke intentionally performs no work at all.
 */
package app.user.mine

import kotlin.jvm.internal.Lambda

object NoOpAction2 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
