/*
 * Sends the contact form through ApiRepository and turns the request callbacks into
 * BaseViewModel's progress and snackbar signals. liveDataContactUs is passed to the repository
 * with the form fields, and the fragment observes it for the success message.
 */
package com.telletra.panetacademy.ui.contact_us_fragment

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.network.ApiRepository

class ContactUsViewModel(private val apiRepository: ApiRepository) : BaseViewModel(apiRepository) {

    /**
     * The fragment observes this instance, so assigning a new MutableLiveData here would leave
     * that observer on the old one.
     */
    var liveDataContactUs = MutableLiveData<String>()

    fun contactUs(activity: Activity,
                  name: String,
                  email: String,
                  phone_number: String,
                  message: String
    ) {
        // onLoading turns progress on, and every other callback turns it off before reacting.
        apiRepository.contactUs(
            object : BaseDataRequestCallback() {
                override fun onSuccess() {
                    showProgressDialog(false)
                }

                override fun onError(code: Int, message: String?) {
                    showProgressDialog(false)
                    // A 404 shows a wrong-data message and a 500 shows a server-error message,
                    // both from the Activity's resources. Any other code shows the message the
                    // callback received.
                    when (code) {
                        404 -> showSnackBar(activity.getString(R.string.wrong_data))

                        500 -> showSnackBar(activity.getString(R.string.server_error))
                        else -> showSnackBar(message!!)

                    }
                }

                // A missing connection shows a fixed no-connection message instead of a server
                // text.
                override fun onNoInternet() {
                    showProgressDialog(false)
                    showSnackBar(activity.getString(R.string.no_connection))
                }

                override fun onLoading() {
                    showProgressDialog(true)
                }
            },

            liveDataContactUs,
            name,
            email,
            phone_number,
            message
        )
    }
}
