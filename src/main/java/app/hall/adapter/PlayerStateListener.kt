package app.hall.adapter

import android.view.View
import androidx.media3.common.Player
import app.player.media.PlaybackListener

class PlayerStateListener(private val owner : HallAdapter): PlaybackListener {

    override fun onPlayWhenReadyChanged(playWhenReady : Boolean, reason : Int) {
        // The player view is shown only when getPlaybackState() reports STATE_READY at a playWhenReady
        // change.
        if(owner.getPlayerView().getPlaybackState() == Player.STATE_READY){
            // 播放时展示播放器View
            owner.getPlayerView().setVisibility(View.VISIBLE)
        }
    }

    override fun onPlaybackError() {
        // Hidden on any playback error.
        owner.getPlayerView().setVisibility(View.GONE)
    }

    /**
     * State changes on their own never toggle the player view.
     */
    override fun onPlaybackStateChanged(playbackState : Int) {}
}
