/*
 * Passes CloseFriendsAdapter item clicks on to CloseFriendsFragment by calling the class-level
 * CloseFriendsFragment.onItemClick with the held fragment and the clicked position, unless
 * PatchProxy reports the call as supported.
 */
package app.dalmelia.chat.fragment

import app.chat.list.adapter.CloseFriendsAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ActionItemClickListener(private val fragmentCloseFriends: CloseFriendsFragment):
    CloseFriendsAdapter.OnItemClickListener {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun onItemClick(position: Int) {
        val patch = PatchProxy.proxy(arrayOf(position),this, changeQuickRedirect,
            false,1194, arrayOf<Class<*>>(Int::class.javaObjectType),Void::class.java)
        if (patch.isSupported){
            return
        }
        CloseFriendsFragment.onItemClick(fragmentCloseFriends, position)
    }
}
