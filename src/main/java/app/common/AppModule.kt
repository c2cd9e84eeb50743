/*
 * Exposes one Koin module, filled by KoinModuleDefinition, with eager creation and overriding both
 * off.
 */
package app.common

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module(false, false, KoinModuleDefinition)
