// Stand-in for the video player library's UniversalVideoView, which no registry serves: Android's
// VideoView does the playing; this adds the callback, the fullscreen state, secure output and the
// link to UniversalMediaController that DetailLectureActivity uses.
package com.example.vimeoplayer2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.VideoView

class UniversalVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VideoView(context, attrs) {

    interface VideoViewCallback {
        fun onScaleChange(isFullscreen: Boolean)
        fun onPause(mediaPlayer: MediaPlayer?)
        fun onStart(mediaPlayer: MediaPlayer?)
        fun onBufferingStart(mediaPlayer: MediaPlayer?)
        fun onBufferingEnd(mediaPlayer: MediaPlayer?)
    }

    private var callback: VideoViewCallback? = null
    private var controller: UniversalMediaController? = null
    private var mediaPlayer: MediaPlayer? = null
    private var fullscreen = false

    /** True from start() until pause(), stopPlayback() or the end of the stream. */
    internal var isStartRequested = false
        private set

    val isFullscreen: Boolean
        get() = fullscreen

    init {
        setOnPreparedListener { mp ->
            mediaPlayer = mp
            controller?.update()
        }
        setOnInfoListener { mp, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> callback?.onBufferingStart(mp)
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> callback?.onBufferingEnd(mp)
            }
            false
        }
        setOnCompletionListener {
            isStartRequested = false
            controller?.update()
        }
    }

    fun setMediaController(controller: UniversalMediaController?) {
        this.controller?.attach(null)
        this.controller = controller
        controller?.attach(this)
    }

    fun setVideoViewCallback(callback: VideoViewCallback?) {
        this.callback = callback
    }

    /** Plays the new stream at once when start() was asked for before it arrived. */
    override fun setVideoURI(uri: Uri?) {
        mediaPlayer = null
        super.setVideoURI(uri)
        if (isStartRequested) start()
    }

    override fun start() {
        isStartRequested = true
        super.start()
        callback?.onStart(mediaPlayer)
        controller?.update()
    }

    override fun pause() {
        isStartRequested = false
        super.pause()
        callback?.onPause(mediaPlayer)
        controller?.update()
    }

    override fun stopPlayback() {
        isStartRequested = false
        super.stopPlayback()
        mediaPlayer = null
        controller?.update()
    }

    /** Only records the state and tells the callback: the activity resizes its layout itself. */
    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        controller?.update()
        callback?.onScaleChange(fullscreen)
    }

    /**
     * Secures the surface and, since a surface already attached may keep its flags until it is
     * made again, also the window of the activity that shows this view.
     */
    override fun setSecure(isSecure: Boolean) {
        super.setSecure(isSecure)
        val window = findActivity(context)?.window ?: return
        if (isSecure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
