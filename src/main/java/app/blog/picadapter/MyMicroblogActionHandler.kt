/*
 * Handles clicks from the user's own microblog list by going through MyMicroblogVMActivity's
 * static accessors. Photo taps open the photo list, delete first asks for confirmation, and likes
 * go to the activity's view model.
 */
package app.blog.picadapter

import android.app.Activity
import app.moment.tabs.MicroblogAdapter
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.torvaria.view.blog.MyMicroblogVMActivity

class MyMicroblogActionHandler(private val activity: MyMicroblogVMActivity) : MicroblogAdapter.MicroBlogClickListener {

    override fun onPhotoClick(activity: Activity, params: PhotoListParams) {
        // If jumpServiceOf returns null, nothing happens, and the list always opens on
        // this.activity rather than the activity parameter.
        MyMicroblogVMActivity.jumpServiceOf(this.activity)?.jumpToPhotoList(this.activity,params)

    }

    override fun onItemDelete(position: Int) {
        RmTipsDialog
            .show(
                activity, message = "确定删除该条动态?", cancelText = "取消", onCancel = {
                    it.dismiss()
                }, confirmText = "确定", onConfirm = {
                    it.dismiss()
                    if (position < activity.list.size) {
                        // The bounds check runs when confirm is tapped, so a position beyond the
                        // current list size is silently skipped. The row's moment_id is sent along
                        // with its position and uid.
                        MyMicroblogVMActivity.getViewModel(activity).deleteMicroblog(
                            MyMicroblogVMActivity.uidOf(activity), position, (activity.list[position] as MicroBlog).moment_id
                        );
                    }
                }
            )
    }

    override fun onAgreeClick(blog: MicroBlog) {
        // A fav post is updated and any other is inserted, both keyed by uidOf.
        if (blog.fav) {
            MyMicroblogVMActivity.getViewModel(activity).updateMicroblog(MyMicroblogVMActivity.uidOf(activity),blog)
        } else {
            MyMicroblogVMActivity.getViewModel(activity).insertMicroblog(MyMicroblogVMActivity.uidOf(activity),blog)
        }
    }
}
