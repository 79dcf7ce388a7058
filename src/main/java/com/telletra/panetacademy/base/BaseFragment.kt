/*
 * Gives the app's fragments feedback, one blocking progress dialog, and navigation that opens
 * PagesActivity with a fragment-type extra and a slide animation. The companion keeps the course
 * finder's selections as process-wide statics, so they outlive any one fragment and stay set until
 * assigned again.
 */
package com.telletra.panetacademy.base

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.Snackbar
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.courses_model.Major
import com.telletra.panetacademy.data.model.courses_model.Semester
import com.telletra.panetacademy.data.model.courses_model.University
import com.telletra.panetacademy.data.model.courses_model.Year
import com.telletra.panetacademy.ui.page_view_activity.PagesActivity

open class BaseFragment : Fragment() {

    companion object {
        // The course finder's choices, set on one screen and read by the results screen.
        var selectUniversity: University? = null
        var selectYear: Year? = null
        var selectSemester: Semester? = null
        var selectMajor: Major? = null
    }

    /**
     * Built on the first show and reused after that, so repeated show(true) calls never create a
     * second dialog.
     */
    private var progressDialog: Dialog? = null

    fun showSnackBar(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
    }

    fun showProgressDialog(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = Dialog(requireContext()).apply {
                    setContentView(ProgressBar(context))
                    // Not cancelable, so back and outside taps leave it up; only
                    // showProgressDialog(false) closes it.
                    setCancelable(false)
                }
            }
            progressDialog!!.show()
        } else {
            // Does nothing when the dialog was never shown, since it is still null.
            progressDialog?.dismiss()
        }
    }

    fun initGlide(): RequestManager = Glide.with(this)

    fun switchToNewFragment(type: String) {
        val intent = Intent(requireActivity(), PagesActivity::class.java)
        // PagesActivity picks its page from this extra; for example, KEY_FRAGMENT_CONTACT_US opens
        // the contact screen, as the tests launch it.
        intent.putExtra("key-fragment-type", type)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun switchToLecturesFragment(doctorName: String, courseName: String, courseId: Int) {
        val intent = Intent(requireActivity(), PagesActivity::class.java)
        intent.putExtra("key-fragment-type", "KEY_FRAGMENT_RESULT_LECTURES")
        intent.putExtra("DOCTOR_NAME", doctorName)
        intent.putExtra("COURSE_NAME", courseName)
        intent.putExtra("COURSE_ID", courseId)
        startActivity(intent)
        // Called right after startActivity so the slide animation applies to that launch.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun makeCall(phone: String) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; the number goes into
        // the URI unchanged, spaces included.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun sendMail(address: String) {
        // SENDTO with a mailto: URI limits the handlers to email apps.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
