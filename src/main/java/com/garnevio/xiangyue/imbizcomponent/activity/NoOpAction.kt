/*
 * Zero-argument callback that does nothing, for places needing an action.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
