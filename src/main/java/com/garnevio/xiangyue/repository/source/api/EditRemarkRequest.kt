/*
 * Sets remark as the name the viewer gives the user uid.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class EditRemarkRequest(val uid: Long, val remark: String)
