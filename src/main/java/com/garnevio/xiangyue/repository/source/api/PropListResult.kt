package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the props the user holds, with the cursor of the next page. */
@Keep
class PropListResult(val list: List<PropItem>, val hasMore: Boolean, val cursor: String?)
