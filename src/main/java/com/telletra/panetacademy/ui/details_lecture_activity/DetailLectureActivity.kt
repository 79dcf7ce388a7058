/*
 * Shows one lecture of a course. It reads the course and lecture ids and the display names from
 * the launching intent, asks DetailLectureViewModel for the lecture's details, and fills in the
 * thumbnail, description and related-lecture list when the LiveData observers receive them.
 * Playback starts only when the user taps the play overlay: the stored lecture uri goes to
 * VimeoExtractor, and the stream it returns is set on the UniversalVideoView. Picking a related
 * lecture through ShowListLecturesAdapter stops the current video and sets `local`, then fetches
 * the new lecture through the same observers. The view callback resizes the video frame between
 * full screen and a height computed from the laid-out width, and back leaves full screen before it
 * leaves the activity.
 */
package com.telletra.panetacademy.ui.details_lecture_activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.example.vimeoplayer2.UniversalMediaController
import com.example.vimeoplayer2.UniversalVideoView
import com.google.gson.Gson
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowListLecturesAdapter
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.lectures_model.Lecture
import com.orhanobut.hawk.Hawk

import org.koin.androidx.viewmodel.ext.android.viewModel
import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener
import uk.breedrapps.vimeoextractor.VimeoExtractor
import uk.breedrapps.vimeoextractor.VimeoVideo

