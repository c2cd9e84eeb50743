/*
 * Handles taps on the microblog list for the fragment passed in: liking or unliking a post,
 * confirming a delete, and opening the photo viewer. Each action reads the adapter, holder and
 * post list from that fragment, so they must be ready before taps arrive.
 */
package app.moment.action

import android.app.Activity
import android.app.Dialog

import app.common.event.EventMessage
import app.moment.tabs.MicroblogAdapter
import app.ui.dialog.RmTipsDialog
import app.ui.dialog.SingleButtonDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.repository.source.api.MicroBlog

class MomentActionHandler(private val fragment: HeaderAlphaController) : MicroblogAdapter.MicroBlogClickListener {

    override fun onAgreeClick(blog: MicroBlog) {
        // A post that is already liked (fav true) is unliked. Otherwise it is liked, and a tip
        // dialog may be shown first.
        if (blog.fav) {
            fragment.adapter.removeAgreedBlog(fragment.holder, blog)
        } else {

            if (fragment.shouldShowTip()) {
                // The dialog's listener turns swiping off on the fragment.
                SingleButtonDialog.showDialog(fragment.requireActivity(), listener = { _ ->
                    fragment.setSwipeEnabled(false)
                })
                j.b.a.e_2.c().c(EventMessage("CANCLE_IS_INVISIBLE", fragment.tipValue.toString()))
            }

            fragment.adapter.setAgreedBlog(fragment.holder, blog)
        }
    }

    override fun onItemDelete(position: Int) {
        RmTipsDialog.showDialog(message = "确定删除该条动态?", context = fragment.requireContext(), cancelText = "取消", confirmText = "确定", onCancel = fun(it: Dialog) {
            it.dismiss()
        }, onConfirm = fun(it: Dialog) {
            it.dismiss()
            // The position is looked up in microBlogs only when the user confirms, so it must
            // still be in range at that point.
            fragment.adapter.onDeleteClick(fragment.holder, position, fragment.microBlogs[position].moment_id)
        })
    }

    override fun onPhotoClick(activity: Activity, photoListParams: PhotoListParams) {
        fragment.jumpService?.jumpToPhotoList(fragment.context as Activity, photoListParams)
    }
}
