package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The text shown after a prop is used. */
@Keep
class UsePropResult(val tip: String?)
