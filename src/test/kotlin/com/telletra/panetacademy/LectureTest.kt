/*
 * Tests the native lecture details screen and the web-view lecture screen against the stub API.
 * openLecture starts the details screen with the course, lecture and instructor extras, then waits
 * for its related-lectures list. streamPlayed reads the URI the video view was last given, through
 * Robolectric's shadow, so a null value means nothing played. One test points the video lookup
 * elsewhere through a system property, to make the stream lookup fail.
 */
package com.telletra.panetacademy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.example.vimeoplayer2.UniversalMediaController
import com.example.vimeoplayer2.UniversalVideoView
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureActivity
import com.telletra.panetacademy.ui.details_lecture_activity_wv.DetailLectureActivityWV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.AcademyApi

class LectureTest : AppTest() {
    /**
     * Both names in the intent are fixed. Only the course and lecture ids vary between tests.
     */
    private fun openLecture(courseId: Int, lectureId: Int): DetailLectureActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailLectureActivity::class.java)
            .putExtra("DOCTOR_NAME", "Dr. Lina Haddad").putExtra("COURSE_NAME", "Introduction to Programming")
            .putExtra("COURSE_ID", courseId).putExtra("LECTURE_ID", lectureId)
        val lecture = launch(DetailLectureActivity::class.java, intent)
        // The related-lectures adapter being set marks the point where the lecture's data has
        // arrived.
        waitUntil("the lecture") { lecture.findViewById<RecyclerView>(R.id.rv).adapter != null }
        return lecture
    }

    private fun DetailLectureActivity.streamPlayed(): String? =
        shadowOf(findViewById<UniversalVideoView>(R.id.mVideoView)).videoURIString

    @Test
    fun lectureShowsDetailsAndPlaysLastStream() {
        // Logged in, so the screen is expected to show the user's name above the video.
        logIn()
        val lecture = openLecture(1, 102)
        assertEquals("Numbers, text and the values a program keeps.", lecture.text(R.id.tvDescription))
        assertEquals("Adam Saleh", lecture.text(R.id.tvNameFirstSection))
        assertEquals(2, lecture.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        lecture.tap(R.id.clPlayVideo)
        waitUntil("the stream") { lecture.streamPlayed() != null }
        // Only the end of the path is checked, because the stub server's base address changes
        // between runs.
        assertTrue(lecture.streamPlayed()!!.endsWith("/media/76979872/720.mp4"))
    }

    @Test
    fun relatedLectureLoadsInPlaceAndOneWithoutVideoIsRefused() {
        val lecture = openLecture(2, 201)
        // With no login, the name section is expected to be hidden.
        assertEquals(View.GONE, lecture.findViewById<View>(R.id.clName).visibility)
        lecture.findViewById<RecyclerView>(R.id.rv).tapRow(0)
        // The title changes with the tap itself. The description only changes once the related
        // lecture has loaded.
        assertEquals("Derivatives", lecture.text(R.id.tvTitle))
        waitUntil("the related lecture") { lecture.text(R.id.tvDescription).startsWith("The derivative") }
        lecture.tap(R.id.clPlayVideo)
        // The related lecture has no video, so play is expected to be refused with a snackbar, and
        // the view is never given a URI.
        waitUntil("the refusal") { lecture.snackbar() == "This video is not available to you" }
        assertEquals(null, lecture.streamPlayed())
    }

    @Test
    fun failedStreamLookupBringsPlayBackWithMessage() {
        // AcademyApi.start() returns the stub's base URL. Adding /missing sends the stream lookup
        // to a path the stub does not serve.
        System.setProperty("video.config.host", AcademyApi.start() + "/missing")
        val lecture = openLecture(1, 102)
        lecture.tap(R.id.clPlayVideo)
        waitUntil("the message") { lecture.snackbar() == "This video is not available to you" }
        // After the failed lookup the play button is expected to be visible again, so the user can
        // try once more.
        assertEquals(View.VISIBLE, lecture.findViewById<View>(R.id.clPlayVideo).visibility)
        assertEquals(null, lecture.streamPlayed())
    }

    @Test
    fun fullscreenThenBackLeavesFullscreenFirst() {
        val lecture = openLecture(1, 103)
        val controller = lecture.findViewById<UniversalMediaController>(R.id.mMediaController)
        ((controller.getChildAt(1) as ViewGroup).getChildAt(1) as Button).performClick()
        assertEquals(View.GONE, lecture.findViewById<View>(R.id.swipeDataContainer).visibility)
        // The first back press only leaves fullscreen and restores the content; the activity keeps
        // running.
        lecture.onBackPressed()
        assertEquals(View.VISIBLE, lecture.findViewById<View>(R.id.swipeDataContainer).visibility)
        assertFalse(lecture.isFinishing)
        lecture.onBackPressed()
        assertTrue(lecture.isFinishing)
    }

    @Test
    fun webLectureLoadsPlayerForItsIdWithNameOverlay() {
        logIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailLectureActivityWV::class.java)
            .putExtra("COURSE_ID_WITH_PARAMS", "76979871?h=abc123").putExtra("COURSE_NAME", "Introduction to Programming")
        val lecture = launch(DetailLectureActivityWV::class.java, intent)
        assertEquals("Introduction to Programming", lecture.text(R.id.tvTitle))
        assertEquals("   Adam Saleh", lecture.text(R.id.tvNameSecondSection2))
        val html = shadowOf(lecture.findViewById<WebView>(R.id.wv_lecture)).lastLoadData.data
        // The player HTML is expected to contain the id-with-params string followed by an
        // HTML-escaped ampersand, as it appears in markup. The html string is also passed as the
        // failure message.
        assertTrue(html, html.contains("/video/76979871?h=abc123&amp;badge=0"))
    }
}
