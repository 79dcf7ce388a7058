/*
 * Loads a result-courses model for a given id, track, category and type, and reports progress and
 * failures to the screen. The single method builds a request callback and hands it, together with
 * the shared live data, to the repository. The callback hides the progress dialog on every outcome
 * and maps HTTP failures to a log-out or a snackbar message.
 */
package com.telletra.panetacademy.ui.result_courses_fragment

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.data.model.result_courses_model.ResultCoursesModel
import com.telletra.panetacademy.network.ApiRepository
import java.net.HttpURLConnection

class ResultCoursesViewModel(private val repository: ApiRepository) : BaseViewModel(repository) {
	/**
	 * Observers of this live data receive the model; the same instance is reused for every call,
	 * so a new request replaces the previous value.
	 */
	var liveDataResultCoursesModel = MutableLiveData<ResultCoursesModel>()

	fun getResultCoursesModel(activity: Activity, id: Int, trackId: Int, categoryId: Int, typeId: Int) {
		val callback = object : BaseDataRequestCallback() {
			override fun onLoading() = showProgressDialog(true)

			override fun onSuccess() = showProgressDialog(false)

			override fun onNoInternet() {
				showProgressDialog(false)
				showSnackBar(activity.getString(R.string.no_connection))
			}

			override fun onError(code: Int, error: String?) {
				showProgressDialog(false)
				when (code) {
                    // A 401 ends the session through the base class's logOut instead of showing a
                    // message.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> logOut(activity)
					HttpURLConnection.HTTP_NOT_FOUND -> showSnackBar(activity.getString(R.string.wrong_data))
					HttpURLConnection.HTTP_INTERNAL_ERROR -> showSnackBar(activity.getString(R.string.server_error))
					else -> showSnackBar(error!!)
				}
			}
		}

		// The repository receives both the callback and the live data, so one request feeds the
		// dialog, the messages and the observed result.
		repository.getResultCoursesModel(callback, liveDataResultCoursesModel, id, trackId, categoryId, typeId)
	}
}
