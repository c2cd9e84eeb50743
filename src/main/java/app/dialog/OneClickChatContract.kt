package app.dialog

import com.garnevio.xiangyue.repository.source.api.FeedChatFemale

/**
 * The man's one-click chat dialog as MainActivity drives it: a woman re-picked by the server (RePickupTask) takes
 * the place of the one at a position of its list.
 */
interface OneClickChatContract {
    fun onRePickupSuccess(position: Int)

    fun showItem(position: Int, user: FeedChatFemale)
}
