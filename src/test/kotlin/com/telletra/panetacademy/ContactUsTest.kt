/*
 * Checks the contact screen inside PagesActivity. It shows the settings cached at app start,
 * validates its four fields one at a time, sends the message to the API, and turns the shown phone
 * and email into dial and mail intents. Each test first launches the splash so that the SETTINGS
 * entry exists in Hawk before the page opens.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.ui.page_view_activity.PagesActivity
import com.telletra.panetacademy.ui.splash_activity.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.api.AcademyApi

class ContactUsTest : AppTest() {
    /** The app's start caches the settings; then the contact screen opens as the menu opens it. */
    private fun openContactUs(): Activity {
        launch(SplashActivity::class.java)
        // The contact page reads its phone and email from this cached entry, so the entry must
        // exist before the page is launched.
        waitUntil("the cached settings") { Hawk.contains("SETTINGS") }
        val app = RuntimeEnvironment.getApplication()
        // This is the same extra switchToNewFragment sets; KEY_FRAGMENT_CONTACT_US selects the
        // contact page.
        return launch(PagesActivity::class.java, Intent(app, PagesActivity::class.java).putExtra("key-fragment-type", "KEY_FRAGMENT_CONTACT_US"))
    }

    /**
     * Types all four fields and then taps send; tvLogin is the send button on this screen.
     */
    private fun Activity.fill(name: String, email: String, mobile: String, message: String) {
        type(R.id.etUsername, name); type(R.id.etEmail, email); type(R.id.etMobile, mobile); type(R.id.etMessage, message)
        tap(R.id.tvLogin)
    }

    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()

    @Test
    fun contactUsShowsSettingsAndSendsTheMessage() {
        val screen = openContactUs()
        assertEquals("info@academy.example", screen.text(R.id.tvEmail))
        assertEquals("+962 6 555 0100", screen.text(R.id.tvMobile))
        screen.fill("Adam", "adam@example.com", "0790000001", "When does the new term start?")
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Thank you, your message was sent", ShadowToast.getTextOfLatestToast())
        // The API recorded exactly one message, holding the typed values in field order.
        assertEquals(listOf(AcademyApi.Message("Adam", "adam@example.com", "0790000001", "When does the new term start?")), AcademyApi.messages)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun contactUsChecksNameEmailMobileMessageInOrder() {
        val screen = openContactUs()
        // Each fill makes one more field valid, so the errors follow the field order: name, email
        // (empty, then malformed), mobile, then message.
        screen.fill("", "", "", "")
        assertEquals("Please fill in this field", screen.error(R.id.etUsername))
        screen.fill("Adam", "", "", "")
        assertEquals("Please fill in this field", screen.error(R.id.etEmail))
        screen.fill("Adam", "adam.example.com", "", "")
        assertEquals("Please enter a valid email", screen.error(R.id.etEmail))
        screen.fill("Adam", "adam@example.com", "", "")
        assertEquals("Please fill in this field", screen.error(R.id.etMobile))
        screen.fill("Adam", "adam@example.com", "0790000001", "")
        assertEquals("Please fill in this field", screen.error(R.id.etMessage))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvLogin).visibility) // nothing was sent
    }

    @Test
    fun tappingThePhoneDialsAndTheEmailMailsTheShownSettings() {
        val screen = openContactUs()
        screen.tap(R.id.tvMobile)
        val dial = shadowOf(screen).nextStartedActivity
        // The number goes into the tel: URI exactly as shown, spaces included.
        assertEquals(Intent.ACTION_DIAL to "tel:+962 6 555 0100", dial.action to dial.dataString)
        screen.tap(R.id.tvEmail)
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:info@academy.example", mail.action to mail.dataString)
    }
}
