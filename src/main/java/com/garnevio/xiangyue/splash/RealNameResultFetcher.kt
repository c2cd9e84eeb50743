/*
 * Suspending fetch of the cert detail through the activity's user API, returning the ApiResponse
 * unchanged.
 */
package com.garnevio.xiangyue.splash

import com.garnevio.xiangyue.repository.source.api.UserCertDetail
import api.response.ApiResponse

class RealNameResultFetcher(private val activity: SplashActivity) {
    suspend operator fun invoke(): ApiResponse<UserCertDetail> {
        return activity.getUserApi().getTwoCertDetail()
    }
}
