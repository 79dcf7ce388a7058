/*
 * Checks how server and network failures become the message a screen shows, using real view models
 * on an ApiRepository. The repository is built from the app's own Retrofit, OkHttp and Gson
 * factories and pointed at a MockWebServer. shown() queues one reply, runs one request, waits for
 * the progress flag to drop, and returns the message LiveData's value. Network state is forced
 * through Robolectric's ConnectivityManager shadow, and a 401 is expected to clear the stored
 * session in Hawk and start the login screen.
 */
package com.telletra.panetacademy

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.di.createGson
import com.telletra.panetacademy.di.createOkHttpClient
import com.telletra.panetacademy.di.createRetrofit
import com.telletra.panetacademy.network.ApiRepository
import com.telletra.panetacademy.network.ApiService
import com.telletra.panetacademy.ui.contact_us_fragment.ContactUsViewModel
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureViewModel
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.profile_fragment.ProfileViewModel
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A screen's view model on an ApiRepository built as the app builds it, against canned replies. */
class ErrorMappingTest : AppTest() {
    /**
     * A single server serves every reply of a test. Each shown() queues one reply, which its own
     * request consumes in order.
     */
    private val server = MockWebServer()
    /**
     * Lazy, so an activity is only built for tests that use it. It serves as the Activity the view
     * model methods receive.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @After
    fun stopServer() = server.shutdown()

    /** Makes [request] (by default a lecture's load) against [reply]; returns the message the screen is given. */
    private fun shown(
        reply: MockResponse,
        request: (ApiRepository) -> BaseViewModel = { DetailLectureViewModel(it).apply { getLectureDetails(activity, 1, 101) } }
    ): String? {
        // Queued before the request starts, so the reply is already waiting when the request
        // reaches the server.
        server.enqueue(reply)
        // A fresh client and Retrofit are built for each call, all aimed at the same server under
        // the /api/ path.
        val api = createRetrofit(server.url("/api/").toString(), createOkHttpClient(), createGson()).create(ApiService::class.java)
        val viewModel = request(ApiRepository(RuntimeEnvironment.getApplication(), api))
        // The view model sets progress to false when a request ends, on success or failure alike,
        // so this marks the point where the message is final.
        waitUntil("the answer") { viewModel.progressLiveData.value == false }
        return viewModel.messageLiveData.value
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    @Test
    fun errorCodesMapToTheirMessagesAndUnauthorizedLogsOut() {
        assertEquals("Wrong data", shown(json(404, "{\"message\":[\"Lecture not found\"]}")))
        assertEquals("Server error, please try again later", shown(json(500, "{\"message\":[\"boom\"]}")))
        // The connection drops before any reply while the network still counts as up, and this is
        // expected to read as a server error.
        assertEquals("Server error, please try again later", shown(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The same dropped connection, with no active network, reads as offline instead. The
        // network state, not the kind of failure, decides the wording.
        assertEquals("No internet connection", shown(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))

        Hawk.put("USER_TOKEN", "Bearer old")
        Hawk.put("ISLOGGED", true)
        // The network is still marked absent here, yet the local mock server still answers. The
        // 401 handling therefore wins over the offline message, and no message is set.
        assertEquals(null, shown(json(401, "{\"message\":[\"Unauthenticated\"]}")))
        assertFalse(Hawk.contains("USER_TOKEN") || Hawk.contains("ISLOGGED"))
        assertEquals(LoginActivity::class.java.name, nextStarted(activity))
    }

    @Test
    fun errorBodyGivesServerMessageOrElseTheReasonPhrase() {
        assertEquals("The email field is required.", shown(json(422, "{\"message\":[\"The email field is required.\"]}")))
        // The message list is empty, so the message is expected to fall back to the reason phrase
        // on the status line.
        assertEquals("Conflict", shown(MockResponse().setStatus("HTTP/1.1 409 Conflict").setBody("{\"message\":[]}")))
    }

    @Test
    fun errorPageThatIsNotErrorJsonEndsEachFormsRequestWithTheReasonPhrase() {
        // An HTML error page cannot be read as the error JSON. The reason phrase "Bad Gateway" is
        // what should remain.
        val page = MockResponse().setStatus("HTTP/1.1 502 Bad Gateway").setBody("<html><body>Bad Gateway</body></html>")
        val requests = listOf<(ApiRepository) -> BaseViewModel>(
            { SplashViewModel(it).apply { login(activity, "student", "secret123", "robolectric") } },
            { SplashViewModel(it).apply { forgetPassword(activity, "student@example.com") } },
            { ContactUsViewModel(it).apply { contactUs(activity, "Sara", "sara@example.com", "0591234567", "Hello") } },
            { ProfileViewModel(it).apply { signUp(activity, "Sara", "Ali", "0591234567", "sara@example.com", "2001-02-03", 1, 1, 1, 1) } },
            { ProfileViewModel(it).apply { updateProfile(activity, "Sara", "Ali", "0591234567", "sara@example.com", "2001-02-03", 1, 1, 1, 1) } }
        )
        // The same response is queued again for each request. Every form request has to reach the
        // reason-phrase fallback on its own.
        for (request in requests) assertEquals("Bad Gateway", shown(page, request))
    }
}
