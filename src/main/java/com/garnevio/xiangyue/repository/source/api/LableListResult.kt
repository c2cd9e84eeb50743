package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The label groups offered on the label screen. */
@Keep
class LableListResult(val list: List<LableList>)
