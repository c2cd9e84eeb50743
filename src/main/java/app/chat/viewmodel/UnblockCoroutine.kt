package app.chat.viewmodel

import com.garnevio.xiangyue.repository.source.api.PullBlack

// Type 2 is the one used for the unblock request
suspend fun ImChatModel.unblockCoroutine(peerUid: Long) =chatServiceOf().pullBlack(PullBlack(peerUid, 2))
