/*
 * Deletes the current user's online chat records older than 24 hours from the app database,
 * logging how many records the user has first.
 */
package app.common.util

import app.chat.db.OnlineChatDao
import app.common.user.UserManager
import app.log.Logger2
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase

object OnlineChatCleaner {
    fun clearExpiredChats() {
        val onlineChatDao: OnlineChatDao? = RomanAppDatabase.getInstance(
            
        ).onlineChatDao()
        // The query only feeds the count log; the delete below runs whether or not anything was
        // found.
        val onlineChatList = onlineChatDao?.findByOwner(UserManager.getCurrentUser().uid.toString())
        if (onlineChatList != null && !onlineChatList.isEmpty()) {
            Logger2.log("KK", "数据:" + onlineChatList.size)
        }
        // 24*60*60*1000 is 86,400,000 ms. The cutoff and the owner uid are both passed as strings.
        val oneDayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        onlineChatDao?.deleteBefore(oneDayAgo.toString(), UserManager.getCurrentUser().uid.toString())
    }
}