class DetailLectureActivity : BaseActivity(), UniversalVideoView.VideoViewCallback, ShowListLecturesAdapter.OnSelectLecture {
    /**
     * Identifier handed to playVideo when the overlay is tapped; if it is null or empty, the tap
     * shows a snackbar instead of playing.
     */
    var videoUri: String? = null
    /**
     * Stays 0 until setVideoLayoutHeight's posted block runs after layout; onScaleChange gives the
     * frame this height again when leaving full screen.
     */
    var videoHeight = 0
    /**
     * Mirrored from onScaleChange and read by onBackPressed to decide whether back only exits full
     * screen.
     */
    var isFullscreen: Boolean = false
    /**
     * Captured in onPause while playing and carried through the saved instance state under
     * SEEK_POSITION_KEY.
     */
    var seekPosition = 0
    var adapter: ShowListLecturesAdapter? = null
    /**
     * False until a related lecture is picked; once true, the progress observer ignores every
     * later loading update for the life of this activity.
     */
    var local = false
    var doctorName = ""
    /**
     * Both ids default to -1 when the intent lacks the extra, and are passed to the view model
     * unchanged.
     */
    var courseId = -1
    var lectureId = -1
    var courseName = ""
    /**
     * Prepended to the video identifier in playVideo before extraction.
     */
    private val videoPrefix = ""
    var lectureName = ""
    private val TAG = "DetailLectureFragment"
    private val viewModel: DetailLectureViewModel by viewModel()
    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground; the plug state extra is read with -1 as the default.
     */
    private val hdmiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action != null) {
                when (action) {
                    AudioManager.ACTION_HDMI_AUDIO_PLUG -> {
                        val statusStringBuilder = StringBuilder()
                        statusStringBuilder.append("ACTION_HDMI_AUDIO_PLUG ")
                        statusStringBuilder.append(intent
                                ?.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1))
                    }
                }
            }
        }
    }

    /**
     * Results do not come back from this call; they arrive through the observers registered in
     * observeViewModel.
     */
    fun loadLectureDetails() {
        viewModel.getLectureDetails(this, courseId, lectureId)
    }

    override fun onBackPressed() {
        // While full screen, the first back press only asks the video view to leave full screen; a
        // second press closes the activity.
        if (isFullscreen) {
            findViewById<UniversalVideoView>(R.id.mVideoView).setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_lecture_activity)
        // The name header appears only when the stored ISLOGGED flag is true, which defaults to
        // false when absent; both sections show the same first and last name.
        if (Hawk.get("ISLOGGED", false)) {
            findViewById<ConstraintLayout>(R.id.clName).visibility = View.VISIBLE
            val success: User = Hawk.get("USERLOGINRESULT")
            findViewById<TextView>(R.id.tvNameFirstSection).text = success.first_name + " " + success.last_name
            findViewById<TextView>(R.id.tvNameSecondSection).text = success.first_name + " " + success.last_name
        } else {
            findViewById<ConstraintLayout>(R.id.clName).visibility = View.GONE
        }
        // The string template turns a missing extra into the text "null" rather than a null value.
        doctorName = "${intent.getStringExtra("DOCTOR_NAME")}"
        courseName = "${intent.getStringExtra("COURSE_NAME")}"
        courseId = intent.getIntExtra("COURSE_ID", -1)
        lectureId = intent.getIntExtra("LECTURE_ID", -1)
        // Order matters: setupViews puts courseName in the title, so the extras must be read
        // first, and observeViewModel both starts the load and registers the observers.
        setupViews()
        setClickListeners()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Position is saved and the video paused only when it is actually playing; a paused or
        // idle view keeps the previous seekPosition.
        if (findViewById<UniversalVideoView>(R.id.mVideoView) != null && findViewById<UniversalVideoView>(R.id.mVideoView)?.isPlaying == true) {
            seekPosition = findViewById<UniversalVideoView>(R.id.mVideoView)?.currentPosition!!
            findViewById<UniversalVideoView>(R.id.mVideoView)?.pause()
        }
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(hdmiReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG)
        registerReceiver(hdmiReceiver, filter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SEEK_POSITION_KEY, seekPosition)
    }

    /**
     * Full screen stretches the frame to match its parent, hides the scroll content and toolbar,
     * and sets the window's full-screen flag; leaving reverses each step and restores the computed
     * videoHeight.
     */
    override fun onScaleChange(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        if (isFullscreen) {
            val layoutParams = findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams = layoutParams
            findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.tool_bar).visibility = View.GONE
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            val layoutParams = findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = videoHeight
            findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams = layoutParams
            findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.tool_bar).visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // statusBarColor is only available from Lollipop, so the white status bar with
            // light-status-bar styling is applied only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = resources.getColor(R.color.white)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Updates the title and thumbnail at once from the list item and shows the play overlay, then
     * asks for the chosen lecture's details under the same courseId; the details observer later
     * overwrites videoUri, name and thumbnail. If the item has no uri, the previous videoUri is
     * kept until then.
     */
    override fun onSelectLecture(lecture: Lecture) {
        local = true
        Log.e(TAG, Gson().toJson(lecture))
        findViewById<UniversalVideoView>(R.id.mVideoView).stopPlayback()
        this@DetailLectureActivity.lectureName = lecture.name
        findViewById<TextView>(R.id.tvTitle).text = lecture.name
        initGlide().load(lecture.thumbnail_size640)
                .into(findViewById(R.id.ivItem))
        findViewById<ConstraintLayout>(R.id.clPlayVideo).visibility = View.VISIBLE
        if (lecture.uri != null) {
            videoUri = lecture.uri
        }
        viewModel.getLectureDetails(this, courseId, lecture.id)
    }

    /**
     * The four media callbacks are required by VideoViewCallback and do nothing here.
     */
    override fun onBufferingEnd(mediaPlayer: MediaPlayer?) {
    }

    override fun onBufferingStart(mediaPlayer: MediaPlayer?) {
    }

    override fun onPause(mediaPlayer: MediaPlayer?) {
    }

    override fun onStart(mediaPlayer: MediaPlayer?) {
    }

    /**
     * The view is reset to 0 and started before any source is set; the real uri is only attached
     * later in onSuccess, which runs asynchronously after the extractor returns.
     */
    private fun playVideo(videoId: String, title: String) {
        findViewById<UniversalVideoView>(R.id.mVideoView).seekTo(0)
        findViewById<UniversalVideoView>(R.id.mVideoView).start()
        findViewById<UniversalMediaController>(R.id.mMediaController).setTitle(title)
        findViewById<UniversalVideoView>(R.id.mVideoView).setSecure(true)
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoPrefix + videoId, "Bunny", object : OnVimeoExtractionListener {

            override fun onSuccess(video: VimeoVideo) {
                // The stream of the last key is played
                var key: String? = null
                // If the streams map is empty, key stays null and nothing is set on the view.
                for (value: String? in video.streams.keys) {
                    key = value
                }
                val uri = video.streams[key]

                if (key != null)
                    // Views are touched inside runOnUiThread so the update lands on the main
                    // thread whichever thread calls the listener.
                    runOnUiThread {
                        findViewById<UniversalVideoView>(R.id.mVideoView).setMediaController(findViewById<UniversalMediaController>(R.id.mMediaController))
                        val video = Uri.parse(uri)
                        findViewById<UniversalVideoView>(R.id.mVideoView).setVideoURI(video)
                    }
            }

            override fun onFailure(throwable: Throwable) {
                // The play overlay comes back, so the lecture can be tried again.
                runOnUiThread {
                    findViewById<ConstraintLayout>(R.id.clPlayVideo).visibility = View.VISIBLE
                    showSnackBar("This video is not available to you")
                }
            }
        })
    }

    private fun setClickListeners() {
        // Delegating to onBackPressed makes the back icon leave full screen first, as the system
        // back button does.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.clPlayVideo).setOnClickListener {
            if (videoUri.isNullOrEmpty())
                showSnackBar("This video is not available to you")
            else {
                // The overlay hides itself before playback so the video view underneath can be
                // seen.
                findViewById<ConstraintLayout>(R.id.clPlayVideo).visibility = View.GONE
                videoUri?.let { it1 -> playVideo(it1, lectureName) }
            }
        }
    }

    /**
     * Registering this activity as the view callback is what makes onScaleChange run; tvTitle
     * starts as the course name and is replaced with a lecture name in onSelectLecture.
     */
    private fun setupViews() {
        findViewById<UniversalVideoView>(R.id.mVideoView).setMediaController(findViewById<UniversalMediaController>(R.id.mMediaController))
        setVideoLayoutHeight()
        findViewById<UniversalVideoView>(R.id.mVideoView).setVideoViewCallback(this)
        findViewById<TextView>(R.id.tvTitleDescription).paintFlags =
            findViewById<TextView>(R.id.tvTitleDescription).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tvTitle).text = courseName
        findViewById<ImageView>(R.id.ivMenu).visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
    }

    private fun observeViewModel() {
        /***
         * Fetch Lections Details and set the data to UI
         */
        loadLectureDetails()

        viewModel.liveDataLecturesDetailsModel.observe(this, Observer {
            // A null details model replaces the content and video frame with the no-data layout.
            if (it == null) {
                findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                    View.GONE
                findViewById<FrameLayout>(R.id.mVideoLayout).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.noDataLY).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tvNoData).text = getString(R.string.no_data)
            } else {
                // A null uri in the details replaces whatever onSelectLecture stored, so the play
                // overlay then shows the unavailable snackbar.
                if (it.uri != videoUri)
                    videoUri = it.uri
                initGlide().load(it.thumbnail_size640).into(findViewById(R.id.ivItem))
                lectureName = it.name
                findViewById<ConstraintLayout>(R.id.clPlayVideo).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.mVideoLayout).visibility =
                    View.VISIBLE
                findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.noDataLY).visibility =
                    View.GONE
                /**
                 * Set LectureDescription
                 */
                findViewById<TextView>(R.id.tvDescription).text = it.description
                // A new adapter is built on every delivery, with this activity as both the context
                // and the selection listener, so taps on related lectures come back to
                // onSelectLecture.
                adapter = ShowListLecturesAdapter(this, this, it.related_lectures, initGlide(), doctorName, it.topic)
                findViewById<RecyclerView>(R.id.rv).adapter = adapter
            }
        })
        // Any message hides the content and video frame, shows the failure layout with that text,
        // and repeats it in a snackbar.
        viewModel.messageLiveData.observe(this, Observer {
            findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.mVideoLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.failGetDataLY).visibility = View.VISIBLE
            findViewById<TextView>(R.id.failTxt).text = it
            showSnackBar(it)
        })
        viewModel.progressLiveData.observe(this, Observer {
            // A true value shows the loader, hides the content, and makes the video frame
            // INVISIBLE, so it keeps its space. A false value only hides the loader; the details
            // and message observers decide what becomes visible.
            if (local.not()) {
                findViewById<LinearLayout>(R.id.failGetDataLY).visibility = View.GONE
                if (it) {
                    findViewById<LinearLayout>(R.id.loadingProgressLY).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                        View.GONE
                    findViewById<FrameLayout>(R.id.mVideoLayout).visibility =
                        View.INVISIBLE
                } else {

                    findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                        View.GONE
                }
            }
        })
    }

    private fun setVideoLayoutHeight() {
        // post defers the work until after layout, when the frame's width is known; for example a
        // width of 1080 gives 1080 * 405 / 720 = 607.5, truncated to 607.
        findViewById<FrameLayout>(R.id.mVideoLayout).post {
            val width = findViewById<FrameLayout>(R.id.mVideoLayout).width
            videoHeight = (width * 405.0f / 720.0f).toInt()
            val videoLayoutParams = findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = videoHeight
            findViewById<FrameLayout>(R.id.mVideoLayout).layoutParams = videoLayoutParams
        }
    }

    companion object {
        /**
         * Key shared by onSaveInstanceState and onRestoreInstanceState for the playback position.
         */
        private const val SEEK_POSITION_KEY = "SEEK_POSITION_KEY"
    }
}
