/*
 * Carries one integer num; @Keep preserves the class and field names.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class MissedCallsBean(val num: Int)
