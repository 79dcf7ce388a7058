/*
 * Runs the account and app-content requests (login, user profile, logout, password reset, about
 * text, terms and settings) and caches their results locally. Each public method builds a callback
 * that toggles the progress dialog, shows a snackbar for no connection or for 404, 500 and other
 * errors, and passes the callback with one of the live data fields to the repository. Login chains
 * into the profile: a token response is saved, the logged-in flag is set, and getUser is called;
 * the profile's success handler then stores the user and its courses. The success handlers read
 * the live data values, so the repository must have filled them before onSuccess runs.
 */
package com.telletra.panetacademy.ui.splash_activity.view_model

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.SettingsModel
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.UserToken
import com.telletra.panetacademy.network.ApiRepository
import com.orhanobut.hawk.Hawk
import java.net.HttpURLConnection

class SplashViewModel(private val repository: ApiRepository) : BaseViewModel(repository) {

    /**
     * Each live data field below receives the result of one repository call and is what screens
     * observe.
     */
    var liveDataUser = MutableLiveData<User>()
    var liveDataSettings = MutableLiveData<SettingsModel>()
	var liveDataUserToken = MutableLiveData<UserToken>()
	var liveDataAboutUs = MutableLiveData<String>()
	var liveDataTerms = MutableLiveData<String>()
	var liveDataLogout = MutableLiveData<String>()
	var liveDataForgetPassword = MutableLiveData<String>()
	/**
	 * Set to true only after the user and its courses are stored, so an observer of this field
	 * sees a complete session.
	 */
	var liveDataIsLogin = MutableLiveData<Boolean>()

	private fun saveUserSession() {
		// The user is read from live data, not passed in; it throws if the profile request
		// succeeded without a value.
		val user = liveDataUser.value
		Hawk.put("USERLOGINRESULT", user)
		Hawk.put("USER_COURSES", user!!.courses)
		liveDataIsLogin.value = true
	}

	private fun saveTokenAndFetchUser(activity: Activity) {
		val userToken = liveDataUserToken.value!!
		// Stores the token as type, a space, then the value; for a token_type of "Bearer" and an
		// access_token of "abc" the stored string is "Bearer abc".
		Hawk.put("USER_TOKEN", "${userToken.token_type} ${userToken.access_token}")
		Hawk.put("ISLOGGED", true)
		// The profile is requested only after the token and flag are stored.
		getUser(activity)
	}

	/**
	 * Success only hides the dialog; the response text is left in liveDataForgetPassword for the
	 * screen to observe.
	 */
	fun forgetPassword(activity: Activity, username: String) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.forgetPassword(callback, liveDataForgetPassword, username)
	}

	fun getAboutUs(activity: Activity) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
				// The about text is cached under "ABOUTUS" so it can be read without another
				// request.
				Hawk.put("ABOUTUS", liveDataAboutUs.value)
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.getAboutUs(callback, liveDataAboutUs)
	}

	fun getTermsAndServices(activity: Activity) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
				// The terms text is cached under "TERMS", as about-us is above.
				Hawk.put("TERMS", liveDataTerms.value)
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.getTermsAndServices(callback, liveDataTerms)
	}

	fun getUser(activity: Activity) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
				// Writing the session here keeps the Hawk copy of the user in step with the latest
				// profile response.
				saveUserSession()
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> logOut(activity)
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.getUser(callback, liveDataUser)
	}

	/**
	 * This callback has no 401 branch, so an unauthorized login shows the error text instead of
	 * logging out.
	 */
	fun login(activity: Activity, username: String, password: String, deviceId: String) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
				// A successful login does not finish here; it continues through
				// saveTokenAndFetchUser into getUser.
				saveTokenAndFetchUser(activity)
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.login(callback, liveDataUserToken, username, password, deviceId)
	}

	fun logout(activity: Activity) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() {
				showProgressDialog(false)
                // Both a successful logout and a 401 run the same local logOut, so the local
                // session ends either way.
                logOut(activity)
			}

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> logOut(activity)
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}
		repository.logout(callback, liveDataLogout)
	}

    fun settings(activity: Activity) {
        val callback = object : BaseDataRequestCallback() {
            override fun onLoading() = showProgressDialog(true)

            override fun onSuccess() {
                showProgressDialog(false)
                // Settings are cached under "SETTINGS"; unlike the about and terms requests, a 401
                // here logs the user out.
                Hawk.put("SETTINGS", liveDataSettings.value)
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }

            override fun onError(code: Int, error: String?) {
                showProgressDialog(false)
                when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> logOut(activity)
                    HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
                    else -> showSnackBar(error!!)
                }
            }
        }
        repository.settings(callback, liveDataSettings)
    }
}
