/*
 * Robolectric tests for push messages, posted notifications and the splash view model's about-us
 * request. The messaging service keeps a new token in Hawk under FCM_TOKEN. It posts a
 * notification only for a message that carries a notification payload, and that notification opens
 * MainActivity. NotificationHelperUtils must give each notification a pending intent with its own
 * extras. The view model's LiveData is observed through statesOf, which expects LOADING first and
 * then either SUCCESS from the configured API or ERROR from a MockWebServer that answers 500.
 */
package com.telletra.panetacademy

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.dnet.eom.base.BaseResponse
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.data.Resource
import com.telletra.panetacademy.data.Status
import com.telletra.panetacademy.di.createGson
import com.telletra.panetacademy.di.createOkHttpClient
import com.telletra.panetacademy.di.createRetrofit
import com.telletra.panetacademy.fcm.MyFirebaseMessagingService
import com.telletra.panetacademy.network.ApiHelper
import com.telletra.panetacademy.network.ApiService
import com.telletra.panetacademy.network.MainRepository
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModelTest
import com.telletra.panetacademy.utils.NotificationHelperUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ServicesTest : AppTest() {
    /**
     * Builds a RemoteMessage from string pairs; keys under gcm.notification. make it carry a
     * notification payload with a title and body, and other keys stay plain data.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    @Test
    fun pushStoresTokenAndShowsNotificationThatOpensMain() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onNewToken("token-1")
        assertEquals("token-1", Hawk.get<String>("FCM_TOKEN"))
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A data-only message (just course=1) must post nothing, so the count stays 0.
        service.onMessageReceived(message("course" to "1"))
        assertEquals(0, manager.allNotifications.size)
        service.onMessageReceived(message("gcm.notification.e" to "1", "gcm.notification.title" to "New lecture", "gcm.notification.body" to "Limits is online"))
        // single() fails unless exactly one notification was posted by the second message.
        val shown = manager.allNotifications.single()
        assertEquals("New lecture", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Limits is online", shown.extras.getString(Notification.EXTRA_TEXT))
        // The shadow's savedIntent is the Intent wrapped by the PendingIntent, so its component
        // names the activity that a tap opens.
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun eachNotificationOpensWithItsOwnExtras() {
        val app = RuntimeEnvironment.getApplication()
        val helper = NotificationHelperUtils(app)
        helper.buildNotificationWithIntent("First", "one", Intent(app, MainActivity::class.java).putExtra("course", 1))
        // If both posts fell in the same millisecond, the second would replace the first under the
        // same id and the map below would hold one entry.
        Thread.sleep(5) // a notification's id is the millisecond it was posted in
        helper.buildNotificationWithIntent("Second", "two", Intent(app, MainActivity::class.java).putExtra("course", 2))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Maps each title to the course extra in its own pending intent; a missing extra reads as
        // 0, so the map equals {First=1, Second=2} only when neither notification's intent took
        // the other's extras.
        assertEquals(mapOf("First" to 1, "Second" to 2), manager.allNotifications.associate {
            it.extras.getString(Notification.EXTRA_TITLE) to shadowOf(it.contentIntent).savedIntent.getIntExtra("course", 0)
        })
    }

    /**
     * Observes forever and is never removed. It collects every state, waits until the latest one
     * has left LOADING, and checks that the first emitted state was LOADING.
     */
    private fun statesOf(viewModel: SplashViewModelTest): List<Resource<BaseResponse<String>>> {
        val states = ArrayList<Resource<BaseResponse<String>>>()
        viewModel.getAboutUs().observeForever(Observer { states.add(it) })
        waitUntil("the answer") { states.lastOrNull()?.status.let { it != null && it != Status.LOADING } }
        assertEquals(Status.LOADING, states.first().status)
        return states
    }

    @Test
    fun aboutUsThroughCoroutinesEmitsLoadingThenTheResponse() {
        // The view model is resolved from Koin with its configured dependencies; its type is
        // inferred from statesOf's parameter.
        val states = statesOf(GlobalContext.get().get())
        assertEquals(Status.SUCCESS, states.last().status)
        // The Resource's data is the BaseResponse and its data is the page address, for example
        // ending in /pages/about.html.
        assertTrue(states.last().data!!.data!!.endsWith("/pages/about.html"))
    }

    @Test
    fun aboutUsThroughCoroutinesEmitsErrorWithMessageWhenCallFails() {
        val server = MockWebServer()
        // MockResponse gives code 500 the reason "Server Error". The expected message below is
        // this status line, not the body's "down".
        server.enqueue(MockResponse().setResponseCode(500).setBody("{\"message\":[\"down\"]}"))
        try {
            // Builds ApiService with the app's own Gson, OkHttp and Retrofit factories but aimed
            // at this server's /api/, so the view model uses it instead of the Koin one.
            val api = createRetrofit(server.url("/api/").toString(), createOkHttpClient(), createGson()).create(ApiService::class.java)
            val states = statesOf(SplashViewModelTest(MainRepository(ApiHelper(api))))
            assertEquals(Status.ERROR, states.last().status)
            assertEquals("HTTP 500 Server Error", states.last().message)
        } finally {
            // Runs even when an assertion fails, so the server is always stopped.
            server.shutdown()
        }
    }
}
