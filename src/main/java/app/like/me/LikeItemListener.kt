/*
 * Routes portrait and like taps on rows to LikeMeFragment helpers, reading the row from likeList
 * by position.
 */
package app.like.me

import like.adapter.LikeMeAdapter
import app.ui.dialog.SingleButtonDialog
import app.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class LikeItemListener(val fragment: LikeMeFragment) : LikeMeAdapter.ClickListener {
    override fun onPortraitClick(position: Int) {
        LikeMeFragment.getViewModel(fragment).jumpToHomePage(fragment.likeList[position].uid)
    }

    override fun onLikeClick(position: Int) {
        val item = fragment.likeList[position]
        // Relation 2 removes the like; any other value adds one.
        if (item.relation == 2) {
            LikeMeFragment.unLikeAt(fragment, position)
        } else {
            // The lambda clears the invisible flag and posts the uid, while addLikeAt follows
            // showDialog in the same call rather than inside the lambda.
            if (item.is_set_invisible) {
                SingleButtonDialog.showDialog(fragment.requireActivity()) {
                    dialog ->
                    item.is_set_invisible = false
                    EventBus.getDefault().post(EventMessage("CANCLE_IS_INVISIBLE", item.uid.toString()))
                }
            }
            LikeMeFragment.addLikeAt(fragment, position)
        }
    }
}
