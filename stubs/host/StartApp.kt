// Stand-in for the device that hosts the app: Robolectric starts the launcher activity through the
// manifest and the Application class, against the API stand-in, lets the splash's delay pass, then
// prints which activity the app shows and saves a picture of it as target/start-screen.png.
// Run by the README's start command only (the test command leaves it out).
package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.ui.splash_activity.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.api.AcademyApi
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("API stand-in at ${AcademyApi.start()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (!Hawk.contains("SETTINGS")) {
            check(System.currentTimeMillis() < end) { "the API stand-in did not answer" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val shown = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("The app shows ${shown.javaClass.simpleName}")
        val view = shown.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
