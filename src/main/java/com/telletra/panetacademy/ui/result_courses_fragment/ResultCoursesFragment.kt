/*
 * Shows up to three result lists (topics, instructors and courses) for the ids held in
 * selectUniversity, selectYear, selectSemester and selectMajor. Each list has its own RecyclerView
 * and header, which stay hidden when that list is empty. observeViewModel sends the first request
 * to ResultCoursesViewModel and subscribes to its result, message and progress LiveData, which
 * switch between the loading, content and no-data layouts. Pull-to-refresh repeats the same
 * request. Selecting a topic or instructor pushes ListOfCoursesFragment onto the back stack, and
 * selecting a course goes through switchToLecturesFragment. The back button is forwarded to the
 * host's OnFragmentInteractionListener.
 */
package com.telletra.panetacademy.ui.result_courses_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowCoursesAdapter
import com.telletra.panetacademy.adapter.ShowInstructorsAdapter
import com.telletra.panetacademy.adapter.ShowTopicAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.data.model.result_courses_model.Instructors
import com.telletra.panetacademy.data.model.result_courses_model.ResultCoursesModel
import com.telletra.panetacademy.data.model.result_courses_model.Topic
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.list_of_courses_fragment.ListOfCoursesFragment
import kotlinx.android.synthetic.main.result_courses_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResultCoursesFragment : BaseFragment(), ShowTopicAdapter.OnSelectTopic,
    ShowInstructorsAdapter.OnSelectInstructor, ShowCoursesAdapter.OnSelectCourse {

    /**
     * Set in onAttach and cleared in onDetach, so the ?. call in notifyFragmentInteraction does
     * nothing while the fragment is detached.
     */
    private var listener: OnFragmentInteractionListener? = null

    private val viewModel: ResultCoursesViewModel by viewModel()

    /**
     * A new adapter is built on every emission whose matching list has items. These stay null if
     * that list has never had items.
     */
    private var topicAdapter: ShowTopicAdapter? = null
    private var instructorAdapter: ShowInstructorsAdapter? = null
    private var courseAdapter: ShowCoursesAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.result_courses_fragment, container, false)
    }

    /**
     * observeViewModel both fires the first request and subscribes with viewLifecycleOwner. All
     * three steps use synthetic view properties, which need the view inflated in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        setupViews()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host lacks the interface, rather than when the back button
        // is tapped.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun notifyFragmentInteraction() {
        listener?.onFragmentInteraction()
    }


    private fun observeViewModel() {
        // The four selections are read with !!, so all must be set before this fragment is shown.
        viewModel.getResultCoursesModel(
            requireActivity(),
            selectUniversity!!.id, selectYear!!.id, selectSemester!!.id, selectMajor!!.id)
        viewModel.liveDataResultCoursesModel.observe(viewLifecycleOwner,
            object : Observer<ResultCoursesModel> {
                override fun onChanged(model: ResultCoursesModel?) {
                    // Content is shown when at least one list has items. For example, topics 0,
                    // instructors 2 and courses 0 shows only the instructor section. A null model,
                    // or all three lists empty, shows the no-data layout instead.
                    if (model != null && (model.topics.isNotEmpty() || model.instructors.isNotEmpty()
                            || model.courses.isNotEmpty())) {

                        if(model.topics.isEmpty()) {
                            rvTopics.visibility = View.GONE
                            tvTopics.visibility = View.GONE
                        } else {
                            topicAdapter = ShowTopicAdapter(this@ResultCoursesFragment,
                                requireActivity(), model.topics)
                            rvTopics.adapter = topicAdapter
                            rvTopics.visibility = View.VISIBLE
                            tvTopics.visibility = View.VISIBLE

                        }
                        if(model.instructors.isEmpty()) {
                            rvDoctor.visibility = View.GONE
                            tvDoctor.visibility = View.GONE
                        } else {
                            instructorAdapter = ShowInstructorsAdapter(this@ResultCoursesFragment,
                                requireActivity(), model.instructors, initGlide())
                            rvDoctor.adapter = instructorAdapter
                            rvDoctor.visibility = View.VISIBLE
                            tvDoctor.visibility = View.VISIBLE
                        }
                        if(model.courses.isEmpty()) {
                            rvCourses.visibility = View.GONE
                            tvCourses.visibility = View.GONE
                        } else {
                            courseAdapter = ShowCoursesAdapter(this@ResultCoursesFragment,
                                requireActivity(), model.courses, initGlide(), false)
                            rvCourses.adapter = courseAdapter
                            rvCourses.visibility = View.VISIBLE
                            tvCourses.visibility = View.VISIBLE
                        }
                    } else {
                        // This branch does not hide the section views. noDataLY is also never
                        // hidden in the content branch; the progress observer hides it when each
                        // request starts.
                        noDataLY.visibility = View.VISIBLE
                        tvNoData.text = getString(R.string.no_data)
                    }
                }
            })

        // Any message hides the content container and shows that text both in the no-data layout
        // and as a snackbar.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            swipeDataContainer.visibility = View.GONE
            noDataLY.visibility = View.VISIBLE
            tvNoData.text = it
            showSnackBar(it)
        })

        // While loading, the swipe spinner is stopped and the full-screen loader replaces the
        // content container. When loading ends, the container comes back.
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Cleared when a reload starts, so a stale message disappears.
                noDataLY.visibility = View.GONE
                swipeDataContainer.isRefreshing = false
                loadingProgressLY.visibility = View.VISIBLE
                swipeDataContainer.visibility = View.GONE
            } else {
                loadingProgressLY.visibility = View.GONE
                swipeDataContainer.visibility = View.VISIBLE
            }
        })
    }


    private fun setupListeners() {
        ivBack.setOnClickListener { notifyFragmentInteraction() }
        swipeDataContainer.setOnRefreshListener {
            // Repeats the initial request with the same four ids. The result arrives through the
            // observers registered in observeViewModel.
            viewModel.getResultCoursesModel(
                requireActivity(),
                selectUniversity!!.id, selectYear!!.id, selectSemester!!.id, selectMajor!!.id)
        }
    }


    private fun setupViews() {
        // The title is the selected major's name, read with !! like the ids.
        tvTitle.text = selectMajor!!.name
        ivMenu.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(
            requireActivity(), R.color.colorPrimary))

    }

    companion object {
        fun newInstance(): ResultCoursesFragment {
            return ResultCoursesFragment()
        }
    }

    /**
     * isTopic tells ListOfCoursesFragment whether id is a topic id (true) or an instructor id
     * (false). The transaction replaces R.id.container and is added to the back stack under
     * "Details", so pressing back returns to this fragment. The four animations cover enter, exit,
     * pop enter and pop exit.
     */
    private fun openListOfCourses(isTopic: Boolean, id: Int, title: String) {
        val listOfCoursesFragment = ListOfCoursesFragment.newInstance(isTopic, id, title)
        listOfCoursesFragment.retainInstance = true
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_left)
            .replace(R.id.container, listOfCoursesFragment)
            .addToBackStack("Details")
            .commit()
    }

    override fun onSelectTopic(topic: Topic) {
        // Topics open the course list with isTopic true.
        openListOfCourses(true, topic.id, topic.name)
    }

    override fun onSelectInstructor(instructor: Instructors) {
        // Instructors open the course list with isTopic false.
        openListOfCourses(false, instructor.id, instructor.name)
    }

    override fun onSelectCourse(course: Course) {
        // course.instructor is read with !!, so only a course that carries an instructor can be
        // opened. Its name, the course name and the course id are passed on.
        switchToLecturesFragment(course.instructor!!.name, course.name, course.id)
    }
}
