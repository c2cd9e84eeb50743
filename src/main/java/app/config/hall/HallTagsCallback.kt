/*
 * Connects the hall tag dialog's TagsCallback to HallHomeFragment. The fragment's condition map,
 * reached through its static accessors, is the state this callback edits.
 */
package app.config.hall

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import app.event.EventPoster
import app.shared.core.common.event.model.TagSelectEvent
import app.shared.core.hall.dialog.TagsCallback
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import org.greenrobot.eventbus.EventBus

class HallTagsCallback(private val hallFragment: HallHomeFragment) : TagsCallback {

    /**
     * Posts a TagSelectEvent, then replaces the condition map, posts it on EventBus and
     * refreshes the select state.
     */
    override fun onTagsChanged(result: Map<String, List<String>>) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 6639, arrayOf<Class<*>>(Map::class.java), Void::class.java).isSupported) {
            return
        }
        val tagSelectEvent = TagSelectEvent()
        // select stores the map's toString form, for example {city=[a, b]}, not structured data.
        tagSelectEvent.select = result.toString()
        // The current user must be a GSUserInfo, because this cast throws otherwise. A null
        // profile leaves userAge null through the safe call.
        tagSelectEvent.userAge = ((UserManager.getInstance().getCurrentUser() as UserInfo).profile as GSProfile?)?.birthday
        EventPoster.post(tagSelectEvent)
        // Clearing before putAll makes result replace the old conditions completely. A tag group
        // missing from result no longer appears in the map that is posted next.
        HallHomeFragment.getCondition(hallFragment).clear()
        HallHomeFragment.getCondition(hallFragment).putAll(result)
        EventBus.getDefault().post(HallHomeFragment.getCondition(hallFragment))
        HallHomeFragment.changeSelectStateFor(hallFragment)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
