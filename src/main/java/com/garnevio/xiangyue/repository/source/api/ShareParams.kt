package com.garnevio.xiangyue.repository.source.api

/** What the invite page shares: the link, the text copied with it, the title and the description. */
data class ShareParams(
    val link: String? = null,
    val copy_desc: String? = null,
    val desc: String? = null,
    val sub_desc: String? = null
)
