/*
 * Passes the app context and the pink.bundle asset name to TextureVideoFilter.copyAssetToExternal,
 * returning its Boolean unchanged.
 */
package com.garnevio.xiangyue

import app.effects.video.TextureVideoFilter
import d.app.core.base.utils.AppContext
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.copyPinkBundle(): Boolean {
    return TextureVideoFilter.copyAssetToExternal(AppContext.context, "pink.bundle")
}
