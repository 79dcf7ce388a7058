/*
 * Drives a four-step picker in which the user chooses a university, then a year, a semester and a
 * major. Each step has a RecyclerView whose adapter reports the pick back through the OnSelect
 * callbacks. The view model's course model fills the university, year and semester lists, while
 * the major list is built from the chosen university's own majors. Each step switches between an
 * open list and a summary row, and the choices live in selection fields this class does not
 * declare. A pick opens the next unchosen step, header taps are refused with a snackbar until
 * earlier steps are set, and Next is enabled only after a major is picked.
 */
package com.telletra.panetacademy.ui.courses_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowMajorAdapter
import com.telletra.panetacademy.adapter.ShowSemesterAdapter
import com.telletra.panetacademy.adapter.ShowUniversityAdapter
import com.telletra.panetacademy.adapter.ShowYearsAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.courses_model.Major
import com.telletra.panetacademy.data.model.courses_model.Semester
import com.telletra.panetacademy.data.model.courses_model.University
import com.telletra.panetacademy.data.model.courses_model.Year
import org.koin.androidx.viewmodel.ext.android.viewModel

class CoursesFragment : BaseFragment(), ShowUniversityAdapter.OnSelectUniversity,
    ShowYearsAdapter.OnSelectYears, ShowSemesterAdapter.OnSelectSemester,
    ShowMajorAdapter.OnSelectMajor {
    /**
     * Resolved lazily through Koin on first access, which happens in observeViewModel.
     */
    private val viewModel: CoursesViewModel by viewModel()

    /**
     * The adapters stay null until the first course model arrives.
     */
    private var universityAdapter: ShowUniversityAdapter? = null
    private var yearsAdapter: ShowYearsAdapter? = null
    private var semesterAdapter: ShowSemesterAdapter? = null
    /**
     * Built only once a university is known, because the majors come from the chosen university
     * rather than from the course model.
     */
    private var majorAdapter: ShowMajorAdapter? = null


    companion object {
        fun newInstance(): CoursesFragment {
            // The selection is shared state, so a new fragment starts with nothing chosen
            return CoursesFragment().apply {
                selectUniversity = null
                selectSemester = null
                selectYear = null
                selectMajor = null
            }
        }
    }

    /**
     * Runs after onCreateView, so requireView succeeds in every helper below. Next is disabled
     * before any data loads, so a disabled TextView ignores taps until onSelectMajor enables it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        resetNextButton()
        observeViewModel()
        setClickListeners()
    }

    /**
     * Reopening the university step always collapses the major step, because the majors list
     * belongs to the university being replaced.
     */
    private fun openUniversityList() {
        disableNextButton()
        showUniversityList()
        hideMajorSelection()

        // A year or semester already chosen keeps its summary row; only an open list is closed and
        // cleared. Example: with year and semester chosen and a new university picked,
        // onSelectUniversity skips straight to the major list.
        if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewYear).visibility == View.VISIBLE) {
            hideYearSelection()
        }
        if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility == View.VISIBLE) {
            hideSemesterSelection()
        }


    }

    /**
     * A chosen semester survives here. After a new year is picked, onSelectYears opens majors, or
     * opens nothing if a major is still set.
     */
    private fun openYearList() {
        disableNextButton()

        showYearList()
        if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility == View.VISIBLE) {
            hideSemesterSelection()
        }
        if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility == View.VISIBLE) {
            hideMajorSelection()
        }
    }


    /**
     * The year and university choices are left untouched; only an open major list is collapsed.
     */
    private fun openSemesterList() {
        disableNextButton()

        showSemesterList()
        if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility == View.VISIBLE) {
            hideMajorSelection()
        }
    }

    /**
     * showMajorList clears the current major, and Next stays disabled until onSelectMajor runs
     * again.
     */
    private fun openMajorList() {
        disableNextButton()

        showMajorList()

    }

    /**
     * onSelectMajor is the only place that turns the button back on and restores the primary
     * colour and normal background.
     */
    private fun disableNextButton() {
        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
        requireView().findViewById<TextView>(
            R.id.tvNext
        ).setTextColor(requireContext().resources.getColor(R.color.colorPrimaryDark))

        requireView().findViewById<TextView>(
            R.id.tvNext
        ).setBackgroundResource(R.drawable.round_border_button_disabel)
    }

    /**
     * Collapses a step back to not started: it clears the choice, hides both the summary and the
     * list, and gives the circle the new-step drawable. The show*List methods instead give it the
     * done drawable.
     */
    private fun hideMajorSelection() {
        selectMajor = null
        requireView().findViewById<LinearLayout>(R.id.llSelectMajor).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundMajor).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundMajor)
            .background = requireActivity().getDrawable(R.drawable.circle_new_step)
    }

    /**
     * Same collapse as hideMajorSelection, applied to the semester step.
     */
    private fun hideSemesterSelection() {
        selectSemester = null
        requireView().findViewById<LinearLayout>(R.id.llSelectSemester).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundSemester).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundSemester)
            .background = requireActivity().getDrawable(R.drawable.circle_new_step)
    }

    /**
     * Same collapse as hideMajorSelection, applied to the year step.
     */
    private fun hideYearSelection() {
        selectYear = null
        requireView().findViewById<LinearLayout>(R.id.llSelectYear).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundYear).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewYear).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundYear)
            .background = requireActivity().getDrawable(R.drawable.circle_new_step)
    }

    private fun setClickListeners() {

        // Reached only while enabled, that is after a major is picked. The key string is handed to
        // switchToNewFragment unchanged.
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            switchToNewFragment("KEY_FRAGMENT_RESULT_COURSES")
        }
        // The no-data panel doubles as a retry button. A tap repeats the same fetch, and the
        // progress observer hides the panel again.
        requireView().findViewById<LinearLayout>(R.id.noDataLY)
            .setOnClickListener {
                viewModel.getFilterCourses(requireActivity())
            }

        requireView().findViewById<LinearLayout>(R.id.llChooseYourUniversity).setOnClickListener {
            // A tap on the header of a list that is already open does nothing, so the open list is
            // not reset.
            if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewUniversity).visibility == View.VISIBLE) {

            } else {
                openUniversityList()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llChooseYourYears).setOnClickListener {
            // Years need a university first; without one, only a snackbar appears.
            if (selectUniversity == null) {
                showSnackBar("Please select your university first")
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewYear).visibility == View.VISIBLE) {
                } else {
                    openYearList()
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llChooseYourSemester)
            .setOnClickListener {
                // The checks run in step order, so the snackbar names the earliest missing choice.
                if (selectUniversity == null) {
                    showSnackBar("Please select your university first")
                } else if (selectYear == null) {
                    showSnackBar("Please select your years first")
                } else if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility == View.VISIBLE) {
                } else {
                    openSemesterList()
                }
            }
        // Majors need all three earlier choices, because the major adapter exists only after a
        // university is picked.
        requireView().findViewById<LinearLayout>(R.id.llChooseYourMajor).setOnClickListener {
            if (selectUniversity == null) {
                showSnackBar("Please select your university first")
            } else if (selectYear == null) {
                showSnackBar("Please select year first")
            } else if (selectSemester == null) {
                showSnackBar("Please select semester first")
            } else if (requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility == View.VISIBLE) {
            } else {
                openMajorList()
            }
        }
    }

    private fun resetNextButton() {
        disableNextButton()
    }

    private fun observeViewModel() {
        // The fetch starts before the observers attach. LiveData still delivers the latest value
        // once observing begins, so a fast result is not lost.
        viewModel.getFilterCourses(requireActivity())
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        // Each emission replaces the three list adapters.
        viewModel.liveDataCoursesModel.observe(viewLifecycleOwner, Observer { it ->
            universityAdapter =
                ShowUniversityAdapter(this, requireActivity(), it.universities, initGlide())
            requireView().findViewById<RecyclerView>(R.id.rvUniversity).adapter =
                universityAdapter
            yearsAdapter = ShowYearsAdapter(this, requireActivity(), it.years)
            requireView().findViewById<RecyclerView>(R.id.rvYear)
                .adapter = yearsAdapter

            semesterAdapter = ShowSemesterAdapter(this, requireActivity(), it.semesters)
            requireView().findViewById<RecyclerView>(R.id.rvSemester).adapter =
                semesterAdapter
            // A university kept from an earlier view gets its majors back on the new list.
            selectUniversity?.let { university ->
                majorAdapter = ShowMajorAdapter(this, requireActivity(), university.majors, initGlide())
                requireView().findViewById<RecyclerView>(R.id.rvMajor).adapter = majorAdapter
            }
        })

        // Any message is treated as a failure. The content hides, the no-data panel shows the
        // text, and a snackbar repeats it.
        viewModel.messageLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            requireView().findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoData).setText(it)
            showSnackBar(it)


        })
        // Every progress change hides the no-data panel first. True shows the loading panel over
        // hidden content, and false does the reverse.
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer { it ->

            requireView().findViewById<LinearLayout>(R.id.noDataLY).visibility = View.GONE
            if (it) {
                requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                    View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                    View.GONE
                requireView().findViewById<NestedScrollView>(R.id.swipeDataContainer).visibility =
                    View.VISIBLE
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.courses_fragment, container, false)

    }


    /**
     * The last step, and the only callback that enables Next. It opens no further list.
     */
    override fun onSelectMajor(major: Major) {
        selectMajor = major
        requireView().findViewById<LinearLayout>(R.id.llSelectMajor).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundMajor).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility = View.GONE
        requireView().findViewById<TextView>(
            R.id.tvMajor
        ).setText(major.name)
        initGlide().load(major.logo).into(requireView().findViewById<ImageView>(R.id.ivMajor))
        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = true
        requireView().findViewById<TextView>(
            R.id.tvNext
        ).setTextColor(requireContext().resources.getColor(R.color.colorPrimary))

        requireView().findViewById<TextView>(
            R.id.tvNext
        ).setBackgroundResource(R.drawable.round_border_button)
    }

    override fun onSelectSemester(semester: Semester) {
        selectSemester = semester
        requireView().findViewById<LinearLayout>(R.id.llSelectSemester).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundSemester).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility =
            View.GONE
        requireView().findViewById<TextView>(
            R.id.tvSemester
        ).setText(semester.name)
        // If a major is still chosen, the major list stays closed. Otherwise the user goes
        // straight on to it.
        if (selectMajor == null) {
            showMajorList()
        }
    }

    /**
     * The major adapter is rebuilt here because the majors belong to the university. The next list
     * opened is the first unchosen step: no year opens years; a year without a semester opens
     * semesters; both set opens majors.
     */
    override fun onSelectUniversity(university: University) {
        selectUniversity = university
        requireView().findViewById<LinearLayout>(R.id.llSelectUniversity).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundUniversity).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewUniversity).visibility =
            View.GONE
        initGlide().load(university.logo).into(requireView().findViewById<ImageView>(R.id.ivUniversity))
        requireView().findViewById<TextView>(
            R.id.tvUniversity
        ).setText(university.name)
        majorAdapter =
            ShowMajorAdapter(this, requireActivity(), university.majors, initGlide())
        requireView().findViewById<RecyclerView>(R.id.rvMajor).adapter =
            majorAdapter

        // showMajorList clears selectMajor, so a new university always requires a fresh major pick
        // even when year and semester carry over.
        if (selectYear == null) {
            showYearList()
        } else if (selectSemester == null) {
            showSemesterList()
        } else {
            showMajorList()
        }
    }

    /**
     * Opens semesters if none is chosen, otherwise majors if none is chosen. With both already
     * set, no list opens.
     */
    override fun onSelectYears(year: Year) {
        selectYear = year
        requireView().findViewById<LinearLayout>(R.id.llSelectYear).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundYear).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewYear).visibility = View.GONE
        requireView().findViewById<TextView>(
            R.id.tvYears
        ).setText(year.name)
        if (selectSemester == null) {
            showSemesterList()
        } else if (selectMajor == null) {
            showMajorList()
        }
    }

    /**
     * Opening a list always drops that step's choice and hides its summary. The circle takes the
     * done drawable while the list is open.
     */
    private fun showMajorList() {
        selectMajor = null
        requireView().findViewById<LinearLayout>(R.id.llSelectMajor).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundMajor).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewMajor).visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundMajor)
            .background = requireActivity().getDrawable(R.drawable.circle_step_done)
    }


    /**
     * Same pattern as showMajorList for the semester step. The year and major choices are not
     * touched here.
     */
    private fun showSemesterList() {
        selectSemester = null
        requireView().findViewById<LinearLayout>(R.id.llSelectSemester).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundSemester).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewSemester).visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundSemester)
            .background = requireActivity().getDrawable(R.drawable.circle_step_done)
    }

    private fun showUniversityList() {
        // Dropping the university also drops the major, since the majors list came from it. Year
        // and semester are left as they were.
        selectUniversity = null
        selectMajor = null
        requireView().findViewById<LinearLayout>(R.id.llSelectUniversity).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundUniversity).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewUniversity).visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundUniversity)
            .background = requireActivity().getDrawable(R.drawable.circle_step_done)
    }

    /**
     * Same pattern as showMajorList for the year step. The semester choice is cleared only by the
     * caller when its list is open.
     */
    private fun showYearList() {
        selectYear = null
        requireView().findViewById<LinearLayout>(R.id.llSelectYear).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivStepOneBackgroundYear).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecyclerViewYear).visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.stepOneBackgroundYear)
            .background = requireActivity().getDrawable(R.drawable.circle_step_done)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
