package d.G.a.login.presenter

import android.content.Context
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService

/** The real-name page as the login's retry runnables open it: [SGJumpService.jumpToCheckNameAndId]. */
internal fun SGJumpService.navigate(context: Context, cannotFinish: Int, callback: (() -> Unit)?) =
    jumpToCheckNameAndId(context, cannotFinish, callback)
