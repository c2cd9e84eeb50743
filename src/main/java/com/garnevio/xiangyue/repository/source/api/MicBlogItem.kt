package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

/** A moment of the square or the friends list with its author. */
@Keep
class MicBlogItem(val user_moment_item: MicroBlog, val profile: GSProfile, val is_online: Int = 0)
