/*
 * Supplies SGJumpService as a new SGJumpServiceImpl, which is imported under the alias
 * VideoRouter. Scope and parameters are ignored, and the single registration makes one instance
 * serve every lookup.
 */
package app.common

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.service.impl.SGJumpServiceImpl as VideoRouter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SGJumpServiceDefinition : Function2<Scope, DefinitionParameters, SGJumpService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SGJumpService {
        return VideoRouter()
    }
}
