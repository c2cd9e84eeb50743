/*
 * Bundles a numeric uid with a string moment_id; @Keep preserves both names.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
class MicroBlogRequest (val  uid: Long , val  moment_id :String)
