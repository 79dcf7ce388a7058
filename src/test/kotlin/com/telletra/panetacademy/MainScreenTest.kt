/*
 * Tests MainActivity's tab switching, the fragment-type extra that picks the first tab, the
 * SelectItemHome event, and the home tab for guests and logged-in users. main() builds the intent
 * and adds the fragment-type extra only when one is given. tab() and selected() read,
 * respectively, the fragment shown in frame_content and the bottom navigation's selected item.
 * Each check compares the title, the fragment class and the selected item together.
 */
package com.telletra.panetacademy

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telletra.panetacademy.data.event_bus.SelectItemHome
import com.telletra.panetacademy.ui.courses_fragment.CoursesFragment
import com.telletra.panetacademy.ui.home_fragment.HomeFragment
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.page_view_activity.PagesActivityFromLTR
import com.telletra.panetacademy.ui.profile_fragment.ProfileFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {
    private fun main(tab: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // With no tab given, the intent carries no fragment-type extra at all, so the default
        // first tab applies.
        tab?.let { intent.putExtra("key-fragment-type", it) }
        return launch(MainActivity::class.java, intent)
    }

    private fun MainActivity.tab() = supportFragmentManager.findFragmentById(R.id.frame_content)

    private fun MainActivity.selected() = findViewById<BottomNavigationView>(R.id.navigation).selectedItemId

    @Test
    fun bottomNavigationSwitchesTabsAndMenuIconOpensMenu() {
        val main = main()
        assertEquals("Home", main.title)
        assertTrue(main.tab() is HomeFragment)
        main.tap(R.id.home_courses)
        assertEquals("Courses", main.title)
        assertTrue(main.tab() is CoursesFragment)
        // Waits for the Courses tab's request to finish before leaving the tab, so it does not
        // deliver into the next one.
        waitUntil("the universities") { main.list(R.id.rvUniversity).adapter != null }
        main.tap(R.id.home_profile)
        assertEquals("Join us", main.title)
        assertTrue(main.tab() is ProfileFragment)
        // The menu is expected to open in its own activity with the menu fragment type, not inside
        // this screen.
        main.tap(R.id.ivMenu)
        val menu = shadowOf(main).nextStartedActivity
        assertEquals(PagesActivityFromLTR::class.java.name, menu.component!!.className)
        assertEquals("KEY_FRAGMENT_MENU", menu.getStringExtra("key-fragment-type"))
    }

    @Test
    fun fragmentTypeExtraPicksFirstTabAndSelectItemHomeEventReturnsHome() {
        val main = main("KEY_FRAGMENT_PROFILE")
        assertEquals(R.id.home_profile, main.selected())
        assertTrue(main.tab() is ProfileFragment)
        // The test asserts right after posting, so the event must be handled before post returns.
        EventBus.getDefault().post(SelectItemHome())
        assertEquals(R.id.home_main, main.selected())
        assertEquals("Home", main.title)
        assertTrue(main.tab() is HomeFragment)
    }

    @Test
    fun homeTypeExtraShowsHomeTab() {
        val main = main("KEY_FRAGMENT_HOME")
        assertEquals("Home", main.title)
        assertTrue(main.tab() is HomeFragment)
    }

    @Test
    fun homeShowsGuestPanelThenTheUsersCoursesThatOpenTheirLectures() {
        val guest = main()
        // Before logIn, the guest panel shows and the data panel stays hidden.
        assertTrue(guest.shown(R.id.clGuest))
        assertFalse(guest.shown(R.id.dataLY))
        logIn()
        // A fresh activity is launched after logIn, so the home tab reads the new session from the
        // start.
        val home = main()
        assertFalse(home.shown(R.id.clGuest))
        assertEquals("Adam", home.text(R.id.tvName))
        val list = home.list(R.id.rv)
        assertEquals(listOf("Introduction to Programming", "Calculus I"), list.names())
        list.tapRow(1)
        // Row 1 is course 2, and its lectures are expected to open with the course's instructor
        // name.
        assertOpensLectures(home, 2, "Calculus I", "Dr. Omar Khalil")
    }

    @Test
    fun homeOfUserWithoutCoursesShowsNoData() {
        // This second stub account has no courses. Its home tab should show the no-data panel
        // instead of the list.
        logIn("newbie", "pass1234")
        val home = main()
        assertEquals("Nora", home.text(R.id.tvName))
        assertTrue(home.shown(R.id.noDataLY))
        assertFalse(home.shown(R.id.rv))
    }
}
