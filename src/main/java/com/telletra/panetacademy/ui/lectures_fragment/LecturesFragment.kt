/*
 * Shows one course's description, instructor, totals and lecture list, and opens a lecture screen
 * when a lecture is tapped. newInstance packs the instructor name, course id and title into
 * arguments, and onCreate copies them into fields before any view exists. onActivityCreated starts
 * the load and subscribes to three LiveData streams of the view model: the course model, an error
 * message and a progress flag. Each stream switches which of the content, no-data, failure and
 * loading layouts is visible. Pull-to-refresh repeats the load, and the back icon notifies the
 * host activity, which onAttach requires to implement OnFragmentInteractionListener.
 */
package com.telletra.panetacademy.ui.lectures_fragment

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowListLecturesAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.lectures_model.Lecture
import com.telletra.panetacademy.data.model.lectures_model.LecturesModel
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.details_lecture_activity.DetailLectureActivity
import com.telletra.panetacademy.ui.details_lecture_activity_wv.DetailLectureActivityWV
import org.koin.androidx.viewmodel.ext.android.viewModel

class LecturesFragment : BaseFragment(), ShowListLecturesAdapter.OnSelectLecture {

    companion object {
        /**
         * Parameter order differs from key order: newInstance("A", "Math", 7) stores param1 = "A",
         * param3 = "Math" and param2 = 7.
         */
        fun newInstance(name: String, course: String ,param2: Int) =
            LecturesFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", name)
                    putInt("param2", param2)
                    putString("param3", course)
                }
            }
    }

    private val viewModel: LecturesViewModel by viewModel()

    private var listener: OnFragmentInteractionListener? = null

    private var lecturesAdapter: ShowListLecturesAdapter? = null

    private var doctorName: String = ""

    /**
     * Stays -1 only if the fragment is created without arguments.
     */
    private var courseId = -1

    private var courseTitle: String = ""


    /**
     * The result is not returned here; it arrives through the LiveData streams subscribed in
     * observeViewModel.
     */
    private fun loadCourseDetails() {
        viewModel.getCoursesDetails(requireActivity(), courseId)
    }

    /**
     * The null-checked call does nothing once onDetach has cleared the listener.
     */
    private fun notifyInteraction() {
        listener?.onFragmentInteraction()
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            notifyInteraction()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).setOnRefreshListener {
            loadCourseDetails()
        }
    }

    private fun setupViews() {

        // Or-ing the flag keeps the existing paint flags and only adds underlining.
        requireView().findViewById<TextView>(R.id.tvTitleDescription).paintFlags =
            requireView().findViewById<TextView>(R.id.tvTitleDescription).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<TextView>(R.id.tvTitleInstructor).paintFlags =
            requireView().findViewById<TextView>(R.id.tvTitleInstructor).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<TextView>(R.id.tvTitleInCloud).paintFlags =
            requireView().findViewById<TextView>(R.id.tvTitleInCloud).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<TextView>(R.id.tvTitle).text =
            courseTitle

        requireView().findViewById<ImageView>(R.id.ivMenu).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).setColorSchemeColors(
            ContextCompat.getColor(requireActivity(),
                R.color.colorPrimary))

    }

    private fun observeViewModel() {
        // The load starts before the observers are attached; a value set before observe is still
        // delivered, because LiveData hands its latest value to a newly active observer.
        loadCourseDetails()

        viewModel.liveDataLecturesModel.observe(viewLifecycleOwner, Observer<LecturesModel> {
            // A null model counts as an empty result: the list is hidden, the no-data text is
            // shown, and the rest of the block is skipped.
            if (it == null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).visibility =
                    View.GONE

                requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvNoData).text = getString(R.string.no_data)

                return@Observer
            }

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.GONE

            //update views
            requireView().findViewById<TextView>(R.id.tvDescription).text =
                it.description
            requireView().findViewById<TextView>(R.id.tvInstructor).text =
                doctorName
            // For lectures_count 12 the text is "12", two spaces, then the localized lectures
            // label.
            requireView().findViewById<TextView>(R.id.tvLecturesCount).text =
                "${it.lectures_count}  ${getString(R.string.lectures)}"
            requireView().findViewById<TextView>(R.id.tvTotalLecturesDuration).text =
                "${it.total_lectures_duration} Hours"

            // The adapter is rebuilt on every emission, refreshes included; a missing topic passes
            // an empty name.
            lecturesAdapter =
                ShowListLecturesAdapter(
                    this,
                    requireActivity(),
                    it.lectures,
                    initGlide(),
                    doctorName,
                    it.topic?.name ?: "")
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCourses).adapter =
                lecturesAdapter
        })

        // Any message is treated as a failed load: the content is hidden, the failure layout shows
        // the text, and a snackbar repeats it.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer<String> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).visibility =
                View.GONE

            requireView().findViewById<LinearLayout>(R.id.failGetDataLY).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.failTxt).text = it

            showSnackBar(it)
        })

        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            // Every progress change first hides the failure layout, so starting a new load clears
            // an earlier error.
            requireView().findViewById<LinearLayout>(R.id.failGetDataLY).visibility = View.GONE

            if (it) {
                // While loading, the swipe spinner is stopped because the full-screen loading
                // layout takes its place; when loading ends, only that layout is hidden and the
                // content's visibility is left to the other two observers.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).isRefreshing =
                    false

                requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                    View.VISIBLE

                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeDataContainer).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                    View.GONE
            }
        })
    }

    private fun openLecture(
        instructorName: String?,
        title: String?,
        lectureId: Int,
        uri: String?
    ) {
        // A URI containing "?" opens the web-view activity with the whole URI, so "x?id=3" goes
        // there; a null URI or "x" opens the native detail activity with instructor, title,
        // lecture id and course id.
        if (uri != null && uri.contains("?")) {
            val intent = Intent(requireActivity(), DetailLectureActivityWV::class.java)
            intent.putExtra("COURSE_ID_WITH_PARAMS", uri)
            intent.putExtra("COURSE_NAME", title)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), DetailLectureActivity::class.java)
            intent.putExtra("DOCTOR_NAME", instructorName)
            intent.putExtra("COURSE_NAME", title)
            intent.putExtra("LECTURE_ID", lectureId)
            intent.putExtra("COURSE_ID", courseId)
            startActivity(intent)
        }
        // Applied after either branch's startActivity, so both screens get the same slide
        // transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The instructor passed is the course-level doctorName, not a value taken from the lecture.
     */
    override fun onSelectLecture(lecture: Lecture) {
        //to handle the click event and open the details activity
        openLecture(doctorName, lecture.name, lecture.id, lecture.uri)
    }

    /**
     * observeViewModel, setupViews and setListeners all look up views, which exist by this point
     * in the lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //observe the api requests
        observeViewModel()

        //init views
        setupViews()

        //init listeners
        setListeners()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The string template turns a missing argument into the text "null" instead of leaving
            // the field empty.
            doctorName = "${it.getString("param1")}"
            // getInt returns 0 when the key is missing from a non-null Bundle.
            courseId = it.getInt("param2")
            courseTitle = "${it.getString("param3")}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lectures_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here with a RuntimeException at
        // attach time, not later at the first back tap.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that notifyInteraction does nothing after detach instead of reaching the old
        // activity.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
