package user.album.select

import com.garnevio.xiangyue.torvaria.view.edit.GSPerfectUserVMActivity

/**
 * The save of a new user's profile failed with 604 (ChangeEventObserver): once the phone's info is looked up (or the
 * look-up failed), the page sends the user on to bind a phone.
 */
fun onSubscribeEach(activity: GSPerfectUserVMActivity) = activity.goToBindPhone()

fun onSubscribeError(activity: GSPerfectUserVMActivity) = activity.goToBindPhone()
