/*
 * Holds one video url, kept intact by code shrinking.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class UploadCertVideo(val url: String)
