package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A filter of the moments list: its [type] and the text shown for it. */
@Keep
class FilterOptionsItem(val type: Int, val type_desc: String?)
