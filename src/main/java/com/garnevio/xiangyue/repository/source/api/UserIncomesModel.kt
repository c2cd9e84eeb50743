package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's incomes. */
@Keep
class UserIncomesModel
