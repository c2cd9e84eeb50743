/*
 * A suspend block that asks the activity's userApi for the black detail. It returns that response
 * untouched, leaving the caller to inspect the result.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.repository.source.api.BlackDetail
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

internal class GetProhibitEditInformationResult(val activity: MainActivity) : suspend CoroutineScope.() -> GSBaseResponse<BlackDetail> {

    override suspend operator fun invoke(scope: CoroutineScope): GSBaseResponse<BlackDetail> = activity.userApi.getBlackDetail()
}
