package app.im.route

import android.app.Activity
import app.main.core.flow.ext.util.chooseBy
import app.jump.service.JumpService
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel
import app.log.Logger2
import org.koin.java.KoinJavaComponent

object MessageJumper {
const val REQUEST_CODE = 11100

/**
 * Koin resolves JumpService lazily, on the first read of service.
 */
@JvmField
val serviceHolder: Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)

@JvmStatic
fun getService(): JumpService = serviceHolder.value

/**
 * 跳转主页
 */
@JvmStatic
fun jumpToHome(activity: Activity, data: BaseMessageModel) {
    // Logs here; a null user model stops here, otherwise the jump below still runs.
    if (data.userMModel == null || data.userMModel!!.uid == 0L) Logger2.error("KK", "跳转主页数据有误")
    if (data.userMModel == null) return

    // Type 1 fills toUid and type 2 fills teamId from targetId; the other gets 0.
    getService().jumpToChat(
        activity,
        source = chooseBy("from_im", "from_im_group") { data.conversationType == 1 },
        selfUid = data.userMModel?.uid!!,
        toUid = chooseBy(data.targetId, 0L) { data.conversationType == 1 } ?: 0L,
        teamId = chooseBy(data.targetId, 0L) { data.conversationType == 2 } ?: 0L,
        requestCode = REQUEST_CODE
    )
}
}

/**
 * The app's page jumps, as the chat rows name MessageJumper's service.
 */
val jumpService: JumpService get() = MessageJumper.getService()
