/*
 * Runs the login, forgotten-password and splash screens end to end against the API, checking what
 * each screen leaves in Hawk and which activity it starts next. Every test starts from AppTest's
 * fresh API data, so the student/secret123 account and its two courses exist at the start. Each
 * test follows one path: a successful login, the order of field checks, a server rejection, the
 * navigation links, or a session the server has dropped.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.ui.forget_password_fragment.ForgetPasswordActivity
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.api.AcademyApi

class AccountTest : AppTest() {
    /**
     * The four Hawk keys a logged-in session writes; once the server drops the token, all four
     * must be gone.
     */
    private val sessionKeys = listOf("USER_TOKEN", "ISLOGGED", "USERLOGINRESULT", "USER_COURSES")

    /**
     * The error text set on a field, or null when the field shows none.
     */
    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()

    /** The button gives way to the spinner while a request runs. */
    private fun Activity.sending() = findViewById<View>(R.id.tvLogin).visibility != View.VISIBLE

    @Test
    fun logInStoresSessionAndOpensMain() {
        val login = logIn("student", "secret123")
        // The token is stored with its type prefix: "Bearer " followed by 40 lowercase hex digits.
        assertTrue(Hawk.get<String>("USER_TOKEN").matches(Regex("Bearer [0-9a-f]{40}")))
        assertTrue(Hawk.get<Boolean>("ISLOGGED"))
        assertEquals("Adam", Hawk.get<User>("USERLOGINRESULT").first_name)
        assertEquals(listOf("Introduction to Programming", "Calculus I"), Hawk.get<List<Course>>("USER_COURSES").map { it.name })
        assertEquals(MainActivity::class.java.name, nextStarted(login))
    }

    @Test
    fun loginChecksEmptyUsernameThenEmptyPassword() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.tvLogin)
        assertEquals("Please enter your username", login.error(R.id.etUsername))
        // Only the first failing field is flagged, so with both fields empty the password shows no
        // error.
        assertNull(login.error(R.id.etPassword))
        login.type(R.id.etUsername, "student")
        login.tap(R.id.tvLogin)
        assertEquals("Please enter your password", login.error(R.id.etPassword))
        // Neither failed check starts a request, so the button stays visible.
        assertFalse(login.sending())
    }

    @Test
    fun wrongCredentialsShowServerMessage() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.etUsername, "student")
        login.type(R.id.etPassword, "wrong")
        login.tap(R.id.tvLogin)
        // The reply arrives on another thread, so the main looper keeps running until the snackbar
        // appears.
        waitUntil("the snackbar") { login.snackbar() != null }
        assertEquals("Wrong username or password", login.snackbar())
        // A rejected login stores nothing and stays on the login screen.
        assertFalse(Hawk.contains("ISLOGGED"))
        assertNull(nextStarted(login))
    }

    @Test
    fun skipAndForgotPasswordOpenTheirScreens() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.tvSkip)
        assertEquals(MainActivity::class.java.name, nextStarted(login))
        // nextStarted removes the intent it returns, so this read sees only the forgot-password
        // launch.
        login.tap(R.id.tvForgetPassword)
        assertEquals(ForgetPasswordActivity::class.java.name, nextStarted(login))
    }

    @Test
    fun forgotPasswordToastsServerMessageAndCloses() {
        val screen = launch(ForgetPasswordActivity::class.java)
        screen.type(R.id.etEmail, "student@example.com")
        screen.tap(R.id.tvLogin)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("A reset link was sent to student@example.com", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun forgotPasswordChecksEmptyEmailThenShowsUnknownEmailMessage() {
        val screen = launch(ForgetPasswordActivity::class.java)
        screen.tap(R.id.tvLogin)
        assertEquals("Please fill in this field", screen.error(R.id.etEmail))
        assertFalse(screen.sending())
        screen.type(R.id.etEmail, "nobody@example.com")
        screen.tap(R.id.tvLogin)
        waitUntil("the snackbar") { screen.snackbar() != null }
        assertEquals("We can't find a user with that email address", screen.snackbar())
        // The unknown-email reply comes as a snackbar, not a toast, and the screen stays open.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun sessionTheServerNoLongerKnowsIsClearedAndLoginShown() {
        logIn()
        AcademyApi.reset() // the server forgets every token
        val splash = launch(SplashActivity::class.java)
        // Peeks at the next started activity without removing it, until the splash screen sends
        // the user to login.
        waitUntil("the login screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals(emptyList<String>(), sessionKeys.filter { Hawk.contains(it) })
        assertTrue(splash.isFinishing)
    }
}
