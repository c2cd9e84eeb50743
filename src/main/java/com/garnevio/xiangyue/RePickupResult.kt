/*
 * Sends a ManRePickupRequest through userApi.rePickup; rePickupTask calls this on Dispatchers.IO.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.repository.source.api.ManRePickupRequest

internal suspend fun MainActivity.rePickupResult(request: ManRePickupRequest) = userApi.rePickup(request)
