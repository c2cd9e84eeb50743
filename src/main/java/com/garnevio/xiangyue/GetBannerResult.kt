/*
 * A suspend block that requests banner data through the activity's userApi. It returns the
 * response unchanged, so a coroutine runner can take it directly.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.repository.source.api.BannerModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

internal class GetBannerResult(val activity: MainActivity) : suspend CoroutineScope.() -> GSBaseResponse<BannerModel> {
    override suspend operator fun invoke(scope: CoroutineScope): GSBaseResponse<BannerModel> = activity.userApi.getBanner()

}
