/*
 * Fetches one lecture's details for a course through ApiRepository and reports the request's state
 * to the screen through BaseViewModel helpers. getLectureDetails builds a callback that toggles
 * the progress dialog and picks a snackbar message or a logout. It then hands that callback and
 * liveDataLecturesDetailsModel to the repository, which receives the LiveData meant for the
 * result.
 */
package com.telletra.panetacademy.ui.details_lecture_activity

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.lectures_details_model.LecturesDetailsModel
import com.telletra.panetacademy.network.ApiRepository

class DetailLectureViewModel(private val apiRepository: ApiRepository) :
    BaseViewModel(apiRepository) {
    /**
     * The same instance is passed to the repository on every getLectureDetails call, so observers
     * keep one LiveData across repeated requests.
     */
    var liveDataLecturesDetailsModel = MutableLiveData<LecturesDetailsModel>()

    fun getLectureDetails(
        activity: Activity,
        courseId:Int,
        lectureId:Int,
    ) {
        val callBack: BaseDataRequestCallback = object : BaseDataRequestCallback() {

            override fun onNoInternet() {
                showProgressDialog(false)
                showSnackBar(activity.getString(R.string.no_connection))
            }
            override fun onLoading() {
                showProgressDialog(true)
            }
            override fun onSuccess() {
                showProgressDialog(false)
            }
            override fun onError(code: Int, message: String?) {
                showProgressDialog(false)
                // Status 401 logs the user out instead of showing a message, and 404 and 500 map
                // to fixed string resources. Any other code, such as 422, shows the message text
                // that came with the error.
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

        }

        apiRepository.getLectureDetails(
            callBack,
            liveDataLecturesDetailsModel,
            courseId,
            lectureId
        )
    }
}
