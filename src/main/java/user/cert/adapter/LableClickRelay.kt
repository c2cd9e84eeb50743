package user.cert.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.torvaria.view.edit.adapter.LableListAdapter as FileNames

// Passes a click from an inner lable list on to the owner's listener, together with the outer position.
class LableClickRelay(private val owner: FileNames, private val position: Int) : LableItemAdapter.OnItemClickListener {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onItemClick(childPosition: Int) {
        // When an installed patch handles this call, the relayed click is skipped entirely.
        if (PatchProxy.proxy(arrayOf(childPosition), this, changeQuickRedirect, false, 4188, arrayOf(Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // With no listener set on the owner, the click is silently dropped.
        owner.onItemClickListener?.onItemClick(position, childPosition)
    }
}
