/*
 * Fetches the course list for an instructor or for a topic through ApiRepository, and both methods
 * hand the repository the same liveDataCoursesModel that the fragment observes. Each method builds
 * its own callback bound to the given activity, and the two callbacks turn request states into
 * progress, snackbar and log-out calls from BaseViewModel in the same way. Loading shows progress,
 * and every other outcome hides it first.
 */
package com.telletra.panetacademy.ui.list_of_courses_fragment

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.network.ApiRepository

class ListOfCoursesViewModel(private val repository: ApiRepository) : BaseViewModel(repository) {


    /**
     * Shared by both request types, so the fragment needs only one observer whichever filter it
     * uses.
     */
    var liveDataCoursesModel: MutableLiveData<List<Course>> = MutableLiveData()

    /**
     * The parameter is named courseId, but this method passes it to the instructor-based request.
     */
    fun getCoursesFromUsingInstructor(activity: Activity, courseId: Int) {

        val callback = object : BaseDataRequestCallback() {

            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }

            override fun onError(code: Int, error: String?) {
                showProgressDialog(false)
                // 401 logs out with no message, 500 and 404 show fixed resource strings, and any
                // other code shows the received error text.
                when (code) {
                    401 -> {
                        logOut(activity)
                    }
                    500 -> showSnackBar(activity.getString(R.string.server_error))
                    404 -> showSnackBar(activity.getString(R.string.wrong_data))
                    else -> showSnackBar(error!!)
                }
            }

        }

        repository.getCoursesFromUsingInstructor(callback, liveDataCoursesModel, courseId)
    }

    /**
     * Handles the same states as the instructor request and sends the id to the topic-based
     * repository call.
     */
    fun getCoursesFromUsingTopic(activity: Activity, courseId: Int) {

        val callback = object : BaseDataRequestCallback() {

            override fun onLoading() {
                showProgressDialog(true)
            }

            override fun onSuccess() {
                showProgressDialog(false)
            }

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }

            override fun onError(code: Int, error: String?) {
                showProgressDialog(false)
                // The status codes map exactly as in the instructor callback, so any change to
                // this handling must be made in both places.
                when (code) {
                    401 -> {
                        logOut(activity)
                    }
                    500 -> showSnackBar(activity.getString(R.string.server_error))
                    404 -> showSnackBar(activity.getString(R.string.wrong_data))
                    else -> showSnackBar(error!!)
                }
            }

        }

        repository.getCoursesFromUsingTopic(callback, liveDataCoursesModel, courseId)
    }
}
