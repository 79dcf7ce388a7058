// Stand-in for the video player library's UniversalMediaController, which no registry serves: a
// title and play/pause and fullscreen buttons, built in code, that drive a UniversalVideoView.
package com.example.vimeoplayer2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class UniversalMediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val titleView = TextView(context)
    private val playPauseButton = Button(context)
    private val fullscreenButton = Button(context)
    private var videoView: UniversalVideoView? = null

    init {
        titleView.setTextColor(Color.WHITE)
        titleView.setPadding(16, 8, 16, 8)
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.setBackgroundColor(0x80000000.toInt())
        bar.addView(playPauseButton)
        bar.addView(fullscreenButton)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        playPauseButton.setOnClickListener {
            videoView?.let { if (it.isStartRequested) it.pause() else it.start() }
        }
        fullscreenButton.setOnClickListener {
            videoView?.let { it.setFullscreen(!it.isFullscreen) }
        }
        update()
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /** Called by UniversalVideoView.setMediaController; null unlinks. */
    internal fun attach(view: UniversalVideoView?) {
        videoView = view
        update()
    }

    /** Brings the button labels in line with the linked video view. */
    internal fun update() {
        val view = videoView
        playPauseButton.text = if (view?.isStartRequested == true) "Pause" else "Play"
        fullscreenButton.text = if (view?.isFullscreen == true) "Exit full screen" else "Full screen"
        playPauseButton.isEnabled = view != null
        fullscreenButton.isEnabled = view != null
    }
}
