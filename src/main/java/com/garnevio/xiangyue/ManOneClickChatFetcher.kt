/*
 * A suspending fetch that forwards straight to the activity's user API and returns its wrapped
 * GetManOneClickChatData response as is.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.repository.source.api.GetManOneClickChatData
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

/**
 * 请求男用户一键畅聊数据
 */
internal class ManOneClickChatFetcher(private val activity: MainActivity) {
    suspend fun fetch(): GSBaseResponse<GetManOneClickChatData> {
        return MainActivity.getUserApi(activity).getManOneClickChat()
    }
}
