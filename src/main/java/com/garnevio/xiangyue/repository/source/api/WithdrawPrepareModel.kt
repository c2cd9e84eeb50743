package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What the withdraw page shows before a withdrawal. */
@Keep
class WithdrawPrepareModel
