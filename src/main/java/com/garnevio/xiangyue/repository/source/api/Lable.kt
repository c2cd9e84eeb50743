package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import java.io.Serializable

/** A profile label; [isChoose] marks it chosen on the label screen. */
@Keep
class Lable(val id: Long, val name: String?) : Serializable {
    var isChoose: Boolean = false
}
