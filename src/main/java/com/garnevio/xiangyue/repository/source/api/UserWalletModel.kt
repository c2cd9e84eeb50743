package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's wallet: the points. */
@Keep
class UserWalletModel(val point_info: PointInfo = PointInfo()) {
    @Keep
    class PointInfo(val num: Double = 0.0)
}
