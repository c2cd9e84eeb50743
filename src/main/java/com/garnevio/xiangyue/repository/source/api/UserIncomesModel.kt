package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's incomes: the points in total. */
@Keep
class UserIncomesModel(val total_num: Double = 0.0)
