/*
 * Supplies a JumpService on demand by resolving it from the Koin container reachable through a
 * component, using an optional qualifier and parameters.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.content.ComponentCallbacks
import app.jump.service.JumpService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/* 通过Koin获取JumpService */
class JumpServiceInjector(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) :
    () -> JumpService {

    /**
     * Each call performs a fresh Koin lookup instead of caching the first result.
     */
    override fun invoke(): JumpService =
        thisInject.getKoin().get(qualifier, parameters)
}
