package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the user's own crystal account records. */
@Keep
class MyCrystalDetailListModel
