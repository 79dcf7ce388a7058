/*
 * Drives the Courses tab's four-step finder and the results screen it leads to, against the stub
 * academy API, through the shared AppTest helpers. The finder steps run in a fixed order:
 * university, then year, then semester, then major. Each step's list opens inside its own panel,
 * and Next becomes usable only once a major is chosen. The results screen reads the finder's
 * choices from the BaseFragment companion selections, so results() writes those static fields
 * before launching it. One test swaps every Rx request for an offline failure through RxJavaHooks
 * and resets the hooks before it retries.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telletra.panetacademy.base.BaseFragment.Companion.selectMajor
import com.telletra.panetacademy.base.BaseFragment.Companion.selectSemester
import com.telletra.panetacademy.base.BaseFragment.Companion.selectUniversity
import com.telletra.panetacademy.base.BaseFragment.Companion.selectYear
import com.telletra.panetacademy.data.model.courses_model.Major
import com.telletra.panetacademy.data.model.courses_model.Semester
import com.telletra.panetacademy.data.model.courses_model.University
import com.telletra.panetacademy.data.model.courses_model.Year
import com.telletra.panetacademy.ui.list_of_courses_fragment.ListOfCoursesFragment
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.page_view_activity.PagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.Observable
import rx.plugins.RxJavaHooks
import java.io.IOException
import java.time.Duration

class CourseFinderTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the application of the
     * test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The Courses tab, opened from the bottom navigation, once its lists have come. */
    private fun finder(): MainActivity {
        // Launched with no extras, so the main screen opens on its default tab before the Courses
        // tab is tapped.
        val main = launch(MainActivity::class.java)
        main.tap(R.id.home_courses)
        // The step lists are filled from a request, so tapping a step before the university
        // adapter is set would act on an empty list.
        waitUntil("the universities") { main.list(R.id.rvUniversity).adapter != null }
        return main
    }

    /** Taps a row of a step's list, which must be open on screen. */
    private fun Activity.pick(id: Int, row: Int) {
        // The step's panel is the list's direct parent. Checking it first makes a step that failed
        // to open fail here, instead of at a confusing later assertion.
        assertTrue(shown((list(id).parent as View).id))
        list(id).tapRow(row)
    }

    private fun Activity.nextEnabled() = findViewById<View>(R.id.tvNext).isEnabled

    /** The snackbar's text; its time is then waited out, so the next message shows afresh instead of replacing it. */
    private fun Activity.said(): String? {
        // Runs 40 idles of 100 ms each, reading the snackbar after every idle, so 4 seconds of
        // looper time pass in all. Every call therefore outlasts the snackbar it read.
        val texts = (1..40).map { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); snackbar() }
        // Index 9 is the reading taken after 10 idles, that is 1000 ms in, while the message is
        // still showing. The other 30 readings only spend time.
        return texts[9]
    }

    private fun results(year: Int, semester: Int, major: Major): PagesActivity {
        // Only the major's university id matters here. The University's other fields are left
        // blank or empty.
        selectUniversity = University(major.university_id, "", emptyList(), "")
        selectYear = Year(year, "")
        selectSemester = Semester(semester, "")
        selectMajor = major
        // The fragment-type extra picks the results page. The four selections above are static, so
        // they stay set for any later test that reads them.
        val intent = Intent(app, PagesActivity::class.java).putExtra("key-fragment-type", "KEY_FRAGMENT_RESULT_COURSES")
        return launch(PagesActivity::class.java, intent)
    }

    @Test
    fun finderTakesTheFourStepsThenNextOpensTheirResults() {
        val main = finder()
        main.tap(R.id.llChooseYourUniversity)
        main.pick(R.id.rvUniversity, 0)
        // Row 1 of the year list is expected to be "Second Year"; the other steps take their first
        // row.
        main.pick(R.id.rvYear, 1)
        main.pick(R.id.rvSemester, 0)
        main.pick(R.id.rvMajor, 0)
        val chosen = listOf(R.id.tvUniversity, R.id.tvYears, R.id.tvSemester, R.id.tvMajor).map { main.text(it) }
        assertEquals(listOf("North Valley University", "Second Year", "First Semester", "Computer Science"), chosen)
        assertTrue(main.nextEnabled())
        main.tap(R.id.tvNext)
        // Reads the activity that the Next tap started from the main screen, and brings it up for
        // the assertions that follow.
        val page = launchNext(main)
        assertTrue(page is PagesActivity)
        waitUntil("the results") { page.list(R.id.rvCourses).adapter != null }
        // The chosen year changes the answer: this combination yields a single course, while year
        // 1 in the results test yields two.
        assertEquals(listOf("Data Structures"), page.list(R.id.rvCourses).names())
    }

    @Test
    fun stepsTakenOutOfOrderAskForTheEarlierStep() {
        val main = finder()
        // Years is tapped while no university is chosen, so the finder should refuse it. said()
        // then waits the snackbar out so the next refusal is read fresh.
        main.tap(R.id.llChooseYourYears)
        assertEquals("Please select your university first", main.said())
        main.tap(R.id.llChooseYourUniversity)
        main.pick(R.id.rvUniversity, 0)
        main.tap(R.id.llChooseYourSemester)
        assertEquals("Please select your years first", main.said())
        // The major step needs both year and semester. With only a university chosen, the year is
        // what the finder asks for.
        main.tap(R.id.llChooseYourMajor)
        assertEquals("Please select year first", main.said())
        main.pick(R.id.rvYear, 0)
        // The year is now set but the semester is not, so the major step still refuses, and its
        // panel must stay closed.
        main.tap(R.id.llChooseYourMajor)
        assertEquals("Please select semester first", main.said())
        assertFalse(main.shown(R.id.llRecyclerViewMajor))
    }

    @Test
    fun nextIsEnabledOnlyWhileAMajorIsChosen() {
        val main = finder()
        assertFalse(main.nextEnabled())
        main.tap(R.id.llChooseYourUniversity)
        main.pick(R.id.rvUniversity, 0)
        main.pick(R.id.rvYear, 0)
        main.pick(R.id.rvSemester, 0)
        assertFalse(main.nextEnabled())
        main.pick(R.id.rvMajor, 1)
        assertTrue(main.nextEnabled())
        // Reopening the university step withdraws the chosen major, so Next turns off again.
        main.tap(R.id.llChooseYourUniversity)
        assertFalse(main.nextEnabled())
        // After another university is picked, the major list is expected to open at once; year and
        // semester are not picked again. Row 0 of this university's majors is "Medicine".
        main.pick(R.id.rvUniversity, 1)
        main.pick(R.id.rvMajor, 0)
        assertEquals("Medicine", main.text(R.id.tvMajor))
        assertTrue(main.nextEnabled())
    }

    @Test
    fun finderErrorShowsInNoDataPanelWhichRetriesWhenTapped() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Saved so the retry further down can restore the real network state.
        val online = connectivity.activeNetworkInfo
        // Launched before the hook is installed, so any requests made while the main screen starts
        // are not failed.
        val main = launch(MainActivity::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Offline: every request fails as a dropped connection would, answering on the main thread.
        RxJavaHooks.setOnObservableStart { _, _ ->
            Observable.OnSubscribe<Any> { s -> Handler(Looper.getMainLooper()).post { s.onError(IOException("offline")) } }
        }
        // The hook must be removed even when the wait times out. Otherwise every later Rx request
        // in this JVM would keep failing.
        try {
            main.tap(R.id.home_courses)
            waitUntil("the error") { main.shown(R.id.noDataLY) }
        } finally {
            RxJavaHooks.reset()
        }
        // The failure is an IOException with the network reported absent, and the panel is
        // expected to show the offline message for that case.
        assertEquals("No internet connection", main.text(R.id.tvNoData))
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // With the network back and the hooks reset, tapping the no-data panel is expected to
        // repeat the load, this time with real stub replies.
        main.tap(R.id.noDataLY)
        waitUntil("the universities") { main.list(R.id.rvUniversity).adapter != null }
        assertFalse(main.shown(R.id.noDataLY))
        assertTrue(main.shown(R.id.swipeDataContainer))
    }

    @Test
    fun resultsShowTopicsInstructorsAndCoursesRefreshAndOpenTheirPages() {
        val page = results(1, 1, Major(1, "Computer Science", "", 1))
        waitUntil("the results") { page.list(R.id.rvCourses).adapter != null }
        assertEquals("Computer Science", page.text(R.id.tvTitle))
        assertEquals(listOf("Programming", "Mathematics"), page.list(R.id.rvTopics).names())
        assertEquals(listOf("Dr. Lina Haddad", "Dr. Omar Khalil"), page.list(R.id.rvDoctor).names())
        assertEquals(listOf("Introduction to Programming", "Calculus I"), page.list(R.id.rvCourses).names())
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called the way a pull gesture would call it. getDeclaredField throws
        // NoSuchFieldException if that field is absent.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(page.findViewById(R.id.swipeDataContainer)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Checked right after onRefresh returns, before any idling, so the loading panel must
        // appear synchronously with the refresh.
        assertTrue(page.shown(R.id.loadingProgressLY))
        waitUntil("the refreshed results") { page.shown(R.id.swipeDataContainer) }
        // Row 1 is "Calculus I". Its tap is expected to request the lectures page with course id
        // 2.
        page.list(R.id.rvCourses).tapRow(1)
        val course = shadowOf(page).nextStartedActivity
        assertEquals("KEY_FRAGMENT_RESULT_LECTURES", course.getStringExtra("key-fragment-type"))
        assertEquals(2, course.getIntExtra("COURSE_ID", 0))
        page.list(R.id.rvTopics).tapRow(0)
        // Lets the fragment transaction that the topic tap started take effect, so the container
        // holds the topic's courses fragment.
        idle()
        val topic = page.supportFragmentManager.findFragmentById(R.id.container) as ListOfCoursesFragment
        val courses = topic.requireView().findViewById<RecyclerView>(R.id.rvCourses)
        waitUntil("the topic's courses") { courses.adapter != null }
        assertEquals(listOf("Introduction to Programming", "Data Structures"), courses.names())
    }

    @Test
    fun resultsWithNothingFoundShowNoDataPanel() {
        // Year 2, semester 2 with this major has no stub results, so the screen should end its
        // loading on the no-data panel.
        val page = results(2, 2, Major(2, "Civil Engineering", "", 1))
        waitUntil("the answer") { !page.shown(R.id.loadingProgressLY) }
        assertTrue(page.shown(R.id.noDataLY))
        assertEquals("No data", page.text(R.id.tvNoData))
    }
}
