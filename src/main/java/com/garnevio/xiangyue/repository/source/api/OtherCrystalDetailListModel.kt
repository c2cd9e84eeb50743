package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of crystal account records of another kind. */
@Keep
class OtherCrystalDetailListModel
