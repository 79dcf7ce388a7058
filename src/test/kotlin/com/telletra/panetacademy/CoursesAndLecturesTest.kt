/*
 * Tests the list of a topic's or an instructor's courses, and a course's lectures page, both
 * hosted in PagesActivity against the stub API. coursesOf places a ListOfCoursesFragment into the
 * page's container directly, as the results screen does. lectures() reaches its page through
 * intent extras instead. Each test then checks what a row tap starts: the lectures page, the
 * native lecture details, or the web-view player. Which of the two detail screens opens depends on
 * the lecture's own data.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.content.Intent
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureActivity
import com.telletra.panetacademy.ui.details_lecture_activity_wv.DetailLectureActivityWV
import com.telletra.panetacademy.ui.list_of_courses_fragment.ListOfCoursesFragment
import com.telletra.panetacademy.ui.page_view_activity.PagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class CoursesAndLecturesTest : AppTest() {
    /**
     * Read per use, so it always refers to the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A topic's or instructor's courses, placed in the pages screen as the results screen places them. */
    private fun coursesOf(isTopic: Boolean, id: Int, title: String): PagesActivity {
        // Launched without a fragment-type extra; the fragment is supplied by hand just below.
        val page = launch(PagesActivity::class.java)
        page.supportFragmentManager.beginTransaction()
            .replace(R.id.container, ListOfCoursesFragment.newInstance(isTopic, id, title)).commitNow()
        return page
    }

    private fun lectures(courseId: Int, course: String, doctor: String): PagesActivity {
        // The extras carry the fragment type plus the course id, name and instructor name, which
        // the lectures page shows and passes on to the lecture screens.
        val intent = Intent(app, PagesActivity::class.java).putExtra("key-fragment-type", "KEY_FRAGMENT_RESULT_LECTURES")
            .putExtra("DOCTOR_NAME", doctor).putExtra("COURSE_NAME", course).putExtra("COURSE_ID", courseId)
        val page = launch(PagesActivity::class.java, intent)
        // Waits for the lectures adapter, so every caller starts with the rows already bound.
        waitUntil("the lectures") { page.list(R.id.rvCourses).adapter != null }
        return page
    }

    @Test
    fun instructorsCoursesAreListedAndOpenTheirLectures() {
        // false selects instructor mode: id 1 is an instructor, not a topic.
        val page = coursesOf(false, 1, "Dr. Lina Haddad")
        waitUntil("the courses") { page.list(R.id.rvCourses).adapter != null }
        assertEquals("Dr. Lina Haddad", page.text(R.id.tvTitle))
        assertEquals(listOf("Introduction to Programming", "Data Structures"), page.list(R.id.rvCourses).names())
        page.list(R.id.rvCourses).tapRow(1)
        // Row 1 is expected to open the lectures page for course 3, passing the course and
        // instructor names.
        assertOpensLectures(page, 3, "Data Structures", "Dr. Lina Haddad")
    }

    @Test
    fun unknownTopicShowsWrongDataInFailurePanelWhoseTapRetries() {
        // Topic id 99 is not known to the stub API, which answers with an error mapped to "Wrong
        // data".
        val page = coursesOf(true, 99, "Unknown")
        waitUntil("the failure") { page.shown(R.id.failGetDataLY) }
        assertEquals("Wrong data", page.text(R.id.failTxt))
        page.tap(R.id.llFailGetDataLY)
        // Checked before any idling: the retry must hide the failure panel and show loading
        // synchronously with the tap.
        assertFalse(page.shown(R.id.failGetDataLY))
        assertTrue(page.shown(R.id.loadingProgressLY))
        // The retry asks for the same unknown id, so it is expected to fail the same way again.
        waitUntil("the failure again") { page.shown(R.id.failGetDataLY) }
    }

    @Test
    fun courseShowsItsDetailsAndLecturesThatOpen() {
        val page = lectures(1, "Introduction to Programming", "Dr. Lina Haddad")
        assertEquals("Introduction to Programming", page.text(R.id.tvTitle))
        assertEquals("Variables, control flow and functions, from the first program on.", page.text(R.id.tvDescription))
        assertEquals("Dr. Lina Haddad", page.text(R.id.tvInstructor))
        // The double space is part of the text the screen builds, and the assertion matches it
        // exactly.
        assertEquals("3  lectures", page.text(R.id.tvLecturesCount))
        assertEquals("2 Hours", page.text(R.id.tvTotalLecturesDuration))
        val rows = page.list(R.id.rvCourses)
        assertEquals(listOf("Getting started", "Variables and types", "Conditions and loops"), rows.names())
        rows.tapRow(1)
        val next = shadowOf(page).nextStartedActivity
        // A lecture whose data leads to the native details screen. Its extras carry the lecture
        // id, the course id and the instructor name.
        assertEquals(DetailLectureActivity::class.java.name, next.component!!.className)
        assertEquals(102, next.getIntExtra("LECTURE_ID", 0))
        assertEquals(1, next.getIntExtra("COURSE_ID", 0))
        assertEquals("Dr. Lina Haddad", next.getStringExtra("DOCTOR_NAME"))
    }

    @Test
    fun lectureWhoseUriHoldsQuestionMarkOpensWebViewAndOneWithoutUriOpensDetails() {
        // Row 0 of course 1 is expected to open the web-view screen, which receives the lecture's
        // id-with-params string unchanged.
        val programming = lectures(1, "Introduction to Programming", "Dr. Lina Haddad")
        programming.list(R.id.rvCourses).tapRow(0)
        val web = shadowOf(programming).nextStartedActivity
        assertEquals(DetailLectureActivityWV::class.java.name, web.component!!.className)
        assertEquals("76979871?h=abc123", web.getStringExtra("COURSE_ID_WITH_PARAMS"))
        assertEquals("Getting started", web.getStringExtra("COURSE_NAME"))
        val calculus = lectures(2, "Calculus I", "Dr. Omar Khalil")
        // Row 1 of course 2 carries no uri, so it is expected to go to the native details screen
        // instead.
        calculus.list(R.id.rvCourses).tapRow(1)
        val details = shadowOf(calculus).nextStartedActivity
        assertEquals(DetailLectureActivity::class.java.name, details.component!!.className)
        assertEquals(202, details.getIntExtra("LECTURE_ID", 0))
        assertEquals(2, details.getIntExtra("COURSE_ID", 0))
    }
}
