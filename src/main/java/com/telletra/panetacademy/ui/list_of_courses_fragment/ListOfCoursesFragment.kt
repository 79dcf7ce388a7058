/*
 * Lists courses filtered either by topic or by instructor, as chosen by a flag in the fragment
 * arguments that also carry an id and a header title. Once the activity exists it sets up the
 * header and swipe-to-refresh, wires the click handlers, then starts a load through
 * ListOfCoursesViewModel and observes its course list, message and progress LiveData. Each of
 * these streams switches which of the list, no-data, failure and loading layouts is visible.
 * Picking a course opens the lectures screen through switchToLecturesFragment, and the back arrow
 * is forwarded to the host activity, which must implement OnFragmentInteractionListener.
 */
package com.telletra.panetacademy.ui.list_of_courses_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowListCoursesAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import kotlinx.android.synthetic.main.list_of_courses_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Keys shared by newInstance and onCreate: ARG_PARAM1 holds the topic flag, ARG_PARAM2 the id and
 * ARG_PARAM3 the title.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"

class ListOfCoursesFragment : BaseFragment(), ShowListCoursesAdapter.OnSelectCourse {

    private var isTopic: Boolean = false
    /**
     * -1 remains only when the fragment has no arguments at all; a Bundle without the key gives
     * getInt's default of 0.
     */
    private var courseId: Int = -1
    private var title: String = ""

    private val viewModel: ListOfCoursesViewModel by viewModel()
    var adapter: ShowListCoursesAdapter? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isTopic = it.getBoolean(ARG_PARAM1)
            courseId = it.getInt(ARG_PARAM2)
            // The string template turns a missing title into the text "null" instead of leaving
            // the field empty.
            title = "${it.getString(ARG_PARAM3)}"

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.list_of_courses_fragment, container, false)

    }

    /**
     * Views are configured before listeners are attached, and observeData comes last because it
     * also starts the first load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        setupClickListeners()
        observeData()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes attachment fail at once with a
        // RuntimeException.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends the instructor name, course name and course id; the course must have a non-null
     * instructor.
     */
    override fun onSelectCourse(course: Course) {
        switchToLecturesFragment(
                course.instructor!!.name,
                course.name,
                course.id
        )
    }

    private fun notifyListener() {
        listener?.onFragmentInteraction()
    }


    private fun setupViews() {

        tvTitle.text = title
        // This screen shows a back arrow in place of the menu icon.
        ivMenu.visibility = View.GONE
        ivBack.visibility = View.VISIBLE

        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
    }

    private fun setupClickListeners() {

        ivBack.setOnClickListener {
            notifyListener()
        }

        // Pull-to-refresh and tapping the failure layout both rerun the same load, so a retry
        // reuses the id and mode from the arguments.
        swipeDataContainer.setOnRefreshListener {
            loadCourses()
        }

        llFailGetDataLY.setOnClickListener {
            loadCourses()

        }
    }

    private fun loadCourses() {
        // The same id goes to the topic request or the instructor request depending on isTopic;
        // both requests feed the view model's one course LiveData.
        if (isTopic) {
            viewModel.getCoursesFromUsingTopic(
                    requireActivity(),
                    courseId
            )
        } else {
            viewModel.getCoursesFromUsingInstructor(
                    requireActivity(),
                    courseId
            )
        }
    }


    private fun observeData() {
        // The load starts before the observers are registered; LiveData hands its latest value to
        // an observer when observation begins, so a value set earlier is still shown.
        loadCourses()

        // A null or empty list shows the no-data layout; any other list gets a newly built adapter
        // that replaces the RecyclerView's current one on every emission.
        viewModel.liveDataCoursesModel.observe(
                viewLifecycleOwner,
                Observer { list ->

                    if (list != null && list.isNotEmpty()) {

                        swipeDataContainer.visibility = View.VISIBLE
                        noDataLY.visibility = View.GONE

                        adapter =
                                ShowListCoursesAdapter(
                                        this,
                                        requireActivity(),
                                        list,
                                        initGlide()

                                )
                        rvCourses.adapter = adapter

                    } else {
                        swipeDataContainer.visibility = View.GONE
                        noDataLY.visibility = View.VISIBLE
                        tvNoData.text = getString(R.string.no_data)
                    }
                })

        // Every message hides the list, shows the failure layout with the text, and shows the same
        // text in a snackbar.
        viewModel.messageLiveData.observe(
                viewLifecycleOwner,
                Observer { message ->
                    swipeDataContainer.visibility = View.GONE
                    failGetDataLY.visibility = View.VISIBLE
                    failTxt.text = message
                    showSnackBar(message)
                })

        viewModel.progressLiveData.observe(
                viewLifecycleOwner,
                Observer { isProgress ->
                    failGetDataLY.visibility = View.GONE

                    // While loading, the swipe spinner is stopped and the list hidden, so only the
                    // full loading layout is visible; when loading ends, the list is made visible
                    // again only by the list observer.
                    if (isProgress) {
                        swipeDataContainer.isRefreshing = false
                        loadingProgressLY.visibility = View.VISIBLE
                        swipeDataContainer.visibility = View.GONE
                    } else {
                        loadingProgressLY.visibility = View.GONE
                    }
                })
    }

    companion object {


        /**
         * onCreate reads all three arguments, so instances should be created through this method.
         */
        fun newInstance(isTopic: Boolean, courseId: Int, title: String) =
                ListOfCoursesFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_PARAM1, isTopic)
                        putInt(ARG_PARAM2, courseId)
                        putString(ARG_PARAM3, title)
                    }
                }
    }
}
