/*
 * Holds a single Long fail_time, plus a mutable static changeQuickRedirect field that stays null
 * until something assigns it.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class UserPhotoFail(val fail_time: Long) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
