/*
 * Tells the GridLayoutManager how many columns each hall item spans: a BannerHallItemModel takes
 * spanSize columns and any other item takes one. If reading the adapter's items throws, the lookup
 * falls back to spanSize.
 */
package app.config.hall

import androidx.recyclerview.widget.GridLayoutManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.repository.source.api.BannerHallItemModel

/**
 * 处理banner占据spanSize列
 *
 */
class BannerSpanLookup(private val hallViewModel: HallFragment, private val spanSize: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // When changeQuickRedirect holds a handler for this method, PatchProxy returns that
        // handler's span count and the lookup below is skipped.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 6578, arrayOf<Class<*>>(Int::class.javaObjectType), Int::class.javaObjectType)
        if (result.isSupported) {
            return (result.result as Number).toInt()
        }
        return try {
            val data = hallViewModel.getAdapterOf().items
            // With spanSize 2, a banner at position 0 yields 2 and a user card at position 1
            // yields 1. An exception, such as a position past the end of items, lands in the catch
            // and yields 2.
            if (data[position] is BannerHallItemModel)
                spanSize
            else
                1
        } catch (e: Exception) {
            spanSize
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
