/*
 * Lets a user request a password reset by email, reusing SplashViewModel's forgetPassword request.
 * A tap on tvLogin hides the keyboard and sends the typed email unless the field is empty.
 * Observers registered in onCreate turn the view model's outputs into three effects: a toast and
 * close on success, snackbars for messages, and a spinner that replaces the button while loading.
 */
package com.telletra.panetacademy.ui.forget_password_fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgetPasswordActivity : BaseActivity() {
    /**
     * Koin resolves this lazily on first use.
     */
    private val splashViewModel by viewModel<SplashViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        setupToolbar()
        setupClickListeners()
        observeViewModel()
    }

    private fun setupToolbar() {
        ivMenu.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        tvTitle.visibility = View.GONE
    }

    private fun setupClickListeners() {
        ivBack.setOnClickListener {
            onBackPressed()
        }

        tvLogin.setOnClickListener {
            hideKeyboardFrom(this@ForgetPasswordActivity, tvLogin)
            requestPasswordReset()
        }
    }

    private fun requestPasswordReset() {
        val email = etEmail.text.toString()
        // Only an empty field is rejected here; text made of spaces is sent as typed.
        if (email.isEmpty()) {
            etEmail.error = getString(R.string.enter_data)
        } else {
            splashViewModel.forgetPassword(this, email)

        }
    }

    private fun observeViewModel() {
        splashViewModel.liveDataForgetPassword.observe(this) { message ->
            Toast.makeText(this@ForgetPasswordActivity, message, Toast.LENGTH_SHORT).show()
            onBackPressed()
        }

        splashViewModel.messageLiveData.observe(this) { message ->
            showSnackBar(message)
        }

        // Hiding tvLogin while loading keeps the button from being tapped again until the progress
        // flag turns false.
        splashViewModel.progressLiveData.observe(this) { isLoading ->
            if (isLoading) {
                pbLoading.visibility = View.VISIBLE
                tvLogin.visibility = View.GONE
            } else {
                pbLoading.visibility = View.GONE
                tvLogin.visibility = View.VISIBLE
            }
        }
    }
}
