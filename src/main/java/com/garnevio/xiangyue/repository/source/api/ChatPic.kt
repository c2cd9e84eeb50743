package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A chat picture; [status] is its review state, [itemType] its row in the chat's photo album (PhotoAlbumAdapter: 0 a picture). */
@Keep
data class ChatPic(val id: Long, val url: String, val status: Int, val itemType: Int = 0) {
    /** [itemType], as the chat's photo sheet reads it. */
    @JvmName("itemTypeOf")
    fun getItemType(): Int = itemType
}
