package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

/**
 * The hall's batch say-hi: the users it goes to (cardList) and the seconds until the next batch may be sent
 * (cooling_time, 0 when one may be sent now).
 */
@Keep
class GreetEntity(val cardList: List<GSProfile>?, val cooling_time: Int = 0)
