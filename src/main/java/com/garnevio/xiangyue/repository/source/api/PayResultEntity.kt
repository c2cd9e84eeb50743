package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The result of a payment as the server has it. */
@Keep
class PayResultEntity
