package com.garnevio.xiangyue.torvaria.view.msg

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService
import app.jump.service.ServiceConfig.JumpPaths.UserPaths

/**
 * The say-hi settings (/user/say_hi_setting, which the hall, the moments, the message bar and the greeting dialogs
 * open) are the greetings page titled "打招呼设置", CommonMsgListActivity (/user/commonmsg): ARouter's path
 * replacement hands that path on to it.
 */
@Route(path = "/user/path_replace")
class SayHiSettingPathReplace : PathReplaceService {

    override fun init(context: Context?) {
    }

    override fun forString(path: String): String =
        if (path == UserPaths.sayHiSettingPath) UserPaths.commonMsgPath else path

    override fun forUri(uri: Uri): Uri = uri
}
