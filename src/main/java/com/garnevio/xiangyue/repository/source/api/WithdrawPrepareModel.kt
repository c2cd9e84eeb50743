package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What the withdraw page shows before a withdrawal: the points it draws on. */
@Keep
class WithdrawPrepareModel(val balance: Int = 0)
