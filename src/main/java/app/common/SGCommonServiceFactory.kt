/*
 * Resolves SGCommonService by fetching SGCommonServiceImpl from the scope, ignoring the passed
 * parameters. Because that type is registered as single, each lookup returns the same shared
 * object.
 */
package app.common

import app.commoncomponent.service.SGCommonService
import app.commoncomponent.service.impl.SGCommonServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SGCommonServiceFactory : Function2<Scope, DefinitionParameters, SGCommonService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SGCommonService {
        return scope.get(SGCommonServiceImpl::class, null, null)
    }
}
