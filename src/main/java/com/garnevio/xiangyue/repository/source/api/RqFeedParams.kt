package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the hall: the gender the viewer sees, the cursor of the page ("" for the first) and the chosen filters. */
@Keep
class RqFeedParams(val gender: Int, val cursor: String, val condition: Map<String, List<String>>)
