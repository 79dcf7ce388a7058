/*
 * Shows the splash screen while starting the network requests that fill the local cache, then
 * after a fixed delay routes to the main or login screen. onCreate drives the sequence: it enables
 * content transitions, inflates the layout, fires the fetches and schedules navigation. Both the
 * fetch and the route depend on the "ISLOGGED" flag held in Hawk, which the view model's login
 * flow sets.
 */
package com.telletra.panetacademy.ui.splash_activity.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.view.Window
import androidx.annotation.RequiresApi
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import com.orhanobut.hawk.Hawk
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {
	private val viewModel: SplashViewModel by viewModel()

	fun getSplashViewModel() = viewModel

	private fun fetchInitialData() {
		// The user profile is requested only when a session flag is stored; the other three
		// requests run for everyone.
		val hasToken = Hawk.get("ISLOGGED", false)
		if (hasToken) {
			getSplashViewModel().getUser(this)
		}

		getSplashViewModel().getAboutUs(this)
		getSplashViewModel().getTermsAndServices(this)
		getSplashViewModel().settings(this)
	}

	private fun navigateAfterDelay() {
		// Posting on the main looper runs the navigation on the UI thread 3000 ms after onCreate,
		// whether or not the fetches have finished.
		Handler(Looper.getMainLooper()).postDelayed({
			// The flag is read again when the delay ends, not reused from fetchInitialData, so any
			// change made during the delay decides the destination.
			val hasToken = Hawk.get("ISLOGGED", false)
			if (hasToken) {
				openMainScreen()
			} else {
				openLoginScreen()
			}
		}, 3000)
	}

	private fun openLoginScreen() {
		startActivity(Intent(this, LoginActivity::class.java))
		// finishAffinity closes this activity and the ones below it in the task, so Back cannot
		// return to the splash.
		finishAffinity()
	}

	private fun openMainScreen() {
		startActivity(Intent(this, MainActivity::class.java))
		finishAffinity()
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	override fun onCreate(savedInstanceState: Bundle?) {
		// A window feature must be requested before any content is added, so this call comes
		// before super.onCreate and setContentView.
		window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
		super.onCreate(savedInstanceState)
		window.enterTransition = Fade()
		setContentView(R.layout.activity_splash)
		fetchInitialData()
		navigateAfterDelay()
	}
}
