/*
 * Registers the Koin definitions: SGCommonServiceImpl and SGJumpService as singles, and
 * SGCommonService and SGCommonBindService as factories. Both factories resolve the
 * SGCommonServiceImpl single, so either interface gives back that one shared instance.
 */
package app.common

import app.commoncomponent.service.SGCommonBindService
import app.commoncomponent.service.SGCommonService
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.commoncomponent.service.impl.SGCommonServiceImpl
import org.koin.core.module.Module

object KoinModuleDefinition : (Module) -> Unit {
    override fun invoke(koinModule: Module) {
        koinModule.single<SGCommonServiceImpl>(definition = SGCommonServiceImplDefinition)
        koinModule.factory<SGCommonService>(definition = SGCommonServiceFactory)
        koinModule.factory<SGCommonBindService>(definition = SGCommonBindServiceFactory)
        koinModule.single<SGJumpService>(definition = SGJumpServiceDefinition)
    }
}
