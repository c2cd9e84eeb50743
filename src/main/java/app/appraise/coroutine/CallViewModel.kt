package app.appraise.coroutine

/** The video call's view model under the name the call screen's helpers use. */
typealias CallViewModel = VideoChatViewModel
