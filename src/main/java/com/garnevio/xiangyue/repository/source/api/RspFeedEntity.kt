package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the hall's users, with the cursor of the next page (empty when there is none). */
@Keep
class RspFeedEntity(val cardList: List<HallItemModel>?, val cursor: String?)
