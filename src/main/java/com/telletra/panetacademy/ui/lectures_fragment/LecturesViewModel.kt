/*
 * Requests the details of one course from ApiRepository, handing it liveDataLecturesModel together
 * with a callback that turns request states into progress, snackbar and log-out calls inherited
 * from BaseViewModel. The caller observes liveDataLecturesModel and passes an Activity, which
 * supplies the message strings and is the target of logOut.
 */
package com.telletra.panetacademy.ui.lectures_fragment

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.lectures_model.LecturesModel
import com.telletra.panetacademy.network.ApiRepository

class LecturesViewModel(private val repository: ApiRepository) : BaseViewModel(repository) {


    var liveDataLecturesModel: MutableLiveData<LecturesModel> = MutableLiveData()

    /**
     * A new callback bound to the given activity is built on every call; onLoading shows progress,
     * and success, no connection and error each hide it first.
     */
    fun getCoursesDetails(activity: Activity, courseId: Int) {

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
                // other code shows the error text as received.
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

        repository.getCoursesDetails(callback, liveDataLecturesModel, courseId)
    }
}
