/*
 * Shows the home screen in one of two states, chosen from values stored with Hawk: a guest panel
 * when the logged-in flag is false, or the signed-in user's first name and saved course list when
 * it is true. showUserState runs once, from onActivityCreated, after the layout has been inflated,
 * so its requireView lookups find the views. Taps on a course come back from the adapter through
 * onSelectCourse and are passed to switchToLecturesFragment from BaseFragment.
 */
package com.telletra.panetacademy.ui.home_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowCoursesAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.orhanobut.hawk.Hawk
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseFragment(), ShowCoursesAdapter.OnSelectCourse {

    companion object {
        fun newInstance() = HomeFragment()
    }

    private val viewModel: HomeViewModel by viewModel()

    private var coursesAdapter: ShowCoursesAdapter? = null

    private var user: User? = null

    private fun showUserState(){
        // Hawk.get with a default returns false when the key was never stored, so a user who has
        // never logged in sees the guest panel.
        if (Hawk.get("ISLOGGED", false)){
            requireView().findViewById<ConstraintLayout>(R.id.clGuest).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.dataLY).visibility = View.VISIBLE

            // The next line requires this stored user to be present whenever ISLOGGED is true,
            // because it is read without a fallback.
            user = Hawk.get("USERLOGINRESULT")

            requireView().findViewById<TextView>(R.id.tvName).text = user!!.first_name

            // The empty-list default covers both a missing key and a stored empty list, and either
            // case shows the no-data layout instead of the list.
            val userCourses: List<Course> = Hawk.get("USER_COURSES", arrayListOf<Course>())
            if (userCourses.isEmpty()){
                requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.VISIBLE
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.GONE
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).visibility = View.VISIBLE

                // A new adapter is built on each call, with this fragment as its OnSelectCourse
                // callback, replacing any adapter set before.
                coursesAdapter = ShowCoursesAdapter(
                    this,
                    requireActivity(),
                    userCourses,
                    initGlide(),
                    true
                )

                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).adapter = coursesAdapter
            }

        }else {
            requireView().findViewById<ConstraintLayout>(R.id.clGuest).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.dataLY).visibility = View.GONE
        }
    }

    private fun openCourse(selectedCourse: Course) {
        // A course with no instructor passes an empty name rather than null.
        switchToLecturesFragment(selectedCourse.instructor?.name ?: "", selectedCourse.name, selectedCourse.id)
    }

    override fun onSelectCourse(course: Course) {
        openCourse(course)
    }

    /**
     * Runs after onCreateView has returned the inflated layout, which showUserState needs for its
     * view lookups.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        showUserState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
