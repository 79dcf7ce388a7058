/*
 * Robolectric tests of the splash screen's start-up. A fresh start caches settings, about-us and
 * terms in Hawk and then opens LoginActivity only after the splash delay. A logged-in start
 * fetches the user again and then opens MainActivity.
 */
package com.telletra.panetacademy

import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.data.model.SettingsModel
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun splashCachesStartDataThenOpensLogin() {
        val splash = launch(SplashActivity::class.java)
        // Waits for all three Hawk keys, so the checks below read cached values.
        waitUntil("the start-up data") { Hawk.contains("SETTINGS") && Hawk.contains("ABOUTUS") && Hawk.contains("TERMS") }
        assertTrue(Hawk.get<String>("ABOUTUS").endsWith("/pages/about.html"))
        assertEquals("info@academy.example", Hawk.get<SettingsModel>("SETTINGS").email)
        // Nothing may start after two more seconds, but LoginActivity must start after a third.
        idleFor(2)
        assertNull(nextStarted(splash))
        idleFor(1)
        assertEquals(LoginActivity::class.java.name, nextStarted(splash))
    }

    @Test
    fun splashOfLoggedInUserRefreshesUserThenOpensMain() {
        shadowOf(logIn()).clearNextStartedActivities()
        // With the cached user removed, the wait below passes only once the splash stores a
        // freshly fetched user.
        Hawk.delete("USERLOGINRESULT")
        val splash = launch(SplashActivity::class.java)
        waitUntil("the user") { Hawk.contains("USERLOGINRESULT") }
        idleFor(3)
        assertEquals(MainActivity::class.java.name, nextStarted(splash))
    }
}
