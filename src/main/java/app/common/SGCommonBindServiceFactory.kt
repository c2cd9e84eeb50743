/*
 * Resolves SGCommonBindService by fetching SGCommonServiceImpl from the scope, with no qualifier
 * and no parameters. Because that type is registered as single, each lookup returns the same
 * shared object.
 */
package app.common

import app.commoncomponent.service.SGCommonBindService
import app.commoncomponent.service.impl.SGCommonServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SGCommonBindServiceFactory : Function2<Scope, DefinitionParameters, SGCommonBindService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SGCommonBindService {
        return scope.get(SGCommonServiceImpl::class, null, null)
    }
}
