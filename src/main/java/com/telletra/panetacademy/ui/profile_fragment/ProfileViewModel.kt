/*
 * Handles three profile-related network calls: loading registration details, signing up and
 * updating the profile. Each method passes ApiRepository an anonymous BaseDataRequestCallback
 * together with the SingleLiveEvent for its result. In each callback, onLoading turns the progress
 * dialog on and onSuccess, onError and onNoInternet each turn it off. Error codes become snackbar
 * text from the Activity's string resources, and 401 triggers logOut in getRegisterDetails and
 * updateProfile. The Activity argument is used only for those strings and as the logOut target.
 */
package com.telletra.panetacademy.ui.profile_fragment

import android.app.Activity
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.register_detials.RegisterDetailsModel
import com.telletra.panetacademy.network.ApiRepository
import com.telletra.panetacademy.utils.SingleLiveEvent

class ProfileViewModel(private val apiRepository: ApiRepository) : BaseViewModel(apiRepository) {

    /**
     * Each SingleLiveEvent is handed to the repository call of the matching method. The calls
     * return nothing, so observers read results from these fields.
     */
    var liveDataRegisterDetailsModel = SingleLiveEvent<RegisterDetailsModel>()

    var liveDataRegister = SingleLiveEvent<String>()

    var liveDataUpdate = SingleLiveEvent<User>()


    fun getRegisterDetails(activity: Activity) {

        apiRepository.getRegisterDetails(object : BaseDataRequestCallback() {

            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            // Only 401, 404 and 500 have fixed handling. Any other code falls to else and shows
            // message as given; for example, a 422 shows the text that arrived in message.
            override fun onError(code: Int, message: String?) {
                showProgressDialog(false)
                when (code) {
                    401 -> {
                        logOut(activity)
                    }

                    404 -> {
                        showSnackBar(activity.getString(R.string.wrong_data))
                    }

                    500 -> {
                        showSnackBar(activity.getString(R.string.server_error))
                    }

                    else -> {
                        showSnackBar(message!!)
                    }
                }
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }
        }, liveDataRegisterDetailsModel)
    }


    /**
     * Sends the form fields plus the four selected ids. This callback has no 401 branch, so that
     * code reaches else and shows message rather than logging out.
     */
    fun signUp(activity: Activity,
               first_name: String,
               last_name: String,
               phone_number: String,
               email: String,
               date_of_birth: String,
               universityId: Int,
               yearId: Int,
               semesterId: Int,
               majorId: Int
    ) {

        apiRepository.signUp(object : BaseDataRequestCallback() {

            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            // The same mapping as getRegisterDetails, minus 401. A 404 or 500 shows a fixed string
            // whatever message says.
            override fun onError(code: Int, message: String?) {
                showProgressDialog(false)
                when (code) {
                    404 -> {
                        showSnackBar(activity.getString(R.string.wrong_data))
                    }

                    500 -> {
                        showSnackBar(activity.getString(R.string.server_error))
                    }

                    else -> {
                        showSnackBar(message!!)
                    }
                }
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }
        }, liveDataRegister, first_name, last_name, phone_number, email,
                date_of_birth, universityId, yearId, semesterId, majorId)
    }


    /**
     * Takes the same arguments as signUp but delivers into liveDataUpdate, typed User rather than
     * String.
     */
    fun updateProfile(
            activity: Activity,
            first_name: String,
            last_name: String,
            phone_number: String,
            email: String,
            date_of_birth: String,
            universityId: Int,
            yearId: Int,
            semesterId: Int,
            majorId: Int
    ) {

        apiRepository.updateProfile(object : BaseDataRequestCallback() {

            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            // Here 401 calls logOut, as in getRegisterDetails.
            override fun onError(code: Int, message: String?) {
                showProgressDialog(false)
                when (code) {
                    401 -> {
                        logOut(activity)
                    }

                    404 -> {
                        showSnackBar(activity.getString(R.string.wrong_data))
                    }

                    500 -> {
                        showSnackBar(activity.getString(R.string.server_error))
                    }

                    else -> {
                        showSnackBar(message!!)
                    }
                }
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }
        }, liveDataUpdate, first_name, last_name, phone_number, email,
                date_of_birth, universityId, yearId, semesterId, majorId)
    }

}
