package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the user's guards, with the cursor of the next page. */
@Keep
class GuardList(val list: List<GuardListItemEntity>?, val cursor: String?, val has_more: Boolean)
