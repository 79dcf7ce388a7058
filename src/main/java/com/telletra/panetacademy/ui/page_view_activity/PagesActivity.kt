/*
 * Hosts a single fragment chosen by the "key-fragment-type" extra of the launching intent.
 * onCreate stores the extras in bundle, then createFragment maps the type string to a fragment,
 * which is committed into the container at once. Hosted fragments go back through
 * onFragmentInteraction, which finishes with a left-slide transition. Activity results are handed
 * to every attached fragment.
 */
package com.telletra.panetacademy.ui.page_view_activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.contact_us_fragment.ContactUsFragment
import com.telletra.panetacademy.ui.lectures_fragment.LecturesFragment
import com.telletra.panetacademy.ui.result_courses_fragment.ResultCoursesFragment

class PagesActivity : BaseActivity(), OnFragmentInteractionListener {
    var newFragment: Fragment? = null
    var container: FrameLayout? = null
    var type: String? = null
    var bundle: Bundle? = null

    private fun createFragment(type: String?) {
        when (type) {
            "KEY_FRAGMENT_CONTACT_US" -> {
                newFragment = ContactUsFragment()
            }
            "KEY_FRAGMENT_RESULT_COURSES" -> {
                val fragment = ResultCoursesFragment()
                // The results fragment receives the whole launching extras as its arguments.
                fragment.arguments = intent.extras
                newFragment = fragment
            }

            "KEY_FRAGMENT_RESULT_LECTURES" -> {
                // Reads the bundle field, so onCreate must assign it before calling
                // createFragment.
                val doctorName = bundle!!.getString("DOCTOR_NAME").toString()
                val courseName = bundle!!.getString("COURSE_NAME").toString()
                val courseVideoLectureId = bundle!!.getInt("COURSE_ID")
                newFragment = LecturesFragment.newInstance(doctorName, courseName, courseVideoLectureId)
            }
        }
    }

    ////////  Lifecycle Methods ////////
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to each fragment, so the one that started the request can handle it.
        for (fragment: Fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pages)
        container = findViewById(R.id.container)
        bundle = intent.extras
        if (bundle != null) {
            if (bundle!!.containsKey("key-fragment-type")) {
                type = bundle!!.getString("key-fragment-type")
                createFragment(type)
                // Keeps the same fragment instance across configuration changes.
                newFragment!!.retainInstance = true
                val transaction = supportFragmentManager.beginTransaction()
                // Runs the replace synchronously and does not throw if state was already saved.
                transaction.replace(R.id.container, newFragment!!).commitNowAllowingStateLoss()
            }
        }

    }

    override fun onFragmentInteraction() {
        onBackPressed()
    }
}
