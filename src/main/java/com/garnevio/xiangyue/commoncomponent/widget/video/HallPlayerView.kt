package com.garnevio.xiangyue.commoncomponent.widget.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import app.player.media.PlaybackListener

/**
 * The muted, looping video of the hall's rows and of a user's homepage head, played by the platform's VideoView.
 * States follow the player's numbering: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
class HallPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private val playIcon = ImageView(context)
    private var mediaPlayer: MediaPlayer? = null
    private var playbackState = 1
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
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        playIcon.setImageResource(android.R.drawable.ic_media_play)
        playIcon.visibility = GONE
        addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        videoView.setOnPreparedListener { mp ->
            mediaPlayer = mp
            mp.isLooping = looping
            applyVolume()
            changeState(3)
            onVideoReady?.invoke(videoUrl)
            if (playWhenReady) videoView.start()
        }
        videoView.setOnCompletionListener { changeState(4) }
        videoView.setOnErrorListener { _, _, _ ->
            changeState(1)
            listener?.onPlaybackError()
            true
        }
    }

    fun setPlayListener(l: PlaybackListener?) {
        listener = l
    }

    fun getVideoUrl(): String? = url

    fun setVideoUrl(url: String?) {
        if (url == this.url && playbackState != 1) return
        this.url = url
        mediaPlayer = null
        if (url.isNullOrEmpty()) {
            videoView.stopPlayback()
            changeState(1)
            return
        }
        changeState(2)
        videoView.setVideoPath(url)
    }

    /** Loads and plays [url] (a homepage's header video); [onPlaying] runs when it is ready to play. */
    fun play(url: String?, onPlaying: () -> Unit) {
        onVideoReady = { onPlaying() }
        setVideoUrl(url)
        setPlaying(true)
    }

    fun getPlaybackState(): Int = playbackState

    fun setPlaying(playing: Boolean) {
        if (playWhenReady != playing) {
            playWhenReady = playing
            if (showPauseIcon) playIcon.visibility = if (playing) GONE else VISIBLE
            listener?.onPlayWhenReadyChanged(playing, playbackState)
        }
        if (playbackState == 3 || playbackState == 4) {
            if (playing) videoView.start() else videoView.pause()
        }
    }

    fun setMute(mute: Boolean) {
        muted = mute
        applyVolume()
    }

    fun setLooping(loop: Boolean) {
        looping = loop
        mediaPlayer?.isLooping = loop
    }

    /** Stops the video and forgets it, so that the next setVideoUrl loads again. */
    fun release() {
        videoView.stopPlayback()
        mediaPlayer = null
        url = null
        playWhenReady = false
        changeState(1)
    }

    private fun applyVolume() {
        val v = if (muted) 0f else 1f
        mediaPlayer?.setVolume(v, v)
    }

    private fun changeState(state: Int) {
        if (state == playbackState) return
        playbackState = state
        listener?.onPlaybackStateChanged(state)
    }

    companion object {
        @JvmStatic
        fun getPlayIconView(view: HallPlayerView): ImageView = view.playIcon
    }
}
