/*
 * Callbacks a player view forwards to its owner: state changes, errors and play-when-ready
 * changes.
 */
package app.player.media

interface PlaybackListener {

  fun onPlaybackStateChanged(state: Int)

  fun onPlaybackError()

  fun onPlayWhenReadyChanged(playWhenReady: Boolean, state: Int)

}
