package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What the gift coins are: a title and its lines. */
@Keep
class GiftCoinExplainModel(val title: String? = null, val content: List<String>? = null)
