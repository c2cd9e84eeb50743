package app.common.util

import android.media.MediaPlayer
import app.log.Logger2

/**
 * Plays one voice clip at a time (chat voice messages, greetings): a new clip stops the one
 * before; the completion callback runs when a clip ends or fails to play.
 */
object AudioPlayer {
    private const val TAG = "AudioPlayer"

    private var player: MediaPlayer? = null
    private var paused = false

    /** Plays the file or URL at [path]; [onComplete] gets the player when the clip is over. */
    @JvmStatic
    fun play(path: String?, onComplete: (MediaPlayer) -> Unit) {
        val mediaPlayer = player ?: MediaPlayer().also { player = it }
        paused = false
        try {
            mediaPlayer.reset()
            mediaPlayer.setOnCompletionListener { onComplete(it) }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                Logger2.error(TAG, "play error $what/$extra: $path")
                mp.reset()
                onComplete(mp)
                true
            }
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Logger2.error(TAG, "play failed: $path $e")
            mediaPlayer.reset()
            onComplete(mediaPlayer)
        }
    }

    @JvmStatic
    fun pause() {
        val mediaPlayer = player ?: return
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            paused = true
        }
    }

    /** Goes on with a clip that [pause] stopped. */
    @JvmStatic
    fun resume() {
        val mediaPlayer = player ?: return
        if (paused) {
            paused = false
            mediaPlayer.start()
        }
    }

    @JvmStatic
    fun stop() {
        val mediaPlayer = player ?: return
        paused = false
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.reset()
    }

    @JvmStatic
    fun reset() = stop()

    /** Frees the player; the next [play] makes a new one. */
    @JvmStatic
    fun release() {
        player?.release()
        player = null
        paused = false
    }

    /** A clip's length in seconds as the chat rows show it: `12"`. */
    @JvmStatic
    fun formatDuration(duration: String?): String = "${duration?.toIntOrNull() ?: 0}\""
}
