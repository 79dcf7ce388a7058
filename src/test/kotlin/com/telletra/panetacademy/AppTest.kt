package com.telletra.panetacademy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.page_view_activity.PagesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.AcademyApi
import java.time.Duration

/**
 * The app as Robolectric hosts it (Application from the manifest, Koin, Hawk), talking over HTTP
 * to the API stand-in, which starts afresh from its data for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startApi() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        // Spinners tell their listener of a change only, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Material keeps its snackbar queue across tests, where the last snackbar never leaves.
        val snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        snackbars.isAccessible = true
        snackbars.set(null, null)
        AcademyApi.start()
        AcademyApi.reset()
    }

    @After
    fun stopApp() {
        Glide.tearDown()
        stopKoin()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets the main thread run until the condition holds (requests answer on other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val start = intent ?: Intent(RuntimeEnvironment.getApplication(), type)
        return Robolectric.buildActivity(type, start).setup().get()
    }

    /** Launches the activity that [from] started last, as Android would. */
    fun launchNext(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    fun nextStarted(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, value: String) = findViewById<TextView>(id).setText(value)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    fun Activity.list(id: Int): RecyclerView = findViewById(id)

    /** The text of the snackbar on screen, or null. */
    fun Activity.snackbar(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** Taps row [position] of a list, laid out as on screen. */
    fun RecyclerView.tapRow(position: Int) {
        layOut()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The names on a list's rows, laid out as on screen. */
    fun RecyclerView.names(): List<String> {
        layOut()
        return (0 until adapter!!.itemCount).map {
            findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString()
        }
    }

    /** Checks that [from] opened a course's lectures page. */
    fun assertOpensLectures(from: Activity, courseId: Int, courseName: String, doctorName: String) {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(PagesActivity::class.java.name, next.component!!.className)
        assertEquals("KEY_FRAGMENT_RESULT_LECTURES", next.getStringExtra("key-fragment-type"))
        assertEquals(courseId, next.getIntExtra("COURSE_ID", 0))
        assertEquals(courseName, next.getStringExtra("COURSE_NAME"))
        assertEquals(doctorName, next.getStringExtra("DOCTOR_NAME"))
    }

    /** Logs in on the login screen as a person would and waits for the session. */
    fun logIn(username: String = "student", password: String = "secret123"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.etUsername, username)
        login.type(R.id.etPassword, password)
        login.tap(R.id.tvLogin)
        waitUntil("the session") { Hawk.contains("USERLOGINRESULT") }
        return login
    }
}
