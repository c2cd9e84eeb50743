/*
 * Builds a new SGCommonServiceImpl with no arguments and ignores scope and parameters. It is
 * registered as single, so Koin runs it only on the first request.
 */
package app.common

import app.commoncomponent.service.impl.SGCommonServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SGCommonServiceImplDefinition : Function2<Scope, DefinitionParameters, SGCommonServiceImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SGCommonServiceImpl {
        return SGCommonServiceImpl()
    }
}
