/*
 * Shows a profile form that either registers a new user or updates the stored one. The form has
 * text fields, a date-of-birth picker and four spinners filled from register details supplied by
 * ProfileViewModel. On creation it reads the logged-in user from Hawk, starts the register-details
 * load and wires click and spinner listeners. The details observer fills the gender, university
 * and year spinners, and choosing a university fills the major spinner from that university's
 * majors. Each spinner keeps a placeholder at position 0, so list index i sits at spinner position
 * i + 1, and the chosen ids live in the idSelect fields, where -1 means none. The isSubmitting
 * flag decides whether progress and message events drive the submit button or the whole-screen
 * loading and failure layouts.
 */
package com.telletra.panetacademy.ui.profile_fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.courses_model.Major
import com.telletra.panetacademy.data.model.courses_model.University
import com.telletra.panetacademy.data.model.courses_model.Year
import com.telletra.panetacademy.data.model.register_detials.Gender
import com.orhanobut.hawk.Hawk
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.Validator

/**
 * Implements OnDateSetListener so the date picker built in setClickListeners reports the picked
 * date back through onDateSet.
 */
class ProfileFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Koin-provided view model; its LiveData outputs are observed with viewLifecycleOwner in
     * observeViewModel.
     */
    private val viewModel: ProfileViewModel by viewModel()
    /**
     * Set to true once submitForm passes validation, and back to false only when liveDataRegister
     * delivers. While it is true, progress events toggle the submit button and progress bar, and
     * messages skip the failure layout.
     */
    var isSubmitting = false
    /**
     * Set only by loadLoggedInUser from the ISLOGGED flag; it makes submitForm call updateProfile
     * instead of signUp.
     */
    var isLoggedIn = false
    /**
     * Stored user read from Hawk under USERLOGINRESULT; assigned only when the logged-in flag is
     * set.
     */
    var user: User? = null

    /**
     * Filled from register details; each entry's majors feed the major spinner when that
     * university is chosen.
     */
    var universities: List<University> = ArrayList()
    /**
     * Id of the chosen university, -1 for none. If it holds any other value when the spinner is
     * populated, populateUniversitySpinner restores that university by id instead of showing the
     * placeholder.
     */
    var idSelectUniversity = -1

    var genders: List<Gender> = ArrayList()
    /**
     * Stays -1 until a gender is chosen or copied from the stored user.
     */
    var idSelectGender = -1

    /**
     * Replaced by the chosen university's majors in selectUniversity; stays empty until a
     * university is chosen.
     */
    var majors: List<Major> = ArrayList()
    var idSelectMajor = -1

    var years: List<Year> = ArrayList()
    var idSelectYear = -1

    companion object {
        /**
         * Takes no arguments; all state comes from Hawk and the view model.
         */
        fun newInstance(): ProfileFragment = ProfileFragment()
    }

    /**
     * Inflates profile_fragment without attaching it; every later view lookup goes through
     * requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.profile_fragment, container, false)

    /**
     * Order matters here: loadLoggedInUser sets the idSelect fields before observeViewModel starts
     * the details load. That way the populate methods find the stored ids and restore them rather
     * than posting placeholders.
     */
    override fun onActivityCreated(args: Bundle?) {
        super.onActivityCreated(args)
        loadLoggedInUser()
        observeViewModel()
        setClickListeners()
        setSpinnerListeners()
    }

    /**
     * Validates in a fixed order and stops at the first failure, so only one problem is reported
     * per tap. Text fields get an inline error; the date and spinner choices get a snack bar. For
     * example, with an empty last name and no gender chosen, only etLName shows an error.
     */
    private fun submitForm() {
        val firstName: String = requireView().findViewById<EditText>(R.id.etFName).text.toString()
        val lastName: String = requireView().findViewById<EditText>(R.id.etLName).text.toString()
        val email: String = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
        val mobile: String = requireView().findViewById<EditText>(R.id.etMobile).text.toString()
        val dateOfBirth: String = requireView().findViewById<TextView>(R.id.tvDateOfBirth).text.toString()
        if (firstName.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etFName)
                .setError(getString(R.string.enter_data))
        } else if (lastName.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etLName)
                .setError(getString(R.string.enter_data))
        } else if (email.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etEmail)
                .setError(getString(R.string.enter_data))
        } else if (!Validator.isValidEmail(email)) {
            requireView().findViewById<EditText>(R.id.etEmail)
                .setError(getString(R.string.please_enter_valid_email))
        } else if (mobile.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etMobile).setError(getString(R.string.enter_data))
        } else if (dateOfBirth.isEmpty()) {
            showSnackBar(getString(R.string.please_select_date))
        } else if (idSelectGender == -1) {
            showSnackBar(getString(R.string.please_select_gender))
        } else if (idSelectUniversity == -1) {
            showSnackBar(getString(R.string.please_select_university))
        } else if (idSelectMajor == -1) {
            showSnackBar(getString(R.string.please_select_major))
        } else if (idSelectYear == -1) {
            showSnackBar(getString(R.string.please_select_year))
        } else {
            // Set before the call so the progress events it triggers swap the submit button for
            // the progress bar instead of showing the full-screen loader.
            isSubmitting = true
            // Logged-in users update their profile; everyone else signs up, with the same ten
            // arguments in both cases.
            if (isLoggedIn){
                viewModel.updateProfile(
                    requireActivity(), firstName, lastName, mobile, email, dateOfBirth,
                    idSelectGender, idSelectUniversity, idSelectMajor, idSelectYear
                )
            }else{
                viewModel.signUp(requireActivity(), firstName, lastName, mobile, email, dateOfBirth,
                    idSelectGender, idSelectUniversity, idSelectMajor, idSelectYear)
            }

        }
    }

    /**
     * Resets the form after a sign-up result. It empties the text fields, posts placeholder
     * selections to the gender, university and year spinners, hides the major row and puts the
     * submit button back in place of the progress bar.
     */
    private fun clearForm() {
        requireView().findViewById<EditText>(R.id.etFName).setText("")
        requireView().findViewById<EditText>(R.id.etLName).setText("")
        requireView().findViewById<EditText>(R.id.etEmail).setText("")
        requireView().findViewById<EditText>(R.id.etMobile).setText("")
        requireView().findViewById<TextView>(R.id.tvDateOfBirth).setText("")
        // selectGender with a null name posts position 0; the university and year calls below
        // reach the same reset through their default idItem of -1.
        selectGender(null, requireView().findViewById(R.id.spinnerSelectGender))
        selectUniversity(null, requireView().findViewById(R.id.spinnerSelectUniversity))
        requireView().findViewById<RelativeLayout>(R.id.rlMajor).visibility = View.GONE
        selectYear(null, requireView().findViewById(R.id.spinnerSelectYears))

        // The spinner resets are posted to run later, so the ids are cleared directly here. If the
        // posted placeholder selections reach the listeners, position 0 sets the ids to -1 again.
        idSelectYear = -1;
        idSelectMajor = -1;
        idSelectGender = -1;
        idSelectUniversity = -1;

        requireView().findViewById<TextView>(R.id.tvSignUp).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
    }

    /**
     * Wires the four spinners. Each listener maps position 0 to id -1 and turns any other position
     * back into a list entry by looking up the selected text by name.
     */
    private fun setSpinnerListeners() {
        requireView().findViewById<Spinner>(R.id.spinnerSelectUniversity)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Placeholder chosen: clears the university and hides the major row, leaving
                // idSelectMajor and the major spinner's contents as they were.
                if (i == 0) {
                    idSelectUniversity = -1
                    requireView().findViewById<RelativeLayout>(R.id.rlMajor).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlMajor).visibility =
                        View.VISIBLE

                    // selectUniversity matches the name, sets the id, swaps in that university's
                    // majors and repopulates the major spinner. The repopulated spinner resets to
                    // its placeholder unless idSelectMajor still holds an id.
                    if (adapterView!!.getItemAtPosition(i) is String) {
                        val s = adapterView.getItemAtPosition(i) as String
                        selectUniversity(s, requireView().findViewById(R.id.spinnerSelectUniversity))
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        requireView().findViewById<Spinner>(R.id.spinnerSelectGender)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // Unlike the university listener, this one still passes the placeholder text
                    // to selectGender. The name lookup there finds no match unless a gender shares
                    // that text, so the id stays -1.
                    if (i == 0) {
                        idSelectGender = -1
                    }
                    if (adapterView!!.getItemAtPosition(i) is String) {
                        val s = adapterView.getItemAtPosition(i) as String
                        selectGender(s, requireView().findViewById(R.id.spinnerSelectGender))
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            })

        requireView().findViewById<Spinner>(R.id.spinnerSelectMajor)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // Same placeholder handling as the gender listener, applied to the majors of
                    // the chosen university.
                    if (i == 0) {
                        idSelectMajor = -1
                    }
                    if (adapterView!!.getItemAtPosition(i) is String) {
                        val s = adapterView.getItemAtPosition(i) as String
                        selectMajor(s, requireView().findViewById(R.id.spinnerSelectMajor))
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            })

        requireView().findViewById<Spinner>(R.id.spinnerSelectYears)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // Same placeholder handling as the gender listener, for academic years.
                    if (i == 0) {
                        idSelectYear = -1
                    }
                    if (adapterView!!.getItemAtPosition(i) is String) {
                        val s = adapterView.getItemAtPosition(i) as String
                        selectYear(s, requireView().findViewById(R.id.spinnerSelectYears))
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            })
    }


    /**
     * Sets up the date picker, the submit button and the retry tap on the failure layout.
     */
    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.tvDateOfBirth)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Builds a new spinner-style date picker on each tap, bounded by the min and
                    // max dates below, and routes the result to onDateSet on this fragment.
                    SpinnerDatePickerDialogBuilder().context(requireContext()).callback(this@ProfileFragment)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true).showDaysOfMonth(true)
                        .defaultDate(2014, 9, 10)
                        .maxDate(2020, 0, 1)
                        .minDate(1970, 0, 1)
                        .build().show()


                }
            })

        requireView().findViewById<TextView>(R.id.tvSignUp).setOnClickListener {
            submitForm()
        }

        // Tapping llFailGetDataLY repeats the register-details request; while not submitting, the
        // progress observer then hides failGetDataLY and shows the loader.
        requireView().findViewById<LinearLayout>(R.id.llFailGetDataLY)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    viewModel.getRegisterDetails(requireActivity())
                }
            })


    }

    /**
     * Starts the register-details load, then attaches observers tied to viewLifecycleOwner so they
     * stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.getRegisterDetails(requireActivity())
        // Sign-up finished: shows the message and clears the form. isSubmitting goes back to false
        // so later progress events drive the full-screen loader again.
        viewModel.liveDataRegister.observe(viewLifecycleOwner, Observer
        {
            isSubmitting = false
            showSnackBar(it)
            clearForm()
        })

        // Stores the returned user under the same USERLOGINRESULT key that loadLoggedInUser reads,
        // so the next load of this screen shows the updated values. isSubmitting is not reset
        // here.
        viewModel.liveDataUpdate.observe(viewLifecycleOwner, Observer
        {
            if (it != null) {
                Hawk.put("USERLOGINRESULT", it)
            }
            showSnackBar("Your information has been successfully updated")
        })
        // Register details arrived: shows the form and fills three spinners, while the major
        // spinner waits for a university. Universities go first, so a stored university id
        // restores its majors before the gender and year spinners are filled.
        viewModel.liveDataRegisterDetailsModel.observe(viewLifecycleOwner, Observer
        {

            requireView().findViewById<NestedScrollView>(R.id.dataLY).visibility = View.VISIBLE
            universities = it.universities
            populateUniversitySpinner(universities, requireView().findViewById(R.id.spinnerSelectUniversity))

            genders = it.gender
            populateGenderSpinner(genders, requireView().findViewById(R.id.spinnerSelectGender))

            years = it.years
            populateYearSpinner(years, requireView().findViewById(R.id.spinnerSelectYears))
        })

        // While not submitting, a message is treated as a failed details load and shown in
        // failGetDataLY with its text. The snack bar appears in both cases.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer
        {
            if (!isSubmitting) {
                requireView().findViewById<LinearLayout>(R.id.failGetDataLY).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.failTxt).text = it
            }
            showSnackBar(it)
        })

        // When submitting, progress swaps the submit button and the progress bar. Otherwise it
        // hides the failure layout and shows the full-screen loader while loading. When loading
        // ends only the loader is hidden; dataLY becomes visible again only through the details
        // observer.
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer {
            if (isSubmitting) {
                if (it) {
                    requireView().findViewById<TextView>(R.id.tvSignUp).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvSignUp).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.failGetDataLY).visibility = View.GONE
                if (it) {
                    requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                        View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.dataLY).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.loadingProgressLY).visibility =
                        View.GONE
                }
            }

        })

    }


    /**
     * Builds the list with the placeholder at position 0, followed by the gender names in order,
     * so genders[i] sits at spinner position i + 1. For example, with genders [A id 3, B id 7] the
     * list is [placeholder, A, B], and a stored id of 7 selects position 2.
     */
    private fun populateGenderSpinner(spinnerContent: List<Gender>, spinner: Spinner) {
        try {
            // Creating adapter for spinner
            val spinnerList: MutableList<String> = ArrayList()
            spinnerList.add(0, getString(R.string.select_gender))
            for (i in spinnerContent.indices) {
                spinnerList.add(spinnerContent[i].name)
            }
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(requireActivity(), R.layout.item_spinner_style, spinnerList) {
                    // Centers each drop-down row and grays the placeholder row at position 0.
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        val v = super.getDropDownView(position, convertView, parent)
                        val tv = v as TextView
                        tv.gravity = Gravity.CENTER

                        // Set the Text color
                        if (position == 0) {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.gray1))
                        }
                        return v
                    }
                }
            dataAdapter.setDropDownViewResource(R.layout.spinner_layout)
            spinner.adapter = dataAdapter

            // Restores a stored gender by id when one exists, such as one copied from a logged-in
            // user; otherwise it posts the placeholder selection.
            if (idSelectGender == -1) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
            } else {
                selectGender("", spinner, idSelectGender)
            }
        } catch (e: java.lang.Exception) {
            // An exception here is only printed and then swallowed; whatever was already set on
            // the spinner stays.
            e.printStackTrace()
        }
    }

    /**
     * Same layout as the gender spinner, filled from the chosen university's majors. It runs again
     * on every university choice, replacing the adapter each time.
     */
    private fun populateMajorSpinner(spinnerContent: List<Major>, spinner: Spinner) {
        try {
            // Creating adapter for spinner
            val spinnerList: MutableList<String> = ArrayList()
            spinnerList.add(0, getString(R.string.select_major))
            for (i in spinnerContent.indices) {
                spinnerList.add(spinnerContent[i].name)
            }
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(requireActivity(), R.layout.item_spinner_style, spinnerList) {
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        val v = super.getDropDownView(position, convertView, parent)
                        val tv = v as TextView
                        tv.gravity = Gravity.CENTER

                        // Set the Text color
                        if (position == 0) {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.gray1))
                        }
                        return v
                    }
                }
            dataAdapter.setDropDownViewResource(R.layout.spinner_layout)
            spinner.adapter = dataAdapter

            // A stored idSelectMajor is looked up among the new majors; when matched, selectMajor
            // applies the position at once instead of posting it.
            if (idSelectMajor == -1) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
            } else {
                selectMajor("", spinner, idSelectMajor)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same pattern for universities; restoring a stored id through selectUniversity also fills the
     * major spinner.
     */
    private fun populateUniversitySpinner(spinnerContent: List<University>, spinner: Spinner) {
        try {
            // Creating adapter for spinner
            val spinnerList: MutableList<String> = ArrayList()
            spinnerList.add(0, getString(R.string.select_university))
            for (i in spinnerContent.indices) {
                spinnerList.add(spinnerContent[i].name)
            }
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(requireActivity(), R.layout.item_spinner_style, spinnerList) {
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        val v = super.getDropDownView(position, convertView, parent)
                        val tv = v as TextView
                        tv.gravity = Gravity.CENTER

                        // Set the Text color
                        if (position == 0) {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.gray1))
                        }
                        return v
                    }
                }

            dataAdapter.setDropDownViewResource(R.layout.spinner_layout)
            spinner.adapter = dataAdapter
            if (idSelectUniversity == -1) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
            } else {
                selectUniversity("", spinner, idSelectUniversity)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern for academic years, with no dependent spinner.
     */
    private fun populateYearSpinner(spinnerContent: List<Year>, spinner: Spinner) {
        try {
            // Creating adapter for spinner
            val spinnerList: MutableList<String> = ArrayList()
            spinnerList.add(0, getString(R.string.select_year))
            for (i in spinnerContent.indices) {
                spinnerList.add(spinnerContent[i].name)
            }
            val dataAdapter: ArrayAdapter<String> =
                object : ArrayAdapter<String>(requireActivity(), R.layout.item_spinner_style, spinnerList) {
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        val v = super.getDropDownView(position, convertView, parent)
                        val tv = v as TextView
                        tv.gravity = Gravity.CENTER

                        // Set the Text color
                        if (position == 0) {
                            tv.setTextColor(ContextCompat.getColor(context, R.color.gray1))
                        }
                        return v
                    }
                }
            dataAdapter.setDropDownViewResource(R.layout.spinner_layout)
            spinner.adapter = dataAdapter

            if (idSelectYear == -1) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
            } else {
                selectYear("", spinner, idSelectYear)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * monthOfYear counts from 0, hence the + 1. The text is day/month/year with no zero padding;
     * for example, dayOfMonth 5, monthOfYear 0 and year Y give 5/1/Y.
     */
    override fun onDateSet(dialog: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date: String = "$dayOfMonth/${monthOfYear + 1}/$year"
        requireView().findViewById<TextView>(R.id.tvDateOfBirth).setText(date)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Reads the ISLOGGED flag, which is false when absent. When it is set, fills the text fields
     * from the stored user and copies its gender, major, university and academic ids into the
     * idSelect fields, so the spinners restore them once details load. It must run before
     * observeViewModel.
     */
    fun loadLoggedInUser(){
        // This local shadows the field of the same name, hence this.isLoggedIn below.
        val isLoggedIn: Boolean = Hawk.get("ISLOGGED", false)
        if (isLoggedIn) {
            this.isLoggedIn = true
            user = Hawk.get("USERLOGINRESULT");
            requireView().findViewById<TextView>(R.id.tvName).setText(user!!.username)
            requireView().findViewById<EditText>(R.id.etFName).setText(user!!.first_name)
            requireView().findViewById<EditText>(R.id.etLName).setText(user!!.last_name)
            requireView().findViewById<EditText>(R.id.etEmail).setText(user!!.email)
            requireView().findViewById<EditText>(R.id.etMobile).setText(user!!.phone_number)
            requireView().findViewById<TextView>(R.id.tvDateOfBirth).setText(user!!.date_of_birth)
            idSelectGender = user!!.gender
            idSelectMajor = user!!.major_id
            idSelectUniversity = user!!.university_id
            idSelectYear = user!!.academic_id
        }
    }


    /**
     * Selects a gender either by name (idItem -1, from the listener) or by id (when restoring),
     * storing the id and posting position i + 1. A null name resets to the placeholder whatever
     * idItem is, without touching idSelectGender. If nothing matches, neither the id nor the
     * spinner changes.
     */
    private fun selectGender(nameClasses: String?, spinner: Spinner, idItem: Int? = -1) {
        if (nameClasses == null) {
            spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
            return
        }

        if (idItem != null && idItem == -1) {
            for (i in genders.indices) {
                if (genders[i].name == nameClasses) {
                    idSelectGender = genders[i].id
                    // The selection is posted to run 200 ms later on the spinner's queue, after
                    // this method has returned.
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
            return
        }
        if (idItem != null) {
            for (i in genders.indices) {
                if (genders[i].id == idItem) {
                    idSelectGender = genders[i].id
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
        }
    }

    /**
     * Same two lookups as selectGender, but the null-name reset applies only in the by-name
     * branch. A match also replaces majors and repopulates the major spinner before posting the
     * university's position.
     */
    private fun selectUniversity(nameClasses: String?, spinner: Spinner, idItem: Int? = -1) {
        if (idItem != null && idItem == -1) {
            if (nameClasses == null) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
                return
            }

            for (i in universities.indices) {
                if (universities[i].name == nameClasses) {
                    idSelectUniversity = universities[i].id
                    majors = universities[i].majors
                    populateMajorSpinner(majors, requireView().findViewById(R.id.spinnerSelectMajor))
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
            return
        }
        if (idItem != null) {
            for (i in universities.indices) {
                if (universities[i].id == idItem) {
                    idSelectUniversity = universities[i].id
                    majors = universities[i].majors
                    populateMajorSpinner(majors, requireView().findViewById(R.id.spinnerSelectMajor))
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
        }
    }

    /**
     * The by-name lookup posts its selection, whereas the by-id lookup, reached from
     * populateMajorSpinner, calls setSelection directly.
     */
    private fun selectMajor(nameClasses: String?, spinner: Spinner, idItem: Int? = -1) {
        if (idItem != null && idItem == -1) {
            if (nameClasses == null) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
                return
            }

            for (i in majors.indices) {
                if (majors[i].name == nameClasses) {
                    idSelectMajor = majors[i].id
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
            return
        }

        if (idItem != null) {
            for (i in majors.indices) {
                if (majors[i].id == idItem) {
                    idSelectMajor = majors[i].id
                    spinner.setSelection(i + 1)
                    break
                }
            }
        }
    }

    /**
     * Year lookup with the same shape as selectUniversity, but without a dependent spinner to
     * refill.
     */
    private fun selectYear(nameClasses: String?, spinner: Spinner, idItem: Int? = -1) {
        if (idItem != null && idItem == -1) {
            if (nameClasses == null) {
                spinner.postDelayed(Runnable { spinner.setSelection(0) }, 200)
                return
            }

            for (i in years.indices) {
                if (years[i].name == nameClasses) {
                    idSelectYear = years[i].id
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
            return
        }
        if (idItem != null) {
            for (i in years.indices) {
                if (years[i].id == idItem) {
                    idSelectYear = years[i].id
                    spinner.postDelayed(Runnable { spinner.setSelection(i + 1) }, 200)
                    break
                }
            }
        }
    }

}
