/*
 * Dialog callback that clears the invisible flag on both the user info and the widget, then posts
 * an EventBus message carrying the widget's uid; the dialog stays open.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import android.app.Dialog
import app.common.event.EventMessage
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import org.greenrobot.eventbus.EventBus

class UserCardWidgetInvisibleDialog(private val userInfo:GSUserInfo?,
        private val widget: UserCardWidget
) : Function1<Dialog, Unit> {

    override fun invoke(it: Dialog) {
        // A null userInfo is skipped, but the widget flag below is still cleared.
        userInfo?.is_set_invisible=false
        widget.isInvisible = false
        EventBus.getDefault().post(EventMessage("CANCLE_IS_INVISIBLE", widget.uid.toString()))
    }
}
