package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Deletes the item [id] of the user [uid] (a chat picture, video or common message). */
@Keep
data class ChatDel(val uid: Long, val id: Long)
