package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's recent recharges. */
@Keep
class RspGetRechargeHistoryEntity
