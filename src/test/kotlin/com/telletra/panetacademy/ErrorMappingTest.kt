package com.telletra.panetacademy

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.di.createGson
import com.telletra.panetacademy.di.createOkHttpClient
import com.telletra.panetacademy.di.createRetrofit
import com.telletra.panetacademy.network.ApiRepository
import com.telletra.panetacademy.network.ApiService
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureViewModel
import com.telletra.panetacademy.ui.login_activity.LoginActivity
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
    private val server = MockWebServer()
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @After
    fun stopServer() = server.shutdown()

    /** Loads a lecture against [reply] and returns the message the screen is given. */
    private fun shown(reply: MockResponse): String? {
        server.enqueue(reply)
        val api = createRetrofit(server.url("/api/").toString(), createOkHttpClient(), createGson()).create(ApiService::class.java)
        val viewModel = DetailLectureViewModel(ApiRepository(RuntimeEnvironment.getApplication(), api))
        viewModel.getLectureDetails(activity, 1, 101)
        waitUntil("the answer") { viewModel.progressLiveData.value == false }
        return viewModel.messageLiveData.value
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    @Test
    fun errorCodesMapToTheirMessagesAndUnauthorizedLogsOut() {
        assertEquals("Wrong data", shown(json(404, "{\"message\":[\"Lecture not found\"]}")))
        assertEquals("Server error, please try again later", shown(json(500, "{\"message\":[\"boom\"]}")))
        assertEquals("Server error, please try again later", shown(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("No internet connection", shown(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))

        Hawk.put("USER_TOKEN", "Bearer old")
        Hawk.put("ISLOGGED", true)
        assertEquals(null, shown(json(401, "{\"message\":[\"Unauthenticated\"]}")))
        assertFalse(Hawk.contains("USER_TOKEN") || Hawk.contains("ISLOGGED"))
        assertEquals(LoginActivity::class.java.name, nextStarted(activity))
    }

    @Test
    fun errorBodyGivesServerMessageOrElseTheReasonPhrase() {
        assertEquals("The email field is required.", shown(json(422, "{\"message\":[\"The email field is required.\"]}")))
        assertEquals("Conflict", shown(MockResponse().setStatus("HTTP/1.1 409 Conflict").setBody("{\"message\":[]}")))
    }
}
