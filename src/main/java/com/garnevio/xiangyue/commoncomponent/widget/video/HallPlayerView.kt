package com.garnevio.xiangyue.commoncomponent.widget.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.player.media.MediaCache
import app.player.media.PlaybackListener
import app.player.media.PlayerListenerAdapter

/**
 * The muted, looping video of the hall's rows and of a user's homepage head: an ExoPlayer that reads through the
 * app's media cache (MediaCache) and reports to PlayerListenerAdapter. States are Player.STATE_* (1 idle,
 * 2 buffering, 3 ready, 4 ended).
 */
class HallPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val textureView = TextureView(context)
    private val playIcon = ImageView(context)
    private var player: ExoPlayer? = null
    private var playWhenReady = false
    private var muted = false
    private var looping = true

    /** Shows a play icon while the video is paused. */
    var showPauseIcon = true
    private var listener: PlaybackListener? = null
    val playListener: PlaybackListener? get() = listener
    var onVideoReady: ((String?) -> Unit)? = null
    private var url: String? = null
    val videoUrl: String?
        @JvmName("currentVideoUrl") get() = url

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        playIcon.setImageResource(android.R.drawable.ic_media_play)
        playIcon.visibility = GONE
        addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** The player, made on first use and again after release(). */
    private fun player(): ExoPlayer = player ?: ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(CacheDataSource.Factory().setCache(MediaCache.getCache())
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))))
        .build().also {
            it.setVideoTextureView(textureView)
            it.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            it.volume = if (muted) 0f else 1f
            it.playWhenReady = playWhenReady
            it.addListener(PlayerListenerAdapter(this))
            player = it
        }

    fun setPlayListener(l: PlaybackListener?) {
        listener = l
    }

    fun getVideoUrl(): String? = url

    fun setVideoUrl(url: String?) {
        if (url == this.url && getPlaybackState() != Player.STATE_IDLE) return
        this.url = url
        val p = player()
        if (url.isNullOrEmpty()) {
            p.stop()
            p.clearMediaItems()
            return
        }
        p.setMediaItem(MediaItem.fromUri(url))
        p.prepare()
    }

    /** Loads and plays [url] (a homepage's header video); [onPlaying] runs when it is ready to play. */
    fun play(url: String?, onPlaying: () -> Unit) {
        onVideoReady = { onPlaying() }
        setVideoUrl(url)
        setPlaying(true)
    }

    fun getPlaybackState(): Int = player?.playbackState ?: Player.STATE_IDLE

    fun setPlaying(playing: Boolean) {
        playWhenReady = playing
        player?.playWhenReady = playing
    }

    fun setMute(mute: Boolean) {
        muted = mute
        player?.volume = if (mute) 0f else 1f
    }

    fun setLooping(loop: Boolean) {
        looping = loop
        player?.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /** Stops the video and frees the player, so that the next setVideoUrl loads again. */
    fun release() {
        player?.release()
        player = null
        url = null
        playWhenReady = false
    }

    companion object {
        @JvmStatic
        fun getPlayIconView(view: HallPlayerView): ImageView = view.playIcon
    }
}
