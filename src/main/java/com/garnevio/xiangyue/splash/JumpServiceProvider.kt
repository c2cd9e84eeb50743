/*
 * Defers a Koin lookup of JumpService until invoked, forwarding the stored qualifier and
 * parameters on each call.
 */
package com.garnevio.xiangyue.splash

import android.content.ComponentCallbacks
import app.jump.service.JumpService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class JumpServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    // Resolves the JumpService from Koin's root scope
    override fun invoke(): Any {
        // The result is typed Any, so callers must cast it back to JumpService.
        return componentCallbacks.getKoin().get<JumpService>(qualifier, parameters)
    }
}
