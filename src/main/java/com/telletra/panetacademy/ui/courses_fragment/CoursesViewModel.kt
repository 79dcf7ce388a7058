/*
 * Requests the filtered course list from the repository and reports request progress and failures
 * to the screen. getFilterCourses builds a callback that shows or hides the progress dialog and
 * maps error codes to snackbar text or a logout. It then hands that callback and
 * liveDataCoursesModel to the repository.
 */
package com.telletra.panetacademy.ui.courses_fragment

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.courses_model.CoursesModel
import com.telletra.panetacademy.network.ApiRepository

class CoursesViewModel(private val apiRepository: ApiRepository) : BaseViewModel(apiRepository) {
    /**
     * This is passed to the repository on every call, and it is a var, so replacing it after
     * observers attach would leave them watching the old instance.
     */
    var liveDataCoursesModel = MutableLiveData<CoursesModel>()

    fun getFilterCourses(activity: Activity) {
        val baseDataRequestCallback = object : BaseDataRequestCallback() {
            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            override fun onError(code: Int, message: String?) {
                showProgressDialog(false)
                // HTTP status codes: 500 server error, 401 unauthorized, 404 not found
                when (code) {
                    500 -> showSnackBar(activity.getString(R.string.server_error))
                    // An unauthorized response calls logOut instead of showing any message.
                    401 -> logOut(activity)
                    404 -> showSnackBar(activity.getString(R.string.wrong_data))
                    else -> showSnackBar(message!!)
                }
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }
        }
        // onLoading shows the progress dialog, and each of the success, error and no-internet
        // callbacks hides it again.
        apiRepository.getFilterCourses(baseDataRequestCallback,liveDataCoursesModel)
    }
}
