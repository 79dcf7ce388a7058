/*
 * Tests the side menu and the in-app web page screen against the stub API. The menu's entries
 * depend on the login state, and each tap starts another activity. open() reduces that started
 * intent to a short list: the class relative to the package, then the extras sorted by key. The
 * web page screen's WebViewClient is called directly, with hand-made requests, to check which
 * links stay in the WebView and which are handed to other apps.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.page_view_activity.PagesActivityFromLTR
import com.telletra.panetacademy.ui.splash_activity.view.SplashActivity
import com.telletra.panetacademy.ui.web_view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.api.AcademyApi

class MenuTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openMenu(): Activity = launch(
        PagesActivityFromLTR::class.java,
        Intent(app, PagesActivityFromLTR::class.java).putExtra("key-fragment-type", "KEY_FRAGMENT_MENU")
    )

    private fun Activity.entries(): List<String> = findViewById<RecyclerView>(R.id.rv).names()

    /** Taps entry [row] and returns what it opened: the class, then each extra as "key=value". */
    private fun Activity.open(row: Int): List<String?> {
        findViewById<RecyclerView>(R.id.rv).tapRow(row)
        val next = shadowOf(this).nextStartedActivity
        val extras = next.extras
        // Bundle keys have no fixed order, so sorting makes the returned list comparable. A
        // started intent with no component or no extras yields null or just the class.
        return listOf(next.component?.shortClassName) + extras?.keySet().orEmpty().sorted().map { "$it=${extras!!.get(it)}" }
    }

    @Test
    fun loggedOutMenuListsAndOpensItsEntries() {
        launch(SplashActivity::class.java)
        // The About and Terms entries open URLs kept in Hawk, so the splash screen runs first to
        // fetch and store them.
        waitUntil("the cached pages") { Hawk.contains("ABOUTUS") && Hawk.contains("TERMS") }
        val menu = openMenu()
        assertEquals(listOf("About us", "Contact us", "Join us", "Login", "Terms and conditions"), menu.entries())
        val base = AcademyApi.start()
        // The page URLs are built from the stub's base URL. They are expected to arrive unchanged
        // as the web screen's extras, with the entry's title.
        assertEquals(listOf(".ui.web_view.WebViewActivity", "TITLE_PAGE=About us", "URL_WEBSITE=$base/pages/about.html"), menu.open(0))
        assertEquals(listOf(".ui.page_view_activity.PagesActivity", "key-fragment-type=KEY_FRAGMENT_CONTACT_US"), menu.open(1))
        assertEquals(listOf(".ui.main_activity.MainActivity", "key-fragment-type=KEY_FRAGMENT_PROFILE"), menu.open(2))
        assertEquals(listOf(".ui.login_activity.LoginActivity"), menu.open(3))
        assertEquals(listOf(".ui.web_view.WebViewActivity", "TITLE_PAGE=Terms and conditions", "URL_WEBSITE=$base/pages/terms.html"), menu.open(4))
    }

    @Test
    fun loggedInMenuListsLogoutWhichEndsTheSession() {
        logIn()
        val menu = openMenu()
        assertEquals(listOf("About us", "Contact us", "Terms and conditions", "Logout"), menu.entries())
        menu.findViewById<RecyclerView>(R.id.rv).tapRow(3)
        // peek, rather than next, leaves the started intent in place while the logout request
        // completes.
        waitUntil("the login screen") { shadowOf(menu).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // Logout is expected to remove all four session keys from Hawk. An empty list here means
        // none is left.
        assertEquals(emptyList<String>(), listOf("USER_TOKEN", "ISLOGGED", "USERLOGINRESULT", "USER_COURSES").filter { Hawk.contains(it) })
    }

    /**
     * A minimal request with only the fields that shouldOverrideUrlLoading could read, so the
     * client can be called without a real page load.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webPageShowsTitleLoadsUrlKeepsWebLinksHandsOtherSchemesToAppsAndGoesBack() {
        val url = AcademyApi.start() + "/pages/about.html"
        val page = launch(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
            .putExtra("URL_WEBSITE", url).putExtra("TITLE_PAGE", "About us"))
        val web = page.findViewById<WebView>(R.id.web)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // false keeps an https link inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://academy.example/next.html")))
        // true means the client takes over another scheme, here by starting an ACTION_VIEW intent
        // for the link.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:info@academy.example")))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mailto:info@academy.example", mail.action to mail.dataString)
        shadowOf(app).checkActivities(true) // no app on the device opens the next link
        // With activity checking on, starting an intent that nothing resolves fails, and the
        // client is expected to report that with a toast.
        assertTrue(client.shouldOverrideUrlLoading(web, request("market://details?id=academy")))
        assertEquals("Appropriate app not found", ShadowToast.getTextOfLatestToast())
        assertEquals("About us", page.text(R.id.tvTitle))
        page.tap(R.id.ivBack)
        assertTrue(page.isFinishing)
    }
}
