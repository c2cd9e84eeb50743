package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of one user's moments, with the cursor of the next page. */
@Keep
class MicroBlogListResult(val list: List<MicroBlog>?, val cursor: String?, val has_more: Boolean?)
