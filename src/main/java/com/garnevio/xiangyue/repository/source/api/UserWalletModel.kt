package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's wallet. */
@Keep
class UserWalletModel
