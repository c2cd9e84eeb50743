/*
 * Request body naming, by its string task_id, the task to draw.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class DrawTaskBody(val task_id: String)
