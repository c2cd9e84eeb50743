/*
 * Requests the screenshot and config settings through getFinanceApi, sending the token
 * Base64-encoded.
 */
package com.garnevio.xiangyue.splash

import android.util.Base64
import com.garnevio.xiangyue.repository.source.api.CheckCanScreenShots
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

internal suspend fun SplashActivity.requestCanScreenShots(token: String): GSBaseResponse<CheckCanScreenShots> {
    // NO_WRAP keeps the encoded token on one line with no trailing newline.
    return getFinanceApi().checkCanScreenShots(Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP))
}
