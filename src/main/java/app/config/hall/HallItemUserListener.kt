/*
 * Handles a click on a hall user card by asking the main view model to say hello to that card's
 * user.
 */
package app.config.hall

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.HallItemModel
import app.hall.adapter.HallItemListener

/**
 * 用户卡片点击
 *
 */
class HallItemUserListener(private val hallViewModel: HallFragment) : HallItemListener {

    override fun onItemClick(hallItemModel: HallItemModel) {

        if (PatchProxy.proxy(arrayOf(hallItemModel), this, changeQuickRedirect, false, 6569, arrayOf<Class<*>>(HallItemModel::class.java), Void::class.java).isSupported) {
            return
        }

        // The uid becomes a string only when both userInfo and uid are non-null; otherwise
        // sayHello receives null.
        hallViewModel.getMainViewModel().sayHello(hallItemModel.userInfo?.uid?.toString())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
