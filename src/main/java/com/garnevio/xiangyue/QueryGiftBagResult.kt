/*
 * Exposes userApi.queryGiftBag to MainActivity code, inferring the return type from that call.
 */
package com.garnevio.xiangyue

internal suspend fun MainActivity.queryGiftBagResult() = userApi.queryGiftBag()
