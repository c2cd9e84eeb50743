package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A moment: its text and pictures (urls joined by commas), when it was posted (ISO 8601), its likes ([fav] whether
 * the viewer liked it), [operate] 2 once the viewer said hello to its author, and its review [status] (1 waiting).
 */
@Keep
class MicroBlog(
    val moment_id: String,
    val uid: Long,
    val content: String?,
    val pics: String?,
    val created_at: String,
    var fav: Boolean,
    var fav_num: Int,
    var operate: Int = 0,
    val status: Int = 0,
    val portrait_bg: String? = null
) : Serializable
