/*
 * Message codes and bundle keys for progress, path and cancel messages; each code pairs with the
 * key below it.
 */
package app.video.compress

object MessageWhat {
    const val PROGRESS_WHAT = 101
    const val PROGRESS_KEY = "ffmpeg_msg_progress_what_key"

    const val PATHS_WHAT = 102
    const val PATHS_KEY = "ffmpeg_msg_paths_what_key"

    const val CANCEL_WHAT = 103
    const val CANCEL_KEY = "ffmpeg_msg_cacel_what_key"
}
