package com.garnevio.xiangyue.commoncomponent.service

import app.jump.service.ServiceConfig

/** The pages that jumps open by URL. */
object JumpConstants {
    object Url {
        /** The page that explains the chat charges (the service info's XIANGYUE_CHAT_SETTING_DESC). */
        fun chargeInstructionPage(): String = ServiceConfig.H5Urls.chatSettingDescUrl
    }
}
