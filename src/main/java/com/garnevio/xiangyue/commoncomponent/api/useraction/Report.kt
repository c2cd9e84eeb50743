package com.garnevio.xiangyue.commoncomponent.api.useraction

import androidx.annotation.Keep

/** A report reason of the report screen; [isChoose] marks the reasons the user picked. */
@Keep
data class Report(val id: Long = 0, val name: String? = null, var isChoose: Boolean = false)
