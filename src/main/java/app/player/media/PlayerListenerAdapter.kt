/*
 * Bridges media3 player events to a HallPlayerView: it toggles the play icon, forwards state
 * changes and errors to the view's playListener, reports readiness with the current URL, and
 * evicts a failing URL from MediaCache.
 */
package app.player.media

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.garnevio.xiangyue.commoncomponent.widget.video.HallPlayerView

internal class PlayerListenerAdapter(private val playerView: HallPlayerView) : Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (playerView.showPauseIcon) {
            // The icon shows only while playback is paused, and only when the view has its pause
            // icon enabled.
            HallPlayerView.getPlayIconView(playerView).visibility = if (playWhenReady) View.GONE else View.VISIBLE
        }
        playerView.playListener?.onPlayWhenReadyChanged(playWhenReady, playerView.getPlaybackState())
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        playerView.playListener?.onPlaybackStateChanged(playbackState)

        if (playbackState == Player.STATE_READY) {
            playerView.onVideoReady?.invoke(playerView.videoUrl)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Clearing the cached entry first means a retry fetches the URL again instead of reading
        // the cached copy.
        MediaCache.removeFromCache(playerView.videoUrl)
        playerView.playListener?.onPlaybackError()
    }
}
