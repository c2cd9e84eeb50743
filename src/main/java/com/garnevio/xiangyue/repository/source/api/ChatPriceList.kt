package com.garnevio.xiangyue.repository.source.api

/** The prices a user may set for text, picture and video chat. */
data class ChatPriceList(
    val chat_im_text: List<ItemPic> = emptyList(),
    val chat_im_pic: List<ItemPic> = emptyList(),
    val chat_video: List<ItemPic> = emptyList()
)
