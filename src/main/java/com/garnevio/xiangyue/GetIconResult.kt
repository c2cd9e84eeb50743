/*
 * A suspend block that fetches the app icon list through the activity's userApi. It returns the
 * response as is and does not check its status.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.repository.source.api.AppIconsResult
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

internal class GetIconResult(val activity: MainActivity) : suspend CoroutineScope.() -> GSBaseResponse<AppIconsResult> {
    override suspend operator fun invoke(scope: CoroutineScope): GSBaseResponse<AppIconsResult> = activity.userApi.getAppIcons()

}
