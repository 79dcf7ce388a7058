/*
 * Collects a username and password, checks that neither is empty, and hands them with the device's
 * Android ID to the SplashViewModel's login call. The activity reacts only through three LiveData
 * streams watched in observeViewModel: a login signal that opens MainActivity, messages shown in a
 * snackbar, and a progress flag that swaps the login button for a spinner. onCreate sets the
 * layout before wiring listeners and observers, since both use views from that layout.
 */
package com.telletra.panetacademy.ui.login_activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.ui.forget_password_fragment.ForgetPasswordActivity
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    val viewModel: SplashViewModel by viewModel()

    fun attemptLogin() {
        hideKeyboardFrom(this, tvLogin)
        val tvUsername = etUsername.text.toString()
        val tvPassword = etPassword.text.toString()
        val getAndroidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Username is checked first, so with both fields empty only the username gets an error,
        // and the password error appears on a later attempt.
        if (tvUsername.isEmpty()) {
            etUsername.error = getString(R.string.enter_username)
        } else if (tvPassword.isEmpty()) {
            etPassword.error = getString(R.string.enter_password)
        } else {
            viewModel.login(this, tvUsername, tvPassword, getAndroidId);
        }
    }

    fun setClickListeners() {
        //skip for now
        tvSkip.setOnClickListener { navigateToMain() }

        tvForgetPassword.setOnClickListener {
            startActivity(Intent(this@LoginActivity, ForgetPasswordActivity::class.java))
        }
        tvLogin.setOnClickListener { attemptLogin() }
    }

    fun observeViewModel() {
        // Any emission opens MainActivity, whatever value it carries.
        viewModel.liveDataIsLogin.observe(this, Observer {
            navigateToMain()
        })
        viewModel.messageLiveData.observe(this, Observer {
            showSnackBar(it)
        })
        viewModel.progressLiveData.observe(this, Observer {
            // While the flag is true the login button is gone, so a second login cannot be started
            // from it.
            if (it) {
                pbLoading.visibility = View.VISIBLE
                tvLogin.visibility = View.GONE
            } else {
                pbLoading.visibility = View.GONE
                tvLogin.visibility = View.VISIBLE
            }
        })

    }

    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setClickListeners()
        observeViewModel()
    }
}
