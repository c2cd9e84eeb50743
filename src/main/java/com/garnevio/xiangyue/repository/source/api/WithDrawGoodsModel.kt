/*
 * Wraps a nullable list of WithDrawGoodsItemModel entries, plus a mutable static
 * changeQuickRedirect field.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
class WithDrawGoodsModel(val goods: List<WithDrawGoodsItemModel>?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
